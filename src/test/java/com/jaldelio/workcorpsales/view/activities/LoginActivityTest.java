/*
 * Drives the login screen against a local sales server that is started over a fresh data file
 * before each test. The device id is set before LoginActivity is built. login fills both fields
 * and presses the button; the tests then wait for the screen to finish or a toast to appear,
 * because the answer comes back asynchronously. A good login opens MainActivity and sets the
 * static JaldelioSalesApp.user with the device id as its IMEI. A wrong password or a stopped
 * server leaves a toast and starts nothing, and an empty password is refused on the field itself.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import salesserver.SalesServer;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen against the sales server stand-in (user vendedor1 of its data file).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SalesServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SellerSession.startServer(folder.newFile("data.json"));
        // Must run before the activity is built; the same number is later expected as the user's
        // IMEI.
        SellerSession.deviceId("356938035643809");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String username, String password) {
        activity.editTextUsername.setText(username);
        activity.editTextPassword.setText(password);
        activity.btnLogin.performClick();
    }

    @Test
    public void userLogsInAndReachesMainActivity() throws Exception {
        login("vendedor1", "clave123");
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vendedor1", JaldelioSalesApp.user.getUsername());
        assertEquals("356938035643809", JaldelioSalesApp.user.getImei());
        // The user is also saved on the device, not only kept in JaldelioSalesApp.user.
        assertNotNull(activity.mUserController.queryByUsername("vendedor1"));
    }

    @Test
    public void wrongPasswordShowsTheServerReason() throws Exception {
        login("vendedor1", "clave999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("incorrecto: Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stoppedServerShowsTheError() throws Exception {
        server.stop();
        login("vendedor1", "clave123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() {
        login("vendedor1", "");

        assertEquals(activity.getString(R.string.validationLoginPassword), activity.editTextPassword.getError().toString());
        // The password field shows the error and no toast appears, so nothing is reported from the
        // server.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
