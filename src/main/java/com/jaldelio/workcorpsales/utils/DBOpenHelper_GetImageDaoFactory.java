/*
 * Dagger factory for the Image DAO. get delegates to provideInstance and then to proxyGetImageDao,
 * which calls getImageDao on the DBOpenHelper kept from construction.
 */
package com.jaldelio.workcorpsales.utils;

import com.j256.ormlite.dao.Dao;
import com.jaldelio.workcorpsales.model.modelclasses.Image;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DBOpenHelper_GetImageDaoFactory implements Factory<Dao<Image, Long>> {
  private final DBOpenHelper module;

  public DBOpenHelper_GetImageDaoFactory(DBOpenHelper module) {
    this.module = module;
  }

  @Override
  public Dao<Image, Long> get() {
    return provideInstance(module);
  }

  public static Dao<Image, Long> provideInstance(DBOpenHelper module) {
    return proxyGetImageDao(module);
  }

  public static DBOpenHelper_GetImageDaoFactory create(DBOpenHelper module) {
    return new DBOpenHelper_GetImageDaoFactory(module);
  }

  public static Dao<Image, Long> proxyGetImageDao(DBOpenHelper instance) {
    // getImageDao gives null when getDao throws, and checkNotNull rejects that with a
    // NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.getImageDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
