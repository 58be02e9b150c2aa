/*
 * Checks the launcher's version check. A current version goes on to the login screen, finishes the
 * splash and stores the flash notification time. An older installed version gets an update dialog
 * and starts nothing.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.soltevo.activity.LoginActivity;
import com.soltevo.util.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void theLauncherChecksTheVersionAndOpensTheLogin() throws Exception {
        Activity splash = launch();
        next(splash, LoginActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());   // once, for all of the server's flash images
        // The splash screen finishes after handing over to the login screen, so back does not
        // return to it.
        assertTrue(splash.isFinishing());
        assertEquals(5000, new SessionManager(splash).getFlashNotificationTime());
    }

    @Test
    public void anOlderVersionIsAskedToUpdate() throws Exception {
        // Sets the installed version name before launch, so the check compares against an older
        // version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.soltevo").versionName = "1.0.7";
        Activity splash = launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("1.0.8"));
        // While the update dialog is showing, no other activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
