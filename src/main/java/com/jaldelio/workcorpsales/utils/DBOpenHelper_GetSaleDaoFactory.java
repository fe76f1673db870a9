/*
 * Yields the Sale DAO, keyed by Long, that a DBOpenHelper holds: get() passes the stored module
 * through provideInstance to proxyGetSaleDao, which queries the helper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetSaleDaoFactory implements Factory<Dao<Sale, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetSaleDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Sale, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Sale, Long> provideInstance(DBOpenHelper module) {
    return proxyGetSaleDao(module);
  }

  public static DBOpenHelper_GetSaleDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetSaleDaoFactory(module);
  }

  public static Dao<Sale, Long> proxyGetSaleDao(DBOpenHelper instance) {
    // checkNotNull throws with this message when getSaleDao returns null rather than passing null
    // on.
    return Preconditions.checkNotNull(instance.getSaleDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
