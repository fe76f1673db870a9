/*
 * Sets the three public controller fields of NewClientActivity from providers, which is how that
 * activity receives its controllers before onCreate uses them. create only wraps the providers in
 * a new injector. injectMembers asks each provider for an instance and assigns it through the
 * static setters, in type, client, contact order.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewClientActivity_MembersInjector implements MembersInjector<NewClientActivity> {
  private final Provider<ClientTypeController> clientTypeControllerProvider;

  private final Provider<ClientController> clientControllerProvider;

  private final Provider<ContactController> contactControllerProvider;

  public NewClientActivity_MembersInjector(
      Provider<ClientTypeController> clientTypeControllerProvider,
      Provider<ClientController> clientControllerProvider,
      Provider<ContactController> contactControllerProvider) {
    this.clientTypeControllerProvider = clientTypeControllerProvider;
    this.clientControllerProvider = clientControllerProvider;
    this.contactControllerProvider = contactControllerProvider;
  }

  public static MembersInjector<NewClientActivity> create(
      Provider<ClientTypeController> clientTypeControllerProvider,
      Provider<ClientController> clientControllerProvider,
      Provider<ContactController> contactControllerProvider) {
    return new NewClientActivity_MembersInjector(
        clientTypeControllerProvider, clientControllerProvider, contactControllerProvider);
  }

  @Override
  public void injectMembers(NewClientActivity instance) {
    // get is called on every injection, so each call receives whatever instance the provider hands
    // out at that moment.
    injectClientTypeController(instance, clientTypeControllerProvider.get());
    injectClientController(instance, clientControllerProvider.get());
    injectContactController(instance, contactControllerProvider.get());
  }

  /**
   * Static so one field can be set without an injector instance; it writes the activity's public
   * field directly, with no check on the value.
   */
  public static void injectClientTypeController(
      NewClientActivity instance, ClientTypeController clientTypeController) {
    instance.clientTypeController = clientTypeController;
  }

  public static void injectClientController(
      NewClientActivity instance, ClientController clientController) {
    instance.clientController = clientController;
  }

  public static void injectContactController(
      NewClientActivity instance, ContactController contactController) {
    instance.contactController = contactController;
  }
}
