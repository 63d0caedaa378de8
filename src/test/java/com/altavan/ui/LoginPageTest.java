/*
 * Robolectric tests for sign-in and the dashboard. They cover what LoginPage stores under
 * PREFS_NAME, the toasts for missing, wrong or unreachable credentials, and how the dashboard
 * behaves without credentials, after logout and when a reload fails. Each test starts with
 * TrackingServer running through JobTest's @Before, and halt() stops it to make requests fail.
 */
package com.altavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.altavan.R;
import com.altavan.stub.TrackingServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends JobTest {

    /**
     * This is the preferences file LoginPage writes, read here through whichever activity is at
     * hand.
     */
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(LoginPage.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void signInSavesCredentialsAndOpensDashboard() {
        DashboardActivity dashboard = signIn("fleet", "dispatcher", "disp456");
        assertEquals("fleet", pref(dashboard).getString("account", null));
        assertEquals("dispatcher", pref(dashboard).getString("username", null));
        assertEquals("disp456", pref(dashboard).getString("password", null));
    }

    @Test
    public void goKeyWithEmptyUsernameSignsInAsTheAccount() {
        LoginPage login = loginPage();
        type(login, R.id.accounttxt, "fleet");
        type(login, R.id.passwordtxt, "fleet123");
        ((EditText) login.findViewById(R.id.passwordtxt)).onEditorAction(EditorInfo.IME_ACTION_GO);
        DashboardActivity dashboard = next(login, DashboardActivity.class);
        assertEquals("fleet", pref(dashboard).getString("username", null));
    }

    @Test
    public void signInErrors() throws Exception {
        LoginPage login = loginPage();
        type(login, R.id.accounttxt, "fleet");
        // With no password, the toast is checked right after the click with no waitFor.
        login.findViewById(R.id.login1).performClick();
        assertEquals("Please Enter Account and/or Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.passwordtxt, "nope");
        login.findViewById(R.id.login1).performClick();
        waitForToast("Wrong Account and/or Password");
        // A rejected sign-in clears the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.passwordtxt)).getText().toString());

        TrackingServer.halt();
        type(login, R.id.passwordtxt, "fleet123");
        login.findViewById(R.id.login1).performClick();
        waitForToast("Cannot connect to Defined Server");
        // With the server down, nothing is started and no account is saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref(login).getString("account", null));
    }

    @Test
    public void dashboardWithoutCredentialsGoesBackToLogin() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Without saved credentials the dashboard finishes at once and starts LoginPage.
        assertTrue(dashboard.isFinishing());
        next(dashboard, LoginPage.class);
    }

    @Test
    public void dashboardSaysNoConnectionWhenAReloadFailsRatherThanOpeningOldData() throws Exception {
        DashboardActivity dashboard = signIn("fleet", "", "fleet123");
        int[] blocks = {R.id.tracklayout1, R.id.groupLayout1, R.id.settingLayout1, R.id.livetrackingLayout1};
        // In the first pass each block opens its screen while the server is up, so every block has
        // loaded once.
        for (int block : blocks) {
            dashboard.findViewById(block).performClick();
            waitFor(() -> shadowOf(dashboard).getNextStartedActivity() != null);
        }
        TrackingServer.halt();
        for (int i = 0; i < blocks.length; i++) {
            // toasts is the number of toasts expected so far, one per failed block; it is a fresh
            // local so the lambda can capture it.
            int toasts = i + 1;
            dashboard.findViewById(blocks[i]).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == toasts);
            assertEquals("No Connection to Server", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    @Test
    public void logoutClearsCredentials() {
        DashboardActivity dashboard = signIn("fleet", "", "fleet123");
        dashboard.findViewById(R.id.logoutLayout1).performClick();
        // Logout empties the preferences file, finishes the dashboard and returns to LoginPage.
        assertTrue(pref(dashboard).getAll().isEmpty());
        assertTrue(dashboard.isFinishing());
        next(dashboard, LoginPage.class);
    }
}
