/*
 * Builds a new BackupAndRestoreManager on every get call, using a Context and a SettingsRepository
 * taken from their providers at that moment. The factory keeps no instance of its own, so it does
 * no caching. The static create method is only a shorthand for the constructor.
 */
package com.galnovia.worklog.managers;

import android.content.Context;

import com.galnovia.worklog.dal.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupAndRestoreManager_Factory implements Factory<BackupAndRestoreManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public BackupAndRestoreManager_Factory(
      Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public BackupAndRestoreManager get() {
    return new BackupAndRestoreManager(contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static BackupAndRestoreManager_Factory create(
      Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new BackupAndRestoreManager_Factory(contextProvider, settingsRepositoryProvider);
  }
}
