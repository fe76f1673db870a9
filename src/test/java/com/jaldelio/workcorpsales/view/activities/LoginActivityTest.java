package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import salesserver.SalesServer;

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
        File data = folder.newFile("data.json");
        Files.copy(Paths.get("stubs/salesserver/data.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = SalesServer.start(0, data);
        JaldelioSalesApp.baseUrl = "http://127.0.0.1:" + server.port();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "356938035643809");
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

    /** Runs the main looper until the Volley answer has been delivered. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void userLogsInAndReachesMainActivity() throws Exception {
        login("vendedor1", "clave123");
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vendedor1", JaldelioSalesApp.user.getUsername());
        assertEquals("356938035643809", JaldelioSalesApp.user.getImei());
        assertNotNull(activity.mUserController.queryByUsername("vendedor1"));
    }

    @Test
    public void wrongPasswordShowsTheServerReason() throws Exception {
        login("vendedor1", "clave999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("incorrecto: Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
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
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
