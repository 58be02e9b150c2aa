/*
 * Drives warranty claims and extended-warranty purchases. They start from the dashboard's warranty
 * tile or from a product row, through a dialog tagged dialogwarrenty whose options start the claim
 * or purchase screen. Serial spinner positions index into
 * GlobalConfiguration.arr_registered_product, which selectedSerial reads to find the preselected
 * serial. PaymentGateway's test switch decides whether a payment succeeds. The @After method turns
 * it off again and clears the shared serial preselection.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.soltevo.activity.ClaimWarrantyActivity;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.MyProductActivity;
import com.soltevo.activity.PurchaseWarrantyActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.TextScannerActivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import paymentgateway.PaymentGateway;

/** Claim a warranty and buy an extended warranty. */
public class WarrantyTest extends AppTest {

    /**
     * Robolectric's spinner calls its listener inside setSelection, before it has a view, so FetchRegisteredProduct's
     * catch skips its own reset of the serial to preselect: reset it here for the next test.
     */
    @After
    public void unpaid() {
        // Payment goes back to failing so a test that set it paid does not leak into the next one.
        PaymentGateway.setPaidForTests(false);
        Config.purchaseNewRegisterSerialId = "";
    }

    /** Clicks an option of the warranty dialog that {@code host} shows. */
    static void option(Activity host, int id) {
        // Uses the platform fragment manager because the options dialog is an android.app
        // DialogFragment. Its view exists only after the show has been run.
        DialogFragment options = (DialogFragment) host.getFragmentManager().findFragmentByTag("dialogwarrenty");
        options.getView().findViewById(id).performClick();
        idle();
    }

    static String selectedSerial(Activity screen, int spinner) {
        // The spinner position is read as an index into the registered-product list, which assumes
        // both are in the same order.
        int i = ((Spinner) screen.findViewById(spinner)).getSelectedItemPosition();
        return GlobalConfiguration.arr_registered_product.get(i).getSerial_no();
    }

    static ClaimWarrantyActivity claimFromDashboard(DashBoardActivity dashboard) {
        click(dashboard, R.id.ll_purchase_warrenty);
        option(dashboard, R.id.ll_claim);
        return next(dashboard, ClaimWarrantyActivity.class);
    }

    @Test
    public void aWarrantyIsClaimedWithATypedOrAScannedCardSerial() {
        DashBoardActivity dashboard = dashboard();
        ClaimWarrantyActivity claim = claimFromDashboard(dashboard);
        // Opened from the dashboard, the claim screen preselects the first registered product.
        assertEquals("SLT32A0001", selectedSerial(claim, R.id.sp_serial_no));
        type(claim, R.id.et_warranty_serial_no, "WC100001");
        click(claim, R.id.btn_submit_warranty_serial_no);
        // A successful claim toasts the years added and the serial claimed for, then returns to
        // the dashboard.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Warranty claimed: 1 year(s) added to serial SLT32A0001"));
        next(claim, DashBoardActivity.class);

        click(dashboard, R.id.ll_my_product);
        MyProductActivity products = next(dashboard, MyProductActivity.class);
        // Opened from a product row's warranty button, the same dialog leads to a claim with that
        // row's serial preselected.
        row(products.findViewById(R.id.productlist), "SLT70C0003").findViewById(R.id.btn_warranty).performClick();
        idle();
        option(products, R.id.ll_claim);
        claim = next(products, ClaimWarrantyActivity.class);
        assertEquals("SLT70C0003", selectedSerial(claim, R.id.sp_serial_no));
        click(claim, R.id.iv_text_scanner);
        TextScannerActivity scanner = next(claim, TextScannerActivity.class);
        // The scanned text becomes the card serial, and the scanner screen finishes itself.
        scanner.handleResult(new Result("WC100002", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        click(claim, R.id.btn_submit_warranty_serial_no);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Warranty claimed: 2 year(s) added to serial SLT70C0003"));
        // This claim finishes its screen after success.
        assertTrue(claim.isFinishing());
    }

    @Test
    public void anEmptyCardSerialIsRefusedAndRegisteringFromTheClaimComesBack() {
        ClaimWarrantyActivity claim = claimFromDashboard(dashboard());
        // An empty card serial is refused with a toast, and the claim screen stays open.
        click(claim, R.id.btn_submit_warranty_serial_no);
        assertEquals("Please enter the warranty serial number", ShadowToast.getTextOfLatestToast());
        assertFalse(claim.isFinishing());

        click(claim, R.id.btn_reg_product);
        RegisterClaimWarrantyActivity register = next(claim, RegisterClaimWarrantyActivity.class);
        type(register, R.id.et_serialno, "SLT15E0007");
        // After registering, the claim screen reopens with the newly registered serial
        // preselected.
        submitAndConfirm(register);
        claim = next(register, ClaimWarrantyActivity.class);
        assertEquals("SLT15E0007", selectedSerial(claim, R.id.sp_serial_no));
    }

    @Test
    public void theWarrantiesOnSaleAreBoughtOnlyWhenPaid() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_purchase_warrenty);
        option(dashboard, R.id.ll_purchase_warranty);
        PurchaseWarrantyActivity purchase = next(dashboard, PurchaseWarrantyActivity.class);
        assertEquals("SLT32A0001", selectedSerial(purchase, R.id.spin_purchase_serial));
        RecyclerView plans = purchase.findViewById(R.id.rv_purchaseWarranty);
        // Two plans are expected on sale, one of them priced 1799/-.
        assertEquals(2, plans.getAdapter().getItemCount());
        assertTrue(row(plans, "1799/-") != null);

        // The first attempt is made with payment failing, so nothing is bought and the screen
        // stays open.
        confirm(purchase, plans);
        assertEquals("The payment did not go through. Nothing was purchased.", ShadowToast.getTextOfLatestToast());
        assertFalse(purchase.isFinishing());

        // With payment switched to succeed, the same confirmation buys the plan and returns to the
        // dashboard.
        PaymentGateway.setPaidForTests(true);
        confirm(purchase, plans);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Extended Warranty 1 Year purchased for serial SLT32A0001"));
        next(purchase, DashBoardActivity.class);
    }

    /** Opens the confirmation of the first plan, checks its terms and confirms. */
    private static void confirm(Activity purchase, RecyclerView plans) {
        // Clicks the 999/- row, then idles so its confirmation dialog is shown before it is looked
        // up.
        row(plans, "999/-").performClick();
        idle();
        // The confirmation is a platform DialogFragment tagged "dialog". The terms are checked on
        // every attempt, whether the payment fails or succeeds.
        DialogFragment dialog = (DialogFragment) purchase.getFragmentManager().findFragmentByTag("dialog");
        TextView terms = dialog.getView().findViewById(R.id.tv_terms);
        assertTrue(terms.getText().toString().startsWith("Extended warranty of 1 year(s) for model TV-32HD"));
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
    }
}
