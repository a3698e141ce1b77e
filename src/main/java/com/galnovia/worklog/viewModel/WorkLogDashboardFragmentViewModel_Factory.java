/*
 * Dagger Factory for WorkLogDashboardFragmentViewModel. It keeps one Provider per constructor
 * dependency, and on every get() it asks each Provider in turn and passes the results to a fresh
 * view-model, so this class shares no instance between calls.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.TimerManager;
import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkLogDashboardFragmentViewModel_Factory implements Factory<WorkLogDashboardFragmentViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  private final Provider<TimerManager> timerManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public WorkLogDashboardFragmentViewModel_Factory(
      Provider<WorkLogManager> workLogManagerProvider,
      Provider<TimerManager> timerManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
    this.timerManagerProvider = timerManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public WorkLogDashboardFragmentViewModel get() {
    // Arguments must follow the constructor's order of WorkLogManager, TimerManager,
    // SettingsRepository. Each Provider is consulted per call, so whether a dependency is shared
    // is decided by the Providers.
    return new WorkLogDashboardFragmentViewModel(workLogManagerProvider.get(), timerManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static WorkLogDashboardFragmentViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider,
      Provider<TimerManager> timerManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new WorkLogDashboardFragmentViewModel_Factory(workLogManagerProvider, timerManagerProvider, settingsRepositoryProvider);
  }
}
