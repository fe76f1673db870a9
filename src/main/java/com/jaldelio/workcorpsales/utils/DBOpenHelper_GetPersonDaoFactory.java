/*
 * Provides the Person DAO, keyed by Long, from a DBOpenHelper by way of Dagger's Factory: get()
 * calls provideInstance, which calls proxyGetPersonDao on the module kept from construction.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Person;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetPersonDaoFactory implements Factory<Dao<Person, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetPersonDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Person, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Person, Long> provideInstance(DBOpenHelper module) {
    return proxyGetPersonDao(module);
  }

  public static DBOpenHelper_GetPersonDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetPersonDaoFactory(module);
  }

  public static Dao<Person, Long> proxyGetPersonDao(DBOpenHelper instance) {
    // If getPersonDao returns null this throws instead of returning, so injected Person DAOs are
    // never null.
    return Preconditions.checkNotNull(instance.getPersonDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
