package com.jaldelio.workcorpsales.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import salesserver.SalesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests start from: the sales server stand-in on a copy of its data file, with
 * the app pointed at it, and a seller logged in through the login screen; then the steps of a sale.
 */
final class SellerSession {
    /**
     * Only static helpers; never instantiated.
     */
    private SellerSession() {
    }

    /** Starts the server on a free port with a copy of stubs/salesserver/data.json in the given file. */
    static SalesServer startServer(File data) throws IOException {
        // The server writes into its data file, so each test works on a fresh copy and leaves the
        // file under stubs unchanged; REPLACE_EXISTING allows the target file to exist already.
        Files.copy(Paths.get("stubs/salesserver/data.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 asks for any free port; the real one is read back through port().
        SalesServer server = SalesServer.start(0, data);
        // This is a static field, so it must be set before any screen makes a request, and it
        // stays set for later tests in the same JVM.
        JaldelioSalesApp.baseUrl = "http://127.0.0.1:" + server.port();
        return server;
    }

    /** Sets the device id the login sends as IMEI. */
    static void deviceId(String imei) {
        // The login reads this as the device id, so it must be set before the login screen is
        // built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, imei);
    }

    /** Types the user and password on this device, logs in and opens the main screen it starts. */
    static MainActivity logIn(String imei, String username, String password) throws Exception {
        deviceId(imei);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.editTextUsername.setText(username);
        login.editTextPassword.setText(password);
        // The server's answer arrives on the main looper. The screen finishes only after a
        // successful login, so a refused login ends in the timeout below.
        login.btnLogin.performClick();
        waitFor(login::isFinishing);
        // The main screen is built from the intent the login started, so it sees exactly the
        // extras the login passed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server's answers come on it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms give about 10 s before the assertion below fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            // Idling after each sleep runs what the server's reply posted to the main looper
            // meanwhile.
            idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The first view of the given type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth first, with children in order; gives null when no view matches.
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

    /** What the server stand-in holds now in its data file. */
    static JsonObject serverData(File data) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** What the printer stand-in on the port (a Zebra address or a Star port name) was sent. */
    static String printed(String port) throws IOException {
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printers/" + port + ".out");
        // A port never printed to gives an empty string. ISO-8859-1 maps each byte to one char, so
        // the printer bytes read back unchanged.
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1) : "";
    }

    /** Clicks the item of the hub's menu grid. */
    static void menu(MainActivity hub, int position) {
        GridView menu = hub.findViewById(R.id.gridMenu);
        // This clicks the view the adapter builds for the position, not a row of the grid, so it
        // relies on that view carrying the click handler.
        menu.getAdapter().getView(position, null, menu).performClick();
        idle();
    }

    /** The hub's options menu item, then the billing settings it starts. */
    static BillingSettingsActivity billingSettings(MainActivity hub) {
        shadowOf(hub).clickMenuItem(R.id.action_billing_settings);
        return Robolectric.buildActivity(BillingSettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /** Puts the items (code, quantity, ...) in the catalogue's cart, presses its Next and opens the checkout. */
    static ActivityController<DetailActivity> checkout(MainActivity hub, String... codesAndQuantities) {
        GridView grid = hub.findViewById(R.id.gridView);
        // The arguments are read in pairs. With an odd count, the last code has no quantity, and
        // reading it throws ArrayIndexOutOfBoundsException if that code matches a row.
        for (int i = 0; i < codesAndQuantities.length; i += 2) {
            for (int row = 0; row < grid.getAdapter().getCount(); row++) {
                // Each pass builds a fresh cell. Every row whose code matches is filled and added,
                // so a code given twice is added twice.
                View cell = grid.getAdapter().getView(row, null, grid);
                if (text(cell, R.id.txtItemCode).equals(codesAndQuantities[i])) {
                    ((EditText) cell.findViewById(R.id.editTextGrid)).setText(codesAndQuantities[i + 1]);
                    cell.findViewById(R.id.btnAddItem).performClick();
                }
            }
        }
        hub.findViewById(R.id.buttonNext).performClick();
        // Building the checkout from the started intent carries the cart over; the idle lets the
        // screen's posted work finish before the caller looks at it.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        idle();
        return detail;
    }

    /** Types in the client field and picks the first suggestion. */
    static void pickClient(DetailActivity screen, int field, String text) {
        AutoCompleteTextView view = screen.findViewById(field);
        view.setText(text);
        // The suggestions are filtered on a posted task, so the looper must idle before a row can
        // be selected.
        view.showDropDown();
        idle();
        view.setListSelection(0);
        // Completes with the selected row, which is the first one.
        view.performCompletion();
        idle();
    }

    /** Cash sale: types the cash in the input dialog. */
    static void payCash(DetailActivity screen, String cash) {
        clickIn(screen.dialogTypeSale, R.id.btn_counted);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's input is found by type, as the first EditText in its window.
        find(input.getWindow().getDecorView(), EditText.class).setText(cash);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Idles after the click, so that ButterKnife takes the next click. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
