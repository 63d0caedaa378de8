/*
 * Robolectric tests for live tracking: the device list opened from the dashboard's live block, the
 * live map of a device's latest positions with its rate field and its Stop/Refresh and update
 * buttons, and the live details list with its own timer. DeviceListActivity's static fields
 * (center, devid) and LiveMapViewActivity.REFRESH_RATE are shared between screens, so the tests
 * read or set them directly. Timers are checked with TrackingTest's reloadsOnTimer, waitForTimer
 * and assertStopped, which rely on the zoom-20 signal and the progress dialog.
 */
package com.altavan.ui;

import static com.altavan.ui.TrackingTest.assertCentredOn;
import static com.altavan.ui.TrackingTest.assertStopped;
import static com.altavan.ui.TrackingTest.count;
import static com.altavan.ui.TrackingTest.point;
import static com.altavan.ui.TrackingTest.reloadsOnTimer;
import static com.altavan.ui.TrackingTest.waitForTimer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.altavan.R;
import com.altavan.mapdata.itemizedOverlay;
import com.altavan.mapdata.polylineOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;

public class LiveTrackingTest extends JobTest {

    static LiveMapViewActivity openLiveMap() {
        DeviceListActivity list = fromDashboard(R.id.livetrackingLayout1, DeviceListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.header2).getVisibility());
        clickItem(list, R.id.deviceListView, 0);
        return next(list, LiveMapViewActivity.class);
    }

    @Test
    public void liveMapShowsTheLatestPositions() {
        LiveMapViewActivity activity = openLiveMap();
        MapView map = activity.findViewById(R.id.livemapview);
        // Ten markers and one polyline are shown, centred at zoom 18 on center index 9, the last
        // of the ten.
        assertEquals(10, count(map, itemizedOverlay.class));
        assertEquals(1, count(map, polylineOverlay.class));
        assertCentredOn(point(DeviceListActivity.center.get(9)), map);
        assertEquals("40.75160/-73.97130", DeviceListActivity.center.get(9).getLatlon());
        assertEquals(18, map.getZoomLevel());
    }

    @Test
    public void noLivePositionsSaysNoData() {
        DeviceListActivity list = fromDashboard(R.id.livetrackingLayout1, DeviceListActivity.class);
        // Row 2 is a device with no live positions, so the click only toasts its name.
        clickItem(list, R.id.deviceListView, 2);
        waitForToast("No Data for Specified Device Truck 03");
    }

    @Test
    public void liveMapRefreshesOnItsTimerRateAndButtons() {
        LiveMapViewActivity activity = openLiveMap();
        MapView map = activity.findViewById(R.id.livemapview);
        Button refresh = activity.findViewById(R.id.refreshbtn1);
        assertEquals("Stop", refresh.getText().toString());
        // The map's timer runs from the start at 40 seconds, with the button already reading Stop.
        reloadsOnTimer(map, 40);
        // Update while the timer runs keeps the timer
        map.getController().setZoom(18);
        activity.findViewById(R.id.updatebtn3).performClick();
        waitFor(() -> map.getZoomLevel() == 20);
        // After a manual update, the 40-second timer is still scheduled.
        waitForTimer(40);
        map.getController().setZoom(18);
        reloadsOnTimer(map, 40);

        EditText rate = activity.findViewById(R.id.refreshtxt1);
        // The rate applies as the text changes: 5 is refused and stops the timer, while 12 is
        // stored in REFRESH_RATE and restarts it.
        rate.setText("5");
        waitForToast("Please enter a value greater than 10");
        assertEquals("Refresh", refresh.getText().toString());
        rate.setText("12");
        assertEquals(12, LiveMapViewActivity.REFRESH_RATE);
        assertEquals("Stop", refresh.getText().toString());
        map.getController().setZoom(18);
        reloadsOnTimer(map, 12);

        // The button stops the timer, so no reload runs for 15 seconds, but a manual update still
        // brings back all ten markers.
        refresh.performClick();
        assertEquals("Refresh", refresh.getText().toString());
        assertStopped(15);

        map.getController().setZoom(18);
        activity.findViewById(R.id.updatebtn3).performClick();
        waitFor(() -> map.getZoomLevel() == 20);
        assertEquals(10, count(map, itemizedOverlay.class));
    }

    @Test
    public void anUpdateWithNoPositionsLeavesAnEmptyMap() {
        LiveMapViewActivity activity = openLiveMap();
        MapView map = activity.findViewById(R.id.livemapview);
        // Pointing devid at the device without live positions makes the next update clear every
        // marker.
        DeviceListActivity.devid = "truck03";
        activity.findViewById(R.id.updatebtn3).performClick();
        waitFor(() -> count(map, itemizedOverlay.class) == 0);
    }

    @Test
    public void leavingTheLiveScreensStopsTheirTimers() {
        LiveMapViewActivity map = openLiveMap();
        map.findViewById(R.id.details3).performClick();
        LiveMapListActivity details = next(map, LiveMapListActivity.class);
        // The details screen is left first and then the map; after both, no reload runs for 45
        // seconds, longer than the 40-second rate.
        leave(details);
        leave(map);
        assertStopped(45);
    }

    @Test
    public void liveListReloadsOnItsTimerUntilBack() {
        LiveMapViewActivity map = openLiveMap();
        // The map's timer is stopped first, so only the details list's timer can reload.
        map.findViewById(R.id.refreshbtn1).performClick();
        map.findViewById(R.id.details3).performClick();
        LiveMapListActivity details = next(map, LiveMapListActivity.class);
        ListView list = details.findViewById(R.id.livecenterListView);
        assertEquals(10, list.getCount());

        // Idling 40 seconds fires the list's timer, and waitForTimer confirms the reload scheduled
        // the next one.
        idle(40);
        waitForTimer(40);
        shadowOf(Looper.getMainLooper()).idle();
        // the reload replaces the rows
        assertEquals(10, list.getCount());
        // Measuring and laying out the list makes it build its rows from the reloaded data.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);

        Button refresh = details.findViewById(R.id.refreshbtn4);
        // The details screen has its own Stop/Refresh button. With a rate of 12 it restarts, and
        // the reload after 12 seconds shows a new dialog.
        refresh.performClick();
        assertEquals("Refresh", refresh.getText().toString());
        assertStopped(45);
        ((EditText) details.findViewById(R.id.refreshratetxt)).setText("12");
        refresh.performClick();
        assertEquals("Stop", refresh.getText().toString());
        AlertDialog shown = dialog();
        idle(12);
        assertNotSame(shown, dialog());
        waitForTimer(12);

        // onKeyDown is called directly with Back, and afterwards no reload runs for 45 seconds.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStopped(45);
    }
}
