/*
 * Tests the transport tab and the bus map against a SchoolServer shared by the class. The first
 * test follows the tab from its route card to the track-bus button. It builds MapsActivity from
 * the intent that button started, and busOnMap then waits for the single bus marker while
 * dialogText reads the message dialog. The other tests build MapsActivity intents by hand, for the
 * school's own tracking and for a route the vendor service does not know, and check the empty
 * state for a student with no route. map gets the GoogleMap through getMapAsync, the only way
 * SupportMapFragment hands it out.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.milevel.camu.mycamuapp.bustracking.MapsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * Started before the first test and stopped after the last; every test signs in against it.
     */
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theRoutesTabShowsTheStudentsRouteAndTracksItsBusFromTheVendorsService() throws Exception {
        TransportFragment tab = ClearanceTest.openTab(server, "asha@greenfield.test", 0, R.string.title_activity_transport, TransportFragment.class);
        View view = tab.getView();
        StandInSession.waitFor(() -> view.findViewById(R.id.routeCardView).getVisibility() == View.VISIBLE);
        assertEquals("Route 1 North", text(view, R.id.txtRouteName));
        assertEquals("Lake View", text(view, R.id.txtBoardingPoint));
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.boardingPointRecyclerView)).getAdapter().getItemCount());

        // Empties the queue of intents started earlier, so the intent read after the click is the
        // one the track button started.
        while (shadowOf(tab.getActivity()).getNextStartedActivity() != null) {
            // screens the main screen started before
        }
        view.findViewById(R.id.btnTrackBus).performClick();
        // peek leaves the intent queued, so the wait does not use it up; the next line removes it.
        StandInSession.waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(server.url() + "/omnitrack/service.asmx", intent.getStringExtra("vendor_url"));
        Marker bus = busOnMap(intent);
        // LatLng equality compares latitude and longitude exactly, so any rounding on the way to
        // the marker fails the check.
        assertEquals(new LatLng(12.9716, 77.5946), bus.getPosition());
        assertEquals("Lake View Junction", bus.getTitle());
        assertTrue(dialogText().contains("Route 1 North bus is currently at Lake View Junction"));
    }

    @Test
    public void theSchoolsOwnTrackingShowsTheBusFromItsAttendance() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        // The CAMU vendor gets only a route id and a route name here, with no vendor address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("vendor", "CAMU").putExtra("route_id", "RT2").putExtra("vendor_route_name", "Route 2 East");
        Marker bus = busOnMap(intent);
        assertEquals(new LatLng(12.9352, 77.6245), bus.getPosition());
        assertEquals("Market Square", bus.getTitle());
    }

    @Test
    public void aBusTheVendorDoesNotKnowIsReportedAndNotDrawn() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("vendor", "OMNITRACK").putExtra("vendor_route_id", "Route 9")
                .putExtra("vendor_uid", "greenfield-bus").putExtra("vendor_url", server.url() + "/omnitrack/service.asmx");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // No marker is expected, so the wait is on the dialog text; the marker count is checked
        // only after it.
        StandInSession.waitFor(() -> dialogText().contains("Invalid data format"));
        assertEquals(0, map(maps).getMarkers().size());
    }

    @Test
    public void aStudentWithNoRouteSeesTheEmptyMessage() throws Exception {
        TransportFragment tab = ClearanceTest.openTab(server, "ravi@greenfield.test", 1, R.string.title_activity_transport, TransportFragment.class);
        View view = tab.getView();
        // The visibility checks that follow run only once the layout reports it is no longer
        // refreshing.
        StandInSession.waitFor(() -> !((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.linearErrormsg).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.routeCardView).getVisibility());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a new MapsActivity from the intent. The wait condition is false while there
     * are no markers or more than one.
     */
    private static Marker busOnMap(Intent intent) throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        GoogleMap map = map(maps);
        StandInSession.waitFor(() -> map.getMarkers().size() == 1);
        return map.getMarkers().get(0);
    }

    private static GoogleMap map(MapsActivity maps) throws Exception {
        // A one-element array, because the lambda may only assign to effectively final locals; the
        // callback fills it and the wait below reads it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        StandInSession.waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The texts of the latest dialog (the bus tracking message). */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet this gives the empty string, so a contains check simply stays
        // false instead of throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts shown in this view and its children. */
    static String texts(View view) {
        // A TextView, buttons included, ends the walk there with its text plus a line break; a
        // dialog holding two TextViews showing "Route 1" and "OK" gives "Route 1\nOK\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither text nor groups add nothing; children are read in index order, so
        // the result follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
