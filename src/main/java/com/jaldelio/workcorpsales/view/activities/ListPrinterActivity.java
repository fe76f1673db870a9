/*
 * Lets the user pick a Bluetooth printer. Bonded devices fill the upper list and discovery fills
 * the lower one. Tapping a card either opens the brand prompt or starts bonding. One receiver is
 * registered in onCreate and unregistered in onDestroy; it turns found, bond-change and
 * discovery-finished broadcasts into list updates, a brand prompt once bonding completes, and the
 * end of the search display. The chosen brand and device address are saved through the injected
 * ParameterController, and a Zebra choice also reconnects the application's shared printer
 * connection.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.adapters.BluetoothDeviceAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;
import starprntsdk.TitleActivity;

public class ListPrinterActivity extends Activity implements AdapterView.OnItemClickListener, BluetoothDeviceAdapter.OnBluetoothAdapterListener {

    final Context context = this;
    String[] listafactura = null;
    String cadenaForPrinter = "";
    BluetoothAdapter bluetoothAdapter = null;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Filled by the component's inject call in onCreate, so chooseDevice can save parameters only
     * after that call has run.
     */
    @Inject
    ParameterController mParameterController;

    private RecyclerView emparejados;
    private RecyclerView nuevos;
    private BluetoothDeviceAdapter adapterEmparejados;
    private BluetoothDeviceAdapter adapterNuevos;
    Button button;
    private TextView editText;
    private AlertDialog successDialog;
    private String macAddress;
    private String bluetoothAddr;
    Button buttonConnectDisconnect;
    ProgressBar pbSearching;
    TextView displayText;
    LinearLayout relativePrinterLayout;
    /**
     * Devices found by the current discovery that are not bonded. startSearch clears it and
     * refreshList fills it on the UI thread. Its size drives the found count and the empty-result
     * message in stopSearch.
     */
    ArrayList<BluetoothDevice> listaNuevos;
    EditText tes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printers_list);

        JaldelioSalesApp baseApplication = ((JaldelioSalesApp) getApplication());
        // Injection runs before any view or receiver is set up, so mParameterController is already
        // set when the first device can be chosen.
        baseApplication.getDatabaseComponent().inject(this);

        // getDefaultAdapter returns null on hardware without Bluetooth. In that case only an OK
        // dialog is shown, which closes the activity, and none of the views, lists or the receiver
        // are initialised.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null){
            HotUtils.showDialogOkButton(this, getString(R.string.bluetooth_title_prompt),
                    getString(R.string.bluetooth_incompatible), getString(R.string.ok), new ResultListener.OnResultListener() {
                        @Override
                        public void OnEvent(int codeResult, Object anotherData) {
                            finish();
                        }
                    });
        }else{
            buttonConnectDisconnect = ((Button)findViewById(R.id.buttonConnectDisconnect));
            pbSearching = (ProgressBar)findViewById(R.id.pbSearching);
            displayText = (TextView)findViewById(R.id.displayText);
            relativePrinterLayout = (LinearLayout) findViewById(R.id.relativePrinterLayout);
            // Bonded devices are listed first; refreshList later checks each discovered address
            // against the same bonded set.
            refreshBondedDevice();
            // The list must exist before startSearch runs, because startSearch clears it right
            // away.
            listaNuevos = new ArrayList<BluetoothDevice>();
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // One receiver covers discovery results, bond completion and the end of discovery.
            // onDestroy unregisters it.
            registerReceiver(myReceiver, filter);
            findViewById(R.id.buttonScan).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startSearch();
                }
            });
            // The disconnect button shows only while the shared connection exists and reports
            // connected. It hides itself once setDisconnectedPrinter returns true.
            if(JaldelioSalesApp.bluetoothConnection != null && JaldelioSalesApp.bluetoothConnection.isConnected()){
                buttonConnectDisconnect.setVisibility(View.VISIBLE);
            }else{
                buttonConnectDisconnect.setVisibility(View.GONE);
            }
            buttonConnectDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(JaldelioSalesApp.setDisconnectedPrinter()){
                        buttonConnectDisconnect.setVisibility(View.GONE);
                    }
                }
            });
            // If both location permissions are already granted, discovery starts at once. The
            // Dexter check below still runs and can call startSearch again, which restarts from an
            // empty found list.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //Then start searching anyway.
                startSearch();
            }
            //Try to request permissons.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // One granted permission is enough: with only coarse location granted the size
                    // is 1 and discovery still starts. If none is granted, the printer layout is
                    // hidden and an indefinite snackbar offers the app's settings page.
                    if(report.getGrantedPermissionResponses().size() > 0){
                        startSearch();
                    }else{
                        relativePrinterLayout.setVisibility(View.GONE);
                        Snackbar snack = Snackbar.make(relativePrinterLayout, getString(R.string.location_permission_to_bluetooth_access_denegated), Snackbar.LENGTH_INDEFINITE);
                        snack.setAction(getString(R.string.to_change), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens this app's details page in system settings, then closes
                                // this activity.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, -1);
                                finish();
                            }
                        });
                        snack.show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    HotUtils.showDialogOkButton(ListPrinterActivity.this
                            , getString(R.string.bluetooth_title_prompt)
                            , getString(R.string.location_permission_to_bluetooth_access)
                            , getString(R.string.ok)
                            , new ResultListener.OnResultListener() {
                                @Override
                                public void OnEvent(int codeResult, Object anotherData) {
                                    // The system request resumes only after the user dismisses the
                                    // explanation dialog.
                                    permissionToken.continuePermissionRequest();
                                }
                    });
                }

            }).check();
        }


    }

    @Override
    public void onBluetoothSeleccionado(BluetoothDevice bluetoothDevice) {
        // The address is recorded even when the device turns out not to be a printer; a null
        // device leaves it null.
        bluetoothAddr = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
        if(bluetoothDevice != null){
            // Only imaging or uncategorized major classes pass. A bonded printer goes straight to
            // the brand prompt. An unbonded one starts bonding, and the receiver's bond-state
            // branch opens the prompt once the bond reaches BOND_BONDED.
            if(bluetoothDevice.getAddress() != null && isBluetoothPrinter(bluetoothDevice)){
                if(isPrinterPaired(bluetoothDevice.getAddress())){
                    Log.d("It is paired","Choosing by address..");
                    chooseDevice(bluetoothDevice);
                }else{
                    try {
                        Log.d("It is NOT paired","Bonding");
                        // Reflection failures from createBond surface as a toast carrying the
                        // exception message.
                        createBond(bluetoothDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HotUtils.showToast(this, "Error: "+e.getMessage());
                    }
                }
            }else{
                Log.d("It is paired","It is not a printer");
                HotUtils.showToast(this, "No es una impresora");
            }
        }else{
            Log.d("It is paired","Listener de CardView mando un elemento nulo");
            HotUtils.showToast(this, "Fallo al enviar dato de impresora por parametro");
        }
    }

    /**
     * Copies the adapter's whole bonded set, with no device-class filter, into a list for the
     * upper adapter.
     */
    private ArrayList<BluetoothDevice> getPairedPrinters(){
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        ArrayList<BluetoothDevice> pairedDevicesList = new ArrayList<>();
        for (BluetoothDevice bt : pairedDevices){
            pairedDevicesList.add(bt);
        }
        return pairedDevicesList;
    }

    /**
     * A device whose major class is UNCATEGORIZED also counts as a printer here.
     */
    private boolean isBluetoothPrinter(BluetoothDevice bluetoothDevice){
        return ((bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) || (bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED));
    }

    /**
     * Looks up BluetoothDevice.removeBond by name and invokes it on the given device, unboxing the
     * Boolean result. Lookup and invocation errors propagate to the caller.
     */
    public boolean removeBond(BluetoothDevice btDevice)throws Exception {
        Class btClass = Class.forName("android.bluetooth.BluetoothDevice");
        Method removeBondMethod = btClass.getMethod("removeBond");

        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);

        return returnValue.booleanValue();
    }
    /**
     * Same reflective pattern for createBond. onBluetoothSeleccionado ignores the returned value
     * and waits for the bond broadcast instead.
     */
    public boolean createBond(BluetoothDevice btDevice) throws Exception{
        Class btClass = Class.forName("android.bluetooth.BluetoothDevice");
        Method createBondMethod = btClass.getMethod("createBond");

        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);

        return returnValue.booleanValue();
    }
    /**
     * Offers Zebra at position 0 and Star at position 1. Either choice saves the brand and the
     * device address, overriding earlier values; cancel changes nothing.
     */
    public void chooseDevice(final BluetoothDevice item){
        HotUtils.showDialogSingleChoice(ListPrinterActivity.this,
                getString(R.string.printer_brand),
                getString(R.string.ok),
                getString(R.string.cancel),
                new CharSequence[]{getString(R.string.default_printer_brand_zebra),getString(R.string.default_printer_brand_star)}
        , Arrays.asList(0,1), new HotUtils.DialogSingleChoiceOnClickListener() {
            @Override
            public void onOk(HotUtils.DialogSingleChoiceResponse response) {
                boolean destroyActivity = false;
                String valueBrand = getString(R.string.default_printer_brand_zebra);
                // For Star, if the Star SDK has no saved settings yet, its setup screen opens.
                // This activity then finishes, but only after both parameters are saved below.
                if(response.positionSelected == 1){
                    valueBrand = getString(R.string.default_printer_brand_star);
                    HotUtils.showComplexToast(
                            ListPrinterActivity.this
                            , getString(R.string.selected_printer)
                            , getString(R.string.star_printer_dont_need_connected)
                            , R.drawable.ic_print_black_24dp
                    );
                    PrinterSettingManager mPrinterSetting = new PrinterSettingManager(ListPrinterActivity.this);
                    PrinterSettings mSharedPref = mPrinterSetting.getPrinterSettings();
                    if (mSharedPref == null) { // No value saved
                        startActivity(new Intent(getBaseContext(), TitleActivity.class));
                        destroyActivity = true;
                    }
                }else{
                    // For Zebra, any current shared connection is dropped before connecting to the
                    // chosen address.
                    JaldelioSalesApp.setDisconnectedPrinter();
                    JaldelioSalesApp.tryToConnectPrinter(item.getAddress(), null);
                }
                mParameterController.saveParameterOverriding(getString(R.string.default_printer_brand), valueBrand, null);
                HotUtils.showLongToast(ListPrinterActivity.this, getString(R.string.selected_printer) + ": "+ item.getName());
                mParameterController.saveParameterOverriding(getString(R.string.default_printer), item.getAddress(), null);
                if(destroyActivity){
                    finish();
                }
            }
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as when onCreate found no adapter. Catching it lets super.onDestroy still
        // run.
        try {
            if(broadcastReceiver != null){
                unregisterReceiver(broadcastReceiver);
            }
            if(myReceiver != null){
                unregisterReceiver(myReceiver);
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /***
     * Handles Bluetooth discovery and bonding events.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Each found device goes to refreshList, which drops bonded devices and
                // duplicates. Exceptions, such as from a missing device extra, are only logged.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                try {
                    isPrinterPaired(device.getAddress());
                    Log.d("Device Bluetooth","Name:"+device.getName()+","+device.getAddress());
                    refreshList(device);
                } catch (Exception e) {
                    Log.i("Log", "Inside the exception: ");
                    e.printStackTrace();
                }

            }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a change into BOND_BONDED is acted on. The bonded list is rebuilt so the
                // new device appears there, then the brand prompt opens for it.
                if(device.getBondState() == BluetoothDevice.BOND_BONDED){
                    Log.d("Device bonded", "Trying chooseDevice method");
                    refreshBondedDevice();
                    chooseDevice(device);
                }
            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                // Discovery has ended, whether it ran its course or was stopped, so the search
                // display is reset.
                stopSearch();
            }
        }
    };

    private void refreshList(final BluetoothDevice device) {
        boolean alreadyExist;
        alreadyExist = isPrinterPaired(device.getAddress());
        // Devices that are already bonded are skipped because the upper list shows them. A device
        // announced twice by discovery is listed once.
        if(alreadyExist) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BluetoothDevice equality compares addresses. If discovery reports A, B, then A
                // again, the list holds A and B and the text shows 2.
                if (listaNuevos.contains(device)) return;
                listaNuevos.add(device);
                nuevos = (RecyclerView) findViewById(R.id.recyclerBluetoothNews);
                nuevos.setLayoutManager(new LinearLayoutManager(ListPrinterActivity.this));
                // The adapter is rebuilt for every found device, not just notified. The count
                // shown is the list size.
                adapterNuevos = new BluetoothDeviceAdapter(ListPrinterActivity.this, listaNuevos);
                nuevos.setAdapter(adapterNuevos);

                displayText.setText(getString(R.string.printers_founds) + ": " +
                        listaNuevos.size()
                );
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; the toast is centred on screen.
     */
    private void displayToast(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Scans the bonded set comparing addresses with equals. A null address never matches, so it
     * returns false.
     */
    private boolean isPrinterPaired(String deviceAddress) {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (device.getAddress().equals(deviceAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the given text followed by "is already paired" through displayToast.
     */
    private void showAlreadyPaired(String serialNumber) {
        displayToast(String.format("%s is already paired", serialNumber));
    }

    private void startSearch() {
        Log.i("Log", "in the start searching method");
        // Clearing the list first makes the found count start from zero, and the list shown
        // empties with it.
        listaNuevos.clear();
        // The old adapter is notified so the lower list empties before new results arrive.
        if (adapterNuevos != null)
            adapterNuevos.notifyDataSetChanged();
        // The scan button stays disabled until stopSearch re-enables it on
        // ACTION_DISCOVERY_FINISHED.
        findViewById(R.id.buttonScan).setEnabled(false);
        displayText.setText(getString(R.string.finding_printers));
        // Results arrive asynchronously as ACTION_FOUND broadcasts handled by myReceiver.
        bluetoothAdapter.startDiscovery();
        pbSearching.setVisibility(View.VISIBLE);
    }

    private void stopSearch(){
        pbSearching.setVisibility(View.INVISIBLE);
        findViewById(R.id.buttonScan).setEnabled(true);
        // With no devices found, both the text and a toast report it. Otherwise the text keeps the
        // last count that refreshList set.
        if(listaNuevos.size() == 0){
            displayText.setText(getString(R.string.no_printers_founds));
            HotUtils.showLongToast(this, getString(R.string.no_printers_founds));
        }else{
            HotUtils.showLongToast(this, getString(R.string.search_printers_completed));
        }
    }

    /**
     * Rebuilds the upper list from the current bonded set. It is called in onCreate and again
     * after each completed bond.
     */
    private void refreshBondedDevice(){
        emparejados = (RecyclerView) findViewById(R.id.recyclerBluetooth);
        emparejados.setHasFixedSize(true);
        emparejados.setLayoutManager(new LinearLayoutManager(this));
        adapterEmparejados = new BluetoothDeviceAdapter(this, getPairedPrinters());
        emparejados.setAdapter(adapterEmparejados);
    }

}
