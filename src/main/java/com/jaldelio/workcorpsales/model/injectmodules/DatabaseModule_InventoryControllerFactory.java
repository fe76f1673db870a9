/*
 * Adapts DatabaseModule.inventoryController() to Dagger's Factory interface, so injection code can
 * request an InventoryController through get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.controller.controllers.InventoryController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_InventoryControllerFactory
    implements Factory<InventoryController> {
  private final DatabaseModule module;

  public DatabaseModule_InventoryControllerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public InventoryController get() {
    // Goes through the static provider, keeping the instance and static routes identical.
    return provideInstance(module);
  }

  public static InventoryController provideInstance(DatabaseModule module) {
    return proxyInventoryController(module);
  }

  public static DatabaseModule_InventoryControllerFactory create(DatabaseModule module) {
    return new DatabaseModule_InventoryControllerFactory(module);
  }

  public static InventoryController proxyInventoryController(DatabaseModule instance) {
    // Raises NullPointerException with this message on a null return; nothing is stored, so every
    // call leads the module to construct another InventoryController.
    return Preconditions.checkNotNull(
        instance.inventoryController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
