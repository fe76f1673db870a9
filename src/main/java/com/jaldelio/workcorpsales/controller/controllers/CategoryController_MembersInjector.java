/*
 * Supplies CategoryController's database helper. create builds the injector, and each
 * injectMembers call asks the provider for a helper and passes it to injectOpenHelper.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryController_MembersInjector implements MembersInjector<CategoryController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  public CategoryController_MembersInjector(Provider<DBOpenHelper> openHelperProvider) {
    this.openHelperProvider = openHelperProvider;
  }

  public static MembersInjector<CategoryController> create(Provider<DBOpenHelper> openHelperProvider) {
    return new CategoryController_MembersInjector(openHelperProvider);
  }

  @Override
  public void injectMembers(CategoryController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
  }

  public static void injectOpenHelper(CategoryController instance, DBOpenHelper openHelper) {
    // A plain field write, which only compiles because openHelper is not private.
    instance.openHelper = openHelper;
  }
}
