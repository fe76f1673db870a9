/*
 * Supplies a DosageInvoiceDataFragment of BillingSettingsActivity with its DosageController
 * through Dagger's MembersInjector contract. The provider is kept at construction, and each
 * injectMembers call takes one controller from it and writes it straight into the fragment's
 * field.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.DosageController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingSettingsActivity_DosageInvoiceDataFragment_MembersInjector implements MembersInjector<BillingSettingsActivity.DosageInvoiceDataFragment> {
  private final Provider<DosageController> dosageControllerProvider;

  public BillingSettingsActivity_DosageInvoiceDataFragment_MembersInjector(
      Provider<DosageController> dosageControllerProvider) {
    this.dosageControllerProvider = dosageControllerProvider;
  }

  public static MembersInjector<BillingSettingsActivity.DosageInvoiceDataFragment> create(
      Provider<DosageController> dosageControllerProvider) {
    return new BillingSettingsActivity_DosageInvoiceDataFragment_MembersInjector(dosageControllerProvider);
  }

  @Override
  public void injectMembers(BillingSettingsActivity.DosageInvoiceDataFragment instance) {
    injectDosageController(instance, dosageControllerProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's dosageController must not be private. It can be
   * called alone to put a chosen controller into a fragment.
   */
  public static void injectDosageController(BillingSettingsActivity.DosageInvoiceDataFragment instance,
      DosageController dosageController) {
    instance.dosageController = dosageController;
  }
}
