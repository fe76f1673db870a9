/*
 * Fills the openHelper field of a ContactController with a DBOpenHelper taken from a Dagger
 * Provider. A caller either builds an injector through create and calls injectMembers, or calls
 * the static injectOpenHelper with a helper it already holds.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactController_MembersInjector implements MembersInjector<ContactController> {
  private final Provider<DBOpenHelper> openHelperProvider;

  public ContactController_MembersInjector(Provider<DBOpenHelper> openHelperProvider) {
    this.openHelperProvider = openHelperProvider;
  }

  public static MembersInjector<ContactController> create(
      Provider<DBOpenHelper> openHelperProvider) {
    return new ContactController_MembersInjector(openHelperProvider);
  }

  @Override
  public void injectMembers(ContactController instance) {
    // Each injection asks the provider anew, so whether controllers share one helper depends on
    // the provider's scope.
    injectOpenHelper(instance, openHelperProvider.get());
  }

  public static void injectOpenHelper(ContactController instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }
}
