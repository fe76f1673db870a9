/*
 * Dagger member injector for InvoiceController: it holds one Provider for each injected dependency
 * and, in injectMembers, takes an instance from each and assigns it directly to the matching
 * field. The static inject methods set one field each, and create is the factory the component
 * uses to build the injector.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fields directly rather than through setters, so it must stay in InvoiceController's
 * package, where its package-private fields can be reached.
 */
public final class InvoiceController_MembersInjector implements MembersInjector<InvoiceController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  private final Provider<DosageController> dosageControllerProvider;

  private final Provider<InventoryController> inventoryControllerProvider;

  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<ClientController> mClientControllerProvider;

  public InvoiceController_MembersInjector(
      Provider<DBOpenHelper> openHelperProvider,
      Provider<DosageController> dosageControllerProvider,
      Provider<InventoryController> inventoryControllerProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<ClientController> mClientControllerProvider) {
    this.openHelperProvider = openHelperProvider;
    this.dosageControllerProvider = dosageControllerProvider;
    this.inventoryControllerProvider = inventoryControllerProvider;
    this.mParameterControllerProvider = mParameterControllerProvider;
    this.mClientControllerProvider = mClientControllerProvider;
  }

  public static MembersInjector<InvoiceController> create(
      Provider<DBOpenHelper> openHelperProvider,
      Provider<DosageController> dosageControllerProvider,
      Provider<InventoryController> inventoryControllerProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<ClientController> mClientControllerProvider) {
    return new InvoiceController_MembersInjector(
        openHelperProvider,
        dosageControllerProvider,
        inventoryControllerProvider,
        mParameterControllerProvider,
        mClientControllerProvider);
  }

  /**
   * Calls get() once per provider for each instance being injected, then assigns all five fields
   * before the controller is used.
   */
  @Override
  public void injectMembers(InvoiceController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
    injectDosageController(instance, dosageControllerProvider.get());
    injectInventoryController(instance, inventoryControllerProvider.get());
    injectMParameterController(instance, mParameterControllerProvider.get());
    injectMClientController(instance, mClientControllerProvider.get());
  }

  public static void injectOpenHelper(InvoiceController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }

  public static void injectDosageController(
      InvoiceController instance, DosageController dosageController) {
    instance.dosageController = dosageController;
  }

  public static void injectInventoryController(
      InvoiceController instance, InventoryController inventoryController) {
    instance.inventoryController = inventoryController;
  }

  public static void injectMParameterController(
      InvoiceController instance, ParameterController mParameterController) {
    instance.mParameterController = mParameterController;
  }

  public static void injectMClientController(
      InvoiceController instance, ClientController mClientController) {
    instance.mClientController = mClientController;
  }
}
