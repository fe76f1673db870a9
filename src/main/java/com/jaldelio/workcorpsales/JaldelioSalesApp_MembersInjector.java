/*
 * Fills the database helper and controller fields of a JaldelioSalesApp instance from eleven
 * javax.inject Providers, following Dagger's MembersInjector contract. The providers are captured
 * once through the static create factory and the constructor. Each injectMembers call then calls
 * get() on every provider and writes the result straight into the app's fields. The static inject
 * methods each set a single field for callers that already hold the value. Because the fields are
 * assigned directly from this class, they cannot be private in JaldelioSalesApp, and this class
 * must stay in its package.
 */
package com.jaldelio.workcorpsales;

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
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JaldelioSalesApp_MembersInjector implements MembersInjector<JaldelioSalesApp> {
    /**
     * One provider per injected field of JaldelioSalesApp. All are final and read only by
     * injectMembers, so the set of sources is fixed for the injector's lifetime.
     */
    private final Provider<DBOpenHelper> openHelperProvider;
    private final Provider<ParameterController> mParameterControllerProvider;
    private final Provider<DosageController> mDosageControllerProvider;
    private final Provider<UserController> mUserControllerProvider;
    private final Provider<CategoryController> categoryControllerProvider;
    private final Provider<ClientController> clientControllerProvider;
    private final Provider<ItemController> itemControllerProvider;
    private final Provider<InvoiceController> invoiceControllerProvider;
    private final Provider<ClientTypeController> clientTypeControllerProvider;
    private final Provider<ContactController> contactControllerProvider;
    private final Provider<InventoryController> inventoryControllerProvider;

    /**
     * Arguments are stored in the order given, with no null checks. A null provider only fails
     * later, when injectMembers calls get() on it.
     */
    public JaldelioSalesApp_MembersInjector(Provider<DBOpenHelper> openHelperProvider, Provider<ParameterController> mParameterControllerProvider, Provider<DosageController> mDosageControllerProvider, Provider<UserController> mUserControllerProvider, Provider<CategoryController> categoryControllerProvider, Provider<ClientController> clientControllerProvider, Provider<ItemController> itemControllerProvider, Provider<InvoiceController> invoiceControllerProvider, Provider<ClientTypeController> clientTypeControllerProvider, Provider<ContactController> contactControllerProvider, Provider<InventoryController> inventoryControllerProvider) {
        this.openHelperProvider = openHelperProvider;
        this.mParameterControllerProvider = mParameterControllerProvider;
        this.mDosageControllerProvider = mDosageControllerProvider;
        this.mUserControllerProvider = mUserControllerProvider;
        this.categoryControllerProvider = categoryControllerProvider;
        this.clientControllerProvider = clientControllerProvider;
        this.itemControllerProvider = itemControllerProvider;
        this.invoiceControllerProvider = invoiceControllerProvider;
        this.clientTypeControllerProvider = clientTypeControllerProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.inventoryControllerProvider = inventoryControllerProvider;
    }

    /**
     * Takes the same arguments in the same order as the constructor. It returns the injector as
     * the MembersInjector interface, so callers depend only on injectMembers.
     */
    public static MembersInjector<JaldelioSalesApp> create(Provider<DBOpenHelper> openHelperProvider, Provider<ParameterController> mParameterControllerProvider, Provider<DosageController> mDosageControllerProvider, Provider<UserController> mUserControllerProvider, Provider<CategoryController> categoryControllerProvider, Provider<ClientController> clientControllerProvider, Provider<ItemController> itemControllerProvider, Provider<InvoiceController> invoiceControllerProvider, Provider<ClientTypeController> clientTypeControllerProvider, Provider<ContactController> contactControllerProvider, Provider<InventoryController> inventoryControllerProvider) {
        return new JaldelioSalesApp_MembersInjector(openHelperProvider, mParameterControllerProvider, mDosageControllerProvider, mUserControllerProvider, categoryControllerProvider, clientControllerProvider, itemControllerProvider, invoiceControllerProvider, clientTypeControllerProvider, contactControllerProvider, inventoryControllerProvider);
    }

    /**
     * Calls get() once per provider per call, in field order, and assigns each result. Whether a
     * call yields a shared or a new object depends on how each provider is bound. An exception
     * from any get() stops the method, leaving that field and every later one with its previous
     * value.
     */
    @Override
    public void injectMembers(JaldelioSalesApp instance) {
        instance.openHelper = openHelperProvider.get();
        instance.mParameterController = mParameterControllerProvider.get();
        instance.mDosageController = mDosageControllerProvider.get();
        instance.mUserController = mUserControllerProvider.get();
        instance.categoryController = categoryControllerProvider.get();
        instance.clientController = clientControllerProvider.get();
        instance.itemController = itemControllerProvider.get();
        instance.invoiceController = invoiceControllerProvider.get();
        instance.clientTypeController = clientTypeControllerProvider.get();
        instance.contactController = contactControllerProvider.get();
        instance.inventoryController = inventoryControllerProvider.get();
    }

    /**
     * Sets only the database helper and leaves every other field as it was. Each static inject
     * method below works the same way for its own field and never touches a provider.
     */
    public static void injectOpenHelper(JaldelioSalesApp instance, DBOpenHelper openHelper) {
        instance.openHelper = openHelper;
    }

    public static void injectMParameterController(JaldelioSalesApp instance, ParameterController mParameterController) {
        instance.mParameterController = mParameterController;
    }

    public static void injectMDosageController(JaldelioSalesApp instance, DosageController mDosageController) {
        instance.mDosageController = mDosageController;
    }

    public static void injectMUserController(JaldelioSalesApp instance, UserController mUserController) {
        instance.mUserController = mUserController;
    }

    public static void injectCategoryController(JaldelioSalesApp instance, CategoryController categoryController) {
        instance.categoryController = categoryController;
    }

    public static void injectClientController(JaldelioSalesApp instance, ClientController clientController) {
        instance.clientController = clientController;
    }

    public static void injectItemController(JaldelioSalesApp instance, ItemController itemController) {
        instance.itemController = itemController;
    }

    public static void injectInvoiceController(JaldelioSalesApp instance, InvoiceController invoiceController) {
        instance.invoiceController = invoiceController;
    }

    public static void injectClientTypeController(JaldelioSalesApp instance, ClientTypeController clientTypeController) {
        instance.clientTypeController = clientTypeController;
    }

    public static void injectContactController(JaldelioSalesApp instance, ContactController contactController) {
        instance.contactController = contactController;
    }

    public static void injectInventoryController(JaldelioSalesApp instance, InventoryController inventoryController) {
        instance.inventoryController = inventoryController;
    }
}
