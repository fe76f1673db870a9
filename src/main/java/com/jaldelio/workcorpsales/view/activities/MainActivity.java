/*
 * Builds the home menu grid, shows the count of unsynchronized elements in a toolbar badge, and
 * runs the synchronization with the server. doSynchronization puts the ids and dates of what is
 * already synchronized, plus the unsynchronized clients, contacts, invoices and sales, into one
 * SynchronizationDataObject. It posts this to /synchronized with the session user's credentials,
 * and on success hands the answer to the application to store, then asks whether a database backup
 * is wanted. The canConnectToServer flag and the progress dialog bracket each run and are released
 * in endSynchronization on each of the three answers. The catalog fragment replaces the grid
 * through the back stack, and logout clears the session user.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.communication.UserIdResponse;
import com.jaldelio.workcorpsales.controller.communication.WSDevSendDatabase;
import com.jaldelio.workcorpsales.controller.communication.WSLogOut;
import com.jaldelio.workcorpsales.controller.communication.WSNeededSendDatabase;
import com.jaldelio.workcorpsales.controller.communication.WSSynchronization;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DatabaseController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ClientSyncDate;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ClientsSync;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ContactSyncDate;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ContactsSync;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.InvoiceData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ItemSyncDate;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ItemsSync;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SaleData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SaleItemData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationDataObject;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationResponse;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.model.modelclasses.User;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.adapters.MenuGridAdapter;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home screen after the login: the menu grid, the pending-synchronization badge, the
 * synchronization with the server and the catalog fragment, which opens over the grid.
 */
public class MainActivity extends AppCompatActivity implements CatalogoItemsFragment.OnFragmentInteractionListener {

    /**
     * Badge with the number of elements waiting for synchronization; DetailActivity writes it too.
     */
    public static TextView txt_syncronizacion;

    /**
     * The injected fields are null until inject runs in onCreate, so no code may use them before
     * that.
     */
    @Inject
    DBOpenHelper openHelper;
    @Inject
    ParameterController mParameterController;
    @Inject
    DosageController mDosageController;
    @Inject
    ClientController clientController;
    @Inject
    ContactController contactController;
    @Inject
    ItemController itemController;
    @Inject
    UserController Controller;
    @Inject
    InvoiceController mInvoiceController;

    GridView gridMenu;
    /**
     * This dialog cannot be cancelled by the user; only endSynchronization dismisses it.
     */
    ProgressDialog progressDialogSynchronization;
    /**
     * Only one synchronization runs at a time.
     */
    boolean canConnectToServer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after setContentView, and both must be done before updateUnsyncElements
        // at the end of onCreate, which needs the badge view and mInvoiceController.
        setContentView(R.layout.act_main);
        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The static field is set again on each onCreate, so it points at the badge of the most
        // recently created MainActivity.
        txt_syncronizacion = (TextView) findViewById(R.id.txt_syncronizacion);

        progressDialogSynchronization = new ProgressDialog(this);
        progressDialogSynchronization.setMessage(getString(R.string.hub_synchronizing));
        progressDialogSynchronization.setCancelable(false);

        // The order must match the click cases of MenuGridAdapter.
        List<MenuGridAdapter.MenuApplicationItem> menu = new ArrayList<>();
        menu.add(new MenuGridAdapter.MenuApplicationItem(getString(R.string.hub_menu_clients), R.drawable.ic_menu_clients));
        menu.add(new MenuGridAdapter.MenuApplicationItem(getString(R.string.hub_menu_sell), R.drawable.ic_menu_sell));
        menu.add(new MenuGridAdapter.MenuApplicationItem(getString(R.string.hub_menu_printer), R.drawable.ic_menu_printer));
        menu.add(new MenuGridAdapter.MenuApplicationItem(getString(R.string.hub_menu_sales), R.drawable.ic_menu_sales));
        menu.add(new MenuGridAdapter.MenuApplicationItem(getString(R.string.hub_menu_synchronization), R.drawable.ic_menu_synchronization));
        gridMenu = (GridView) findViewById(R.id.gridMenu);
        gridMenu.setAdapter(new MenuGridAdapter(this, R.layout.act_main_menu_item, menu));

        // The catalog sits on the back stack over the grid; the grid shows again when it is gone.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the catalog entry was popped, so the grid hidden by
                // setFragment is shown again and the title goes back to the app name.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    gridMenu.setVisibility(View.VISIBLE);
                    getSupportActionBar().setTitle(R.string.app_name);
                }
            }
        });
        updateUnsyncElements();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An id not handled here falls through to the superclass, which reports whether it
        // consumed the item.
        switch (item.getItemId()) {
            case R.id.action_pick_client:
                startActivity(new Intent(this, ClientCRUDActivity.class));
                return true;
            case R.id.action_billing_settings:
                startActivity(new Intent(this, BillingSettingsActivity.class));
                return true;
            case R.id.action_developer:
                startActivity(new Intent(this, DevActivity.class));
                return true;
            case R.id.action_logout:
                logOut();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 0 shows the catalog over the menu grid, 1 goes back to the menu grid.
     */
    public void setFragment(int fragment) {
        // Any value other than 0 pops the back stack. The catalog is added to the back stack, so
        // the back button also pops it and the listener in onCreate restores the grid.
        if (fragment == 0) {
            gridMenu.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CatalogoItemsFragment()).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void showClientSettings() {
        startActivity(new Intent(this, ClientActivity.class));
    }

    public void showPrinterSettings() {
        startActivity(new Intent(this, ListPrinterActivity.class));
    }

    public void showSalesList() {
        startActivity(new Intent(this, ListSalesActivity.class));
    }

    /**
     * This gives the same count the badge shows, read fresh from the invoice controller on each
     * call.
     */
    public long have_values_to_synchronize() {
        return mInvoiceController.countUnsyncElements();
    }

    public void updateUnsyncElements() {
        // For example, 3 pending elements show the badge with "3"; 0 hides it completely instead
        // of showing "0".
        long cantidad = mInvoiceController.countUnsyncElements();
        if (cantidad > 0L) {
            txt_syncronizacion.setVisibility(View.VISIBLE);
            txt_syncronizacion.setText(String.valueOf(cantidad));
        } else {
            txt_syncronizacion.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the unsynchronized clients, contacts, invoices and sales with the ids and dates of what
     * is already synchronized, and stores the server's answer. The listener may be null.
     */
    public void doSynchronization(final ResultListener.OnResultListener resultListener) {
        // A second call while a run is in progress returns at once, and its listener is never
        // called.
        if (!canConnectToServer)
            return;
        // When offline, the flag is left as it was and the listener is not called, so the caller
        // gets no result.
        if (!HotUtils.isConnected()) {
            HotUtils.showComplexToast(this, getString(android.R.string.dialog_alert_title), getString(R.string.hub_no_internet_connection));
            return;
        }
        // The flag is cleared before the payload is built, and it is set back only in
        // endSynchronization.
        canConnectToServer = false;

        final SynchronizationDataObject synchronizationDataObject = new SynchronizationDataObject();
        ClientsSync clientsSync = new ClientsSync();
        // ids and fechas are filled in the same order, so the same index pairs an identifier with
        // its modification date; for example, client "C7" at index 2 has its date at index 2 of
        // fechas.
        for (ClientSyncDate clientSync : clientController.querySynchronized()) {
            clientsSync.ids.add(clientSync.identificator);
            clientsSync.fechas.add(clientSync.modificationDate);
        }
        ItemsSync itemsSync = new ItemsSync();
        for (ItemSyncDate itemSync : itemController.queryItemsSynchronized()) {
            itemsSync.ids.add(itemSync.itemCode);
            itemsSync.fechas.add(itemSync.modificationDate);
        }
        ContactsSync contactsSync = new ContactsSync();
        for (ContactSyncDate contactSync : contactController.querySynchronized()) {
            contactsSync.ids.add(contactSync.identificator);
            contactsSync.fechas.add(contactSync.modificationDate);
        }
        synchronizationDataObject.idClientsSync = clientsSync;
        synchronizationDataObject.idItemsSync = itemsSync;
        synchronizationDataObject.idContactsSync = contactsSync;
        // New records that were never sent go into one list, and records already synchronized but
        // changed since then go into the other.
        synchronizationDataObject.clients = clientController.queryNoSynchronized();
        synchronizationDataObject.clientsModified = clientController.queryClientsModifiedButSynchronized();
        synchronizationDataObject.contacts = contactController.queryNoSynchronized();
        synchronizationDataObject.contactsModified = contactController.queryContactsModifiedButSynchronized();

        synchronizationDataObject.dataInvoices = new ArrayList<>();
        for (Sale inv : mInvoiceController.queryNoSyncInvoices()) {
            InvoiceData data = new InvoiceData();
            // The refresh runs first, because the next lines read the invoice and its dosage key
            // from this sale.
            mInvoiceController.refreshInvoicesSaleDosage(inv);
            data.invoice = inv.getInvoice();
            data.sale = inv;
            data.dosageKey = inv.getInvoice().getDosage().getDosageKey();
            data.identificator = identificatorOf(inv);
            data.idContact = idContactOf(inv);
            data.contactName = contactNameOf(inv);
            data.saleItemDatas = saleItemDatasOf(inv);
            synchronizationDataObject.dataInvoices.add(data);
        }
        synchronizationDataObject.dataSales = new ArrayList<>();
        // Sales are packed like invoices, but without the invoice and its dosage key.
        for (Sale sale : mInvoiceController.queryNoSyncSales()) {
            SaleData data = new SaleData();
            data.sale = sale;
            data.identificator = identificatorOf(sale);
            data.idContact = idContactOf(sale);
            data.contactName = contactNameOf(sale);
            data.saleItemDatas = saleItemDatasOf(sale);
            synchronizationDataObject.dataSales.add(data);
        }

        // The dialog appears only after the payload is built, so the database reads above run
        // before it is shown.
        progressDialogSynchronization.show();
        // The credentials come from the session user set at login; the same user is read again for
        // the backup request.
        WSSynchronization request = new WSSynchronization(JaldelioSalesApp.user.getUsername(), JaldelioSalesApp.user.getInsecurePassword(), JaldelioSalesApp.user.getImei(),
                JaldelioSalesApp.baseUrl + "/synchronized", synchronizationDataObject);
        request.doSynchronization(new WSSynchronization.OnSynchronizationOkListener() {
            @Override
            public void onEvent(SynchronizationResponse response) {
                // The response is stored together with the payload that was sent. The backup check
                // is then only started, and endSynchronization does not wait for it.
                JaldelioSalesApp.getJaldelioSalesApp().saveDataSynchronized(response, synchronizationDataObject);
                sendDatabaseIfNeeded();
                endSynchronization(getString(R.string.hub_synchronization_done), null, resultListener, "Ok");
            }
        }, new WSSynchronization.OnSynchronizationIncorrectListener() {
            @Override
            public void onEvent(String incorrectProblem) {
                // The two failure paths differ only in the message shown; both report "No ok" to
                // the listener.
                endSynchronization(getString(R.string.hub_synchronization_failed), incorrectProblem, resultListener, "No ok");
            }
        }, new WSSynchronization.OnSynchronizationErrorListener() {
            @Override
            public void onEvent(String errorProblem) {
                endSynchronization(getString(R.string.hub_synchronization_failed), errorProblem, resultListener, "No ok");
            }
        });
    }

    /**
     * This runs on each of the three answers: it frees the flag for the next run and recounts the
     * badge after anything the success path saved. It shows the toast, whose message is null on
     * success, and calls the listener with code 0 and "Ok" or "No ok".
     */
    private void endSynchronization(String title, String message, ResultListener.OnResultListener resultListener, String result) {
        progressDialogSynchronization.dismiss();
        canConnectToServer = true;
        updateUnsyncElements();
        HotUtils.showComplexToast(this, title, message);
        if (resultListener != null)
            resultListener.OnEvent(0, result);
    }

    /**
     * Sends the database to the server when it asks for it; the outcome is only logged.
     */
    private void sendDatabaseIfNeeded() {
        // The user is kept in a final local, so the nested callbacks use these credentials even if
        // the session user is later replaced or cleared.
        final User user = JaldelioSalesApp.user;
        new WSNeededSendDatabase(user.getUsername(), user.getInsecurePassword(), user.getImei(), JaldelioSalesApp.baseUrl + "/api/needed_backup")
                .doSendRequest(new WSNeededSendDatabase.OnLogoutListener() {
            @Override
            public void onEvent(Boolean needed) {
                // The backup is sent only when the server answers that it is needed; both
                // outcomes, and a failed check, are only logged.
                if (needed) {
                    new WSDevSendDatabase(user.getUsername(), user.getInsecurePassword(), user.getImei(), JaldelioSalesApp.baseUrl + "/api/send_backup",
                            DatabaseController.getBackupDatabase()).doSendRequest(new WSDevSendDatabase.OnOkListener() {
                        @Override
                        public void onEvent(Boolean sent) {
                            Log.d("MainActivity", "Database sent: " + sent);
                        }
                    }, new WSDevSendDatabase.OnSendErrorIncorrectListener() {
                        @Override
                        public void onEvent(String data) {
                            Log.d("MainActivity", "Database not sent: " + data);
                        }
                    }, null);
                }
            }
        }, new WSNeededSendDatabase.OnLogoutIncorrectListener() {
            @Override
            public void onEvent(String data) {
                Log.d("MainActivity", "Database request not answered: " + data);
            }
        }, null);
    }

    /**
     * A sale without a client goes under identificator "0", the walk-in client.
     */
    private String identificatorOf(Sale sale) {
        // For example, a sale with no client is sent as "0", and a sale whose client has local id
        // 12 is sent with the identificator stored for id 12.
        return sale.getClient() == null ? "0" : clientController.queryIdentificatorById(sale.getClient().getIdClient());
    }

    /**
     * The server-side contact id is sent, not the local one; 0 when the sale has no contact.
     */
    private long idContactOf(Sale sale) {
        // The contact is loaded again by its local id so that its server id can be read; a sale
        // without a contact gives 0.
        return sale.getContact() == null ? 0L : contactController.getById(sale.getContact().getIdContact()).getIdContactServer();
    }

    private String contactNameOf(Sale sale) {
        // This uses the same lookup as idContactOf, and gives an empty name when the sale has no
        // contact.
        return sale.getContact() == null ? "" : contactController.getById(sale.getContact().getIdContact()).getName();
    }

    private List<SaleItemData> saleItemDatasOf(Sale sale) {
        // Each sale item becomes one entry. Its item code is looked up from the local item id, and
        // its price, quantity and cost price are copied.
        List<SaleItemData> saleItemDatas = new ArrayList<>();
        for (SaleItem saleItem : mInvoiceController.obtainSaleItems(sale)) {
            SaleItemData saleItemData = new SaleItemData();
            saleItemData.itemCode = mInvoiceController.obtainItemCode(saleItem.getItem().getIdItem());
            saleItemData.price = saleItem.getPrice();
            saleItemData.quantity = saleItem.getQuantity();
            saleItemData.costPrice = saleItem.getCostPrice();
            saleItemDatas.add(saleItemData);
        }
        return saleItemDatas;
    }

    /**
     * Asks the server to close the session; on its answer the user is cleared and the login shows.
     */
    private void logOut() {
        // The session user is cleared only when the server confirms. On either failure a toast
        // shows the reason, and the user and this screen stay as they are.
        new WSLogOut(JaldelioSalesApp.user.getUsername(), JaldelioSalesApp.user.getInsecurePassword(), JaldelioSalesApp.user.getImei(),
                JaldelioSalesApp.baseUrl + "/logout").doLogout(new WSLogOut.OnLogoutListener() {
            @Override
            public void onEvent(UserIdResponse userIdResponse) {
                JaldelioSalesApp.user = null;
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        }, new WSLogOut.OnLogoutIncorrectListener() {
            @Override
            public void onEvent(String data) {
                HotUtils.showComplexToast(MainActivity.this, getString(R.string.hub_logout_failed), data);
            }
        }, new WSLogOut.OnLogoutErrorListener() {
            @Override
            public void onEvent(String data) {
                HotUtils.showComplexToast(MainActivity.this, getString(R.string.hub_logout_failed), data);
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
