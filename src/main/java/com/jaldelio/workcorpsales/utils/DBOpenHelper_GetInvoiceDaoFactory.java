/*
 * Exposes the invoice DAO of a DBOpenHelper through Dagger's Factory interface: get() hands the
 * stored module to provideInstance, which calls proxyGetInvoiceDao, which asks the helper for its
 * Dao keyed by Long.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetInvoiceDaoFactory implements Factory<Dao<Invoice, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetInvoiceDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Invoice, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Invoice, Long> provideInstance(DBOpenHelper module) {
    return proxyGetInvoiceDao(module);
  }

  public static DBOpenHelper_GetInvoiceDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetInvoiceDaoFactory(module);
  }

  public static Dao<Invoice, Long> proxyGetInvoiceDao(DBOpenHelper instance) {
    // checkNotNull throws with this message when the helper returns null, so get() never yields a
    // null invoice DAO.
    return Preconditions.checkNotNull(instance.getInvoiceDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
