/*
 * Supplies the Parameter DAO of a DBOpenHelper; unlike the other DAOs here it is keyed by Integer,
 * not Long. get() forwards the stored module through provideInstance to proxyGetParameterDao,
 * which calls the helper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetParameterDaoFactory implements Factory<Dao<Parameter, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetParameterDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Parameter, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<Parameter, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetParameterDao(module);
  }

  public static DBOpenHelper_GetParameterDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetParameterDaoFactory(module);
  }

  public static Dao<Parameter, Integer> proxyGetParameterDao(DBOpenHelper instance) {
    // The helper's result is checked for null, so a missing Parameter DAO fails here with this
    // message.
    return Preconditions.checkNotNull(instance.getParameterDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
