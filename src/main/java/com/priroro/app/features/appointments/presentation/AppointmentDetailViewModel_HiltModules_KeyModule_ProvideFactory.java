/*
 * Exposes the AppointmentDetailViewModel key flag to Dagger as a Factory, returning one shared,
 * stateless instance from create().
 */
package com.priroro.app.features.appointments.presentation;

import dagger.internal.Factory;

public final class AppointmentDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppointmentDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppointmentDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the shared instance until create() is first called, and the JVM
   * runs that initialization once.
   */
  private static final class InstanceHolder {
    private static final AppointmentDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppointmentDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
