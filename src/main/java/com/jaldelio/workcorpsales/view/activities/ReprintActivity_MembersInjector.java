/*
 * Fills a ReprintActivity's ParameterController and DosageController fields from two providers.
 * The constructor, or create, stores the providers. On each call, injectMembers pulls one instance
 * from each provider, parameter controller first, and hands it to the matching static setter. The
 * setters write straight into the activity's fields, so those fields must stay reachable from this
 * package; they can also be called by hand with explicit values.
 */
package com.jaldelio.workcorpsales.view.activities;

import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReprintActivity_MembersInjector implements MembersInjector<ReprintActivity> {
  private final Provider<ParameterController> mParameterControllerProvider;

  private final Provider<DosageController> dosageControllerProvider;

  public ReprintActivity_MembersInjector(
	  Provider<ParameterController> mParameterControllerProvider,
	  Provider<DosageController> dosageControllerProvider) {
	this.mParameterControllerProvider = mParameterControllerProvider;
	this.dosageControllerProvider = dosageControllerProvider;
  }

  public static MembersInjector<ReprintActivity> create(
	  Provider<ParameterController> mParameterControllerProvider,
	  Provider<DosageController> dosageControllerProvider) {
	return new ReprintActivity_MembersInjector(
		mParameterControllerProvider, dosageControllerProvider);
  }

  @Override
  public void injectMembers(ReprintActivity instance) {
	// get() is called on every injection, so whether two activities share one controller depends
	// on how each provider is scoped.
	injectMParameterController(instance, mParameterControllerProvider.get());
	injectDosageController(instance, dosageControllerProvider.get());
  }

  public static void injectMParameterController(
	  ReprintActivity instance, ParameterController mParameterController) {
	instance.mParameterController = mParameterController;
  }

  public static void injectDosageController(
	  ReprintActivity instance, DosageController dosageController) {
	instance.dosageController = dosageController;
  }
}
