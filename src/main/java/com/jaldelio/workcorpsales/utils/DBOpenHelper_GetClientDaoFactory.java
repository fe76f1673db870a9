/*
 * Dagger factory for the Client DAO. Each get call runs provideInstance and proxyGetClientDao,
 * which ask the DBOpenHelper given to the constructor for getClientDao.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetClientDaoFactory implements Factory<Dao<Client, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetClientDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Client, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<Client, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetClientDao(module);
  }

  public static DBOpenHelper_GetClientDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetClientDaoFactory(module);
  }

  public static Dao<Client, Integer> proxyGetClientDao(DBOpenHelper instance) {
    // A null result, which getClientDao returns after printing an SQLException, is turned into a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.getClientDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
