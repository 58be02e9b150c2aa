/*
 * Robolectric tests of product registration and the product list. A serial number is registered
 * from the dashboard either by typing it or by handing a scan result to the barcode screen, and
 * the product must then appear in My Products. Empty and unknown serials are refused. A product
 * row opens a service request prefilled for that product, and a tutorials screen set to its model.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.soltevo.activity.BarCodeActivity;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.MyProductActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.ServiceRequestConfirmActivity;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.activity.TutorialActivity;
import com.soltevo.util.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register a product and list my products. */
public class ProductTest extends AppTest {

    @Test
    public void aProductRegisteredFromTheDashboardTypedOrScannedIsInMyProducts() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_register);
        RegisterClaimWarrantyActivity register = next(dashboard, RegisterClaimWarrantyActivity.class);
        type(register, R.id.et_serialno, "SLT32A0004");
        // After submit and confirm, the success toast must name the serial and the warranty
        // period, the register screen must finish, and My Products must be started.
        submitAndConfirm(register);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SLT32A0004) is registered with 1 year(s) warranty"));
        assertTrue(register.isFinishing());
        MyProductActivity products = next(register, MyProductActivity.class);
        assertNotNull(row(products.findViewById(R.id.productlist), "SLT32A0004"));

        click(dashboard, R.id.ll_register);
        register = next(dashboard, RegisterClaimWarrantyActivity.class);
        click(register, R.id.btn_scan);
        BarCodeActivity scanner = next(register, BarCodeActivity.class);
        // The scanner is handed a CODE_128 Result directly instead of a camera frame. Handling it
        // must finish the scanner and put the text into the register screen's serial field.
        scanner.handleResult(new Result("SLT43B0005", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        assertEquals("SLT43B0005", ((EditText) register.findViewById(R.id.et_serialno)).getText().toString());
        submitAndConfirm(register);
        products = next(register, MyProductActivity.class);
        assertNotNull(row(products.findViewById(R.id.productlist), "SLT43B0005"));
    }

    @Test
    public void anUnknownOrEmptySerialIsRefused() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_register);
        RegisterClaimWarrantyActivity register = next(dashboard, RegisterClaimWarrantyActivity.class);
        // Submitting with the field empty gives the prompt toast.
        click(register, R.id.btn_submit);
        assertEquals("Please enter the serial number", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_serialno, "SLT99Z9999");
        click(register, R.id.btn_submit);
        assertEquals("Serial number SLT99Z9999 is not a valid product serial number", ShadowToast.getTextOfLatestToast());
        // A refused serial leaves the screen open and the submit button enabled, so the user can
        // correct it and retry.
        assertFalse(register.isFinishing());
        assertTrue(register.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aProductRowOpensAPrefilledServiceRequestAndItsTutorials() throws Exception {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_my_product);
        MyProductActivity products = next(dashboard, MyProductActivity.class);
        View row = row(products.findViewById(R.id.productlist), "SLT70C0003");
        row.findViewById(R.id.btn_serviceReq).performClick();
        ServiceRequestNewActivity request = next(products, ServiceRequestNewActivity.class);
        assertEquals("SLT70C0003", request.getIntent().getStringExtra("serial_no"));
        assertEquals(CONTACT, text(request, R.id.tv_phone));
        // The purchase date must be exactly 100 days before today, formatted dd MMM yyyy in the
        // default locale. Computing it from the clock keeps the assertion valid on any day.
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy").format(
                new java.util.Date(System.currentTimeMillis() - 100L * 24 * 3600 * 1000)), text(request, R.id.tv_date_of_purchase));
        // The model picker row is hidden when the request is opened from a product row.
        assertEquals(View.GONE, request.findViewById(R.id.lin_modelspin).getVisibility());
        verifyOtp(request, CONTACT);
        // Spinner entries are chosen by position: service type 2, symptom 1, warranty 1.
        pick(request, R.id.service_type, 2);
        pick(request, R.id.sp_symptom, 1);
        pick(request, R.id.sp_warranty, 1);
        click(request, R.id.btn_submit);
        // The request sent to add_service_request must carry this product's serial. The spaces
        // around the field stop a longer serial that merely contains it from matching.
        assertTrue(lastRequest("add_service_request").contains(" serial_no=SLT70C0003 "));
        next(request, ServiceRequestConfirmActivity.class);

        // The same row view is tapped again after the request flow. Its tutorial button must open
        // tutorials with the model spinner preselected on model id 21.
        row.findViewById(R.id.btn_tutorial).performClick();
        TutorialActivity tutorials = next(products, TutorialActivity.class);
        Spinner models = tutorials.findViewById(R.id.sp_model);
        assertEquals("21", Config.arrList_gallModel.get(models.getSelectedItemPosition()).getModel_id());
    }
}
