/*
 * Fills the eight injected fields of a MainActivity from the providers passed to the constructor
 * or to create. Each injectMembers call takes one value from every provider with get() and assigns
 * it, in the order the fields are declared in the activity. The static inject methods each set one
 * field directly, which needs those fields to be visible in the package rather than private.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * There is one provider for each field, named after the field it fills; ControllerProvider fills
   * the field Controller.
   */
  private final Provider<DBOpenHelper> openHelperProvider;

  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<DosageController> mDosageControllerProvider;

  private final Provider<ClientController> clientControllerProvider;

  private final Provider<ContactController> contactControllerProvider;

  private final Provider<ItemController> itemControllerProvider;

  private final Provider<UserController> ControllerProvider;

  private final Provider<InvoiceController> mInvoiceControllerProvider;

  /**
   * The constructor only stores the providers, and nothing is fetched until injectMembers runs.
   */
  public MainActivity_MembersInjector(Provider<DBOpenHelper> openHelperProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<DosageController> mDosageControllerProvider,
      Provider<ClientController> clientControllerProvider,
      Provider<ContactController> contactControllerProvider,
      Provider<ItemController> itemControllerProvider,
      Provider<UserController> ControllerProvider,
      Provider<InvoiceController> mInvoiceControllerProvider) {
    this.openHelperProvider = openHelperProvider;
    this.mParameterControllerProvider = mParameterControllerProvider;
    this.mDosageControllerProvider = mDosageControllerProvider;
    this.clientControllerProvider = clientControllerProvider;
    this.contactControllerProvider = contactControllerProvider;
    this.itemControllerProvider = itemControllerProvider;
    this.ControllerProvider = ControllerProvider;
    this.mInvoiceControllerProvider = mInvoiceControllerProvider;
  }

  /**
   * create gives the same result as calling the constructor, and returns it typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(Provider<DBOpenHelper> openHelperProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<DosageController> mDosageControllerProvider,
      Provider<ClientController> clientControllerProvider,
      Provider<ContactController> contactControllerProvider,
      Provider<ItemController> itemControllerProvider,
      Provider<UserController> ControllerProvider,
      Provider<InvoiceController> mInvoiceControllerProvider) {
    return new MainActivity_MembersInjector(openHelperProvider, mParameterControllerProvider, mDosageControllerProvider, clientControllerProvider, contactControllerProvider, itemControllerProvider, ControllerProvider, mInvoiceControllerProvider);
  }

  /**
   * Every provider is asked once per call, so injecting the same activity twice overwrites each
   * field with a second value from its provider.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // openHelper is filled first and mInvoiceController last; each field is set independently of
    // the others.
    injectOpenHelper(instance, openHelperProvider.get());
    injectMParameterController(instance, mParameterControllerProvider.get());
    injectMDosageController(instance, mDosageControllerProvider.get());
    injectClientController(instance, clientControllerProvider.get());
    injectContactController(instance, contactControllerProvider.get());
    injectItemController(instance, itemControllerProvider.get());
    injectController(instance, ControllerProvider.get());
    injectMInvoiceController(instance, mInvoiceControllerProvider.get());
  }

  /**
   * Each static setter writes exactly one field and reads nothing else from the instance, so it
   * can fill a single field without going through the providers.
   */
  public static void injectOpenHelper(MainActivity instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }

  public static void injectMParameterController(MainActivity instance,
      ParameterController mParameterController) {
    instance.mParameterController = mParameterController;
  }

  public static void injectMDosageController(MainActivity instance,
      DosageController mDosageController) {
    instance.mDosageController = mDosageController;
  }

  public static void injectClientController(MainActivity instance,
      ClientController clientController) {
    instance.clientController = clientController;
  }

  public static void injectContactController(MainActivity instance,
      ContactController contactController) {
    instance.contactController = contactController;
  }

  public static void injectItemController(MainActivity instance, ItemController itemController) {
    instance.itemController = itemController;
  }

  /**
   * This method fills the field Controller with a UserController.
   */
  public static void injectController(MainActivity instance, UserController Controller) {
    instance.Controller = Controller;
  }

  public static void injectMInvoiceController(MainActivity instance,
      InvoiceController mInvoiceController) {
    instance.mInvoiceController = mInvoiceController;
  }
}
