/*
 * Dagger member injector that fills the three @Inject controller fields of
 * PrintDeliveryNoteActivity. It holds one provider per field. injectMembers asks each provider for
 * a value with get() and passes it to a static helper that assigns the field directly, so those
 * fields must stay accessible from this package.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintDeliveryNoteActivity_MembersInjector implements MembersInjector<PrintDeliveryNoteActivity> {
  private final Provider<InvoiceController> invoiceControllerProvider;

  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<DosageController> dosageControllerProvider;

  public PrintDeliveryNoteActivity_MembersInjector(
      Provider<InvoiceController> invoiceControllerProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<DosageController> dosageControllerProvider) {
    this.invoiceControllerProvider = invoiceControllerProvider;
    this.mParameterControllerProvider = mParameterControllerProvider;
    this.dosageControllerProvider = dosageControllerProvider;
  }

  /**
   * Factory that only wraps the three given providers in a new injector.
   */
  public static MembersInjector<PrintDeliveryNoteActivity> create(
      Provider<InvoiceController> invoiceControllerProvider,
      Provider<ParameterController> mParameterControllerProvider,
      Provider<DosageController> dosageControllerProvider) {
    return new PrintDeliveryNoteActivity_MembersInjector(invoiceControllerProvider, mParameterControllerProvider, dosageControllerProvider);
  }

  /**
   * Calls get() on each provider at injection time, so each provider's binding decides whether the
   * activity receives a shared or a new controller.
   */
  @Override
  public void injectMembers(PrintDeliveryNoteActivity instance) {
    injectInvoiceController(instance, invoiceControllerProvider.get());
    injectMParameterController(instance, mParameterControllerProvider.get());
    injectDosageController(instance, dosageControllerProvider.get());
  }

  /**
   * Writes straight to the field with no null check; each static helper sets one field on its own.
   */
  public static void injectInvoiceController(PrintDeliveryNoteActivity instance,
      InvoiceController invoiceController) {
    instance.invoiceController = invoiceController;
  }

  public static void injectMParameterController(PrintDeliveryNoteActivity instance,
      ParameterController mParameterController) {
    instance.mParameterController = mParameterController;
  }

  public static void injectDosageController(PrintDeliveryNoteActivity instance,
      DosageController dosageController) {
    instance.dosageController = dosageController;
  }
}
