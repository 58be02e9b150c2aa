/*
 * Robolectric tests of the pages reachable from the dashboard: the web pages opened from the
 * navigation drawer and from the Utilities dialog, the About and Contact Us screens, and the
 * customer-care numbers dialog. A WebViewActivity is checked by its title text and by the last URL
 * its WebView was asked to load. One test blanks every link and opens the dashboard offline, so
 * each link shows a "No link exists" toast instead of starting a page.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.activity.AboutActivity;
import com.soltevo.activity.ContactUsActivity;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.WebViewActivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class PagesTest extends AppTest {

    /**
     * Shared start of the file URLs the checks expect; each page URL is this plus a file name.
     */
    static final String FILES = "https://api.example/files/";

    static void assertPage(WebViewActivity page, String title, String url) {
        // Reads the URL last handed to the WebView from its shadow.
        assertEquals(title, text(page, R.id.title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Taps a row of the dashboard's Utilities dialog (UtilityFragment). */
    static void tapUtility(Activity dashboard, int row) {
        // Each call opens the dialog again through its tile, so it still works after an earlier
        // row has closed it.
        click(dashboard, R.id.ll_faq);
        // The row is looked up inside the dialog's own view. performClick runs its listener, and
        // idle lets the resulting main-looper work finish.
        dashboard.getFragmentManager().findFragmentByTag("dialogutility").getView().findViewById(row).performClick();
        idle();
    }

    @Test
    public void theDrawerOpensTheWebPages() {
        DashBoardActivity dashboard = dashboardController().get();
        // tapped as a user does, through the NavigationView's own list: the Utilities row shows the five rows after it
        RecyclerView drawer = (RecyclerView) ((ViewGroup) dashboard.findViewById(R.id.nav_view_left)).getChildAt(0);
        // Before Utilities is tapped, no FAQ row is in the list at all.
        assertNull(row(drawer, "FAQ"));
        row(drawer, "Utilities").performClick();
        idle();
        for (String title : new String[]{"FAQ", "About", "Terms & Conditions", "Privacy Policy", "Refund & Cancellation"}) {
            assertNotNull(title, row(drawer, title));
        }
        row(drawer, "FAQ").performClick();
        idle();
        // The FAQ row must start a WebViewActivity titled FAQ that loads the FAQ file.
        assertPage(next(dashboard, WebViewActivity.class), "FAQ", FILES + "faq.pdf");

        int[] items = {R.id.nav_website, R.id.nav_terms_conditions, R.id.nav_pricacy_policy, R.id.nav_refund_cancellation};
        String[] titles = {"Website", "Terms & Conditions", "Privacy Policy", "Refund & Cancellation"};
        // The website is the one link outside the files base.
        String[] urls = {"http://203.0.113.10/site/about-us.html", FILES + "terms.pdf", FILES + "privacy.pdf", FILES + "refund.pdf"};
        for (int i = 0; i < items.length; i++) {
            // These items are tapped through tapDrawer by menu id instead of by their rows.
            tapDrawer(dashboard, items[i]);
            assertPage(next(dashboard, WebViewActivity.class), titles[i], urls[i]);
        }
    }

    @Test
    public void theUtilitiesTileOpensTheWebPagesAndAbout() {
        DashBoardActivity dashboard = dashboardController().get();
        int[] rows = {R.id.layout_faq, R.id.layout_terms_conditions, R.id.layout_pricacy_policy, R.id.layout_refund_cancellation};
        String[] titles = {"FAQ", "Terms & Conditions", "Privacy Policy", "Refund & Cancellation"};
        String[] urls = {FILES + "faq.pdf", FILES + "terms.pdf", FILES + "privacy.pdf", FILES + "refund.pdf"};
        for (int i = 0; i < rows.length; i++) {
            tapUtility(dashboard, rows[i]);
            assertPage(next(dashboard, WebViewActivity.class), titles[i], urls[i]);
            // Choosing a row must also dismiss the Utilities dialog, which is why tapUtility opens
            // it each time.
            assertNull(dashboard.getFragmentManager().findFragmentByTag("dialogutility"));
        }
        // The about row starts AboutActivity instead of a web page.
        tapUtility(dashboard, R.id.layout_aboutus);
        next(dashboard, AboutActivity.class);
    }

    @Test
    public void noLinkExistsWhenTheServerGaveNone() {
        // a fresh app that opened its dashboard without reaching the server has no links
        Config.terms_link = Config.pricacy_link = Config.refund_link = Config.about_link = "";
        GlobalConfiguration.FAQStatus = "";
        Activity login = logIn();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back once the dashboard has opened.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, the dashboard opens without loading the links, so they stay
        // blank.
        network.setActiveNetworkInfo(null);
        DashBoardActivity dashboard = dashboardController(login).get();
        // The network is restored straight away, so the later taps are refused only because the
        // links are blank and not because the device is offline.
        network.setActiveNetworkInfo(online);

        tapDrawer(dashboard, R.id.nav_util);
        for (int item : new int[]{R.id.nav_faq, R.id.nav_terms_conditions, R.id.nav_pricacy_policy, R.id.nav_refund_cancellation}) {
            // Resetting toasts before each tap makes the assertion read that tap's own toast, not
            // one left by the previous item.
            ShadowToast.reset();
            tapDrawer(dashboard, item);
            assertEquals("No link exists", ShadowToast.getTextOfLatestToast());
        }
        for (int row : new int[]{R.id.layout_faq, R.id.layout_terms_conditions, R.id.layout_pricacy_policy, R.id.layout_refund_cancellation}) {
            ShadowToast.reset();
            tapUtility(dashboard, row);
            assertEquals("No link exists", ShadowToast.getTextOfLatestToast());
        }
        // None of the eight refused taps may have started a page.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        tapUtility(dashboard, R.id.layout_aboutus);
        AboutActivity about = next(dashboard, AboutActivity.class);
        // The About screen's own link is refused in the same way.
        click(about, R.id.about_link);
        assertEquals("No link exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndTheAboutPage() {
        DashBoardActivity dashboard = dashboardController().get();
        tapDrawer(dashboard, R.id.nav_util);
        // Utilities is expanded first, which makes the About item visible in the drawer.
        tapDrawer(dashboard, R.id.nav_about);
        AboutActivity about = next(dashboard, AboutActivity.class);
        assertEquals("About Application", text(about, R.id.title));
        assertEquals("Version : 1.0.8", text(about, R.id.verison));
        // Tapping the link shows the nested WebView container and loads the about file into it.
        click(about, R.id.about_link);
        assertEquals(View.VISIBLE, about.findViewById(R.id.nested_sview_webview).getVisibility());
        assertEquals(FILES + "about.pdf", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        about.onBackPressed();   // back closes the page first, then the screen
        // After one back press the page container is hidden again and the activity is still
        // running.
        assertEquals(View.GONE, about.findViewById(R.id.nested_sview_webview).getVisibility());
        assertFalse(about.isFinishing());
    }

    @Test
    public void contactUsShowsTheDetailsAndTheContactPage() {
        DashBoardActivity dashboard = dashboardController().get();
        tapDrawer(dashboard, R.id.nav_contact_us);
        ContactUsActivity contact = next(dashboard, ContactUsActivity.class);
        assertEquals("Email: care@soltevo.example", text(contact, R.id.tv_contact_email));
        assertEquals("Contact Number: 18005550100", text(contact, R.id.tv_contact_number));
        assertEquals("Write to us or call our customer care, 9 am to 7 pm, Monday to Saturday.", text(contact, R.id.tv_contact_details));
        // As on About, the link shows a nested WebView; here the ids end in 1.
        click(contact, R.id.contact_link);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.nested_sview_webview1).getVisibility());
        assertEquals(FILES + "contact.pdf", shadowOf((WebView) contact.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void customerCareListsTheNumbersAndCallsOne() {
        DashBoardActivity dashboard = dashboardController().get();
        click(dashboard, R.id.ll_customer_care);
        View dialog = dashboard.getFragmentManager().findFragmentByTag("dialogCCare").getView();
        RecyclerView numbers = dialog.findViewById(R.id.rv_ccare);
        // The list is measured and laid out at 500 by 1000 by hand, so the RecyclerView creates
        // its row views before getChildAt reads them.
        numbers.measure(0, 0);
        numbers.layout(0, 0, 500, 1000);
        String[] expected = {"18005550100", "08040002222", "08040009999"};
        assertEquals(expected.length, numbers.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) numbers.getChildAt(i).findViewById(R.id.tv_ccare_no)).getText().toString());
        }
        // Tapping the first number must start an ACTION_CALL intent whose tel: URI carries that
        // number, and must close the dialog.
        numbers.getChildAt(0).findViewById(R.id.tv_ccare_no).performClick();
        idle();
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18005550100", call.getDataString());
        assertNull(dashboard.getFragmentManager().findFragmentByTag("dialogCCare"));
    }

    @Test
    public void customerCareWithoutTheServerSaysItHasNoNumbers() {
        DashBoardActivity dashboard = dashboardController().get();
        // Only opening the dialog happens offline; the dialog's no-data text must then be visible.
        offline();
        click(dashboard, R.id.ll_customer_care);
        View dialog = dashboard.getFragmentManager().findFragmentByTag("dialogCCare").getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_noData_ccare).getVisibility());
    }
}
