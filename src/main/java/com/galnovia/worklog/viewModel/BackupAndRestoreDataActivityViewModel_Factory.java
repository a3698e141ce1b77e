package com.galnovia.worklog.viewModel;

import android.content.Context;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.BackupAndRestoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new BackupAndRestoreDataActivityViewModel from fresh
 * provider values.
 */
public final class BackupAndRestoreDataActivityViewModel_Factory implements Factory<BackupAndRestoreDataActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BackupAndRestoreManager> backupAndRestoreManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public BackupAndRestoreDataActivityViewModel_Factory(Provider<Context> contextProvider,
      Provider<BackupAndRestoreManager> backupAndRestoreManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.backupAndRestoreManagerProvider = backupAndRestoreManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public BackupAndRestoreDataActivityViewModel get() {
    // The arguments follow the constructor order: context, manager, settings.
    return new BackupAndRestoreDataActivityViewModel(
        contextProvider.get(), backupAndRestoreManagerProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Wraps the providers without calling them. The values are fetched only in get().
   */
  public static BackupAndRestoreDataActivityViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<BackupAndRestoreManager> backupAndRestoreManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new BackupAndRestoreDataActivityViewModel_Factory(
        contextProvider, backupAndRestoreManagerProvider, settingsRepositoryProvider);
  }
}
