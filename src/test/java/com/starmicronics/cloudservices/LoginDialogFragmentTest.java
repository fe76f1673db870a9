/*
 * Tests LoginDialogFragment hosted in a plain FragmentActivity, without reaching the network.
 * Before each test, a loopback socket on a free port is named as the JVM's HTTPS proxy, and a
 * background thread records the first line sent to it and answers 503. AsyncTasks are made to run
 * inline, so a click's request is finished by the next looper idle. One test follows typed
 * credentials through to the error dialog. The other checks that saved cloud parameters fill the
 * device fields.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Star Cloud login dialog hosted in an activity. The cloud service is out of reach: HTTPS goes
 * through a local proxy that notes the address asked for and refuses the tunnel.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {
    /**
     * Port 0 gives a free port, and a backlog of 1 is enough because a single connection is
     * expected.
     */
    private ServerSocket proxy;
    /**
     * Written by the proxy thread and read by the test only after the looper has idled past the
     * request.
     */
    private String proxyRequest;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (Socket socket = proxy.accept()) {
                // Only the first line is kept, which for a proxied HTTPS connection is the CONNECT
                // request naming host and port.
                proxyRequest = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                // Refusing the tunnel makes the HTTPS connection fail, which drives the fragment
                // into its error path.
                socket.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\n\r\n".getBytes());
            } catch (Exception ignored) {
            }
        });
        // The thread is a daemon so that one still blocked in accept cannot keep the JVM alive.
        // Closing the socket in tearDown ends accept with an exception, which the empty catch
        // swallows.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // Without this inline executor, the request would run on another thread and might not be
        // done when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The properties are cleared so that later tests in the same JVM don't send HTTPS to a
        // closed port.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        proxy.close();
    }

    /**
     * Idling the looper lets the fragment transaction commit so that getDialog returns the created
     * dialog.
     */
    private AlertDialog show(LoginDialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "login");
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void loginWithTypedUserAndPasswordReachesServiceAndShowsFailure() {
        LoginDialogFragment fragment = new LoginDialogFragment();
        AlertDialog dialog = show(fragment);
        EditText user = dialog.findViewById(R.id.userNameEditText);
        EditText password = dialog.findViewById(R.id.passwordEditText);
        Button register = dialog.findViewById(R.id.registButton);
        assertTrue(user.isEnabled() && password.isEnabled());
        // Register stays disabled until both the user and the password fields have text.
        assertFalse(register.isEnabled());

        user.setText("ana@example.com");
        assertFalse(register.isEnabled());
        password.setText("secret");
        assertTrue(register.isEnabled());

        register.performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("CONNECT dashboard.starcloudservices.com:443 HTTP/1.1", proxyRequest);
        // The failure appears as a MessageDialog in the fragment's child manager, and its message
        // carries the 503 status.
        MessageDialog failure = (MessageDialog) fragment.getChildFragmentManager().findFragmentByTag("error_dialog_id");
        AlertDialog failureDialog = (AlertDialog) failure.getDialog();
        assertEquals("Error", shadowOf(failureDialog).getTitle().toString());
        TextView message = failureDialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("503"));
        // Register is enabled again after the failure, so another attempt can be made.
        assertTrue(register.isEnabled());
    }

    @Test
    public void savedParametersShowDeviceNameAndId() {
        CloudParameters saved = new CloudParameters();
        saved.put(CloudParameters.ParameterKey.RETAILER_NAME, "Tienda Centro");
        saved.put(CloudParameters.ParameterKey.DEVICE_NAME, "Caja 1");
        saved.put(CloudParameters.ParameterKey.DEVICE_ID, "42");
        // Saved before the dialog is shown, so the values are already in preferences when the
        // fragment is created.
        saved.save(activity);

        AlertDialog dialog = show(new LoginDialogFragment());

        assertEquals("Caja 1", ((TextView) dialog.findViewById(R.id.deviceName)).getText().toString());
        assertEquals("42", ((TextView) dialog.findViewById(R.id.deviceId)).getText().toString());
        assertEquals("Tienda Centro", ((TextView) dialog.findViewById(R.id.retailerName)).getText().toString());
        // With a device already saved, the user field is locked and a toast asks for the password.
        assertFalse(dialog.findViewById(R.id.userNameEditText).isEnabled());
        assertEquals(activity.getString(R.string.toast_input_password), ShadowToast.getTextOfLatestToast());
    }
}
