package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.LoginActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.ServiceRequestNewActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: the replacement web service (stubs/server) runs for the whole test run, the
 * FirebaseInitProvider is set up as a device does at start, and the app's AsyncTasks run in line, so that
 * idle() delivers their onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String CONTACT = "9876543210";
    static final String PASSWORD = "secret123";
    /**
     * The stub writes its REQ and OTP lines to this file; lastOtp and lastRequest read them.
     */
    static final File SERVER_LOG = new File("target/stub-server.log");

    @Before
    public void startServerAndApp() throws Exception {
        // Started before the proxy properties are set, so starting it does not depend on them.
        startServer();
        // plain http leads nowhere here, so every call the app makes to its server must go over https
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // System properties outlive a test, so this undoes an earlier offline() and every test
        // starts online.
        System.clearProperty("https.proxyHost");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soltevo.firebaseinitprovider");
        // Background work runs on the calling thread at execute; onPostExecute still waits for
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * synchronized so that concurrent callers start only one server. A server already listening on
     * 80 and 443, from an earlier test or run, is reused.
     */
    static synchronized void startServer() throws Exception {
        if (listening(80) && listening(443)) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        // Needs the stub compiled into target/stub-classes beforehand. Its arguments are the data
        // file, keystore, keystore password and log path.
        Process server = new ProcessBuilder(java, "-cp", "target/stub-classes", "WebServiceStub",
                "stubs/server/data.txt", "target/stub-keystore.p12", "changeit", SERVER_LOG.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.out")).start();
        // The stub is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits at most 100 × 100 ms = 10 s for both ports. If they are still closed, it returns
        // anyway and the first request fails.
        for (int i = 0; i < 100 && !(listening(80) && listening(443)); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // Allows 200 ms to connect; any failure counts as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Cuts the app off from its server for the rest of the test, as a lost network does. */
    static void offline() {
        // Sends https to the same port as http; this lasts until the next test's setup clears it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    static void idle() {
        // Runs every main-looper task that is due, including the onPostExecute of AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idles so that whatever the click posted, including AsyncTask results, has run before the
        // caller checks.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects a spinner's row and lets a frame lay it out, which tells the form as a touch would. */
    static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position, false);
        // Advances the clock 100 ms instead of only idling, so the selection handler posted for
        // the next frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of the dialog fragment (android.app) that {@code activity} shows under {@code tag}. */
    static View dialogView(Activity activity, String tag) {
        // Looks only in the framework fragment manager; a dialog added through androidx fragments
        // is not found here.
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog.getView();
    }

    /** Lays the whole list out (1080 x 20000 px) and returns it. */
    static RecyclerView layOut(RecyclerView list) {
        // Only rows that are laid out become children, so the large exact height lets every row of
        // a test-sized list be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Lays the whole list out and returns the row showing {@code text}, or null. */
    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth first and needs the whole text to match exactly.
     */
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

    /** The row of an activity's list whose job number (R.id.jobid) is {@code jobNo}. */
    static View jobRow(Activity activity, int list, String jobNo) {
        RecyclerView rv = layOut(activity.findViewById(list));
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Every row must contain R.id.jobid; a row without it throws a NullPointerException.
            if (text(rv.getChildAt(i), R.id.jobid).equals(jobNo)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + jobNo);
    }

    /** The activity that {@code from} started last, created and resumed as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** The same, under its controller, to rotate it. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Opens the app as a device does: the launcher intent of the manifest. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.soltevo");
        // The class comes from the manifest's launcher entry, so a change of launcher activity is
        // followed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Logs the stub's known customer in through the login screen and returns the screen it opened. */
    static Activity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_contact, CONTACT);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs 1001 in and returns the dashboard that the login screen opened (phone permissions not granted). */
    static DashBoardActivity dashboard() {
        return next(logIn(), DashBoardActivity.class);
    }

    /** Logs 1001 in and opens the dashboard that the login screen started, under its controller (see below). */
    static ActivityController<DashBoardActivity> dashboardController() {
        return dashboardController(logIn());
    }

    /** The dashboard that the login screen started, with the phone permissions it asks for granted. */
    static ActivityController<DashBoardActivity> dashboardController(Activity login) {
        // Granted before setup, so the dashboard's permission check already sees them when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class, intent).setup();
        idle();
        return dashboard;
    }

    /** Taps a drawer item, as the NavigationView passes it to the dashboard. */
    static void tapDrawer(Activity dashboard, int id) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view_left)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Asks for an OTP on the service-request form and verifies it with the one the server sent to {@code contact}. */
    static void verifyOtp(ServiceRequestNewActivity form, String contact) throws Exception {
        click(form, R.id.btn_withOtp);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verify_otp_screen).getVisibility());
        // The OTP is read after btn_withOtp, because that request is what makes the server log it.
        type(form, R.id.et_otp, lastOtp(contact));
        click(form, R.id.btn_verifyOtp);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_bottom_section).getVisibility());
    }

    /** Submits the serial on the register screen and presses OK on the registration's alert. */
    static void submitAndConfirm(RegisterClaimWarrantyActivity register) {
        click(register, R.id.btn_submit);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The last OTP the server wrote to its log for this contact number. */
    static String lastOtp(String contact) throws Exception {
        String otp = null;
        List<String> lines = Files.readAllLines(SERVER_LOG.toPath());
        for (String line : lines) {
            String[] parts = line.split(" ");
            // Only lines of exactly four space-separated fields count: "OTP", the contact, one
            // more field, then the code. The last match wins, and null means none.
            if (parts.length == 4 && parts[0].equals("OTP") && parts[1].equals(contact)) {
                otp = parts[3];
            }
        }
        return otp;
    }

    /** The parameters of the last call of a server method, as the stub server logged them. */
    static String lastRequest(String method) throws Exception {
        String last = null;
        for (String line : Files.readAllLines(SERVER_LOG.toPath())) {
            // The prefix ends in a space, so "REQ login" cannot match "REQ login_otp". The added
            // trailing space leaves every parameter, the last one included, followed by a space.
            if (line.startsWith("REQ " + method + " ")) last = line + " ";
        }
        return last;
    }
}
