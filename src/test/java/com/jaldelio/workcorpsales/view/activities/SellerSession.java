package com.jaldelio.workcorpsales.view.activities;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelio.workcorpsales.JaldelioSalesApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import salesserver.SalesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests start from: the sales server stand-in on a copy of its data file, with
 * the app pointed at it, and a seller logged in through the login screen.
 */
final class SellerSession {
    private SellerSession() {
    }

    /** Starts the server on a free port with a copy of stubs/salesserver/data.json in the given file. */
    static SalesServer startServer(File data) throws IOException {
        Files.copy(Paths.get("stubs/salesserver/data.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SalesServer server = SalesServer.start(0, data);
        JaldelioSalesApp.baseUrl = "http://127.0.0.1:" + server.port();
        return server;
    }

    /** Sets the device id the login sends as IMEI. */
    static void deviceId(String imei) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, imei);
    }

    /** Types the user and password on this device, logs in and opens the main screen it starts. */
    static MainActivity logIn(String imei, String username, String password) throws Exception {
        deviceId(imei);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.editTextUsername.setText(username);
        login.editTextPassword.setText(password);
        login.btnLogin.performClick();
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server's answers come on it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The first view of the given type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
