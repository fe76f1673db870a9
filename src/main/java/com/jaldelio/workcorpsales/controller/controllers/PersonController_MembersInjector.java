/*
 * Fills the DBOpenHelper field of a PersonController: injectMembers takes a helper from the
 * provider on each call and hands it to the static injectOpenHelper, which sets the
 * package-private field. The PersonController constructor starts this through the database
 * component.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonController_MembersInjector implements MembersInjector<PersonController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  public PersonController_MembersInjector(Provider<DBOpenHelper> openHelperProvider) {
    this.openHelperProvider = openHelperProvider;
  }

  public static MembersInjector<PersonController> create(Provider<DBOpenHelper> openHelperProvider) {
    return new PersonController_MembersInjector(openHelperProvider);
  }

  @Override
  public void injectMembers(PersonController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
  }

  public static void injectOpenHelper(PersonController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }
}
