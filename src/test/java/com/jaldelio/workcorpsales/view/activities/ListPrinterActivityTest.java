/*
 * Tests the printer list screen (ListPrinterActivity) under Robolectric, with the shadow Bluetooth
 * adapter holding two bonded imaging devices. Picking a row opens a brand dialog. Choosing Zebra
 * saves the address and brand as parameters and connects through JaldelioSalesApp's static printer
 * state. Choosing Star hands over to TitleActivity, which saves the port settings. Other tests
 * cover disconnecting, reconnection and printing after a simulated app restart, devices found by
 * discovery broadcasts, and refusing location permission through Dexter. Static state that
 * outlives a test (the app's Bluetooth connection and Dexter's instance) is cleared in setUp and
 * tearDown.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import salesserver.SalesServer;
import starprntsdk.PrinterSettingManager;
import starprntsdk.TitleActivity;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.checkout;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.click;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.clickIn;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.idle;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.payCash;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.printed;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The printer screen with the host's Bluetooth adapter holding two bonded printers.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPrinterActivityTest {
    /**
     * The two bonded addresses also appear as the saved printer parameter and in the name of the
     * output file checked after connecting.
     */
    private static final String ZEBRA = "00:11:22:33:44:55";
    private static final String STAR = "00:11:22:33:44:66";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JaldelioSalesApp app;

    @Before
    public void setUp() {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
        // The connection is static on the application, so it is dropped before each test and again
        // in tearDown; otherwise one test's link would still be open in the next.
        JaldelioSalesApp.bluetoothConnection = null;
        // Dexter keeps its request in a static instance, which outlives the screens of earlier tests.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(
                printer(ZEBRA, "Zebra ZQ520"), printer(STAR, "Star SM-L200"))));
    }

    @After
    public void tearDown() {
        JaldelioSalesApp.setDisconnectedPrinter();
        JaldelioSalesApp.bluetoothConnection = null;
    }

    private static BluetoothDevice printer(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Every device in these tests, including the one found by discovery, reports the imaging
        // major class.
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        return device;
    }

    private ListPrinterActivity open() {
        ListPrinterActivity activity = Robolectric.buildActivity(ListPrinterActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The rows a list shows, as "name address". */
    private static List<String> rows(ListPrinterActivity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Only the row views currently attached to the RecyclerView are read, which covers the
        // short lists used here.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tx_name)).getText() + " " + ((TextView) row.findViewById(R.id.tx_address)).getText());
        }
        return rows;
    }

    /** Taps the bonded printer's row, then picks the brand at position brand and OK. */
    private void pick(ListPrinterActivity activity, String address, int brand) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerBluetooth);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Rows are matched by their address text. If none matches, nothing is clicked, and the
            // dialog read below is whatever alert dialog came last.
            if (((TextView) recycler.getChildAt(i).findViewById(R.id.tx_address)).getText().toString().equals(address))
                recycler.getChildAt(i).findViewById(R.id.bluetooth_adapter_layout).performClick();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Brand position 0 is saved as "ZEBRA" and position 1 as "STAR", as the assertions in the
        // pick tests show.
        shadowOf(dialog).clickOnItem(brand);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String parameter(ListPrinterActivity activity, int name) {
        // Parameters are looked up by the text of the string resource, not by its id.
        return activity.mParameterController.queryByName(activity.getString(name)).getValue();
    }

    @Test
    public void bondedPrintersAreListed() {
        ListPrinterActivity activity = open();
        List<String> rows = rows(activity, R.id.recyclerBluetooth);
        assertEquals(2, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Zebra ZQ520 " + ZEBRA, "Star SM-L200 " + STAR)));
        // With no printer connected, the connect/disconnect button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonConnectDisconnect).getVisibility());
    }

    @Test
    public void zebraPickedIsSavedAndConnected() {
        ListPrinterActivity activity = open();
        pick(activity, ZEBRA, 0);

        assertEquals(ZEBRA, parameter(activity, R.string.default_printer));
        assertEquals("ZEBRA", parameter(activity, R.string.default_printer_brand));
        assertTrue(JaldelioSalesApp.isZebra());
        assertTrue(JaldelioSalesApp.isPrinterConnected());
        // Connecting leaves a file named after the printer's address under the app's printers
        // folder.
        assertTrue(new File(app.getFilesDir(), "printers/" + ZEBRA + ".out").exists());
    }

    @Test
    public void zebraPickedIsConnectedAgainWhenTheAppStarts() throws Exception {
        // A login and a menu-4 visit are run first, with the server reachable until
        // canConnectToServer turns true; after that the server is stopped, so the sale below runs
        // without it.
        SalesServer server = SellerSession.startServer(folder.newFile("data.json"));
        MainActivity hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
        menu(hub, 4);
        waitFor(() -> hub.canConnectToServer);
        server.stop();
        pick(open(), ZEBRA, 0);

        // A restart: the link is closed and dropped, then the app and its hub start again, with
        // base_url pointed back at the stopped stand-in.
        JaldelioSalesApp.setDisconnectedPrinter();
        JaldelioSalesApp.bluetoothConnection = null;
        String stoppedServer = JaldelioSalesApp.baseUrl;
        app.onTerminate();
        app.onCreate();
        JaldelioSalesApp.baseUrl = stoppedServer;
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu entry 1 leads to checking out one unit of product "BEB-001", paid with 10 in cash,
        // as a sale note.
        menu(restarted, 1);
        DetailActivity screen = checkout(restarted, "BEB-001", "1").get();
        click(screen, R.id.buttonSetCash);
        payCash(screen, "10");
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoSaleNote);
        click(screen, R.id.vender);
        // The sale is done once the screen's next started activity is the delivery note printer.
        waitFor(() -> PrintDeliveryNoteActivity.class.getName().equals(shadowOf(screen).peekNextStartedActivity().getComponent().getClassName()));
        // Output recorded for the Zebra address shows the restarted app reconnected to the saved
        // printer on its own.
        assertFalse(printed(ZEBRA).isEmpty());
    }

    @Test
    public void disconnectClosesThePrinter() {
        // Connecting before the screen opens makes it start with the disconnect button visible.
        JaldelioSalesApp.tryToConnectPrinter(ZEBRA, null);
        ListPrinterActivity activity = open();
        View disconnect = activity.findViewById(R.id.buttonConnectDisconnect);
        assertEquals(View.VISIBLE, disconnect.getVisibility());

        disconnect.performClick();
        assertEquals(View.GONE, disconnect.getVisibility());
        assertFalse(JaldelioSalesApp.bluetoothConnection.isConnected());
        assertFalse(JaldelioSalesApp.isPrinterConnected());
    }

    @Test
    public void starWithoutSettingsOpensTitleActivityWhichSavesThem() {
        ListPrinterActivity activity = open();
        pick(activity, STAR, 1);

        assertEquals(STAR, parameter(activity, R.string.default_printer));
        assertEquals("STAR", parameter(activity, R.string.default_printer_brand));
        // Picking Star with no saved settings closes this screen and starts TitleActivity, built
        // below from that same intent.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());

        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, next).setup().get();
        // The form is the first child of the content frame. Its child 0 is the port field, and
        // child 3 is pressed to save.
        ViewGroup form = (ViewGroup) ((ViewGroup) title.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("BT:" + STAR);
        form.getChildAt(3).performClick();
        assertEquals("BT:" + STAR, new PrinterSettingManager(app).getPrinterSettings().getPortName());
        // After saving, the app is connected but no longer counts the printer as a Zebra.
        assertFalse(JaldelioSalesApp.isZebra());
        assertTrue(JaldelioSalesApp.isPrinterConnected());
    }

    @Test
    public void deviceFoundByDiscoveryJoinsTheList() {
        // Location permissions are granted up front, so the screen starts a search and shows its
        // searching text instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ListPrinterActivity activity = open();
        assertEquals("Buscando impresoras…", ((TextView) activity.findViewById(R.id.displayText)).getText().toString());

        // A found device goes into the separate list of new printers, and the status text counts
        // it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer("00:11:22:33:44:77", "Zebra iMZ320")));
        idle();
        assertEquals(Arrays.asList("Zebra iMZ320 00:11:22:33:44:77"), rows(activity, R.id.recyclerBluetoothNews));
        assertEquals("Impresoras encontradas: 1", ((TextView) activity.findViewById(R.id.displayText)).getText().toString());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals("Búsqueda finalizada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedLocationOffersTheAppSettings() {
        ListPrinterActivity activity = open();
        // With no permission granted, Dexter starts its own activity to make the request; that
        // activity is built from the captured intent.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        DexterActivity permissions = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        // Both requested permissions are refused.
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.relativePrinterLayout).getVisibility());
        // The snackbar's action must open this app's details page in system settings and finish
        // the printer screen.
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
