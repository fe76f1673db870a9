/*
 * Supplies the SaleItem DAO, keyed by Long, that a DBOpenHelper returns from
 * getInvoiceItemDetailDao. get() and the static provideInstance both end in
 * proxyGetInvoiceItemDetailDao, and create is a static way to build the factory around one helper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetInvoiceItemDetailDaoFactory implements Factory<Dao<SaleItem, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetInvoiceItemDetailDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<SaleItem, Long> get() {
    return provideInstance(module);
  }

  public static Dao<SaleItem, Long> provideInstance(DBOpenHelper module) {
    return proxyGetInvoiceItemDetailDao(module);
  }

  public static DBOpenHelper_GetInvoiceItemDetailDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetInvoiceItemDetailDaoFactory(module);
  }

  public static Dao<SaleItem, Long> proxyGetInvoiceItemDetailDao(DBOpenHelper instance) {
    // A null from the helper is turned into an exception here rather than handed on to whoever
    // injects the DAO.
    return Preconditions.checkNotNull(instance.getInvoiceItemDetailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
