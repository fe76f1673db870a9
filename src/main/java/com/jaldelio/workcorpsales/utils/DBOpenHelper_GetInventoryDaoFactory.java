/*
 * Dagger factory that supplies the Inventory DAO. get runs provideInstance, which runs
 * proxyGetInventoryDao, which calls getInventoryDao on the DBOpenHelper passed to the constructor
 * for each request.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetInventoryDaoFactory
    implements Factory<Dao<Inventory, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetInventoryDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Inventory, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Inventory, Long> provideInstance(DBOpenHelper module) {
    return proxyGetInventoryDao(module);
  }

  public static DBOpenHelper_GetInventoryDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetInventoryDaoFactory(module);
  }

  public static Dao<Inventory, Long> proxyGetInventoryDao(DBOpenHelper instance) {
    // When getInventoryDao returns null after printing an SQLException, checkNotNull throws a
    // NullPointerException with the message below instead.
    return Preconditions.checkNotNull(
        instance.getInventoryDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
