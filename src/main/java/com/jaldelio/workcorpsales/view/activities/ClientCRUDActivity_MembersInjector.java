/*
 * Sets the database helper and the ClientController on a ClientCRUDActivity, taking each one from
 * a Dagger Provider at the moment of injection.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientCRUDActivity_MembersInjector implements MembersInjector<ClientCRUDActivity> {
  private final Provider<DBOpenHelper> openHelperProvider;

  private final Provider<ClientController> mClientControllerProvider;

  public ClientCRUDActivity_MembersInjector(
      Provider<DBOpenHelper> openHelperProvider,
      Provider<ClientController> mClientControllerProvider) {
    this.openHelperProvider = openHelperProvider;
    this.mClientControllerProvider = mClientControllerProvider;
  }

  public static MembersInjector<ClientCRUDActivity> create(
      Provider<DBOpenHelper> openHelperProvider,
      Provider<ClientController> mClientControllerProvider) {
    return new ClientCRUDActivity_MembersInjector(openHelperProvider, mClientControllerProvider);
  }

  @Override
  public void injectMembers(ClientCRUDActivity instance) {
    // Each call asks the providers again, so whether the activity gets a shared or a new instance
    // depends on how those providers are bound.
    injectOpenHelper(instance, openHelperProvider.get());
    injectMClientController(instance, mClientControllerProvider.get());
  }

  /**
   * These setters write the activity's fields directly, so openHelper and mClientController must
   * stay visible to this package.
   */
  public static void injectOpenHelper(
      ClientCRUDActivity instance, DBOpenHelper openHelper) {
    instance.openHelper = openHelper;
  }

  public static void injectMClientController(
      ClientCRUDActivity instance, ClientController mClientController) {
    instance.mClientController = mClientController;
  }
}
