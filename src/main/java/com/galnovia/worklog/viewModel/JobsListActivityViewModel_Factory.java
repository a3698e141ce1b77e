/*
 * Dagger factory that reads the WorkLogManager provider on every get call, so each call yields a
 * new JobsListActivityViewModel.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobsListActivityViewModel_Factory implements Factory<JobsListActivityViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  public JobsListActivityViewModel_Factory(Provider<WorkLogManager> workLogManagerProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
  }

  @Override
  public JobsListActivityViewModel get() {
    return new JobsListActivityViewModel(workLogManagerProvider.get());
  }

  /**
   * Static alternative to the constructor.
   */
  public static JobsListActivityViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider) {
    return new JobsListActivityViewModel_Factory(workLogManagerProvider);
  }
}
