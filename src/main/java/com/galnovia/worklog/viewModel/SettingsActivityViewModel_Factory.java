/*
 * Dagger factory for SettingsActivityViewModel: get() takes a SettingsRepository from the stored
 * provider and builds a new view model, and create() wraps a provider in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsActivityViewModel_Factory implements Factory<SettingsActivityViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsActivityViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsActivityViewModel get() {
    // The view model fetches FirebaseAuth on its own, so only the repository is provided here.
    return new SettingsActivityViewModel(settingsRepositoryProvider.get());
  }

  public static SettingsActivityViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsActivityViewModel_Factory(settingsRepositoryProvider);
  }
}
