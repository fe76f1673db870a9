/*
 * Adapts DatabaseModule.itemController() to Dagger's Factory interface, so an ItemController can
 * be obtained through get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.ItemController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ItemControllerFactory implements Factory<ItemController> {
  private final DatabaseModule module;

  public DatabaseModule_ItemControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public ItemController get() {
    // Routes through the static provider so both entry points share one null check.
    return provideInstance(module);
  }

  public static ItemController provideInstance(DatabaseModule module) {
    return proxyItemController(module);
  }

  public static DatabaseModule_ItemControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_ItemControllerFactory(module);
  }

  public static ItemController proxyItemController(DatabaseModule instance) {
    // Throws NullPointerException with this message if the module returns null; each call produces
    // a new ItemController because nothing here caches.
    return Preconditions.checkNotNull(
        instance.itemController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
