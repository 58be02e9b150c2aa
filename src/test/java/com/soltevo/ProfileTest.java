/*
 * Robolectric tests of the profile screen. An edit submitted through its dialog must be saved,
 * shown on a reopened screen, and come back in a later profile refresh. Blank fields, short phone
 * numbers and a number already held by another customer are refused with a toast, and the stored
 * contact number stays unchanged.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.ProfileActivity;
import com.soltevo.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** The profile screen, opened from its dashboard tile. */
    static ProfileActivity profile() {
        DashBoardActivity dashboard = dashboardController().get();
        click(dashboard, R.id.ll_my_profile);
        return next(dashboard, ProfileActivity.class);
    }

    /** Opens the edit dialog (ProfileEditDialogFragment), sets one field and submits. */
    static void submit(ProfileActivity profile, int field, String text) {
        // The dialog is opened only when it is not already attached, so submits that follow a
        // refusal reuse the dialog that is still open.
        if (profile.getFragmentManager().findFragmentByTag("dialog") == null) {
            click(profile, R.id.imv_banner);
        }
        View dialog = profile.getFragmentManager().findFragmentByTag("dialog").getView();
        EditText edit = dialog.findViewById(field);
        // The field's old text is put back after submitting, so the next submit in the same dialog
        // changes only its own field.
        String before = edit.getText().toString();
        edit.setText(text);
        dialog.findViewById(R.id.btn_submit).performClick();
        idle();
        edit.setText(before);
    }

    @Test
    public void theEditIsSavedAndShown() {
        ProfileActivity profile = profile();
        assertEquals(CONTACT, text(profile, R.id.tv_contact_no));
        assertEquals("560001", text(profile, R.id.tv_zipcode));
        // The address includes a number taken from the clock, so a run's saved value usually
        // differs from what an earlier run left.
        String address = "Flat " + System.nanoTime() % 1000 + ", 12 MG Road, Bengaluru";
        submit(profile, R.id.et_address, address);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        ProfileActivity shown = next(profile, ProfileActivity.class);
        assertEquals(address, text(shown, R.id.tv_address));
        assertEquals(CONTACT, text(shown, R.id.tv_contact_no));

        // The session's address is blanked before a fresh dashboard starts, so the last assertion
        // passes only if that refresh brings the address back.
        new SessionManager(profile).setAddress("");
        Robolectric.buildActivity(DashBoardActivity.class).setup();   // its profile refresh reads what the server kept
        idle();
        assertEquals(address, new SessionManager(profile).getAddress());
    }

    @Test
    public void blankFieldsBadPhonesAndAnotherCustomersNumberAreRefused() {
        ProfileActivity profile = profile();
        submit(profile, R.id.et_contact_person, "");
        assertEquals("Fields can not be blank !", ShadowToast.getTextOfLatestToast());
        submit(profile, R.id.et_phone_no, "98765");
        assertEquals("Please enter valid mobile no !", ShadowToast.getTextOfLatestToast());
        submit(profile, R.id.et_phone_no, "9123456780");   // 1002's number
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may start another profile screen, and the stored contact
        // number must still be CONTACT.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals(CONTACT, new SessionManager(profile).getContactNumber());
    }
}
