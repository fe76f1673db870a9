/*
 * Fills the DBOpenHelper field of a ParameterController: injectMembers gets one helper from the
 * provider per call and passes it to the static injectOpenHelper, which writes the package-private
 * field. The ParameterController constructor calls for this through the database component.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParameterController_MembersInjector implements MembersInjector<ParameterController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  public ParameterController_MembersInjector(Provider<DBOpenHelper> openHelperProvider) {
    this.openHelperProvider = openHelperProvider;
  }

  public static MembersInjector<ParameterController> create(
      Provider<DBOpenHelper> openHelperProvider) {
    return new ParameterController_MembersInjector(openHelperProvider);
  }

  @Override
  public void injectMembers(ParameterController instance) {
    injectOpenHelper(instance, openHelperProvider.get());
  }

  public static void injectOpenHelper(ParameterController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }
}
