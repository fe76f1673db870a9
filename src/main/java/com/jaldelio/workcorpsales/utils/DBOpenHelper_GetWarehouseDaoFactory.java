/*
 * Supplies the Warehouse DAO, keyed by Long, from a DBOpenHelper. create wraps one helper, and
 * each get() runs provideInstance and then proxyGetWarehouseDao, which calls getWarehouseDao on
 * that same helper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Warehouse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetWarehouseDaoFactory implements Factory<Dao<Warehouse, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetWarehouseDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Warehouse, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Warehouse, Long> provideInstance(DBOpenHelper module) {
    return proxyGetWarehouseDao(module);
  }

  public static DBOpenHelper_GetWarehouseDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetWarehouseDaoFactory(module);
  }

  public static Dao<Warehouse, Long> proxyGetWarehouseDao(DBOpenHelper instance) {
    // The helper's DAO passes through checkNotNull, so a null Warehouse DAO fails here with this
    // message.
    return Preconditions.checkNotNull(instance.getWarehouseDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
