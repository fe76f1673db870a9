/*
 * Adapts DatabaseModule.personController() to Dagger's Factory interface, so injection code
 * obtains a PersonController through get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.PersonController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_PersonControllerFactory implements Factory<PersonController> {
  private final DatabaseModule module;

  public DatabaseModule_PersonControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public PersonController get() {
    // Shares the static path, keeping both entry points consistent.
    return provideInstance(module);
  }

  public static PersonController provideInstance(DatabaseModule module) {
    return proxyPersonController(module);
  }

  public static DatabaseModule_PersonControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_PersonControllerFactory(module);
  }

  public static PersonController proxyPersonController(DatabaseModule instance) {
    // A null from the module raises NullPointerException with this message; every call constructs
    // a new PersonController, since this class stores nothing.
    return Preconditions.checkNotNull(
        instance.personController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
