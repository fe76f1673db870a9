/*
 * Lists every type that can ask the database component to fill its fields: the application object,
 * activities, fragments and the data controllers themselves. @Singleton with the module list makes
 * each bound object shared within one component. DaggerDatabaseComponent is the class that carries
 * out each inject method.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.CategoryController;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InventoryController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.PersonController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.view.activities.BillingSettingsActivity;
import com.jaldelio.workcorpsales.view.activities.ClientActivity;
import com.jaldelio.workcorpsales.view.activities.ClientCRUDActivity;
import com.jaldelio.workcorpsales.view.activities.DetailActivity;
import com.jaldelio.workcorpsales.view.activities.DevActivity;
import com.jaldelio.workcorpsales.view.activities.ListPrinterActivity;
import com.jaldelio.workcorpsales.view.activities.ListSalesActivity;
import com.jaldelio.workcorpsales.view.activities.LoginActivity;
import com.jaldelio.workcorpsales.view.activities.MainActivity;
import com.jaldelio.workcorpsales.view.activities.NewClientActivity;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * DatabaseModule is the only module needed at build time. The builder setters for the controller
 * classes named here check their argument and then discard it.
 */
@Singleton
@Component(modules = {DatabaseModule.class, ItemController.class, CategoryController.class, ClientController.class
        , ParameterController.class, PersonController.class, UserController.class, InvoiceController.class
        , DosageController.class, ClientTypeController.class, ContactController.class, InventoryController.class})
public interface DatabaseComponent {

    // The argument's static type chooses the overload. A new target type needs its own overload
    // here, and the implementing class then needs a matching helper.
    void inject(JaldelioSalesApp jaldelioSalesApp);
    void inject(DetailActivity detailActivity);
    void inject(MainActivity activity);
    void inject(CatalogoItemsFragment catalogoItemsFragment);
    void inject(ClientCRUDActivity clientCRUDActivity);

    // Controllers are injection targets as well as module entries. Injecting one sets its open
    // helper and, for some, the controllers it depends on.
    void inject(ItemController itemController);
    void inject(ClientController clientController);
    void inject(CategoryController categoryController);
    void inject(ParameterController parameterController);
    void inject(LoginActivity loginActivity);
    void inject(PersonController personController);
    void inject(UserController userController);
    void inject(InvoiceController controller);
    void inject(ListPrinterActivity listPrinterActivity);

    void inject(DosageController dosageController);
    void inject(BillingSettingsActivity.DosageInvoiceDataFragment dosageInvoiceDataFragment);
    void inject(BillingSettingsActivity.GeneralInvoiceDataFragment generalInvoiceDataFragment);
    void inject(BillingSettingsActivity settingsActivity);
    void inject(ListSalesActivity listSalesActivity);
    void inject(ClientTypeController controller);
    void inject(ContactController controller);
    void inject(ClientActivity clientActivity);
    void inject(NewClientActivity newClientActivity);

    void inject(InventoryController inventoryController);

    // Accepted as a target, but the implementation sets nothing on it.
    void inject(DevActivity devActivity);

}
