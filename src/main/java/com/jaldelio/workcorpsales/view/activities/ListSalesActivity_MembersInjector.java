/*
 * Fills the three controller fields of a ListSalesActivity from Dagger providers. The providers
 * are supplied once through the constructor or create. Each injectMembers call takes one instance
 * from each provider and assigns it, in invoice, parameter, dosage order. The static inject
 * methods set one field each and can be used on their own.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListSalesActivity_MembersInjector implements MembersInjector<ListSalesActivity> {
  private final Provider<InvoiceController> invoiceControllerProvider;

  private final Provider<ParameterController> parameterControllerProvider;

  private final Provider<DosageController> dosageControllerProvider;

  public ListSalesActivity_MembersInjector(
      Provider<InvoiceController> invoiceControllerProvider,
      Provider<ParameterController> parameterControllerProvider,
      Provider<DosageController> dosageControllerProvider) {
    this.invoiceControllerProvider = invoiceControllerProvider;
    this.parameterControllerProvider = parameterControllerProvider;
    this.dosageControllerProvider = dosageControllerProvider;
  }

  public static MembersInjector<ListSalesActivity> create(
      Provider<InvoiceController> invoiceControllerProvider,
      Provider<ParameterController> parameterControllerProvider,
      Provider<DosageController> dosageControllerProvider) {
    return new ListSalesActivity_MembersInjector(
        invoiceControllerProvider, parameterControllerProvider, dosageControllerProvider);
  }

  @Override
  public void injectMembers(ListSalesActivity instance) {
    // get() is called on every injection, so the provider decides whether each activity receives a
    // new or shared controller.
    injectInvoiceController(instance, invoiceControllerProvider.get());
    injectParameterController(instance, parameterControllerProvider.get());
    injectDosageController(instance, dosageControllerProvider.get());
  }

  /**
   * Writes the field directly, which works because ListSalesActivity declares its injected fields
   * public.
   */
  public static void injectInvoiceController(
      ListSalesActivity instance, InvoiceController invoiceController) {
    instance.invoiceController = invoiceController;
  }

  public static void injectParameterController(
      ListSalesActivity instance, ParameterController parameterController) {
    instance.parameterController = parameterController;
  }

  public static void injectDosageController(
      ListSalesActivity instance, DosageController dosageController) {
    instance.dosageController = dosageController;
  }
}
