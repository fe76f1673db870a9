/*
 * Gives a GeneralInvoiceDataFragment of BillingSettingsActivity its ParameterController through
 * Dagger's MembersInjector contract. The constructor, or create, keeps one provider. injectMembers
 * pulls a controller from it on every call and hands it to injectParameterController.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingSettingsActivity_GeneralInvoiceDataFragment_MembersInjector implements MembersInjector<BillingSettingsActivity.GeneralInvoiceDataFragment> {
  private final Provider<ParameterController> parameterControllerProvider;

  public BillingSettingsActivity_GeneralInvoiceDataFragment_MembersInjector(
      Provider<ParameterController> parameterControllerProvider) {
    this.parameterControllerProvider = parameterControllerProvider;
  }

  public static MembersInjector<BillingSettingsActivity.GeneralInvoiceDataFragment> create(
      Provider<ParameterController> parameterControllerProvider) {
    return new BillingSettingsActivity_GeneralInvoiceDataFragment_MembersInjector(parameterControllerProvider);
  }

  @Override
  public void injectMembers(BillingSettingsActivity.GeneralInvoiceDataFragment instance) {
    injectParameterController(instance, parameterControllerProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's parameterController must not be private. Running
   * it again on the same fragment replaces the earlier controller.
   */
  public static void injectParameterController(
      BillingSettingsActivity.GeneralInvoiceDataFragment instance,
      ParameterController parameterController) {
    instance.parameterController = parameterController;
  }
}
