/*
 * Robolectric tests for history tracking, along with map helpers that the live and group tests
 * import. The helpers count overlays by class, turn a Center's "lat/lon" into a GeoPoint, check
 * the map centre, draw the map into a bitmap, tap a marker, and wait on or check the refresh
 * timer. NATIVE graphics mode lets drawn() render real pixels, so marker and line colours can be
 * read back. The tests go from the device list, with a one-day range picked, to the map, its
 * details list, its More and Update buttons and its options menu. DeviceListActivity's static
 * fields hold the range and the loaded positions those screens share.
 */
package com.altavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altavan.R;
import com.altavan.data.Center;
import com.altavan.mapdata.itemizedOverlay;
import com.altavan.mapdata.polylineOverlay;
import com.altavan.stub.TrackingServer;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackingTest extends JobTest {

    /** From the dashboard's Tracking, the device list with 2 March 2026 as the range. */
    static DeviceListActivity deviceList() {
        // The range is picked once the list is open, so later device clicks load positions for it.
        DeviceListActivity list = fromDashboard(R.id.tracklayout1, DeviceListActivity.class);
        pickRange(list, R.id.frombtn, R.id.tobtn);
        return list;
    }

    /**
     * isInstance also counts subclasses. Each marker is its own itemizedOverlay in these tests, so
     * this counts markers.
     */
    static long count(MapView map, Class<? extends Overlay> type) {
        return map.getOverlays().stream().filter(type::isInstance).count();
    }

    /**
     * Each part is parsed, multiplied by 1E6 and cast to int, which drops the fraction toward
     * zero, giving the E6 integers that GeoPoint takes.
     */
    static GeoPoint point(Center center) {
        String[] latlon = center.getLatlon().split("/");
        return new GeoPoint((int) (Double.parseDouble(latlon[0]) * 1E6), (int) (Double.parseDouble(latlon[1]) * 1E6));
    }

    /**
     * This is the screen pixel of a position under the map's current projection, used to sample
     * colours from drawn().
     */
    static Point pixel(MapView map, Center center) {
        return map.getProjection().toPixels(point(center), null);
    }

    /**
     * The E6 integers are compared exactly, so the map must have been centred on the very same
     * point.
     */
    static void assertCentredOn(GeoPoint point, MapView map) {
        assertEquals(point.getLatitudeE6(), map.getMapCenter().getLatitudeE6());
        assertEquals(point.getLongitudeE6(), map.getMapCenter().getLongitudeE6());
    }

    static Bitmap drawn(MapView map) {
        // The map has to be laid out first, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Taps the map a little above the point, where its marker stands. */
    static void tap(MapView map, GeoPoint point) {
        Point at = map.getProjection().toPixels(point, null);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and spot make a tap, which the tests see as the hit
        // marker's balloon dialog.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 8, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 8, 0));
    }

    /** Waits for the reload's thread to set the next timer, about the given seconds ahead. */
    static void waitForTimer(int seconds) {
        // The last task scheduled on the main looper must fall due no earlier than seconds minus
        // one from now; the one second covers time spent before the reload scheduled it. For 40
        // seconds at an uptime of 100000 ms, it waits for a task due at 139000 or later.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                >= SystemClock.uptimeMillis() + seconds * 1000L - 1000);
    }

    /** Lets the timer's seconds pass and waits for the reload, which zooms to 20, and its next timer. */
    static void reloadsOnTimer(MapView map, int seconds) {
        idle(seconds);
        // Reloads are recognised by zoom 20, so callers set another zoom before each reload they
        // want to detect.
        waitFor(() -> map.getZoomLevel() == 20);
        waitForTimer(seconds);
    }

    /** Checks that no timer reloads: a reload would show its progress dialog. */
    static void assertStopped(int seconds) {
        // The latest dialog is remembered, time is let pass, and no newer dialog may have
        // appeared.
        AlertDialog shown = dialog();
        idle(seconds);
        assertSame(shown, dialog());
    }

    static MapViewActivity openMap() {
        DeviceListActivity list = deviceList();
        // Row 0 is the device with 100 positions in the range.
        clickItem(list, R.id.deviceListView, 0);
        return next(list, MapViewActivity.class);
    }

    @Test
    public void deviceListShowsDevicesAndTheRangeDialogsSetTheRange() {
        DeviceListActivity list = deviceList();
        ListView devices = list.findViewById(R.id.deviceListView);
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Van 01", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals("02/03/2026 12:18:00", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals("Delivery van", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        // There are three devices, and the range fields hold the picked start and end with seconds
        // 00 and 59.
        assertEquals(3, devices.getAdapter().getCount());
        assertEquals("2026/03/02:00:00:00", DeviceListActivity.datetime1);
        assertEquals("2026/03/02:23:59:59", DeviceListActivity.datetime2);
        assertTrue(((Button) list.findViewById(R.id.frombtn)).getText().toString().startsWith("From 02/03/2026"));

        // Row 2 has no positions in the range, so its click only toasts the device name.
        clickItem(list, R.id.deviceListView, 2);
        waitForToast("No Data for Specified Device Truck 03");
    }

    @Test
    public void leavingTheDeviceListWhileItLoadsClosesItsDialog() {
        DeviceListActivity list = deviceList();
        // The click starts a load behind a dialog. Leaving the list at once must dismiss that
        // dialog, yet the map activity is still started afterwards.
        clickItem(list, R.id.deviceListView, 0);
        AlertDialog loading = dialog();
        leave(list);
        assertFalse(loading.isShowing());
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
    }

    @Test
    public void noDevicesSaysNoConnection() {
        DashboardActivity dashboard = signIn("spare", "", "spare000");
        dashboard.findViewById(R.id.tracklayout1).performClick();
        waitForToast("No Connection to Server");
    }

    @Test
    public void mapShowsRedLastGreenOthersAndTheLine() {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        // The first load holds 100 positions, one marker each, plus one polyline through them.
        assertEquals(100, count(map, itemizedOverlay.class));
        assertEquals(1, count(map, polylineOverlay.class));
        Center last = DeviceListActivity.center.get(99);
        Center before = DeviceListActivity.center.get(98);
        assertEquals(last.getLatlon(), "40.73960/-73.98030");
        assertCentredOn(point(last), map);
        assertEquals(18, map.getZoomLevel());

        Bitmap bitmap = drawn(map);
        Point red = pixel(map, last), green = pixel(map, before);
        // Pixels are sampled 12 above each point, inside the marker image: the last marker is red
        // and the one before it is green.
        assertEquals(Color.rgb(220, 0, 0), bitmap.getPixel(red.x, red.y - 12));
        assertEquals(Color.rgb(0, 160, 0), bitmap.getPixel(green.x, green.y - 12));
        // The midpoint of the two points lies on the line between them, which is drawn pure red.
        assertEquals(Color.RED, bitmap.getPixel((red.x + green.x) / 2, (red.y + green.y) / 2));

        tap(map, point(last));
        AlertDialog balloon = dialog();
        // The balloon title is the id in brackets followed by the device name, and the snippet
        // lists the position's fields one per line.
        assertEquals("[1100] Van 01", ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());
        String details = ((TextView) balloon.findViewById(R.id.balloon_item_snippet)).getText().toString();
        assertTrue(details, details.startsWith("Date/Time: 02-Mar-26 11:18:00"));
        assertTrue(details, details.contains("Latitude/Longitude: 40.7396/-73.9803\nSpeed: 54 kph\nAddress: 109 Harbor Road\nAlarm: Moving"));
    }

    @Test
    public void detailsListLoadsTheNextPageFromItsFooter() throws Exception {
        MapViewActivity map = openMap();
        map.findViewById(R.id.details1).performClick();
        MapListActivity details = next(map, MapListActivity.class);
        ListView list = details.findViewById(R.id.centerListView);
        // Counts leave out the footer; the first page holds 100 rows.
        assertEquals(100, list.getCount() - list.getFooterViewsCount());
        View footer = details.findViewById(R.id.loadinglayout1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > 100);
        // the next page starts at the last position shown, 11:18, and runs to 12:18
        assertEquals(131, list.getCount() - list.getFooterViewsCount());

        // With the server down, the footer click toasts and leaves the 131 rows as they were.
        TrackingServer.halt();
        footer.performClick();
        waitForToast("No More Data for Specified Device ");
        assertEquals(131, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aLastPositionInAnotherDateFormatLoadsNoNextPage() {
        MapViewActivity map = openMap();
        // With the last position's time rewritten in another format, neither More nor the footer
        // adds a position.
        DeviceListActivity.center.get(99).setDatetime("2026/03/02 11:18");
        map.findViewById(R.id.morebtn).performClick();
        assertEquals(100, count(map.findViewById(R.id.mapview), itemizedOverlay.class));
        map.findViewById(R.id.details1).performClick();
        MapListActivity details = next(map, MapListActivity.class);
        details.findViewById(R.id.loadinglayout1).performClick();
        ListView list = details.findViewById(R.id.centerListView);
        assertEquals(100, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void fewerThan100PositionsHideMoreAndTheFooter() {
        DeviceListActivity list = deviceList();
        // Row 1 has only 20 positions, fewer than the page size of 100, so More and the footer are
        // hidden.
        clickItem(list, R.id.deviceListView, 1);
        MapViewActivity map = next(list, MapViewActivity.class);
        assertEquals(20, count(map.findViewById(R.id.mapview), itemizedOverlay.class));
        assertEquals(View.GONE, map.findViewById(R.id.morebtn).getVisibility());
        map.findViewById(R.id.details1).performClick();
        MapListActivity details = next(map, MapListActivity.class);
        assertEquals(View.GONE, details.findViewById(R.id.loadinglayout1).getVisibility());
    }

    @Test
    public void moreLoadsTheNextPageAndUpdateReloadsTheRange() throws Exception {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        Button more = activity.findViewById(R.id.morebtn);
        assertEquals(View.VISIBLE, more.getVisibility());
        // More appends the next page, 100 + 31 = 131 markers, still joined by one polyline.
        more.performClick();
        waitFor(() -> count(map, itemizedOverlay.class) == 131);
        assertEquals(1, count(map, polylineOverlay.class));

        // Update reloads just the picked range, going back to the first 100.
        activity.findViewById(R.id.updatebtn1).performClick();
        waitFor(() -> map.getZoomLevel() == 20);
        assertEquals(100, count(map, itemizedOverlay.class));

        // With the server down, More toasts and keeps the 100 markers.
        TrackingServer.halt();
        more.performClick();
        waitForToast("No More Data for Specified Device ");
        assertEquals(100, count(map, itemizedOverlay.class));
    }

    /**
     * The options menu is built into a RoboMenu so items can be found by the int ids the activity
     * gives them.
     */
    static RoboMenu menu(android.app.Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * onMenuItemSelected is called as the framework would, and the item is returned so its new
     * title can be checked.
     */
    static MenuItem select(android.app.Activity activity, RoboMenu menu, int id) {
        MenuItem item = menu.findItem(id);
        activity.onMenuItemSelected(0, item);
        return item;
    }

    @Test
    public void menuTogglesViewsAndZoomsToLast() {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        RoboMenu menu = menu(activity);

        // Menu ids on this map are 1 satellite, 2 POIs, 3 icons, 4 polylines, 5 zoom to last, 6
        // refresh and 7 replay.
        select(activity, menu, 1);
        assertTrue(map.isSatellite());

        // Hiding icons keeps one marker overlay of the 100.
        assertEquals("Show Icons", select(activity, menu, 3).getTitle().toString());
        assertEquals(1, count(map, itemizedOverlay.class));
        assertEquals("Hide Icons", select(activity, menu, 3).getTitle().toString());
        assertEquals(100, count(map, itemizedOverlay.class));

        assertEquals("Show Polylines", select(activity, menu, 4).getTitle().toString());
        assertEquals(0, count(map, polylineOverlay.class));
        assertEquals("Hide Polylines", select(activity, menu, 4).getTitle().toString());
        assertEquals(1, count(map, polylineOverlay.class));

        // Moving the centre away first shows that item 5 recentres on the last position and zooms
        // to 20.
        map.getController().setCenter(new GeoPoint(0, 0));
        select(activity, menu, 5);
        assertEquals(20, map.getZoomLevel());
        assertCentredOn(point(DeviceListActivity.center.get(99)), map);
    }

    @Test
    public void showPoisPutsTheServersPoiOnTheMapUntilHidden() {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        RoboMenu menu = menu(activity);
        // POIs need a close zoom. At 17 the item only toasts and keeps its title; at 18 it loads
        // them as the 101st marker overlay.
        map.getController().setZoom(17);
        assertEquals("Show POIs", select(activity, menu, 2).getTitle().toString());
        assertEquals("Zoom In Closer", ShadowToast.getTextOfLatestToast());
        map.getController().setZoom(18);
        assertEquals("Hide POIs", select(activity, menu, 2).getTitle().toString());
        waitFor(() -> count(map, itemizedOverlay.class) == 101);

        // The point where the POI marker is checked, in E6 units.
        GeoPoint poi = new GeoPoint(40739400, -73979900);
        Point at = map.getProjection().toPixels(poi, null);
        Bitmap bitmap = drawn(map);
        // The POI marker is drawn blue, sampled 12 pixels above its point as with the position
        // markers.
        assertEquals(Color.rgb(0, 90, 220), bitmap.getPixel(at.x, at.y - 12));
        tap(map, poi);
        AlertDialog balloon = dialog();
        assertEquals("Harbor Fuel", ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());
        assertEquals("Type: Fuel station\nStreet: 110 Harbor Road\nCity: New York\nCountry: USA\nPhone: 555-0100",
                ((TextView) balloon.findViewById(R.id.balloon_item_snippet)).getText().toString());

        // Hiding POIs removes their overlay, leaving 100.
        assertEquals("Show POIs", select(activity, menu, 2).getTitle().toString());
        assertEquals(100, count(map, itemizedOverlay.class));
    }

    @Test
    public void replayBringsTheMarkersBackOneASecondUntilStopped() {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        RoboMenu menu = menu(activity);

        // After the dialog's neutral button, replay clears the markers and adds one per second in
        // order, centring on each. 100 markers take 100 seconds, so idling 120 finishes the replay
        // and the item reads Replay again.
        assertEquals("Stop", select(activity, menu, 7).getTitle().toString());
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, count(map, itemizedOverlay.class));
        idle(1);
        assertEquals(1, count(map, itemizedOverlay.class));
        assertCentredOn(point(DeviceListActivity.center.get(0)), map);
        idle(1);
        assertEquals(2, count(map, itemizedOverlay.class));
        assertCentredOn(point(DeviceListActivity.center.get(1)), map);
        idle(120);
        assertEquals(100, count(map, itemizedOverlay.class));
        assertCentredOn(point(DeviceListActivity.center.get(99)), map);
        assertEquals("Replay", select(activity, menu, 7).getTitle().toString());

        // Stopping the replay at 50 markers restores all 100 and leaves the view on the 50th
        // (index 49); no markers are added in the next 5 seconds.
        select(activity, menu, 7);
        press(AlertDialog.BUTTON_NEUTRAL);
        idle(50);
        assertEquals(50, count(map, itemizedOverlay.class));
        assertEquals("Replay", select(activity, menu, 7).getTitle().toString());
        assertEquals(100, count(map, itemizedOverlay.class));
        idle(5);
        assertEquals(100, count(map, itemizedOverlay.class));
        assertCentredOn(point(DeviceListActivity.center.get(49)), map);
    }

    @Test
    public void refreshReloadsOnItsTimerUntilStopped() {
        MapViewActivity activity = openMap();
        MapView map = activity.findViewById(R.id.mapview);
        RoboMenu menu = menu(activity);

        // A rate of 10 is refused with a toast because more than 10 is needed. The next selection
        // turns the item off, and the one after reopens the dialog.
        assertEquals("Stop", select(activity, menu, 6).getTitle().toString());
        ((EditText) shadowOf(dialog()).getView()).setText("10");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter a value greater than 10", ShadowToast.getTextOfLatestToast());
        select(activity, menu, 6);
        select(activity, menu, 6);
        ((EditText) shadowOf(dialog()).getView()).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, ShadowToast.shownToastCount());

        select(activity, menu, 6);
        select(activity, menu, 6);
        ((EditText) shadowOf(dialog()).getView()).setText("15");
        press(AlertDialog.BUTTON_POSITIVE);
        // A rate of 15 reloads every 15 seconds until the item stops it, and leaving the activity
        // with the timer on stops it too.
        reloadsOnTimer(map, 15);

        assertEquals("Refresh", select(activity, menu, 6).getTitle().toString());
        assertStopped(20);

        select(activity, menu, 6);
        ((EditText) shadowOf(dialog()).getView()).setText("15");
        press(AlertDialog.BUTTON_POSITIVE);
        leave(activity);
        assertStopped(20);
    }
}
