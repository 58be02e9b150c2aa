/*
 * Robolectric tests of the dashboard screen. They drive it through its tiles, its navigation
 * drawer and its timers, then check four things: which activity was started next, which dialog
 * fragment is showing, which toast appeared, and what the static lists in GlobalConfiguration and
 * Config hold after loading. Several tests blank a static field before opening the dashboard, so
 * an assertion can pass only if this run filled the field again. Intents are read from the
 * activity's shadow, and time is advanced through the main looper's shadow.
 */
package com.soltevo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;
import com.soltevo.activity.AboutActivity;
import com.soltevo.activity.ContactUsActivity;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.FeedBackActivity;
import com.soltevo.activity.LoginActivity;
import com.soltevo.activity.MyProductActivity;
import com.soltevo.activity.NotificationActivity;
import com.soltevo.activity.ProfileActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.ServiceCenterNetworkActivity;
import com.soltevo.activity.ServiceHistoryActivity;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.activity.TutorialActivity;
import com.soltevo.fragment.FullScreenFragmentNew;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    /**
     * Pops the next started intent off the activity's shadow queue, so each call consumes one
     * launch. It returns the target class name, or null when nothing was started. Calling it once
     * after each click therefore checks that click's own launch.
     */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * True only when a framework (android.app) dialog fragment with this tag is attached and its
     * Dialog is showing; a missing fragment gives false. Support-library fragments are not seen,
     * because the lookup goes through getFragmentManager.
     */
    static boolean dialogShown(Activity activity, String tag) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog().isShowing();
    }

    @Test
    public void theDashboardLoadsListsBannersLinksSlidesAndTheProfile() {
        // Blanking the terms link and clearing the banner map first means the later assertions
        // pass only if the dashboard's loading filled them again in this run.
        Config.terms_link = "";
        GlobalConfiguration.banner_images_list.clear();
        Activity login = logIn();
        // The stored contact number is blanked before the dashboard opens. The last assertion
        // expects CONTACT again, so opening the dashboard must write the number back into the
        // session.
        new SessionManager(login).setContactNumber("");
        DashBoardActivity dashboard = next(login, DashBoardActivity.class);

        // Each assertion samples one entry of a static collection filled during startup.
        // arr_divisionn is looked up with the string key "1" and then indexed, so it maps an id to
        // a list of models.
        assertEquals("Television", GlobalConfiguration.arr_product_list.get(1).getProduct_type());
        assertEquals("TV-32HD", GlobalConfiguration.arr_divisionn.get("1").get(1).getModelno());
        assertEquals("SLT32A0001", GlobalConfiguration.array_serial_list.get(1).getSerial_no());
        assertEquals("Repair", GlobalConfiguration.array_calltype_list.get(2).getService_type());
        assertEquals("Karnataka", GlobalConfiguration.array_state_list.get(1).getState_name());
        assertEquals("No display", GlobalConfiguration.array_symptom_list.get(2).getSymptom_desc());
        assertEquals("Out of Warranty", GlobalConfiguration.arr_warranty_list.get(2).getWarrantytype());
        // banner_images_list is a map keyed by page name; the dashboard entry must carry its link,
        // id and page name together.
        assertEquals("https://api.example/files/banner-dashboard.png",
                GlobalConfiguration.banner_images_list.get("dashboard").getBannerImageLink());
        assertEquals("1", GlobalConfiguration.banner_images_list.get("dashboard").getBannerImageId());
        assertEquals("dashboard", GlobalConfiguration.banner_images_list.get("dashboard").getBannerImagePage());
        assertEquals("https://api.example/files/terms.pdf", Config.terms_link);
        assertEquals("https://api.example/files/faq.pdf", GlobalConfiguration.FAQlink);
        // The slider is checked only by URL prefix, so the check passes whichever slider image is
        // current when it is read.
        assertTrue(GlobalConfiguration.mDemoSlider.getCurrentSlider().getUrl().startsWith("https://api.example/files/slider-"));
        assertEquals(CONTACT, new SessionManager(dashboard).getContactNumber());
    }

    @Test
    public void theTilesOpenTheirScreens() {
        // The two arrays pair up by index. Each click is checked with started() straight away, so
        // one tile's intent cannot satisfy the next tile's assertion.
        DashBoardActivity dashboard = dashboardController().get();
        int[] tiles = {R.id.ll_register, R.id.ll_my_product, R.id.ll_tutorial, R.id.ll_my_profile, R.id.txtservicecenter};
        Class<?>[] screens = {RegisterClaimWarrantyActivity.class, MyProductActivity.class, TutorialActivity.class,
                ProfileActivity.class, ServiceCenterNetworkActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(dashboard, tiles[i]);
            assertEquals(screens[i].getName(), started(dashboard));
        }
        // These four tiles start no activity; each shows a framework DialogFragment, found by the
        // tag at the same index. The tag is also the assertion message, so a failure names the
        // dialog.
        int[] dialogTiles = {R.id.ll_service_request, R.id.ll_purchase_warrenty, R.id.ll_faq, R.id.ll_customer_care};
        String[] tags = {"dialogservice", "dialogwarrenty", "dialogutility", "dialogCCare"};
        for (int i = 0; i < dialogTiles.length; i++) {
            click(dashboard, dialogTiles[i]);
            assertTrue(tags[i], dialogShown(dashboard, tags[i]));
        }
    }

    @Test
    public void theDrawerItemsGoWhereTheDashboardSendsThem() {
        DashBoardActivity dashboard = dashboardController().get();
        // The menu is read once; the Utilities toggle changes the visibility of its items in
        // place.
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view_left)).getMenu();
        int[] utilities = {R.id.nav_faq, R.id.nav_about, R.id.nav_terms_conditions, R.id.nav_pricacy_policy, R.id.nav_refund_cancellation};
        // The first tap on Utilities shows its five sub-items and the second tap further down
        // hides them, so the order of the two taps matters.
        tapDrawer(dashboard, R.id.nav_util);
        for (int id : utilities) {
            assertTrue(menu.findItem(id).isVisible());
        }
        // the web pages (FAQ, website, terms, privacy, refund): PagesTest
        int[] items = {R.id.nav_profile, R.id.nav_register_product_details, R.id.nav_register, R.id.nav_service_request,
                R.id.nav_service_history, R.id.nav_service_feedback, R.id.nav_tutorial, R.id.nav_notification,
                R.id.nav_contact_us, R.id.nav_about};
        Class<?>[] screens = {ProfileActivity.class, MyProductActivity.class, RegisterClaimWarrantyActivity.class,
                ServiceRequestNewActivity.class, ServiceHistoryActivity.class, FeedBackActivity.class, TutorialActivity.class,
                NotificationActivity.class, ContactUsActivity.class, AboutActivity.class};
        // Items and screens pair by index, and every tap is followed by one started() read, so
        // each launch is consumed before the next tap.
        for (int i = 0; i < items.length; i++) {
            tapDrawer(dashboard, items[i]);
            assertEquals(screens[i].getName(), started(dashboard));
        }
        tapDrawer(dashboard, R.id.nav_util);
        for (int id : utilities) {
            assertFalse(menu.findItem(id).isVisible());
        }
        // The remaining items open a dialog or a toast instead of an activity; the toll-free item
        // shows the same dialogCCare as the customer-care tile.
        tapDrawer(dashboard, R.id.nav_tollfree);
        assertTrue(dialogShown(dashboard, "dialogCCare"));
        tapDrawer(dashboard, R.id.nav_feedback);
        assertTrue(dialogShown(dashboard, "dialog"));
        tapDrawer(dashboard, R.id.nav_chat);
        assertEquals("WhatsApp chat is not available", ShadowToast.getTextOfLatestToast());
        // Logout must both start the login screen and finish the dashboard.
        tapDrawer(dashboard, R.id.nav_logout);
        assertEquals(LoginActivity.class.getName(), started(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aStalledServerDoesNotHoldTheDashboardUp() {
        // FAQlink is blanked so that only the late response in this test can make the final
        // assertion pass.
        GlobalConfiguration.FAQlink = "";
        Activity login = logIn();
        List<Runnable> stalled = new ArrayList<>();
        // Every AsyncTask is queued into stalled instead of being run, which stands for a server
        // that has not answered while the dashboard opens.
        ShadowPausedAsyncTask.overrideExecutor(stalled::add);
        Thread test = Thread.currentThread();
        // If opening the dashboard blocks on one of the queued tasks, this thread interrupts the
        // test thread after 5000 ms, so the test fails instead of hanging. If the dashboard opens
        // in time, the test interrupts the watchdog in its sleep.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                test.interrupt();   // frees a dashboard that waits for the server
            } catch (InterruptedException e) {
                // the dashboard opened in time
            }
        });
        watchdog.start();
        next(login, DashBoardActivity.class);
        // Stopping the watchdog before the tasks run keeps a late interrupt from landing on the
        // test thread during the rest of the test.
        watchdog.interrupt();
        // Iterating a copy lets a task queue further tasks into stalled without the loop throwing
        // ConcurrentModificationException.
        new ArrayList<>(stalled).forEach(Runnable::run);   // the server answers at last
        // Runs the work the tasks posted to the main looper before the FAQ link is checked.
        idle();
        assertEquals("https://api.example/files/faq.pdf", GlobalConfiguration.FAQlink);
    }

    @Test
    public void theCustomerCareNumbersOutliveARotation() {
        // The controller is kept so that this same activity can be recreated, as a rotation does.
        ActivityController<DashBoardActivity> controller = dashboardController();
        click(controller.get(), R.id.ll_customer_care);
        // recreate destroys and rebuilds the activity. The fragment manager must restore the
        // dialog tagged dialogCCare, and the dialog must still list the first number after the
        // rebuild.
        controller.recreate();
        idle();
        DashBoardActivity dashboard = controller.get();
        assertTrue(dialogShown(dashboard, "dialogCCare"));
        assertNotNull(row(dashboard.getFragmentManager().findFragmentByTag("dialogCCare").getView().findViewById(R.id.rv_ccare), "18005550100"));
    }

    @Test
    public void theFlashImageShowsAfterTheStoredTime() throws Exception {
        // The launch and login steps are run only so the flash delay is stored; the dashboard is
        // then opened on its own.
        next(launch(), LoginActivity.class);   // the splash stores the server's flash time, 5000 ms
        DashBoardActivity dashboard = dashboardController().get();
        // At 4500 ms, short of the stored 5000 ms, no fragment is in the container yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertNull(dashboard.getSupportFragmentManager().findFragmentById(R.id.container_frame));
        // Another 1000 ms brings the clock to 5500 ms, past the delay, so the full-screen fragment
        // must now be attached and visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        FullScreenFragmentNew flash = (FullScreenFragmentNew) dashboard.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        assertTrue(flash.isVisible());
        ImageView image = dashboard.findViewById(R.id.iv_image);   // Picasso loads the server's image on its own thread
        // Polls at most 50 times, 100 ms apart (about 5 s), idling the looper each time so an
        // image set from another thread reaches the view.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(image.getDrawable());
        // Tapping the close control must take the fragment out of the container again.
        click(dashboard, R.id.iv_remove);
        assertNull(dashboard.getSupportFragmentManager().findFragmentById(R.id.container_frame));
    }
}
