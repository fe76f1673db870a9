/*
 * Fills both injected fields of a UserController: injectMembers takes a DBOpenHelper and a
 * PersonController from their providers on each call and assigns them through the static helpers,
 * the database helper first. The UserController constructor triggers this through the database
 * component, so both fields are set before any of its methods run.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserController_MembersInjector implements MembersInjector<UserController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  private final Provider<PersonController> mPersonControllerProvider;

  public UserController_MembersInjector(Provider<DBOpenHelper> openHelperProvider,
      Provider<PersonController> mPersonControllerProvider) {
    this.openHelperProvider = openHelperProvider;
    this.mPersonControllerProvider = mPersonControllerProvider;
  }

  public static MembersInjector<UserController> create(Provider<DBOpenHelper> openHelperProvider,
      Provider<PersonController> mPersonControllerProvider) {
    return new UserController_MembersInjector(openHelperProvider, mPersonControllerProvider);
  }

  @Override
  public void injectMembers(UserController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
    injectMPersonController(instance, mPersonControllerProvider.get());
  }

  public static void injectOpenHelper(UserController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }

  /**
   * Assigns the PersonController to which saveUserPerson hands its person inserts.
   */
  public static void injectMPersonController(UserController instance,
      PersonController mPersonController) {
    instance.mPersonController = mPersonController;
  }
}
