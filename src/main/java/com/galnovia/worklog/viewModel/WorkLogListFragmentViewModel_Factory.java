/*
 * Dagger factory that creates a fresh WorkLogListFragmentViewModel on each get() from the
 * WorkLogManager its provider supplies.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkLogListFragmentViewModel_Factory implements Factory<WorkLogListFragmentViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  public WorkLogListFragmentViewModel_Factory(Provider<WorkLogManager> workLogManagerProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
  }

  @Override
  public WorkLogListFragmentViewModel get() {
    // Construction immediately asks the manager for the selected job, so a new provider call
    // happens per view model.
    return new WorkLogListFragmentViewModel(workLogManagerProvider.get());
  }

  public static WorkLogListFragmentViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider) {
    return new WorkLogListFragmentViewModel_Factory(workLogManagerProvider);
  }
}
