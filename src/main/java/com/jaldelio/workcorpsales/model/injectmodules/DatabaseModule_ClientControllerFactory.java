/*
 * Adapts DatabaseModule.clientController() to Dagger's Factory interface, letting injection code
 * obtain a ClientController by calling get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ClientControllerFactory implements Factory<ClientController> {
  private final DatabaseModule module;

  public DatabaseModule_ClientControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public ClientController get() {
    // Same route as the static provideInstance, so both entry points behave alike.
    return provideInstance(module);
  }

  public static ClientController provideInstance(DatabaseModule module) {
    return proxyClientController(module);
  }

  public static DatabaseModule_ClientControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_ClientControllerFactory(module);
  }

  public static ClientController proxyClientController(DatabaseModule instance) {
    // A null from the module method raises NullPointerException here; every call builds a fresh
    // ClientController, since no instance is kept.
    return Preconditions.checkNotNull(
        instance.clientController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
