/*
 * Walks the service-request form end to end. It reaches the form from the dashboard tile's dialog
 * or from the drawer, checks the OTP, fills spinners, date, serial and invoice, and submits. Then
 * it finds the new job in the history and on the details screen. The tests chain the shared steps
 * repairForm, purchaseDate, otherCustomer and installation. otherCustomer opens a fresh form for
 * someone else, so installation checks the OTP again for that customer's phone. Submissions are
 * checked through lastRequest, whose text the tests match on space-delimited key=value pairs. The
 * remaining tests cover refusals, an unknown pincode and rotation.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;


import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.soltevo.activity.BarCodeActivity;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.ServiceDetailsActivity;
import com.soltevo.activity.ServiceHistoryActivity;
import com.soltevo.activity.ServiceRequestConfirmActivity;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.util.GlobalConfiguration;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceRequestTest extends AppTest {

    /** The service-request form reached as a user does: dashboard tile, repair; the OTP sent to contact checked. */
    static ServiceRequestNewActivity repairForm(DashBoardActivity dashboard) throws Exception {
        click(dashboard, R.id.ll_service_request);
        // The tile opens a dialog tagged dialogservice, and its repair option starts the form once
        // the main looper runs.
        dialogView(dashboard, "dialogservice").findViewById(R.id.ll_repair).performClick();
        idle();
        return next(dashboard, ServiceRequestNewActivity.class);
    }

    /** 15 January of the year, set in the form's date picker. */
    static void purchaseDate(ServiceRequestNewActivity form, int year) {
        click(form, R.id.tv_date_of_purchase);
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                form.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        // The month is zero-based as in Calendar, so 0 is January. Selecting the day only marks it
        // in the picker; the done button delivers it to the form.
        picker.onDayOfMonthSelected(year, 0, 15);
        picker.getView().findViewById(R.id.done_button).performClick();
        idle();
    }

    @Test
    public void raiseARepairRequestAndSeeItInTheHistory() throws Exception {
        DashBoardActivity dashboard = dashboard();
        ServiceRequestNewActivity form = repairForm(dashboard);
        verifyOtp(form, CONTACT);

        // The camera permission is granted before the scan icon is clicked, and the test expects
        // BarCodeActivity to start next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.im_scan_bar_code);
        // A CODE_128 result is handed straight to the scanner's result handler, and the form then
        // shows that text as the serial.
        next(form, BarCodeActivity.class).handleResult(new Result("SLT32A0001", null, null, BarcodeFormat.CODE_128));
        assertEquals("SLT32A0001", text(form, R.id.et_serialno));

        pick(form, R.id.sp_product_type, 1);
        pick(form, R.id.sp_model_type, 1);
        pick(form, R.id.sp_symptom, 2);
        pick(form, R.id.sp_warranty, 1);
        purchaseDate(form, 2024);
        // The form shows the date as "15 Jan 2024", while the details screen later shows the same
        // date as 15/01/2024.
        assertEquals("15 Jan 2024", text(form, R.id.tv_date_of_purchase));
        type(form, R.id.et_invoice_no, "INV-9001");
        type(form, R.id.et_dealer, "City Electronics");
        type(form, R.id.et_complain, "Screen flickers");
        click(form, R.id.layout_upload_invoice);
        // Chooses the second item (index 1) of the upload dialog. The activity it starts is
        // answered below instead of being run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers 64 zero bytes as the content behind the picture URI, so the form has something
        // to read when the result arrives.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[64]));
        // Answers the activity the form just started with RESULT_OK and the picture URI, as a
        // picker's result intent would carry it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        String invoice = text(form, R.id.imagename);
        // The form names the uploaded file itself. The name must end in .jpg and reach the request
        // as the invoice value.
        assertTrue(invoice.endsWith(".jpg"));
        click(form, R.id.btn_submit);
        // The spaces on both sides make this an exact field match, so a longer invoice value
        // containing the name would not pass.
        assertTrue(lastRequest("add_service_request").contains(" invoice=" + invoice + " "));

        ServiceRequestConfirmActivity confirm = next(form, ServiceRequestConfirmActivity.class);
        // Strips the "Job No: " label. The rest is expected to be SLT0050 followed by two digits,
        // and the message must repeat it.
        String jobNo = text(confirm, R.id.tv_job_no).replace("Job No: ", "");
        assertTrue(jobNo.matches("SLT0050\\d\\d"));
        assertTrue(text(confirm, R.id.tv_message).contains(jobNo));

        click(confirm, R.id.btn_dashboard);
        dashboard = next(confirm, DashBoardActivity.class);
        click(dashboard, R.id.ll_service_request);
        // Reaches the history through the service dialog's history option this time, not the
        // drawer.
        dialogView(dashboard, "dialogservice").findViewById(R.id.layout_Service_history).performClick();
        idle();
        ServiceHistoryActivity history = next(dashboard, ServiceHistoryActivity.class);
        View row = jobRow(history, R.id.rv_service_history, jobNo);
        assertEquals("Registered", text(row, R.id.status));
        assertEquals("SLT32A0001", text(row, R.id.serialno));
        row.findViewById(R.id.status_layout).performClick();
        ServiceDetailsActivity details = next(history, ServiceDetailsActivity.class);
        assertEquals(jobNo, text(details, R.id.jobno));
        assertEquals("Ravi Kumar", text(details, R.id.contactperson));
        assertEquals("Karnataka", text(details, R.id.state));
        assertEquals("TV-32HD", text(details, R.id.modelno));
        assertEquals("SLT32A0001", text(details, R.id.serialno));
        assertEquals("15/01/2024", text(details, R.id.dop));
        assertEquals("In Warranty", text(details, R.id.warrantycatagory));
        assertEquals("Screen flickers", text(details, R.id.customer_complaint));
    }

    /** Fills the form's edit dialog (UserEditDialogFragment) with another customer and returns the form it opens for them. */
    static ServiceRequestNewActivity otherCustomer(ServiceRequestNewActivity form, String name, String phone, String address, String zip) {
        click(form, R.id.edit_dialog);
        View edit = dialogView(form, "dialog");
        ((EditText) edit.findViewById(R.id.et_contact_person)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone_no)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_address)).setText(address);
        ((EditText) edit.findViewById(R.id.et_zip)).setText(zip);
        edit.findViewById(R.id.btn_submit).performClick();
        idle();
        // Submitting the edit dialog starts a new form for the entered customer, and the caller
        // carries on with that form.
        return next(form, ServiceRequestNewActivity.class);
    }

    /** Checks the OTP sent to {@code phone} and fills the form for a washer installation, up to its submit. */
    static void installation(ServiceRequestNewActivity form, String phone) throws Exception {
        verifyOtp(form, phone);
        pick(form, R.id.sp_product_type, 2);
        pick(form, R.id.sp_model_type, 1);
        pick(form, R.id.service_type, 3);
        pick(form, R.id.sp_warranty, 2);
        type(form, R.id.et_complain, "Install the washer");
    }

    @Test
    public void aRequestForAnotherCustomerCarriesTheirDistrictAndState() throws Exception {
        ServiceRequestNewActivity other = otherCustomer(repairForm(dashboard()), "Priya Sharma", "9123456780", "8 Marine Drive, Mumbai", "400001");
        assertEquals("Priya Sharma", text(other, R.id.tv_name));
        // District and state are never typed here; the form fills them from the entered zip.
        assertEquals("Mumbai", text(other, R.id.et_district));
        assertEquals("Maharashtra", text(other, R.id.et_state));
        installation(other, "9123456780");
        click(other, R.id.btn_submit);

        assertTrue(text(next(other, ServiceRequestConfirmActivity.class), R.id.tv_job_no).matches("Job No: SLT0050\\d\\d"));
        String request = lastRequest("add_service_request");
        // The request names the other customer and their phone rather than the logged-in user,
        // with self_login 0.
        assertTrue(request, request.contains(" self_login=0 name=Priya Sharma contact=9123456780 "));
        // The zip and district go into the request as text, while the state, product and model
        // choices go in as ids.
        assertTrue(request, request.contains(" zip=400001 district=Mumbai state_id=2 product_type_id=2 model_id=21 "));
        assertTrue(request, request.contains(" call_type_id=3 warranty_type_id=2 "));
    }

    @Test
    public void aPincodeTheServerDoesNotKnowIsRefused() throws Exception {
        ServiceRequestNewActivity other = otherCustomer(repairForm(dashboard()), "Meera Iyer", "9090909090", "5 Lake View Road", "999999");
        // A zip the server does not know leaves the state empty.
        assertEquals("", text(other, R.id.et_state));
        installation(other, "9090909090");
        // Captures the latest request before submitting, so the equality below proves the refused
        // submit sent nothing.
        String before = lastRequest("add_service_request");
        click(other, R.id.btn_submit);
        assertEquals(other.getString(R.string.correctpin), ShadowToast.getTextOfLatestToast());
        assertEquals(before, lastRequest("add_service_request"));
    }

    @Test
    public void theFormRefusesABadOtpMissingChoicesAndAFutureDate() throws Exception {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_request);
        ServiceRequestNewActivity form = next(dashboard, ServiceRequestNewActivity.class);
        // Asks for an OTP, then tries a wrong five-digit code. It is refused, and the bottom
        // section of the form stays hidden.
        click(form, R.id.btn_withOtp);
        type(form, R.id.et_otp, "12345");
        click(form, R.id.btn_verifyOtp);
        assertEquals("OTP mismatched", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.ll_bottom_section).getVisibility());
        // lastOtp reads the code sent to the contact number, and verifying it opens the rest of
        // the form.
        type(form, R.id.et_otp, lastOtp(CONTACT));
        click(form, R.id.btn_verifyOtp);

        // Each submit is refused for the first missing choice, and the loop then fills that choice
        // at position 2. For example, i=0 refuses the product and then picks one. i=4 refuses the
        // symptom, but 4 is not below the four spinners, so nothing is picked.
        String[] refusals = {"Please select a product", "Please select a model", "Please select a service type",
                "Please select a warranty type", "Please select a symptom"};
        int[] spinners = {R.id.sp_product_type, R.id.sp_model_type, R.id.service_type, R.id.sp_warranty};
        for (int i = 0; i < refusals.length; i++) {
            click(form, R.id.btn_submit);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i < spinners.length) pick(form, spinners[i], 2);
        }
        // After the product, model, service type and warranty picks, the symptom section is
        // expected to be visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ly_symptomcode).getVisibility());

        // 15 January of next year is always after today. The form refuses it with an alert and
        // leaves the date empty.
        purchaseDate(form, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("Date of Purchase should not be more than current date",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(form, R.id.tv_date_of_purchase));
    }

    @Test
    public void theFormOutlivesARotationWithItsEditDialogAndACameraPictureItLost() {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_request);
        // Takes a controller so the form can be recreated while its edit dialog is open.
        ActivityController<ServiceRequestNewActivity> controller = nextController(dashboard, ServiceRequestNewActivity.class);
        click(controller.get(), R.id.edit_dialog);
        // After recreation the edit dialog must be restored with its fields, found under the same
        // tag on the new activity.
        controller.recreate();
        idle();
        ServiceRequestNewActivity form = controller.get();
        assertNotNull(dialogView(form, "dialog").findViewById(R.id.et_zip));

        // With fileUri cleared, a full-size camera result has no file behind it. The form then
        // toasts an error and leaves the image name empty.
        GlobalConfiguration.fileUri = null;
        shadowOf(form).callOnActivityResult(ServiceRequestNewActivity.CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.imagename));
    }
}
