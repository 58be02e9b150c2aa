package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Rating closed service jobs from the feedback screen, and rating the app from the drawer's
 * feedback dialog.
 */
public class FeedbackTest extends AppTest {

    /**
     * Both feedback dialogs share these view ids. The idle lets the submission and its reply
     * finish before the caller asserts.
     */
    static void rate(View dialog, float stars, String comment) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.et_enquiry_messag)).setText(comment);
        dialog.findViewById(R.id.btn_register).performClick();
        idle();
    }

    @Test
    public void rateAClosedJobAndSeeTheRatingComeBack() throws Exception {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_feedback);
        FeedBackActivity feedback = next(dashboard, FeedBackActivity.class);
        jobRow(feedback, R.id.rv_feedback, "SLT005002").findViewById(R.id.btn_feedback).performClick();
        idle();
        rate(dialogView(feedback, "dialog"), 4, "Neat installation");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // A successful submission also closes the dialog.
        assertNull(feedback.getFragmentManager().findFragmentByTag("dialog"));

        // A fresh screen, so the rating shown must come back from the server's list, not from the
        // old views.
        tapDrawer(dashboard, R.id.nav_service_feedback);
        View rated = jobRow(next(dashboard, FeedBackActivity.class), R.id.rv_feedback, "SLT005002");
        assertEquals(4f, ((RatingBar) rated.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Neat installation", text(rated, R.id.tv_feedback));
        // Once a job is rated, its rate button row is hidden.
        assertEquals(View.GONE, rated.findViewById(R.id.ll_feedback_button).getVisibility());
    }

    @Test
    public void theDrawersFeedbackRatesTheApp() throws Exception {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_feedback);
        rate(dialogView(dashboard, "dialog"), 5, "Easy to use");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The spaces around the fields keep the match from passing on a longer value; the rating
        // is sent as a float.
        assertTrue(lastRequest("add_user_feedback").contains(" service_id=1 rating=5.0 comment=Easy to use "));
    }

    @Test
    public void feedbackWithoutARatingOrACommentIsRefused() throws Exception {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_feedback);
        View dialog = dialogView(dashboard, "dialog");
        // Asserted without idling: the refusal happens before any request is made.
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals("Rate or Comment missing", ShadowToast.getTextOfLatestToast());
        // Stars without a comment are refused too, so both are required despite the message's
        // "or".
        rate(dialog, 3, "");
        assertEquals("Rate or Comment missing", ShadowToast.getTextOfLatestToast());
        // The button stays enabled so the user can correct the input and try again.
        assertTrue(dialog.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void aRatingShownOutlivesARotation() {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_feedback);
        ActivityController<FeedBackActivity> feedback = nextController(dashboard, FeedBackActivity.class);
        // Tapping the feedback text of a job that is already rated opens the read-only dialog; it
        // must survive recreation.
        jobRow(feedback.get(), R.id.rv_feedback, "SLT005003").findViewById(R.id.tv_feedback).performClick();
        idle();
        feedback.recreate();
        idle();
        View dialog = dialogView(feedback.get(), "dialog");
        assertEquals("Already Rated", text(dialog, R.id.rate_text));
        assertEquals("Quick and polite service", text(dialog, R.id.tv_enquiry_messag));
    }
}
