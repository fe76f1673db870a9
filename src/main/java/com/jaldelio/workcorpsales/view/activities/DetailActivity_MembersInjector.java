/*
 * Wires providers into a DetailActivity by reading one value from a provider for each target field
 * and assigning it directly. create builds an injector the same way the constructor does.
 * injectMembers runs all ten field writes in a fixed order. Each static inject method writes
 * exactly one field and can also be called on its own. The activity's fields are assigned from
 * another class, so they cannot be private.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
    /**
     * Providers are stored instead of values, so each injectMembers call asks again for every
     * dependency; whether that yields a new object or a shared one depends on how the provider is
     * scoped.
     */
    private final Provider<DBOpenHelper> mOpenHelperProvider;

    /**
     * This provider feeds two fields, mItemController and itemController, with a separate get()
     * call for each.
     */
    private final Provider<ItemController> itemControllerProvider;

    /**
     * This provider feeds both mClientController and clientController, with one get() per field.
     */
    private final Provider<ClientController> clientControllerProvider;

    private final Provider<ParameterController> mParameterControllerProvider;

    /**
     * This provider feeds both mInvoiceController and invoiceController.
     */
    private final Provider<InvoiceController> invoiceControllerProvider;

    private final Provider<ContactController> contactControllerProvider;

    private final Provider<DosageController> dosageControllerProvider;

    /**
     * The argument order must match create and any caller that builds the injector by position;
     * swapping two providers of the same type would put the wrong dependency into the wrong field.
     */
    public DetailActivity_MembersInjector(Provider<DBOpenHelper> mOpenHelperProvider, Provider<ItemController> itemControllerProvider, Provider<ClientController> clientControllerProvider, Provider<ParameterController> mParameterControllerProvider, Provider<InvoiceController> invoiceControllerProvider, Provider<ContactController> contactControllerProvider, Provider<DosageController> dosageControllerProvider) {
        this.mOpenHelperProvider = mOpenHelperProvider;
        this.itemControllerProvider = itemControllerProvider;
        this.clientControllerProvider = clientControllerProvider;
        this.mParameterControllerProvider = mParameterControllerProvider;
        this.invoiceControllerProvider = invoiceControllerProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.dosageControllerProvider = dosageControllerProvider;
    }

    public static MembersInjector<DetailActivity> create(Provider<DBOpenHelper> mOpenHelperProvider, Provider<ItemController> itemControllerProvider, Provider<ClientController> clientControllerProvider, Provider<ParameterController> mParameterControllerProvider, Provider<InvoiceController> invoiceControllerProvider, Provider<ContactController> contactControllerProvider, Provider<DosageController> dosageControllerProvider) {
        return new DetailActivity_MembersInjector(mOpenHelperProvider, itemControllerProvider, clientControllerProvider, mParameterControllerProvider, invoiceControllerProvider, contactControllerProvider, dosageControllerProvider);
    }

    /**
     * The seven providers are read ten times. For example, if the item provider returns a new
     * ItemController on each get(), mItemController and itemController end up as two distinct
     * objects. Only a provider that returns a cached instance makes the paired fields point to the
     * same object.
     */
    @Override
    public void injectMembers(DetailActivity instance) {
        injectMOpenHelper(instance, mOpenHelperProvider.get());
        injectMItemController(instance, itemControllerProvider.get());
        injectMClientController(instance, clientControllerProvider.get());
        injectMParameterController(instance, mParameterControllerProvider.get());
        injectClientController(instance, clientControllerProvider.get());
        injectItemController(instance, itemControllerProvider.get());
        injectMInvoiceController(instance, invoiceControllerProvider.get());
        injectContactController(instance, contactControllerProvider.get());
        injectInvoiceController(instance, invoiceControllerProvider.get());
        injectDosageController(instance, dosageControllerProvider.get());
    }

    /**
     * Each setter has no null check, so a null argument is stored as is in the activity field.
     */
    public static void injectMOpenHelper(DetailActivity instance, DBOpenHelper mOpenHelper) {
        instance.mOpenHelper = mOpenHelper;
    }

    public static void injectMItemController(DetailActivity instance, ItemController mItemController) {
        instance.mItemController = mItemController;
    }

    public static void injectMClientController(DetailActivity instance, ClientController mClientController) {
        instance.mClientController = mClientController;
    }

    public static void injectMParameterController(DetailActivity instance, ParameterController mParameterController) {
        instance.mParameterController = mParameterController;
    }

    public static void injectClientController(DetailActivity instance, ClientController clientController) {
        instance.clientController = clientController;
    }

    public static void injectItemController(DetailActivity instance, ItemController itemController) {
        instance.itemController = itemController;
    }

    public static void injectMInvoiceController(DetailActivity instance, InvoiceController mInvoiceController) {
        instance.mInvoiceController = mInvoiceController;
    }

    public static void injectContactController(DetailActivity instance, ContactController contactController) {
        instance.contactController = contactController;
    }

    public static void injectInvoiceController(DetailActivity instance, InvoiceController invoiceController) {
        instance.invoiceController = invoiceController;
    }

    public static void injectDosageController(DetailActivity instance, DosageController dosageController) {
        instance.dosageController = dosageController;
    }
}
