/*
 * Adapts DatabaseModule.clientTypeController() to Dagger's Factory interface, giving injection
 * code a ClientTypeController on each get() call.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ClientTypeControllerFactory
    implements Factory<ClientTypeController> {
  private final DatabaseModule module;

  public DatabaseModule_ClientTypeControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public ClientTypeController get() {
    // Delegates to the static provider so the instance and static routes cannot drift apart.
    return provideInstance(module);
  }

  public static ClientTypeController provideInstance(DatabaseModule module) {
    return proxyClientTypeController(module);
  }

  public static DatabaseModule_ClientTypeControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_ClientTypeControllerFactory(module);
  }

  public static ClientTypeController proxyClientTypeController(DatabaseModule instance) {
    // Fails with NullPointerException and this message when the module returns null; no caching
    // happens here, so repeated calls yield separate controllers.
    return Preconditions.checkNotNull(
        instance.clientTypeController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
