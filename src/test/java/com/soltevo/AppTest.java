package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;
import com.soltevo.activity.LoginActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    static final File SERVER_LOG = new File("target/stub-server.log");

    @Before
    public void startServerAndApp() throws Exception {
        startServer();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soltevo.firebaseinitprovider");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static synchronized void startServer() throws Exception {
        if (listening(80) && listening(443)) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "-cp", "target/stub-classes", "WebServiceStub",
                "stubs/server/data.txt", "target/stub-keystore.p12", "changeit", SERVER_LOG.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !(listening(80) && listening(443)); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The activity that {@code from} started last, created and resumed as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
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

    /** The last OTP the server wrote to its log for this contact number. */
    static String lastOtp(String contact) throws Exception {
        String otp = null;
        List<String> lines = Files.readAllLines(SERVER_LOG.toPath());
        for (String line : lines) {
            String[] parts = line.split(" ");
            if (parts.length == 4 && parts[0].equals("OTP") && parts[1].equals(contact)) {
                otp = parts[3];
            }
        }
        return otp;
    }
}
