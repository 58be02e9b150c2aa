package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 (register a product) and 12 (my products). */
public class ProductTest extends AppTest {

    static DashBoardActivity dashboard() {
        return next(logIn(), DashBoardActivity.class);
    }

    /** Lays the whole list out and returns the row showing {@code text}. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Submits the serial on the register screen and presses OK on the registration's alert. */
    static void submitAndConfirm(RegisterClaimWarrantyActivity register) {
        click(register, R.id.btn_submit);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aProductRegisteredFromTheDashboardTypedOrScannedIsInMyProducts() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_register);
        RegisterClaimWarrantyActivity register = next(dashboard, RegisterClaimWarrantyActivity.class);
        type(register, R.id.et_serialno, "SLT32A0004");
        submitAndConfirm(register);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SLT32A0004) is registered with 1 year(s) warranty"));
        assertTrue(register.isFinishing());
        MyProductActivity products = next(register, MyProductActivity.class);
        assertNotNull(row(products.findViewById(R.id.productlist), "SLT32A0004"));

        click(dashboard, R.id.ll_register);
        register = next(dashboard, RegisterClaimWarrantyActivity.class);
        click(register, R.id.btn_scan);
        BarCodeActivity scanner = next(register, BarCodeActivity.class);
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
        click(register, R.id.btn_submit);
        assertEquals("Please enter the serial number", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_serialno, "SLT99Z9999");
        click(register, R.id.btn_submit);
        assertEquals("Serial number SLT99Z9999 is not a valid product serial number", ShadowToast.getTextOfLatestToast());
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
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy").format(
                new java.util.Date(System.currentTimeMillis() - 100L * 24 * 3600 * 1000)), text(request, R.id.tv_date_of_purchase));
        assertEquals(View.GONE, request.findViewById(R.id.lin_modelspin).getVisibility());
        ServiceRequestTest.otp(request, CONTACT);
        ServiceRequestTest.pick(request, R.id.service_type, 2);
        ServiceRequestTest.pick(request, R.id.sp_symptom, 1);
        ServiceRequestTest.pick(request, R.id.sp_warranty, 1);
        click(request, R.id.btn_submit);
        assertTrue(ServiceRequestTest.lastRequest("add_service_request").contains(" serial_no=SLT70C0003 "));
        next(request, ServiceRequestConfirmActivity.class);

        row.findViewById(R.id.btn_tutorial).performClick();
        TutorialActivity tutorials = next(products, TutorialActivity.class);
        Spinner models = tutorials.findViewById(R.id.sp_model);
        assertEquals("21", Config.arrList_gallModel.get(models.getSelectedItemPosition()).getModel_id());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
