/*
 * Adapts DatabaseModule.invoiceController() to Dagger's Factory interface, giving injection code
 * an InvoiceController on each get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_InvoiceControllerFactory implements Factory<InvoiceController> {
  private final DatabaseModule module;

  public DatabaseModule_InvoiceControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public InvoiceController get() {
    // Same path as the static provideInstance, so both entry points match.
    return provideInstance(module);
  }

  public static InvoiceController provideInstance(DatabaseModule module) {
    return proxyInvoiceController(module);
  }

  public static DatabaseModule_InvoiceControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_InvoiceControllerFactory(module);
  }

  public static InvoiceController proxyInvoiceController(DatabaseModule instance) {
    // A null from the module method raises NullPointerException here; since no instance is held,
    // repeated calls build separate InvoiceControllers.
    return Preconditions.checkNotNull(
        instance.invoiceController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
