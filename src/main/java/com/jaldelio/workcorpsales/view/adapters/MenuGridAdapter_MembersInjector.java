/*
 * Fills MenuGridAdapter's InvoiceController field from a Provider, either per instance through
 * injectMembers or directly through the static helper.
 */
package com.jaldelio.workcorpsales.view.adapters;

import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuGridAdapter_MembersInjector implements MembersInjector<MenuGridAdapter> {
  private final Provider<InvoiceController> mInvoiceControllerProvider;

  public MenuGridAdapter_MembersInjector(Provider<InvoiceController> mInvoiceControllerProvider) {
    this.mInvoiceControllerProvider = mInvoiceControllerProvider;
  }

  public static MembersInjector<MenuGridAdapter> create(
      Provider<InvoiceController> mInvoiceControllerProvider) {
    return new MenuGridAdapter_MembersInjector(mInvoiceControllerProvider);
  }

  @Override
  public void injectMembers(MenuGridAdapter instance) {
    // Calls get() once per injection, so the provider's own scoping decides whether adapters share
    // one controller.
    injectMInvoiceController(instance, mInvoiceControllerProvider.get());
  }

  public static void injectMInvoiceController(
      MenuGridAdapter instance, InvoiceController mInvoiceController) {
    instance.mInvoiceController = mInvoiceController;
  }
}
