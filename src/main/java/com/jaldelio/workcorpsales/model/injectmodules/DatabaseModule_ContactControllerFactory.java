/*
 * Adapts DatabaseModule.contactController() to Dagger's Factory interface, so a ContactController
 * can be pulled through get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.ContactController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ContactControllerFactory implements Factory<ContactController> {
  private final DatabaseModule module;

  public DatabaseModule_ContactControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public ContactController get() {
    // Shares the static provider's path, keeping both entry points consistent.
    return provideInstance(module);
  }

  public static ContactController provideInstance(DatabaseModule module) {
    return proxyContactController(module);
  }

  public static DatabaseModule_ContactControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_ContactControllerFactory(module);
  }

  public static ContactController proxyContactController(DatabaseModule instance) {
    // Throws NullPointerException with this message on a null return; each call asks the module
    // again, which constructs a new ContactController.
    return Preconditions.checkNotNull(
        instance.contactController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
