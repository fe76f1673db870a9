/*
 * Fills a BillingSettingsActivity with its InvoiceController and ParameterController through
 * Dagger's MembersInjector interface. Both providers are held from construction. injectMembers
 * asks each provider for a value and sets the invoice controller first, then the parameter
 * controller, so if the first provider throws, the second field stays unset.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingSettingsActivity_MembersInjector implements MembersInjector<BillingSettingsActivity> {
  private final Provider<InvoiceController> mInvoiceControllerProvider;

  private final Provider<ParameterController> mParameterControllerProvider;

  public BillingSettingsActivity_MembersInjector(
      Provider<InvoiceController> mInvoiceControllerProvider,
      Provider<ParameterController> mParameterControllerProvider) {
    this.mInvoiceControllerProvider = mInvoiceControllerProvider;
    this.mParameterControllerProvider = mParameterControllerProvider;
  }

  public static MembersInjector<BillingSettingsActivity> create(
      Provider<InvoiceController> mInvoiceControllerProvider,
      Provider<ParameterController> mParameterControllerProvider) {
    return new BillingSettingsActivity_MembersInjector(mInvoiceControllerProvider, mParameterControllerProvider);
  }

  @Override
  public void injectMembers(BillingSettingsActivity instance) {
    injectMInvoiceController(instance, mInvoiceControllerProvider.get());
    injectMParameterController(instance, mParameterControllerProvider.get());
  }

  /**
   * Both static setters assign the activity's fields directly, so mInvoiceController and
   * mParameterController need package or wider access. Each setter can be called alone to set one
   * controller by hand.
   */
  public static void injectMInvoiceController(BillingSettingsActivity instance,
      InvoiceController mInvoiceController) {
    instance.mInvoiceController = mInvoiceController;
  }

  public static void injectMParameterController(BillingSettingsActivity instance,
      ParameterController mParameterController) {
    instance.mParameterController = mParameterController;
  }
}
