/*
 * Fills the three controller fields of a LoginActivity from the providers it is given. The
 * constructor and create only store the providers. Each injectMembers call asks every provider for
 * one value with get() and writes it into the activity: parameter controller first, then user,
 * then person. The static inject methods each write one field and can also be called on their own;
 * they assign the fields directly, which works because they share the activity's package and those
 * fields are not private.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.PersonController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<UserController> mUserControllerProvider;

  private final Provider<PersonController> mPersonControllerProvider;

  /**
   * The providers are kept rather than their values, so every injectMembers call gets a value from
   * them again.
   */
  public LoginActivity_MembersInjector(
      Provider<ParameterController> mParameterControllerProvider,
      Provider<UserController> mUserControllerProvider,
      Provider<PersonController> mPersonControllerProvider) {
    this.mParameterControllerProvider = mParameterControllerProvider;
    this.mUserControllerProvider = mUserControllerProvider;
    this.mPersonControllerProvider = mPersonControllerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<ParameterController> mParameterControllerProvider,
      Provider<UserController> mUserControllerProvider,
      Provider<PersonController> mPersonControllerProvider) {
    return new LoginActivity_MembersInjector(
        mParameterControllerProvider, mUserControllerProvider, mPersonControllerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Whatever each get() returns is assigned as is, with no check on it.
    injectMParameterController(instance, mParameterControllerProvider.get());
    injectMUserController(instance, mUserControllerProvider.get());
    injectMPersonController(instance, mPersonControllerProvider.get());
  }

  public static void injectMParameterController(
      LoginActivity instance, ParameterController mParameterController) {
    instance.mParameterController = mParameterController;
  }

  public static void injectMUserController(LoginActivity instance, UserController mUserController) {
    instance.mUserController = mUserController;
  }

  public static void injectMPersonController(
      LoginActivity instance, PersonController mPersonController) {
    instance.mPersonController = mPersonController;
  }
}
