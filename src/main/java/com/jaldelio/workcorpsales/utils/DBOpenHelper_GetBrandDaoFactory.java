/*
 * Dagger factory that supplies the Brand DAO. Both get and provideInstance end in
 * proxyGetBrandDao, which calls getBrandDao on the DBOpenHelper passed at construction each time a
 * DAO is requested.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetBrandDaoFactory implements Factory<Dao<Brand, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetBrandDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Brand, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<Brand, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetBrandDao(module);
  }

  public static DBOpenHelper_GetBrandDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetBrandDaoFactory(module);
  }

  public static Dao<Brand, Integer> proxyGetBrandDao(DBOpenHelper instance) {
    // getBrandDao returns null after a caught SQLException, and checkNotNull turns that into a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.getBrandDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
