/*
 * Supplies a ClientActivity with its client, client type and contact controllers through Dagger's
 * MembersInjector interface. The three providers are stored at construction. injectMembers takes
 * one value from each provider and assigns it with the matching static setter, in the order
 * client, client type, contact. ClientActivity uses these fields right after asking its database
 * component to inject it, so all three must be set by then.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientActivity_MembersInjector implements MembersInjector<ClientActivity> {
  private final Provider<ClientController> clientControllerProvider;

  private final Provider<ClientTypeController> clientTypeControllerProvider;

  private final Provider<ContactController> contactControllerProvider;

  public ClientActivity_MembersInjector(Provider<ClientController> clientControllerProvider,
      Provider<ClientTypeController> clientTypeControllerProvider,
      Provider<ContactController> contactControllerProvider) {
    this.clientControllerProvider = clientControllerProvider;
    this.clientTypeControllerProvider = clientTypeControllerProvider;
    this.contactControllerProvider = contactControllerProvider;
  }

  public static MembersInjector<ClientActivity> create(
      Provider<ClientController> clientControllerProvider,
      Provider<ClientTypeController> clientTypeControllerProvider,
      Provider<ContactController> contactControllerProvider) {
    return new ClientActivity_MembersInjector(clientControllerProvider, clientTypeControllerProvider, contactControllerProvider);
  }

  @Override
  public void injectMembers(ClientActivity instance) {
    injectClientController(instance, clientControllerProvider.get());
    injectClientTypeController(instance, clientTypeControllerProvider.get());
    injectContactController(instance, contactControllerProvider.get());
  }

  /**
   * Each setter writes a public field of the activity directly. A setter can be used alone, for
   * example to put a chosen controller into one field without touching the other two.
   */
  public static void injectClientController(ClientActivity instance,
      ClientController clientController) {
    instance.clientController = clientController;
  }

  public static void injectClientTypeController(ClientActivity instance,
      ClientTypeController clientTypeController) {
    instance.clientTypeController = clientTypeController;
  }

  public static void injectContactController(ClientActivity instance,
      ContactController contactController) {
    instance.contactController = contactController;
  }
}
