/*
 * Dagger factory for the Contact DAO. get, provideInstance and proxyGetContactDao form one chain
 * that ends in getContactDao on the DBOpenHelper held since construction.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetContactDaoFactory
    implements Factory<Dao<Contact, Integer>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetContactDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Contact, Integer> get() {
    return provideInstance(module);
  }

  public static Dao<Contact, Integer> provideInstance(DBOpenHelper module) {
    return proxyGetContactDao(module);
  }

  public static DBOpenHelper_GetContactDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetContactDaoFactory(module);
  }

  public static Dao<Contact, Integer> proxyGetContactDao(DBOpenHelper instance) {
    // Because getContactDao yields null when ORMLite throws, checkNotNull converts that case into
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.getContactDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
