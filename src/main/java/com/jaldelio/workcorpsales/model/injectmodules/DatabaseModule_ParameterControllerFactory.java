/*
 * Adapts DatabaseModule.parameterController() to Dagger's Factory interface, letting injection
 * code fetch a ParameterController by calling get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ParameterControllerFactory implements Factory<ParameterController> {
  private final DatabaseModule module;

  public DatabaseModule_ParameterControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public ParameterController get() {
    // Delegates to the static provider, so instance and static callers see identical results.
    return provideInstance(module);
  }

  public static ParameterController provideInstance(DatabaseModule module) {
    return proxyParameterController(module);
  }

  public static DatabaseModule_ParameterControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_ParameterControllerFactory(module);
  }

  public static ParameterController proxyParameterController(DatabaseModule instance) {
    // Fails with NullPointerException and this message on a null return; no instance is kept, so
    // each call makes the module build a fresh ParameterController.
    return Preconditions.checkNotNull(
        instance.parameterController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
