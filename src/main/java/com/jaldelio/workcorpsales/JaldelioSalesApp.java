package com.jaldelio.workcorpsales;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.android.volley.toolbox.Volley;
import com.jaldelio.workcorpsales.controller.controllers.CategoryController;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InventoryController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.CompanyData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.InvoiceData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ResponseData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SaleData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationDataObject;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationResponse;
import com.jaldelio.workcorpsales.model.injectmodules.DaggerDatabaseComponent;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseComponent;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.User;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.observerpattern.PrinterStateChangedListener;
import com.jaldelio.workcorpsales.view.adapters.CustomGridCatalog;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.jaldelio.workcorpsales.utils.ZebraUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The application: builds the database component, holds the Volley queue and the session that the
 * screens share (logged-in user, selected client, the sale's amounts).
 */
public class JaldelioSalesApp extends Application {
    @Inject
    DBOpenHelper openHelper;
    @Inject
    ParameterController mParameterController;
    @Inject
    DosageController mDosageController;
    @Inject
    UserController mUserController;
    @Inject
    CategoryController categoryController;
    @Inject
    ClientController clientController;
    @Inject
    ItemController itemController;
    @Inject
    InvoiceController invoiceController;
    @Inject
    ClientTypeController clientTypeController;
    @Inject
    ContactController contactController;
    @Inject
    InventoryController inventoryController;

    /**
     * Set first in onCreate; the static helpers reach the database and strings through it.
     */
    private static JaldelioSalesApp jaldelioSalesApp;
    private static RequestQueue requestQueue;
    private DatabaseComponent databaseComponent;

    /**
     * Address of the company server, from the base_url setting.
     */
    public static String baseUrl;
    public static User user;
    public static Client clienteSeleccionado;
    /**
     * The amounts start and reset at scale 2, so an untouched sale shows 0.00 rather than 0.
     */
    public static BigDecimal total = new BigDecimal("0.00");
    public static BigDecimal subtotal = new BigDecimal("0.00");
    public static BigDecimal discount = new BigDecimal("0.00");
    /**
     * Unlike the other amounts, this is null until set and again after clearSession, so readers
     * must check it.
     */
    public static BigDecimal cash;
    public static BigDecimal change = new BigDecimal("0.00");
    public static int typeSale;
    /**
     * The cart: the catalogue's items chosen for the sale.
     */
    public static List<CustomGridCatalog.ViewItem> itemsSelected = new ArrayList<>();
    /**
     * Folder of the items' images, ending with a separator.
     */
    public static String absolutePathImageItemsFolder;
    /**
     * Assigned before open is tried, so it may hold a connection that never opened;
     * isPrinterConnected asks isConnected rather than only testing for null.
     */
    public static Connection bluetoothConnection;
    public static ZebraPrinter zebraPrinter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes before anything else: isZebra and tryToConnectPrinter, called below, reach the app
        // through this static field.
        jaldelioSalesApp = this;
        baseUrl = getString(R.string.base_url);
        // The trailing separator lets callers append a file name directly.
        absolutePathImageItemsFolder = new File(getFilesDir(), "items").getAbsolutePath() + File.separator;
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The controllers built while the component injects this app ask for the component, so it is kept first.
        databaseComponent = DaggerDatabaseComponent.builder().databaseModule(new DatabaseModule(this)).build();
        // Fills the controllers. mParameterController is read right after, so nothing may use them
        // before this line.
        databaseComponent.inject(this);
        // The printer screen saves the chosen printer's address; a Zebra one is connected again here.
        Parameter printer = mParameterController.queryByName(getString(R.string.default_printer));
        if (printer != null && isZebra())
            tryToConnectPrinter(printer.getValue(), null);
    }

    /**
     * Matches the module's getHelper call, so the helper is closed with the app.
     */
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }

    public DatabaseComponent getDatabaseComponent() {
        return databaseComponent;
    }

    public static JaldelioSalesApp getJaldelioSalesApp() {
        return jaldelioSalesApp;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Puts the item in the cart, replacing the line of the same item.
     */
    public static void setOrAddItem(CustomGridCatalog.ViewItem viewItem) {
        viewItem.added = true;
        // indexOf compares with ViewItem.equals, so an equal object replaces the stored line and
        // the cart keeps one line per item.
        int index = itemsSelected.indexOf(viewItem);
        if (index >= 0) {
            itemsSelected.set(index, viewItem);
        } else {
            itemsSelected.add(viewItem);
        }
    }

    public static void deleteItem(CustomGridCatalog.ViewItem viewItem) {
        // The flag is cleared even when the item was not in the cart; remove drops only the first
        // equal line.
        viewItem.added = false;
        itemsSelected.remove(viewItem);
    }

    public static boolean containsItem(CustomGridCatalog.ViewItem viewItem) {
        return itemsSelected.contains(viewItem);
    }

    /**
     * Call only for an item in the cart; otherwise indexOf gives -1 and get throws
     * IndexOutOfBoundsException.
     */
    public static CustomGridCatalog.ViewItem obtain(CustomGridCatalog.ViewItem viewItem) {
        return itemsSelected.get(itemsSelected.indexOf(viewItem));
    }

    /**
     * The undiscounted sum of the cart's lines, computed on each call.
     */
    public static BigDecimal getTotal() {
        // Starts at scale 2, so an empty cart gives 0.00; lines of 3.50 and 2.25 give 5.75.
        BigDecimal sum = new BigDecimal("0.00");
        for (CustomGridCatalog.ViewItem viewItem : itemsSelected) {
            sum = sum.add(viewItem.detail.getSubtotal());
        }
        return sum;
    }

    /**
     * Zebra unless the brand saved by the printer screen is Star.
     */
    public static boolean isZebra() {
        Parameter brand = jaldelioSalesApp.mParameterController.queryByName(jaldelioSalesApp.getString(R.string.default_printer_brand));
        // Calling equals on the resource string means a brand row with a null value also counts as
        // Zebra.
        return brand == null || !jaldelioSalesApp.getString(R.string.default_printer_brand_star).equals(brand.getValue());
    }

    /**
     * A Zebra printer is ready while its connection is open; Star once its settings are saved, as the
     * screens that print open its port when they start.
     */
    public static boolean isPrinterConnected() {
        return isZebra() ? bluetoothConnection != null && bluetoothConnection.isConnected() : new starprntsdk.PrinterSettingManager(jaldelioSalesApp).getPrinterSettings() != null;
    }

    /**
     * Returns true also when no connection exists, and false only when close throws. Both printer
     * fields keep their objects.
     */
    public static boolean setDisconnectedPrinter() {
        try {
            if (bluetoothConnection != null) {
                bluetoothConnection.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null listener gets no events. Otherwise: ready gives OnGotConnectionEvent, not ready gives
     * OnBusyConnectionEvent, and any exception gives OnLoseConnectionEvent.
     */
    public static void tryToConnectPrinter(String macAddress, PrinterStateChangedListener listener) {
        try {
            bluetoothConnection = new BluetoothConnection(jaldelioSalesApp, macAddress);
            bluetoothConnection.open();
            zebraPrinter = ZebraPrinterFactory.getInstance(bluetoothConnection);
            if (listener != null) {
                if (ZebraUtils.isPrinterReady(bluetoothConnection)) {
                    listener.OnGotConnectionEvent(zebraPrinter);
                } else {
                    listener.OnBusyConnectionEvent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.OnLoseConnectionEvent();
            }
        }
    }

    // ---- Billing amounts (checkout receipt) ----

    public static BigDecimal getSubtotal() {
        return subtotal;
    }

    /**
     * The ICE of the cart: each item's ICE (none when it has no value) times its quantity.
     */
    public static BigDecimal getTotalImpuestoICE() {
        BigDecimal sum = new BigDecimal("0.00");
        for (CustomGridCatalog.ViewItem viewItem : itemsSelected) {
            // Items without an ICE value add nothing; one with 1.50 at quantity 3 adds 4.50.
            if (viewItem.item.getImpuestoICE() != null)
                sum = sum.add(viewItem.item.getImpuestoICE().multiply(viewItem.detail.getQuantity()));
        }
        return sum;
    }

    /**
     * The base for the tax debit: the sale's total after discount, less its ICE.
     */
    public static BigDecimal getImporteBaseDebitoFiscal() {
        // Reads the static total field, not getTotal(). With total 100.00 and ICE 4.50, the base
        // is 95.50.
        return total.subtract(getTotalImpuestoICE());
    }

    /**
     * The cart's lines as "quantity x name" for the log.
     */
    public static String getDetailAsString() {
        StringBuilder detail = new StringBuilder();
        for (CustomGridCatalog.ViewItem viewItem : itemsSelected)
            detail.append(viewItem.detail.getQuantity()).append(" x ").append(viewItem.item.getName()).append("; ");
        return detail.toString();
    }

    // ---- End of a sale (catalog and checkout) ----

    /**
     * Empties the cart and forgets the sale's client, amounts and cash.
     */
    public static void clearSession() {
        // user and typeSale are left as they are; only the sale's own state is reset.
        itemsSelected.clear();
        clienteSeleccionado = null;
        total = new BigDecimal("0.00");
        subtotal = new BigDecimal("0.00");
        discount = new BigDecimal("0.00");
        cash = null;
        change = new BigDecimal("0.00");
    }

    // ---- Synchronization (main screen and checkout) ----

    /**
     * Marks what was sent as synchronized, then keeps what the server answered. Clients and
     * contacts the server sends are matched to the local ones by identificator (contacts within
     * their client, by server id or, not yet numbered, by name); server contacts name their client
     * by its identificator, which gives the local client id.
     */
    public void saveDataSynchronized(SynchronizationResponse response, SynchronizationDataObject sentData) {
        // Local rows are marked before the answer is applied, so they stay synchronized even if a
        // later step throws.
        for (Client client : sentData.clients)
            clientController.updateClientAsSynchronizedWithId(client);
        for (Client client : sentData.clientsModified)
            clientController.updateClientAsSynchronizedWithId(client);
        // The checkout's synchronization sends no contacts.
        if (sentData.contacts != null) {
            for (Contact contact : sentData.contacts)
                contactController.updateContactAsSynchronizedWithId(contact);
            for (Contact contact : sentData.contactsModified)
                contactController.updateContactAsSynchronizedWithId(contact);
        }
        Date now = new Date();
        for (SaleData saleData : sentData.dataSales)
            markSynchronized(saleData.sale, now);
        for (InvoiceData invoiceData : sentData.dataInvoices)
            markSynchronized(invoiceData.sale, now);

        ResponseData data = response.data;
        // Every list except Dosage, and CompanyData too, is read without a null check, so the
        // server must send empty lists rather than omit them.
        for (Category category : data.Category)
            categoryController.createOrUpdateCategory(category);
        for (Brand brand : data.Brand)
            categoryController.createOrUpdateBrand(brand);
        for (ClientType clientType : data.ClientType)
            clientTypeController.createOrUpdateClientType(clientType);
        for (Item item : data.Item)
            itemController.createItem(item);
        for (Item item : data.ItemModified)
            itemController.updateItemByItemCode(item);
        for (Inventory inventory : data.Inventory)
            inventoryController.createOrUpdate(inventory);
        List<Client> clients = new ArrayList<>(data.Client);
        clients.addAll(data.ClientsModified);
        // New and modified clients get the same treatment: a known identificator updates the local
        // row, and any other identificator creates one.
        for (Client client : clients) {
            Client local = clientController.queryByCi(client.getIdentificator());
            if (local == null) {
                clientController.createClientAsFromServer(client);
            } else {
                // Taking the local id makes the update target the existing row.
                client.setIdClient(local.getIdClient());
                clientController.updateClientAsSynchronizedWithId(client);
            }
        }
        List<Contact> contacts = new ArrayList<>(data.Contact);
        contacts.addAll(data.ContactsModified);
        for (Contact contact : contacts) {
            // Clients are saved first so that a contact of a client from this same answer finds
            // it; a contact with an unknown client makes this line throw.
            int clientId = clientController.queryByCi(contact.getIdentificator()).getIdClient();
            contact.setClientId(clientId);
            Contact local = null;
            for (Contact known : contactController.getByClientId(clientId)) {
                // The server id is tried first. A local contact not yet numbered matches by name,
                // compared with the server's name in upper case. Later matches win, as the loop
                // does not stop.
                if (known.getIdContactServer() == contact.getIdContactServer() || (known.getIdContactServer() == 0 && known.getName().equals(contact.getName().toUpperCase())))
                    local = known;
            }
            if (local == null) {
                contactController.createContactAsFromServer(contact);
            } else {
                contact.setIdContact(local.getIdContact());
                contactController.updateContactAsSynchronizedWithId(contact);
            }
        }
        // This is the only optional part of the answer; without it the dosage is left unchanged.
        if (data.Dosage != null)
            mDosageController.assignDosage(data.Dosage);
        CompanyData company = data.CompanyData;
        // The company data from the server replaces these settings on every synchronization.
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_company_name), company.companyName, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_branch_office), company.branchOffice, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_branch_office_address), company.branchOfficeAddress, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_branch_office_city), company.branchOfficeCity, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_company_nit), company.companyNit, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_phones), company.phones, null);
        mParameterController.saveParameterOverriding(getString(R.string.parameter_fragment_general_unipersonal), company.unipersonal, null);
    }

    private void markSynchronized(Sale sale, Date now) {
        sale.setSynchronizedState(InvoiceController.SALE_SYNCHRONIZED);
        sale.setSynchronizedDate(now);
        invoiceController.updateSale(sale);
    }
}
