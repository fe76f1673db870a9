/*
 * Adapts DatabaseModule.dosageController() to Dagger's Factory interface, producing a
 * DosageController whenever get() is called.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.DosageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_DosageControllerFactory implements Factory<DosageController> {
  private final DatabaseModule module;

  public DatabaseModule_DosageControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DosageController get() {
    // Delegates to the static method so instance and static use behave the same.
    return provideInstance(module);
  }

  public static DosageController provideInstance(DatabaseModule module) {
    return proxyDosageController(module);
  }

  public static DatabaseModule_DosageControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_DosageControllerFactory(module);
  }

  public static DosageController proxyDosageController(DatabaseModule instance) {
    // Throws NullPointerException with this message if the module returns null; with no caching
    // here, each call yields a separate DosageController.
    return Preconditions.checkNotNull(
        instance.dosageController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
