/*
 * Supplies the database helper and eleven controllers to a Dagger graph, each provider building
 * its object from the one application instance given at construction. Companion factory classes
 * call these methods and reject a null return. The @Singleton marks let the scoped component keep
 * one instance per binding. The module must be built with a non-null application before any
 * provider runs, since every method reads that field.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.j256.ormlite.android.apptools.OpenHelperManager;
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
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DatabaseModule {
    /**
     * Shared by every provider method and held for the module's lifetime, so the helper and all
     * controllers are built from the same application object.
     */
    private JaldelioSalesApp application;

    public DatabaseModule(JaldelioSalesApp application) {
        this.application = application;
    }

    @Provides
    @Singleton
    DBOpenHelper databaseOpenHelper() {
        // Uses the application context rather than an activity context, so the helper ORMLite
        // returns is not bound to one screen's lifecycle.
        return OpenHelperManager.getHelper(application.getApplicationContext(), DBOpenHelper.class);
    }

    @Provides
    @Singleton
    ItemController itemController() {
        // Each call constructs a new controller; only the component's @Singleton scope makes
        // repeated injections share one instance.
        return new ItemController(application);
    }

    @Provides
    @Singleton
    CategoryController categoryController() {
        // Like the other controllers, it receives the whole application object rather than a
        // narrower Context.
        return new CategoryController(application);
    }

    @Provides
    @Singleton
    ClientController clientController() {
        return new ClientController(application);
    }

    @Provides
    @Singleton
    ParameterController parameterController() {
        return new ParameterController(application);
    }

    @Provides
    @Singleton
    PersonController personController() {
        return new PersonController(application);
    }

    @Provides
    @Singleton
    UserController userController() {
        return new UserController(application);
    }

    @Provides
    @Singleton
    InvoiceController invoiceController() {
        return new InvoiceController(application);
    }

    @Provides
    @Singleton
    DosageController dosageController() {
        return new DosageController(application);
    }

    @Provides
    @Singleton
    ClientTypeController clientTypeController() {
        return new ClientTypeController(application);
    }

    @Provides
    @Singleton
    ContactController contactController() {
        return new ContactController(application);
    }

    @Provides
    @Singleton
    InventoryController inventoryController() {
        // A null return from this or any provider here would make its factory throw, because none
        // is marked @Nullable.
        return new InventoryController(application);
    }
}
