/*
 * Follows a service job from the history list into its details and through the approval of its
 * estimate. Other tests check that the cost dialog survives a rotation and that the history copes
 * without the server. History is opened from the navigation drawer, and a row's status area opens
 * ServiceDetailsActivity for that job. Its cost_breakup button shows a dialog tagged "dialog".
 * Approving the estimate starts a new details screen, so the final status is read from the next
 * activity, not the old one.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.ServiceDetailsActivity;
import com.soltevo.activity.ServiceHistoryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ServiceHistoryTest extends AppTest {

    @Test
    public void theHistoryFromTheDrawerLeadsToTheDetailsWhereTheEstimateIsApproved() throws Exception {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_history);
        ServiceHistoryActivity history = next(dashboard, ServiceHistoryActivity.class);
        View row = jobRow(history, R.id.rv_service_history, "SLT005001");
        assertEquals("Estimate awaiting approval", text(row, R.id.status));
        row.findViewById(R.id.status_layout).performClick();

        ServiceDetailsActivity details = next(history, ServiceDetailsActivity.class);
        assertEquals("SLT005001", text(details, R.id.jobno));
        assertEquals("TV-43FHD", text(details, R.id.modelno));
        assertEquals("No picture, sound works", text(details, R.id.customer_complaint));
        // The details screen shows amounts with a thousands separator, while the status history
        // below carries the same estimate as plain 1600.00.
        assertEquals("1,600.00", text(details, R.id.estimatedcost));
        // layOut gives the status RecyclerView a layout pass so its child rows exist. The job is
        // expected to have three status rows, with the estimate as the third.
        RecyclerView statuses = layOut(details.findViewById(R.id.status_details_list));
        assertEquals(3, statuses.getChildCount());
        assertTrue(text(statuses.getChildAt(2), R.id.service_status).startsWith("Estimate of Rs. 1600.00 sent for approval"));

        click(details, R.id.cost_breakup);
        View cost = dialogView(details, "dialog");
        assertEquals("350.00", text(cost, R.id.servicecharge));
        assertEquals("1,200.00", text(cost, R.id.parttotalcost));
        assertEquals("100.00", text(cost, R.id.discountamount));
        assertEquals("1,600.00", text(cost, R.id.netpayable));
        // For this job's pending estimate the approve button is expected to be shown in the cost
        // dialog.
        assertEquals(View.VISIBLE, cost.findViewById(R.id.approve).getVisibility());
        cost.findViewById(R.id.approve).performClick();
        // Runs the queued approval request and its callbacks before the toast is read.
        idle();
        assertEquals("Estimate approved for job SLT005001", ShadowToast.getTextOfLatestToast());
        // The updated status appears on the details screen started after approval, not on the one
        // that was clicked.
        assertEquals("Estimate approved", text(next(details, ServiceDetailsActivity.class), R.id.status));
    }

    @Test
    public void theCostBreakupOutlivesARotation() {
        DashBoardActivity dashboard = dashboard();
        tapDrawer(dashboard, R.id.nav_service_history);
        ServiceHistoryActivity history = next(dashboard, ServiceHistoryActivity.class);
        jobRow(history, R.id.rv_service_history, "SLT005001").findViewById(R.id.status_layout).performClick();
        // Takes a controller rather than the activity so the test can recreate the screen as a
        // configuration change would.
        ActivityController<ServiceDetailsActivity> details = nextController(history, ServiceDetailsActivity.class);
        click(details.get(), R.id.cost_breakup);
        // recreate destroys and rebuilds the activity. The cost dialog must come back under the
        // same tag with the same net amount.
        details.recreate();
        idle();
        assertEquals("1,600.00", text(dialogView(details.get(), "dialog"), R.id.netpayable));
    }

    @Test
    public void withoutTheServerTheHistorySaysItIsEmpty() {
        DashBoardActivity dashboard = dashboard();
        // Goes offline only after the dashboard has loaded, so only the history's own request
        // fails.
        offline();
        tapDrawer(dashboard, R.id.nav_service_history);
        ServiceHistoryActivity history = next(dashboard, ServiceHistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_data).getVisibility());
    }
}
