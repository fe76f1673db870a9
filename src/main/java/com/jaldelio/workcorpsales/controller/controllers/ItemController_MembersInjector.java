/*
 * Fills the DBOpenHelper field of an ItemController: injectMembers takes one helper from the
 * provider on each call and passes it to the static injectOpenHelper, which assigns the
 * package-private field directly. The ItemController constructor triggers this through the
 * database component.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemController_MembersInjector implements MembersInjector<ItemController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  public ItemController_MembersInjector(Provider<DBOpenHelper> openHelperProvider) {
    this.openHelperProvider = openHelperProvider;
  }

  public static MembersInjector<ItemController> create(Provider<DBOpenHelper> openHelperProvider) {
    return new ItemController_MembersInjector(openHelperProvider);
  }

  @Override
  public void injectMembers(ItemController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
  }

  public static void injectOpenHelper(ItemController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }
}
