/*
 * Holds the web-service endpoint URLs as interface constants, which are implicitly public static
 * final. Each one concatenates only constants, so it is a compile-time constant inlined into the
 * classes that use it, and those classes must be recompiled after any change here. Most endpoints
 * are BaseUrl plus a method name, placed as the value of method=; for example, urlLogin is BaseUrl
 * followed by user_login. A second base serves the payment checksum scripts.
 */
package com.soltevo.util;

public interface Urls
{
    /**
     * Ends in method= so that each appended name becomes that query value; any further parameter
     * after it would need to start with &.
     */
    String BaseUrl = "https://api.service.example/customer_webservice/mepl/v1/webservice.php?method=";
    String urlAllLink = BaseUrl + "getAllLink";
    String urlServiceCenterNetworkLink = BaseUrl + "serviceCenterNetwork";
    String urlStateDistrictByPincode = BaseUrl + "fetchStateDistrictByPincode";

    /**
     * Points at a script directory, not a query; the two script URLs below add their own "?", so
     * callers append parameters straight after it.
     */
    String BaseUrl_PAYTM = "https://api.service.example/payTm_android/Paytm_App_Checksum_Kit_PHP-master/";
    String urlGenerateChecksum = BaseUrl_PAYTM + "generateChecksum.php?";
    String urlVerifyChecksum = BaseUrl_PAYTM + "verifyChecksum.php?";


    String urlGenerateOtp = BaseUrl + "generateOtp";
    String urlVerifyOtp = BaseUrl + "checkOtp";
    String urlRegister = BaseUrl + "user_registration";
    String urlLogin = BaseUrl + "user_login";

    String url_FAQ= BaseUrl + "send_faq";

    String urlDistrictList = BaseUrl + "fetchDistrictsByState";
    String urlAllModelList = BaseUrl + "fetchModelByBrand";
    String urlTutorialList = BaseUrl + "fetchDocumentByModel";
    String urlCustomerCareList = BaseUrl + "fetchCustomerCares";
    String urlServiceCenterList = BaseUrl + "fetchFranchiseByPincode";


    /**
     * Uses the same BaseUrl pattern as the rest; only the appended method name tells these
     * endpoints apart.
     */
    String url_All_service_request_task = BaseUrl + "fetch_all_list";

    String url_fetchSliderImages = BaseUrl + "fetchSliderImages";
    String url_fetchBannerImages = BaseUrl + "fetchBannerImages";
    String url_fetchNotificationImage = BaseUrl + "fetchNotificationImages";



    String urlproducttypelist= BaseUrl + "fetch_prod_type_list";
    String urlfetch_product_list= BaseUrl + "fetch_product_list";
    String urlfetch_model_list= BaseUrl + "fetch_model_list";
    String urladd_service_request = BaseUrl + "add_service_request";
    String urlfetch_service_list= BaseUrl + "fetch_service_list";
    String urlapprove_estimate= BaseUrl + "approve_estimate";
    String urlchange_pass= BaseUrl + "change_pass";
    String urldelete_notification= BaseUrl + "delete_notification";
    String urleditProfile = BaseUrl + "edit_profile";
    String urlfetch_call_type_list= BaseUrl + "fetch_call_type_list";

    String urlfetch_notification_list= BaseUrl + "fetch_notification_list";

    String urlfetch_serial_list= BaseUrl + "fetch_serial_list";
    String urlfetch_service_details= BaseUrl + "fetch_service_details";
    String urlfetch_state_list= BaseUrl + "fetch_state_list";
    String urlfetch_symptom_list= BaseUrl + "fetch_symptom_list";
    String urlfetch_warranty_list= BaseUrl + "fetch_warranty_list";
    String urlforgot_pass= BaseUrl + "forgot_pass";
    String urlget_profile_details= BaseUrl + "get_profile_details";
    String urlregister_extended_warranty= BaseUrl + "register_extended_warranty";
    String urlregister_user_product= BaseUrl + "register_user_product";
    String urluser_logout = BaseUrl + "user_logout";

    String urladd_user_feedback = BaseUrl + "add_user_feedback";

    String urladdProfile = BaseUrl + "add_profile";


    /**
     * The warranty purchase, serial list, terms and claim endpoints follow the same pattern, each
     * a distinct method value on BaseUrl.
     */
    String urlPurchaseWarrantyConfirmation = BaseUrl + "purchaseSerialWarranty";
    String urlPurchaseWarrantySerialList = BaseUrl + "fetchSerialWarrantyList";
    String urlpurchaseTermsAndConditions = BaseUrl + "purchaseTermsAndConditions";

    String urlClaimWarranty= BaseUrl + "claimWarranty";

}
