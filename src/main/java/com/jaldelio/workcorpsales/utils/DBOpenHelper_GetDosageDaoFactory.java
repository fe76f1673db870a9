/*
 * Dagger factory that supplies the Dosage DAO. Every get call goes through provideInstance to
 * proxyGetDosageDao, which calls getDosageDao on the stored DBOpenHelper.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetDosageDaoFactory implements Factory<Dao<Dosage, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetDosageDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Dosage, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Dosage, Long> provideInstance(DBOpenHelper module) {
    return proxyGetDosageDao(module);
  }

  public static DBOpenHelper_GetDosageDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetDosageDaoFactory(module);
  }

  public static Dao<Dosage, Long> proxyGetDosageDao(DBOpenHelper instance) {
    // A null returned by getDosageDao after a caught SQLException stops here as a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.getDosageDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
