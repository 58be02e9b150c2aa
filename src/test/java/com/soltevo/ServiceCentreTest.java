/*
 * Drives the service-centre search from the dashboard label and checks what the listing screen
 * shows. Each test starts from search(), then searches by pincode or by state and district. Either
 * search opens ServiceCenterNetworkDetailsActivity, whose RecyclerView centres() returns for
 * counting and row lookup. The tests check the rows found, the toast for a search with nothing
 * chosen, and the notice for an empty area.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.ServiceCenterNetworkActivity;
import com.soltevo.activity.ServiceCenterNetworkDetailsActivity;
import com.soltevo.util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Find a service centre, from the dashboard's "service centre" label. */
public class ServiceCentreTest extends AppTest {

    /**
     * Clicks the dashboard label and returns the search screen the dashboard started, so each test
     * begins on a fresh search.
     */
    static ServiceCenterNetworkActivity search() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.txtservicecenter);
        return next(dashboard, ServiceCenterNetworkActivity.class);
    }

    static RecyclerView centres(ServiceCenterNetworkDetailsActivity details) {
        return details.findViewById(R.id.rv_scn_details);
    }

    @Test
    public void centresAreFoundByPincode() {
        ServiceCenterNetworkActivity search = search();
        // Before anything is typed, the pincode field is expected to be prefilled with the zip
        // code stored in the session.
        assertEquals(new SessionManager(search).getZipCode(), text(search, R.id.et_pincode));
        type(search, R.id.et_pincode, "560034");
        click(search, R.id.btn_search_with_pin);
        ServiceCenterNetworkDetailsActivity details = next(search, ServiceCenterNetworkDetailsActivity.class);
        assertEquals(2, centres(details).getAdapter().getItemCount());
        assertNotNull(row(centres(details), "Soltevo Care Koramangala"));
    }

    @Test
    public void centresAreFoundByStateAndDistrict() {
        ServiceCenterNetworkActivity search = search();
        click(search, R.id.btn_search);
        // A search with no state and district chosen is refused with this toast.
        assertEquals("Please select state and district.", ShadowToast.getTextOfLatestToast());
        ((Spinner) search.findViewById(R.id.spin_state)).setSelection(2);
        // idle lets the state spinner's selection listener run, so the district spinner is filled
        // before it is read. The third state (position 2) is expected to have two districts.
        idle();
        Spinner districts = search.findViewById(R.id.spin_district);
        assertEquals(2, districts.getCount());
        // Picks the first district, then idles so its listener runs before the search is clicked.
        districts.setSelection(0);
        idle();
        click(search, R.id.btn_search);
        ServiceCenterNetworkDetailsActivity details = next(search, ServiceCenterNetworkDetailsActivity.class);
        assertNotNull(row(centres(details), "Fort Service Point"));
        assertEquals(1, centres(details).getAdapter().getItemCount());
    }

    @Test
    public void anAreaWithoutCentresSaysSo() {
        ServiceCenterNetworkActivity search = search();
        type(search, R.id.et_pincode, "411001");
        click(search, R.id.btn_search_with_pin);
        ServiceCenterNetworkDetailsActivity details = next(search, ServiceCenterNetworkDetailsActivity.class);
        // An area with no centres still opens the details screen, with an empty list and the
        // no-data label shown.
        assertEquals(0, centres(details).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_no_data_scn).getVisibility());
    }
}
