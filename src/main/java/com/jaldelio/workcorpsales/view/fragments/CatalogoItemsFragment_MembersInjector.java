/*
 * Fills the three injectable controller fields of CatalogoItemsFragment from Providers. The
 * constructor, or create, keeps one Provider per field. injectMembers calls get on each Provider
 * and assigns the result through the static inject methods, in parameter, invoice, item order. The
 * static methods write straight to the fragment's package-private fields, which is why this class
 * shares its package.
 */
package com.jaldelio.workcorpsales.view.fragments;

import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogoItemsFragment_MembersInjector implements MembersInjector<CatalogoItemsFragment> {
  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<InvoiceController> mInvoiceControllerProvider;

  private final Provider<ItemController> itemControllerProvider;

  public CatalogoItemsFragment_MembersInjector(Provider<ParameterController> mParameterControllerProvider, Provider<InvoiceController> mInvoiceControllerProvider, Provider<ItemController> itemControllerProvider) {  
    this.mParameterControllerProvider = mParameterControllerProvider;
    this.mInvoiceControllerProvider = mInvoiceControllerProvider;
    this.itemControllerProvider = itemControllerProvider;
  }

  public static MembersInjector<CatalogoItemsFragment> create(Provider<ParameterController> mParameterControllerProvider, Provider<InvoiceController> mInvoiceControllerProvider, Provider<ItemController> itemControllerProvider) {  
      return new CatalogoItemsFragment_MembersInjector(mParameterControllerProvider, mInvoiceControllerProvider, itemControllerProvider);
  }

  @Override
  public void injectMembers(CatalogoItemsFragment instance) {  
    // Each injection takes a new get() from its Provider, so whether fragments share a controller
    // depends on how that Provider supplies it.
    injectMParameterController(instance, mParameterControllerProvider.get());
    injectMInvoiceController(instance, mInvoiceControllerProvider.get());
    injectItemController(instance, itemControllerProvider.get());
  }

  /**
   * The static setters let a caller assign a single field directly, without going through a
   * Provider.
   */
  public static void injectMParameterController(CatalogoItemsFragment instance, ParameterController mParameterController) {  
    instance.mParameterController = mParameterController;
  }

  public static void injectMInvoiceController(CatalogoItemsFragment instance, InvoiceController mInvoiceController) {  
    instance.mInvoiceController = mInvoiceController;
  }

  public static void injectItemController(CatalogoItemsFragment instance, ItemController itemController) {  
    instance.itemController = itemController;
  }
}
