/*
 * Fills the fields of the application object, activities, fragments and data controllers with
 * shared instances of the database open helper and the controllers. A caller sets a DatabaseModule
 * on the Builder and calls build(). initialize then wraps one module factory per type in a
 * DoubleCheck provider. The first get() on each provider creates its object, and every later
 * injection from the same component reuses it. Each public inject overload forwards to a private
 * helper, which calls the target's members-injector once per field with the matching provider's
 * value. Controllers can also be passed in, which gives them the shared open helper and, for
 * UserController and InvoiceController, other controllers.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.JaldelioSalesApp_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.CategoryController;
import com.jaldelio.workcorpsales.controller.controllers.CategoryController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.InventoryController;
import com.jaldelio.workcorpsales.controller.controllers.InventoryController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.PersonController;
import com.jaldelio.workcorpsales.controller.controllers.PersonController_MembersInjector;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.controller.controllers.UserController_MembersInjector;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.view.activities.BillingSettingsActivity;
import com.jaldelio.workcorpsales.view.activities.BillingSettingsActivity_DosageInvoiceDataFragment_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.BillingSettingsActivity_GeneralInvoiceDataFragment_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.BillingSettingsActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.ClientActivity;
import com.jaldelio.workcorpsales.view.activities.ClientActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.ClientCRUDActivity;
import com.jaldelio.workcorpsales.view.activities.ClientCRUDActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.DetailActivity;
import com.jaldelio.workcorpsales.view.activities.DetailActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.DevActivity;
import com.jaldelio.workcorpsales.view.activities.ListPrinterActivity;
import com.jaldelio.workcorpsales.view.activities.ListPrinterActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.ListSalesActivity;
import com.jaldelio.workcorpsales.view.activities.ListSalesActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.LoginActivity;
import com.jaldelio.workcorpsales.view.activities.LoginActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.MainActivity;
import com.jaldelio.workcorpsales.view.activities.MainActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.activities.NewClientActivity;
import com.jaldelio.workcorpsales.view.activities.NewClientActivity_MembersInjector;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider field below is assigned once in initialize and afterwards only read through
 * get(). Caching lives in each component object, so two components built separately keep separate
 * open helpers and separate controllers, even when both use the same module object.
 */
public final class DaggerDatabaseComponent implements DatabaseComponent {
  /**
   * Source of the database open helper. Every controller gets it, and so do JaldelioSalesApp,
   * DetailActivity, ClientCRUDActivity and MainActivity. After the first get(), all of them hold
   * the same helper object.
   */
  private Provider<DBOpenHelper> databaseOpenHelperProvider;

  private Provider<ParameterController> parameterControllerProvider;

  private Provider<DosageController> dosageControllerProvider;

  private Provider<UserController> userControllerProvider;

  /**
   * CategoryController reaches only the application object. No activity or fragment here receives
   * it, so the provider first creates it when JaldelioSalesApp is injected.
   */
  private Provider<CategoryController> categoryControllerProvider;

  private Provider<ClientController> clientControllerProvider;

  private Provider<ItemController> itemControllerProvider;

  private Provider<InvoiceController> invoiceControllerProvider;

  private Provider<ClientTypeController> clientTypeControllerProvider;

  private Provider<ContactController> contactControllerProvider;

  /**
   * InventoryController goes to the application object and to InvoiceController. Both receive the
   * one cached instance.
   */
  private Provider<InventoryController> inventoryControllerProvider;

  /**
   * PersonController is not set on the application object. Only LoginActivity and UserController
   * get it, so it is created on the first injection of either.
   */
  private Provider<PersonController> personControllerProvider;

  /**
   * Private so that a component can only come from Builder.build(), which has already checked that
   * the module is set before initialize reads builder.databaseModule.
   */
  private DaggerDatabaseComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Usage is builder().databaseModule(module).build(). The deprecated controller setters may be
   * chained in between, but they leave no mark on the built component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates every provider from the same module instance. DoubleCheck.provider memoizes: the first
   * get() runs the module factory, and each later get() returns that same object. Its
   * double-checked locking means concurrent first calls still end with one instance. Nothing is
   * created here; creation waits until an inject helper first calls get().
   */
  private void initialize(final Builder builder) {
    // Wiring order here does not set creation order, because no factory runs until get(). The
    // order of get() calls inside the inject helpers decides which object is built first.
    this.databaseOpenHelperProvider =
        DoubleCheck.provider(
            DatabaseModule_DatabaseOpenHelperFactory.create(builder.databaseModule));
    // Each controller factory takes only the module, not the other providers. Links between a
    // controller and the open helper or other controllers are made by the matching inject call,
    // not through this wiring.
    this.parameterControllerProvider =
        DoubleCheck.provider(DatabaseModule_ParameterControllerFactory.create(builder.databaseModule));
    this.dosageControllerProvider =
        DoubleCheck.provider(DatabaseModule_DosageControllerFactory.create(builder.databaseModule));
    this.userControllerProvider =
        DoubleCheck.provider(DatabaseModule_UserControllerFactory.create(builder.databaseModule));
    this.categoryControllerProvider =
        DoubleCheck.provider(DatabaseModule_CategoryControllerFactory.create(builder.databaseModule));
    this.clientControllerProvider =
        DoubleCheck.provider(DatabaseModule_ClientControllerFactory.create(builder.databaseModule));
    this.itemControllerProvider =
        DoubleCheck.provider(DatabaseModule_ItemControllerFactory.create(builder.databaseModule));
    this.invoiceControllerProvider =
        DoubleCheck.provider(DatabaseModule_InvoiceControllerFactory.create(builder.databaseModule));
    this.clientTypeControllerProvider =
        DoubleCheck.provider(DatabaseModule_ClientTypeControllerFactory.create(builder.databaseModule));
    this.contactControllerProvider =
        DoubleCheck.provider(DatabaseModule_ContactControllerFactory.create(builder.databaseModule));
    this.inventoryControllerProvider =
        DoubleCheck.provider(DatabaseModule_InventoryControllerFactory.create(builder.databaseModule));
    this.personControllerProvider =
        DoubleCheck.provider(DatabaseModule_PersonControllerFactory.create(builder.databaseModule));
  }

  /**
   * The public overloads only forward to private helpers. Java picks the overload from the
   * argument's static type, so a subclass passed as its parent type gets only the parent's fields
   * filled.
   */
  @Override
  public void inject(JaldelioSalesApp app) {
    injectJaldelioSalesApp(app);
  }

  @Override
  public void inject(DetailActivity app) {
    injectDetailActivity(app);
  }

  @Override
  public void inject(ClientCRUDActivity app) {
    injectClientCRUDActivity(app);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(CatalogoItemsFragment catalogoItemsFragment) {
    injectCatalogoItemsFragment(catalogoItemsFragment);
  }

  /**
   * A controller instance can be handed back here after the module has produced it. That sets its
   * open helper from the shared provider, so the controller and every activity use one helper.
   */
  @Override
  public void inject(ItemController itemController) {
    injectItemController(itemController);
  }

  @Override
  public void inject(ClientController clientController) {
    injectClientController(clientController);
  }

  @Override
  public void inject(CategoryController categoryController) {
    injectCategoryController(categoryController);
  }

  @Override
  public void inject(ParameterController parameterController) {
    injectParameterController(parameterController);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(PersonController personController) {
    injectPersonController(personController);
  }

  @Override
  public void inject(UserController userController) {
    injectUserController(userController);
  }

  @Override
  public void inject(ListPrinterActivity listPrinterActivity) {
    injectListPrinterActivity(listPrinterActivity);
  }

  @Override
  public void inject(InvoiceController invoiceController) {
    injectInvoiceController(invoiceController);
  }

  @Override
  public void inject(DosageController dosageController) {
    injectDosageController(dosageController);
  }

  @Override
  public void inject(BillingSettingsActivity.DosageInvoiceDataFragment dosageInvoiceDataFragment) {
    injectDosageInvoiceDataFragment(dosageInvoiceDataFragment);
  }

  @Override
  public void inject(BillingSettingsActivity.GeneralInvoiceDataFragment generalInvoiceDataFragment) {
    injectGeneralInvoiceDataFragment(generalInvoiceDataFragment);
  }

  @Override
  public void inject(BillingSettingsActivity billingSettingsActivity) {
    injectBillingSettingsActivity(billingSettingsActivity);
  }

  @Override
  public void inject(ListSalesActivity listSalesActivity) {
    injectListSalesActivity(listSalesActivity);
  }

  /**
   * Nothing is set on a DevActivity. The method accepts the instance and returns straight away,
   * and no provider is touched.
   */
  @Override
  public void inject(DevActivity devActivity) {}

  @Override
  public void inject(ClientTypeController clientTypeController) {
    injectClientTypeController(clientTypeController);
  }

  @Override
  public void inject(ContactController contactController) {
    injectContactController(contactController);
  }

  @Override
  public void inject(ClientActivity clientActivity) {
    injectClientActivity(clientActivity);
  }

  @Override
  public void inject(NewClientActivity newClientActivity) {
    injectNewClientActivity(newClientActivity);
  }

  @Override
  public void inject(InventoryController inventoryController) {
    injectInventoryController(inventoryController);
  }

  /**
   * Sets eleven fields on the application object: the open helper and ten controllers, everything
   * except PersonController. Any that have not yet been requested are created in the order of
   * these calls, starting with the helper. If this runs first at app start, all eleven objects
   * exist once it returns.
   */
  private JaldelioSalesApp injectJaldelioSalesApp(JaldelioSalesApp instance) {
    JaldelioSalesApp_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    JaldelioSalesApp_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectMDosageController(instance, dosageControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectMUserController(instance, userControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectCategoryController(instance, categoryControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectClientController(instance, clientControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectItemController(instance, itemControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectInvoiceController(instance, invoiceControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectClientTypeController(instance, clientTypeControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectContactController(instance, contactControllerProvider.get());
    JaldelioSalesApp_MembersInjector.injectInventoryController(instance, inventoryControllerProvider.get());
    return instance;
  }

  /**
   * DetailActivity gets ten values. Client, item and invoice controllers are each set through two
   * injector methods, an M-prefixed one and a plain one. Because the providers are cached, both
   * fields of each pair hold the very same object.
   */
  private DetailActivity injectDetailActivity(DetailActivity instance) {
    DetailActivity_MembersInjector.injectMOpenHelper(instance, databaseOpenHelperProvider.get());
    DetailActivity_MembersInjector.injectMItemController(instance, itemControllerProvider.get());
    DetailActivity_MembersInjector.injectMClientController(instance, clientControllerProvider.get());
    DetailActivity_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    DetailActivity_MembersInjector.injectClientController(instance, clientControllerProvider.get());
    DetailActivity_MembersInjector.injectItemController(instance, itemControllerProvider.get());
    DetailActivity_MembersInjector.injectMInvoiceController(instance, invoiceControllerProvider.get());
    DetailActivity_MembersInjector.injectContactController(instance, contactControllerProvider.get());
    DetailActivity_MembersInjector.injectInvoiceController(instance, invoiceControllerProvider.get());
    DetailActivity_MembersInjector.injectDosageController(instance, dosageControllerProvider.get());
    return instance;
  }

  /**
   * Needs only the helper and ClientController. Both are the shared instances, so changes made
   * through them are visible to every other holder.
   */
  private ClientCRUDActivity injectClientCRUDActivity(ClientCRUDActivity instance) {
    ClientCRUDActivity_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    ClientCRUDActivity_MembersInjector.injectMClientController(instance, clientControllerProvider.get());
    return instance;
  }

  /**
   * MainActivity receives eight values. The UserController goes in through injectController, and
   * parameter, dosage, client, contact, item and invoice controllers go in under their own names.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    MainActivity_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    MainActivity_MembersInjector.injectMDosageController(instance, dosageControllerProvider.get());
    MainActivity_MembersInjector.injectClientController(instance, clientControllerProvider.get());
    MainActivity_MembersInjector.injectContactController(instance, contactControllerProvider.get());
    MainActivity_MembersInjector.injectItemController(instance, itemControllerProvider.get());
    MainActivity_MembersInjector.injectController(instance, userControllerProvider.get());
    MainActivity_MembersInjector.injectMInvoiceController(instance, invoiceControllerProvider.get());
    return instance;
  }

  /**
   * The fragment gets no open helper directly, only the parameter, invoice and item controllers.
   * Any database access runs through those shared controllers.
   */
  private CatalogoItemsFragment injectCatalogoItemsFragment(CatalogoItemsFragment instance) {
    CatalogoItemsFragment_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    CatalogoItemsFragment_MembersInjector.injectMInvoiceController(instance, invoiceControllerProvider.get());
    CatalogoItemsFragment_MembersInjector.injectItemController(instance, itemControllerProvider.get());
    return instance;
  }

  /**
   * ItemController gets only the helper from this component. No other controller is set on it
   * here.
   */
  private ItemController injectItemController(ItemController instance) {
    ItemController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  private ClientController injectClientController(ClientController instance) {
    ClientController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  private CategoryController injectCategoryController(CategoryController instance) {
    CategoryController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * ParameterController receives only the helper. The same ParameterController instance is then
   * given to the app object, several activities, both settings fragments and InvoiceController.
   */
  private ParameterController injectParameterController(ParameterController instance) {
    ParameterController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * LoginActivity gets three controllers and no helper. Its PersonController is the same object
   * UserController receives when that controller is injected.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    LoginActivity_MembersInjector.injectMUserController(instance, userControllerProvider.get());
    LoginActivity_MembersInjector.injectMPersonController(instance, personControllerProvider.get());
    return instance;
  }

  private PersonController injectPersonController(PersonController instance) {
    PersonController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * UserController takes both the helper and PersonController. If PersonController has not been
   * requested yet, it is created at this line.
   */
  private UserController injectUserController(UserController instance) {
    UserController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    UserController_MembersInjector.injectMPersonController(instance, personControllerProvider.get());
    return instance;
  }

  /**
   * ListPrinterActivity receives only ParameterController.
   */
  private ListPrinterActivity injectListPrinterActivity(ListPrinterActivity instance) {
    ListPrinterActivity_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    return instance;
  }

  /**
   * InvoiceController has the largest set of controller dependencies here: dosage, inventory,
   * parameter and client controllers, plus the helper. All are the cached instances other targets
   * also receive, so any state they keep is shared with those holders.
   */
  private InvoiceController injectInvoiceController(InvoiceController instance) {
    InvoiceController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    InvoiceController_MembersInjector.injectDosageController(instance, dosageControllerProvider.get());
    InvoiceController_MembersInjector.injectInventoryController(instance, inventoryControllerProvider.get());
    InvoiceController_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    InvoiceController_MembersInjector.injectMClientController(instance, clientControllerProvider.get());
    return instance;
  }

  private DosageController injectDosageController(DosageController instance) {
    DosageController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * Nested fragment class. Its injector class name joins the outer and inner class names with an
   * underscore. It receives only DosageController.
   */
  private BillingSettingsActivity.DosageInvoiceDataFragment injectDosageInvoiceDataFragment(BillingSettingsActivity.DosageInvoiceDataFragment instance) {
    BillingSettingsActivity_DosageInvoiceDataFragment_MembersInjector.injectDosageController(instance, dosageControllerProvider.get());
    return instance;
  }

  /**
   * The general-data fragment gets ParameterController, the same instance that
   * BillingSettingsActivity receives below.
   */
  private BillingSettingsActivity.GeneralInvoiceDataFragment injectGeneralInvoiceDataFragment(BillingSettingsActivity.GeneralInvoiceDataFragment instance) {
    BillingSettingsActivity_GeneralInvoiceDataFragment_MembersInjector.injectParameterController(instance, parameterControllerProvider.get());
    return instance;
  }

  /**
   * BillingSettingsActivity gets invoice and parameter controllers. Its two nested fragments are
   * injected through their own overloads, not through this helper.
   */
  private BillingSettingsActivity injectBillingSettingsActivity(BillingSettingsActivity instance) {
    BillingSettingsActivity_MembersInjector.injectMInvoiceController(instance, invoiceControllerProvider.get());
    BillingSettingsActivity_MembersInjector.injectMParameterController(instance, parameterControllerProvider.get());
    return instance;
  }

  /**
   * ListSalesActivity receives three controllers and no helper.
   */
  private ListSalesActivity injectListSalesActivity(ListSalesActivity instance) {
    ListSalesActivity_MembersInjector.injectInvoiceController(instance, invoiceControllerProvider.get());
    ListSalesActivity_MembersInjector.injectParameterController(instance, parameterControllerProvider.get());
    ListSalesActivity_MembersInjector.injectDosageController(instance, dosageControllerProvider.get());
    return instance;
  }

  private ClientTypeController injectClientTypeController(ClientTypeController instance) {
    ClientTypeController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  private ContactController injectContactController(ContactController instance) {
    ContactController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * ClientActivity and NewClientActivity receive the same three controllers in a different call
   * order. Order only matters for which get() first creates a controller.
   */
  private ClientActivity injectClientActivity(ClientActivity instance) {
    ClientActivity_MembersInjector.injectClientController(instance, clientControllerProvider.get());
    ClientActivity_MembersInjector.injectClientTypeController(instance, clientTypeControllerProvider.get());
    ClientActivity_MembersInjector.injectContactController(instance, contactControllerProvider.get());
    return instance;
  }

  private NewClientActivity injectNewClientActivity(NewClientActivity instance) {
    NewClientActivity_MembersInjector.injectClientTypeController(instance, clientTypeControllerProvider.get());
    NewClientActivity_MembersInjector.injectClientController(instance, clientControllerProvider.get());
    NewClientActivity_MembersInjector.injectContactController(instance, contactControllerProvider.get());
    return instance;
  }

  /**
   * InventoryController gets only the helper, although InvoiceController depends on it.
   */
  private InventoryController injectInventoryController(InventoryController instance) {
    InventoryController_MembersInjector.injectOpenHelper(instance, databaseOpenHelperProvider.get());
    return instance;
  }

  /**
   * Holds the one module the component needs. The controller setters below check their argument
   * and then drop it.
   */
  public static final class Builder {
    /**
     * Null until databaseModule(...) is called. Calling that setter again replaces the earlier
     * module.
     */
    private DatabaseModule databaseModule;

    private Builder() {}

    /**
     * Each call makes a new component with fresh providers and caches. Calling build() twice on
     * one builder therefore gives two independent sets of singletons.
     */
    public DatabaseComponent build() {
      // Example: builder().build() with no module throws IllegalStateException, with a message
      // made of DatabaseModule's canonical class name followed by " must be set".
      if (databaseModule == null) {
        throw new IllegalStateException(
            DatabaseModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDatabaseComponent(this);
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // Null is rejected at once, because Preconditions.checkNotNull throws NullPointerException.
      // The failure shows up at this setter instead of at build().
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder itemController(ItemController itemController) {
      // A null argument still throws here, even though the value is never stored.
      Preconditions.checkNotNull(itemController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder categoryController(CategoryController categoryController) {
      Preconditions.checkNotNull(categoryController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder clientController(ClientController clientController) {
      Preconditions.checkNotNull(clientController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder parameterController(ParameterController parameterController) {
      // Checked and discarded. The built component still takes ParameterController from the
      // module's factory.
      Preconditions.checkNotNull(parameterController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder personController(PersonController personController) {
      Preconditions.checkNotNull(personController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder userController(UserController userController) {
      Preconditions.checkNotNull(userController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder invoiceController(InvoiceController invoiceController) {
      // Same behaviour as the other controller setters. A non-null argument is ignored and null
      // throws NullPointerException.
      Preconditions.checkNotNull(invoiceController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dosageController(DosageController dosageController) {
      Preconditions.checkNotNull(dosageController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder clientTypeController(ClientTypeController clientTypeController) {
      Preconditions.checkNotNull(clientTypeController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder contactController(ContactController contactController) {
      Preconditions.checkNotNull(contactController);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder inventoryController(InventoryController inventoryController) {
      // Last of the eleven controller setters. Each one checks for null and returns this without
      // changing the builder.
      Preconditions.checkNotNull(inventoryController);
      return this;
    }
  }
}
