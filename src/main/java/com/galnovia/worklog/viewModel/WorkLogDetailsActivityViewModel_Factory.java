/*
 * Dagger factory that builds a new WorkLogDetailsActivityViewModel on every get(), passing it a
 * WorkLogManager and a TimerManager taken from the two providers given to the constructor or to
 * create.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.TimerManager;
import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkLogDetailsActivityViewModel_Factory implements Factory<WorkLogDetailsActivityViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  private final Provider<TimerManager> timerManagerProvider;

  public WorkLogDetailsActivityViewModel_Factory(Provider<WorkLogManager> workLogManagerProvider,
      Provider<TimerManager> timerManagerProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
    this.timerManagerProvider = timerManagerProvider;
  }

  @Override
  public WorkLogDetailsActivityViewModel get() {
    // Both providers are asked again on each call, so whether managers are shared depends on their
    // bindings; the view model itself is never reused.
    return new WorkLogDetailsActivityViewModel(workLogManagerProvider.get(), timerManagerProvider.get());
  }

  public static WorkLogDetailsActivityViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider, Provider<TimerManager> timerManagerProvider) {
    return new WorkLogDetailsActivityViewModel_Factory(workLogManagerProvider, timerManagerProvider);
  }
}
