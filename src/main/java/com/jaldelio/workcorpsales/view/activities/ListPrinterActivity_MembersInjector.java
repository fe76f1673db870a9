/*
 * Sets a ListPrinterActivity's mParameterController from a Provider. create wraps the provider.
 * injectMembers fetches an instance from the provider on each call and passes it to the static
 * setter, which writes the field directly.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked","rawtypes"})
public final class ListPrinterActivity_MembersInjector implements MembersInjector<ListPrinterActivity> {
  private final Provider<ParameterController> mParameterControllerProvider;

  public ListPrinterActivity_MembersInjector(Provider<ParameterController> mParameterControllerProvider) {
    this.mParameterControllerProvider = mParameterControllerProvider;
  }

  public static MembersInjector<ListPrinterActivity> create(
      Provider<ParameterController> mParameterControllerProvider) {
    return new ListPrinterActivity_MembersInjector(mParameterControllerProvider);
  }

  @Override
  public void injectMembers(ListPrinterActivity instance) {
    injectMParameterController(instance, mParameterControllerProvider.get());
  }

  public static void injectMParameterController(ListPrinterActivity instance,
      ParameterController mParameterController) {
    // Direct assignment works because the field is package-private and this class is in the same
    // package.
    instance.mParameterController = mParameterController;
  }
}
