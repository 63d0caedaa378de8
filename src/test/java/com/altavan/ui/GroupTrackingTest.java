/*
 * Robolectric tests for group tracking: the group list opened from the dashboard, the map of one
 * group's positions, its details list, its update button and its options menu. openGroupMap()
 * signs in, sets the date range and picks the first group. GroupListActivity's static fields
 * (centergroup, datetime1, datetime2) carry the range and the positions between screens, so the
 * tests read and overwrite them directly. Map checks reuse TrackingTest's helpers for counting
 * overlays, centring and the refresh timer.
 */
package com.altavan.ui;

import static com.altavan.ui.TrackingTest.assertCentredOn;
import static com.altavan.ui.TrackingTest.assertStopped;
import static com.altavan.ui.TrackingTest.count;
import static com.altavan.ui.TrackingTest.select;
import static com.altavan.ui.TrackingTest.reloadsOnTimer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altavan.R;
import com.altavan.mapdata.itemizedOverlay;
import com.altavan.stub.TrackingServer;
import com.google.android.maps.MapView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class GroupTrackingTest extends JobTest {

    /**
     * The range is set before the click, so the group's load uses it.
     */
    static GroupMapViewActivity openGroupMap() {
        GroupListActivity groups = fromDashboard(R.id.groupLayout1, GroupListActivity.class);
        pickRange(groups, R.id.frombtn2, R.id.tobtn2);
        clickItem(groups, R.id.grouplistview1, 0);
        return next(groups, GroupMapViewActivity.class);
    }

    @Test
    public void groupListShowsEachGroupOnceOnEveryVisit() {
        // Two visits would catch a list that adds the previous visit's rows again, because the
        // count must stay 2 each time.
        for (int visit = 0; visit < 2; visit++) {
            GroupListActivity groups = fromDashboard(R.id.groupLayout1, GroupListActivity.class);
            ListView list = groups.findViewById(R.id.grouplistview1);
            assertEquals(2, list.getAdapter().getCount());
            // Row 1 is rendered with getView so the group name in android.R.id.text1 can be read.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("south", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
    }

    @Test
    public void noGroupsOrNoEntriesSayNoData() {
        // For the spare account, opening the group block ends in the no-connection toast.
        DashboardActivity dashboard = signIn("spare", "", "spare000");
        dashboard.findViewById(R.id.groupLayout1).performClick();
        waitForToast("No Connection to Server");

        GroupListActivity groups = fromDashboard(R.id.groupLayout1, GroupListActivity.class);
        pickRange(groups, R.id.frombtn2, R.id.tobtn2);
        // The To dialog's minute is stored with 59 seconds, in the yyyy/MM/dd:HH:mm:ss form.
        assertEquals("2026/03/02:23:59:59", GroupListActivity.datetime2);
        // The second group has no entries in the range, so its click toasts the group name.
        clickItem(groups, R.id.grouplistview1, 1);
        waitForToast("No Data for Specified Group south");
    }

    @Test
    public void groupMapShowsARedMarkerPerEntryAndItsDetails() {
        GroupMapViewActivity activity = openGroupMap();
        MapView map = activity.findViewById(R.id.mapview);
        // There is one marker overlay per group entry, and the view is centred on the entry at
        // index 1, the last of the two.
        assertEquals(2, count(map, itemizedOverlay.class));
        assertCentredOn(TrackingTest.point(GroupListActivity.centergroup.get(1)), map);
        assertEquals(10, map.getZoomLevel());

        activity.findViewById(R.id.layers1).performClick();
        assertTrue(map.isSatellite());

        activity.findViewById(R.id.details2).performClick();
        CenterGroupListActivity details = next(activity, CenterGroupListActivity.class);
        ListView list = details.findViewById(R.id.centergrouplist1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("van01", ((TextView) row.findViewById(R.id.vehicletxt1)).getText().toString());
        // The details row joins the entry's date and time with a space.
        assertEquals("02/03/2026 12:18:00", ((TextView) row.findViewById(R.id.datetxt1)).getText().toString());
        assertEquals("139 Harbor Road", ((TextView) row.findViewById(R.id.addresstxt1)).getText().toString());

        activity.findViewById(R.id.updatebtn2).performClick();
        // A finished update sets zoom 20, which serves as the sign that the reload is done; the
        // marker count stays 2 afterwards.
        waitFor(() -> map.getZoomLevel() == 20);
        assertEquals(2, count(map, itemizedOverlay.class));
    }

    @Test
    public void anUpdateWithNoEntriesLeavesAnEmptyMap() {
        GroupMapViewActivity activity = openGroupMap();
        MapView map = activity.findViewById(R.id.mapview);
        // Overwriting the shared range fields makes the next update ask for a range with no
        // entries.
        GroupListActivity.datetime1 = "2026/03/03:00:00:00";
        GroupListActivity.datetime2 = "2026/03/03:23:59:59";
        activity.findViewById(R.id.updatebtn2).performClick();
        waitFor(() -> count(map, itemizedOverlay.class) == 0);
        // Toggling icons on the emptied map works and still leaves no marker.
        assertEquals("Show Icons", select(activity, TrackingTest.menu(activity), 2).getTitle().toString());
        assertEquals(0, count(map, itemizedOverlay.class));
    }

    @Test
    public void groupMapMenu() throws Exception {
        GroupMapViewActivity activity = openGroupMap();
        MapView map = activity.findViewById(R.id.mapview);
        RoboMenu menu = TrackingTest.menu(activity);

        // At the starting zoom of 10, item 1 only toasts; after the later setZoom(18) the same
        // item adds a third marker overlay.
        select(activity, menu, 1);
        assertEquals("Zoom In Closer", ShadowToast.getTextOfLatestToast());
        // Hiding icons leaves one of the two marker overlays, and showing them restores both.
        assertEquals("Show Icons", select(activity, menu, 2).getTitle().toString());
        assertEquals(1, count(map, itemizedOverlay.class));
        assertEquals("Hide Icons", select(activity, menu, 2).getTitle().toString());
        assertEquals(2, count(map, itemizedOverlay.class));

        // Item 3 is a toggle. When off, it opens the rate dialog and takes the title Stop; when
        // on, it stops and takes the title Refresh. An empty rate is only refused with a toast, so
        // the next selection turns it off.
        assertEquals("Stop", select(activity, menu, 3).getTitle().toString());
        ((EditText) shadowOf(dialog()).getView()).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter a value greater than 10", ShadowToast.getTextOfLatestToast());
        assertEquals("Refresh", select(activity, menu, 3).getTitle().toString());

        select(activity, menu, 3);
        ((EditText) shadowOf(dialog()).getView()).setText("12");
        press(AlertDialog.BUTTON_POSITIVE);
        // A rate of 12 is accepted, so a reload runs after 12 seconds and sets the next timer.
        reloadsOnTimer(map, 12);
        // a timer that falls due while an update still loads (a server that takes it and never answers) waits
        TrackingServer.halt();
        try (ServerSocket silent = new ServerSocket(TrackingServer.PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            activity.findViewById(R.id.updatebtn2).performClick();
            assertStopped(12);
        }
        // The hanging update's dialog has to close before the server is launched again.
        waitFor(() -> !dialog().isShowing());
        TrackingServer.launch();
        // Selecting item 3 now turns the running timer off, and afterwards no reload fires for 15
        // seconds.
        assertEquals("Refresh", select(activity, menu, 3).getTitle().toString());
        assertStopped(15);

        map.getController().setZoom(18);
        select(activity, menu, 1);
        // At zoom 18, item 1 loads the POIs as a third marker overlay.
        waitFor(() -> count(map, itemizedOverlay.class) == 3);

        select(activity, menu, 3);
        ((EditText) shadowOf(dialog()).getView()).setText("12");
        press(AlertDialog.BUTTON_POSITIVE);
        // Destroying the activity with the timer set must cancel it, so no reload follows in the
        // next 15 seconds.
        leave(activity);
        assertStopped(15);
    }
}
