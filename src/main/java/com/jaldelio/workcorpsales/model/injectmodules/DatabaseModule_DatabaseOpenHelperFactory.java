/*
 * Adapts DatabaseModule.databaseOpenHelper() to Dagger's Factory interface, so injection code
 * obtains the ORMLite helper through get().
 */
package com.jaldelio.workcorpsales.model.injectmodules;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_DatabaseOpenHelperFactory implements Factory<DBOpenHelper> {
  private final DatabaseModule module;

  public DatabaseModule_DatabaseOpenHelperFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DBOpenHelper get() {
    // Uses the static provider, so both routes apply the same null check.
    return provideInstance(module);
  }

  public static DBOpenHelper provideInstance(DatabaseModule module) {
    return proxyDatabaseOpenHelper(module);
  }

  public static DatabaseModule_DatabaseOpenHelperFactory create(DatabaseModule module) {
    return new DatabaseModule_DatabaseOpenHelperFactory(module);
  }

  public static DBOpenHelper proxyDatabaseOpenHelper(DatabaseModule instance) {
    // A null helper from the module triggers NullPointerException here; each call goes back to
    // OpenHelperManager, since this class keeps nothing.
    return Preconditions.checkNotNull(
        instance.databaseOpenHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
