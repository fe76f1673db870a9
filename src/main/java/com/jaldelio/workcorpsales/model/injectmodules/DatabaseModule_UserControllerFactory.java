/*
 * Adapts DatabaseModule.userController() to Dagger's Factory interface, producing a UserController
 * on each get() call.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.UserController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_UserControllerFactory implements Factory<UserController> {
  private final DatabaseModule module;

  public DatabaseModule_UserControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public UserController get() {
    // Uses the static provider so the instance and static routes match.
    return provideInstance(module);
  }

  public static UserController provideInstance(DatabaseModule module) {
    return proxyUserController(module);
  }

  public static DatabaseModule_UserControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_UserControllerFactory(module);
  }

  public static UserController proxyUserController(DatabaseModule instance) {
    // Throws NullPointerException with this message if the module returns null; no caching occurs
    // here, so each call yields a separate UserController.
    return Preconditions.checkNotNull(
        instance.userController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
