/*
 * Dagger factory that supplies the ClientType DAO. get passes the stored DBOpenHelper to
 * provideInstance, which calls proxyGetClientTypeDao, which in turn asks getClientTypeDao on each
 * request.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetClientTypeDaoFactory
    implements Factory<Dao<ClientType, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetClientTypeDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<ClientType, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<ClientType, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetClientTypeDao(module);
  }

  public static DBOpenHelper_GetClientTypeDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetClientTypeDaoFactory(module);
  }

  public static Dao<ClientType, Integer> proxyGetClientTypeDao(DBOpenHelper instance) {
    // getClientTypeDao returns null after a caught SQLException, so checkNotNull throws a
    // NullPointerException with this message rather than handing out a null DAO.
    return Preconditions.checkNotNull(
        instance.getClientTypeDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
