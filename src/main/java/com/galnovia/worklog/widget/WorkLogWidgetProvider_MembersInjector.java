package com.galnovia.worklog.widget;

import com.galnovia.worklog.dal.WorkLogRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkLogWidgetProvider_MembersInjector implements MembersInjector<WorkLogWidgetProvider> {
  private final Provider<WorkLogRepository> mWorkLogManagerProvider;

  public WorkLogWidgetProvider_MembersInjector(
      Provider<WorkLogRepository> mWorkLogManagerProvider) {
    this.mWorkLogManagerProvider = mWorkLogManagerProvider;
  }

  public static MembersInjector<WorkLogWidgetProvider> create(
      Provider<WorkLogRepository> mWorkLogManagerProvider) {
    return new WorkLogWidgetProvider_MembersInjector(mWorkLogManagerProvider);
  }

  @Override
  public void injectMembers(WorkLogWidgetProvider instance) {
    // A repository is taken from the provider on every injection.
    injectMWorkLogManager(instance, mWorkLogManagerProvider.get());
  }

  /**
   * The field is assigned directly, so mWorkLogManager must stay non-private and in this package.
   */
  public static void injectMWorkLogManager(WorkLogWidgetProvider instance,
      WorkLogRepository mWorkLogManager) {
    instance.mWorkLogManager = mWorkLogManager;
  }
}
