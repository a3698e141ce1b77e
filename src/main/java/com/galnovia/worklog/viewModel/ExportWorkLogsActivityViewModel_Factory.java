/*
 * Dagger factory that creates a new ExportWorkLogsActivityViewModel on each get call. It reads the
 * context, WorkLogManager and SettingsRepository from their providers at that moment, not when the
 * factory is created.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportWorkLogsActivityViewModel_Factory implements Factory<ExportWorkLogsActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkLogManager> workLogManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ExportWorkLogsActivityViewModel_Factory(Provider<Context> contextProvider,
      Provider<WorkLogManager> workLogManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.workLogManagerProvider = workLogManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ExportWorkLogsActivityViewModel get() {
    // The providers are passed in the constructor's parameter order.
    return new ExportWorkLogsActivityViewModel(contextProvider.get(), workLogManagerProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; it returns a new factory each time.
   */
  public static ExportWorkLogsActivityViewModel_Factory create(
      Provider<Context> contextProvider, Provider<WorkLogManager> workLogManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ExportWorkLogsActivityViewModel_Factory(contextProvider, workLogManagerProvider, settingsRepositoryProvider);
  }
}
