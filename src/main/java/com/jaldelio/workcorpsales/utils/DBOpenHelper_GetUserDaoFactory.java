/*
 * Gives out the User DAO, keyed by Long, from a DBOpenHelper: get() routes the stored module
 * through provideInstance into proxyGetUserDao, which calls the helper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetUserDaoFactory implements Factory<Dao<User, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetUserDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<User, Long> get() {
    return provideInstance(module);
  }

  public static Dao<User, Long> provideInstance(DBOpenHelper module) {
    return proxyGetUserDao(module);
  }

  public static DBOpenHelper_GetUserDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetUserDaoFactory(module);
  }

  public static Dao<User, Long> proxyGetUserDao(DBOpenHelper instance) {
    // A null from getUserDao raises an exception with this message instead of being returned.
    return Preconditions.checkNotNull(instance.getUserDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
