package com.altavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.altavan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends JobTest {

    @Test
    public void signInSavesCredentialsAndOpensDashboard() {
        DashboardActivity dashboard = signIn("fleet", "dispatcher", "disp456");
        SharedPreferences pref = dashboard.getSharedPreferences(LoginPage.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("fleet", pref.getString("account", null));
        assertEquals("dispatcher", pref.getString("username", null));
        assertEquals("disp456", pref.getString("password", null));
    }
}
