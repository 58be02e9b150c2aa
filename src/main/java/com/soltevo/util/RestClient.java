/*
 * Builds a Retrofit client for the service's base URL only once and exposes its one form-posting
 * call for service requests.
 */
package com.soltevo.util;

import com.soltevo.model.ServicesnewReqData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class RestClient {

    private static final String BASE_URL = "https://api.service.example/customer_webservice/mepl/v1";

    private static ApiInterface apiInterface;

    /**
     * The adapter and proxy are created on the first call; later calls return the same instance,
     * so all callers share it.
     */
    public static ApiInterface get() {
        if (apiInterface == null) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(BASE_URL).build();
            apiInterface = restAdapter.create(ApiInterface.class);
        }
        return apiInterface;
    }

    public interface ApiInterface {

        // add_service_request; answer {"service_request":[{"service_status", "message", "warranty_status"}]}
        @FormUrlEncoded
        @POST("/webservice.php?method=add_service_request")
        void ServicesRequest(@Field("district") String district,
                             @Field("state_id") String state_id,
                             @Field("warranty_serial_no") String warranty_serial_no,
                             @Field("symptom_id") String symptom_id,
                             @Field("call_type_id") String call_type_id,
                             @Field("model_id") String model_id,
                             @Field("brand_id") String brand_id,
                             @Field("serial_no") String serial_no,
                             @Field("purchase_date") String purchase_date,
                             @Field("invoice_no") String invoice_no,
                             @Field("zip") String zip,
                             @Field("warranty_type_id") String warranty_type_id,
                             @Field("dealer") String dealer,
                             @Field("name") String name,
                             @Field("email") String email,
                             @Field("contact") String contact,
                             @Field("service_type_id") String service_type_id,
                             @Field("self_login") String self_login,
                             @Field("invoice") String invoice,
                             Callback<ServicesnewReqData> callback);
    }
}
