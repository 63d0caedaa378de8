package com.altavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altavan.R;
import com.altavan.stub.TrackingServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the jobs from LoginPage against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    private static final Map<Activity, ActivityController<?>> STARTED = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        STARTED.clear();
        TrackingServer.launch();
    }

    /** Idles the main looper until the background threads have brought the condition about. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.yield();
        }
    }

    /** Lets the given seconds pass on the main looper, running what falls due. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog and lets its listener run. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the From and To date dialogs to 2 March 2026, 00:00 to 23:59. */
    static void pickRange(Activity activity, int fromId, int toId) {
        int[][] times = {{0, 0}, {23, 59}};
        int[] buttons = {fromId, toId};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            ((DatePicker) dialog().findViewById(R.id.datePicker1)).updateDate(2026, 2, 2);
            TimePicker time = dialog().findViewById(R.id.timePicker1);
            time.setCurrentHour(times[i][0]);
            time.setCurrentMinute(times[i][1]);
            press(AlertDialog.BUTTON_NEUTRAL);
        }
    }

    /** Waits for the activity that `from` starts, checks its class and brings it up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves an activity that next() brought up, as the system does: pause, stop, destroy. */
    static void leave(Activity activity) {
        STARTED.get(activity).pause().stop().destroy();
    }

    static LoginPage loginPage() {
        return Robolectric.buildActivity(LoginPage.class).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static DashboardActivity signIn(String account, String username, String password) {
        LoginPage login = loginPage();
        type(login, R.id.accounttxt, account);
        type(login, R.id.usernametxt, username);
        type(login, R.id.passwordtxt, password);
        login.findViewById(R.id.login1).performClick();
        return next(login, DashboardActivity.class);
    }

    /** Signs in as the fleet account and clicks the dashboard block with the given id. */
    static <T extends Activity> T fromDashboard(int block, Class<T> type) {
        DashboardActivity dashboard = signIn("fleet", "", "fleet123");
        dashboard.findViewById(block).performClick();
        return next(dashboard, type);
    }

    static void clickItem(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        assertNotNull(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
