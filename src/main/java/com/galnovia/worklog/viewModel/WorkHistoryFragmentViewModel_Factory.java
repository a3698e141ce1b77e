/*
 * Dagger Factory that builds a new WorkHistoryFragmentViewModel on each get(). It pulls the
 * WorkLogManager from the stored Provider at that moment, not when the factory is built, and
 * create is a static shortcut for the constructor.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkHistoryFragmentViewModel_Factory implements Factory<WorkHistoryFragmentViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  public WorkHistoryFragmentViewModel_Factory(Provider<WorkLogManager> workLogManagerProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
  }

  @Override
  public WorkHistoryFragmentViewModel get() {
    return new WorkHistoryFragmentViewModel(workLogManagerProvider.get());
  }

  public static WorkHistoryFragmentViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider) {
    return new WorkHistoryFragmentViewModel_Factory(workLogManagerProvider);
  }
}
