/*
 * Dagger factory for the Category DAO. get delegates through provideInstance to
 * proxyGetCategoryDao, which calls getCategoryDao on the stored DBOpenHelper for every request;
 * the factory itself caches nothing.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Category;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetCategoryDaoFactory
    implements Factory<Dao<Category, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetCategoryDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Category, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<Category, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetCategoryDao(module);
  }

  public static DBOpenHelper_GetCategoryDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetCategoryDaoFactory(module);
  }

  public static Dao<Category, Integer> proxyGetCategoryDao(DBOpenHelper instance) {
    // A null from getCategoryDao, which it returns when ORMLite throws, fails here with a
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNull(
        instance.getCategoryDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
