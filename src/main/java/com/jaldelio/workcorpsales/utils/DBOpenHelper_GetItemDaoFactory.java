/*
 * Hands out the Item DAO, keyed by Long, that a DBOpenHelper provides: get() delegates through
 * provideInstance to proxyGetItemDao, each time asking the stored helper again.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Item;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetItemDaoFactory implements Factory<Dao<Item, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetItemDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Item, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Item, Long> provideInstance(DBOpenHelper module) {
    return proxyGetItemDao(module);
  }

  public static DBOpenHelper_GetItemDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetItemDaoFactory(module);
  }

  public static Dao<Item, Long> proxyGetItemDao(DBOpenHelper instance) {
    // Null from getItemDao is rejected here with an exception carrying this message.
    return Preconditions.checkNotNull(instance.getItemDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
