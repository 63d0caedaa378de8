/*
 * Robolectric tests for the administration screens reached from the dashboard's settings block,
 * driven through JobTest's helpers against TrackingServer. settings() and device() walk the
 * chooser to the account or device screens. Each test then fills the dialogs those screens open
 * and checks the toasts, the password saved in LoginPref, the cut-off action list, and the device
 * list reloaded after Back.
 */
package com.altavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.altavan.R;
import com.altavan.stub.TrackingServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdministrationTest extends JobTest {

    /**
     * This also checks that the chooser has exactly two rows, the account entry at 0 and the
     * device entry at 1 that device() clicks.
     */
    static ChooseAdministrationActivity settings() {
        ChooseAdministrationActivity choose = fromDashboard(R.id.settingLayout1, ChooseAdministrationActivity.class);
        assertEquals(2, ((ListView) choose.findViewById(R.id.adminListView1)).getAdapter().getCount());
        return choose;
    }

    /**
     * position indexes the device list; device(1) is the second device, which the tests expect to
     * be named Van 02.
     */
    static AdministrationActivity device(int position) {
        ChooseAdministrationActivity choose = settings();
        clickItem(choose, R.id.adminListView1, 1);
        DeviceAdministrationActivity devices = next(choose, DeviceAdministrationActivity.class);
        clickItem(devices, R.id.device_list2, position);
        return next(devices, AdministrationActivity.class);
    }

    @Test
    public void changePasswordChecksTheRetypeAndTheOldOne() {
        ChooseAdministrationActivity choose = settings();
        clickItem(choose, R.id.adminListView1, 0);
        AccountAdministrationActivity account = next(choose, AccountAdministrationActivity.class);
        // There are three tries: a mismatched retype, a wrong old password, then a valid change.
        // says and saved hold the toast and stored password expected for each try, so only the
        // third try changes the preference.
        String[][] tries = {{"fleet123", "new1", "new2"}, {"wrong", "new1", "new1"}, {"fleet123", "new1", "new1"}};
        String[] says = {"New Password does not match", "Error Changing Password", "Password Change"};
        String[] saved = {"fleet123", "fleet123", "new1"};
        for (int i = 0; i < 3; i++) {
            clickItem(account, R.id.adminListView1, 0);
            ((EditText) dialog().findViewById(R.id.oldpass1)).setText(tries[i][0]);
            ((EditText) dialog().findViewById(R.id.newpass1)).setText(tries[i][1]);
            ((EditText) dialog().findViewById(R.id.retypepass1)).setText(tries[i][2]);
            press(AlertDialog.BUTTON_POSITIVE);
            waitForToast(says[i]);
            // The preference is read after every try, to show that the two failing tries left it
            // unchanged.
            assertEquals(saved[i], account.getSharedPreferences("LoginPref", Context.MODE_PRIVATE).getString("password", null));
        }
        // Signing in with the new password shows that it is accepted after the change.
        signIn("fleet", "", "new1");
    }

    /**
     * Row 0 of the device screen asks for the password in a dialog whose view is a single
     * EditText; BUTTON_NEUTRAL submits it.
     */
    static void enterPassword(AdministrationActivity admin, String password) {
        clickItem(admin, R.id.adminListView1, 0);
        ((EditText) shadowOf(dialog()).getView()).setText(password);
        press(AlertDialog.BUTTON_NEUTRAL);
    }

    @Test
    public void cutOffAsksThePasswordAndSwitchesTheState() {
        AdministrationActivity admin = device(1);
        enterPassword(admin, "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        enterPassword(admin, "wrong");
        assertEquals("Password Doesnot Match", ShadowToast.getTextOfLatestToast());
        enterPassword(admin, "fleet123");
        // The action list shows up only after background work, so the looper is idled until the
        // latest dialog has a list view.
        waitFor(() -> dialog().getListView() != null);
        ShadowAlertDialog actions = shadowOf(dialog());
        // The first action names the opposite of the current state: Disable before the toggle and
        // Enable after it.
        assertEquals("Disable Cut Off", actions.getItems()[0].toString());
        actions.clickOnItem(0);
        waitForToast("SUCCESS!");

        enterPassword(admin, "fleet123");
        waitFor(() -> dialog().getListView() != null);
        assertEquals("Enable Cut Off", shadowOf(dialog()).getItems()[0].toString());
        // Item 1 picks the second action, whose result toast names the device.
        shadowOf(dialog()).clickOnItem(1);
        // the status loads off the UI thread, behind a progress dialog
        assertTrue(dialog() instanceof ProgressDialog);
        waitForToast("Van 02 is Cut Off Disabled");
    }

    @Test
    public void vehicleNameIsSavedAndShownAfterBack() {
        AdministrationActivity admin = device(1);
        clickItem(admin, R.id.adminListView1, 1);
        EditText name = (EditText) shadowOf(dialog()).getView();
        assertEquals("Van 02", name.getText().toString());
        name.setText("Van 22");
        press(AlertDialog.BUTTON_NEUTRAL);
        waitForToast("Vehicle Name Successfully Saved");

        back(admin);
        // the screen stays until the reload opens the next one, so its progress dialog has a window
        assertFalse(admin.isFinishing());
        // The Back press reloads and then opens the chooser, which is why the next started
        // activity is ChooseAdministrationActivity.
        ChooseAdministrationActivity choose = next(admin, ChooseAdministrationActivity.class);
        clickItem(choose, R.id.adminListView1, 1);
        DeviceAdministrationActivity devices = next(choose, DeviceAdministrationActivity.class);
        ListView list = devices.findViewById(R.id.device_list2);
        // Device rows are maps, and DEVNAME at position 1 must hold the new name.
        assertEquals("Van 22", ((Map<?, ?>) list.getAdapter().getItem(1)).get("DEVNAME"));
    }

    /**
     * Back is sent as a full down and up pair, so the activity sees a complete key press.
     */
    static void back(AdministrationActivity admin) {
        admin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        admin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWithTheServerDownSaysSoAndLeaves() throws Exception {
        AdministrationActivity admin = device(1);
        // Halting TrackingServer before Back makes the reload fail, so the screen reports it and
        // finishes instead of staying open.
        TrackingServer.halt();
        back(admin);
        waitForToast("Cannot connect to Defined Server");
        assertTrue(admin.isFinishing());
    }
}
