/*
 * Adapts DatabaseModule.categoryController() to Dagger's Factory interface, so injection code gets
 * a CategoryController through get() or the static helpers.
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.CategoryController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_CategoryControllerFactory implements Factory<CategoryController> {
  private final DatabaseModule module;

  public DatabaseModule_CategoryControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public CategoryController get() {
    // Routes through the static path, so instance and static callers get identical behaviour.
    return provideInstance(module);
  }

  public static CategoryController provideInstance(DatabaseModule module) {
    return proxyCategoryController(module);
  }

  public static DatabaseModule_CategoryControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_CategoryControllerFactory(module);
  }

  public static CategoryController proxyCategoryController(DatabaseModule instance) {
    // Throws NullPointerException with this message if the module returns null; nothing here
    // caches, so each call makes a new controller.
    return Preconditions.checkNotNull(
        instance.categoryController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
