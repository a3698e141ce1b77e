/*
 * Sets the repository on a WorkLogWidgetProvider instance: injectMembers takes a repository from
 * the held provider on each call and passes it to the static helper, which assigns the field. The
 * helper can also be called with a repository the caller already has.
 */
package com.galnovia.worklog.widget;

import com.galnovia.worklog.dal.WorkLogRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkLogWidgetProvider_MembersInjector implements MembersInjector<WorkLogWidgetProvider> {
  private final Provider<WorkLogRepository> mWorkLogRepositoryProvider;

  public WorkLogWidgetProvider_MembersInjector(
      Provider<WorkLogRepository> mWorkLogRepositoryProvider) {
    this.mWorkLogRepositoryProvider = mWorkLogRepositoryProvider;
  }

  public static MembersInjector<WorkLogWidgetProvider> create(
      Provider<WorkLogRepository> mWorkLogRepositoryProvider) {
    return new WorkLogWidgetProvider_MembersInjector(mWorkLogRepositoryProvider);
  }

  @Override
  public void injectMembers(WorkLogWidgetProvider instance) {
    // Calls get() each time, so every injected instance receives whatever the provider returns at
    // that moment.
    injectMWorkLogRepository(instance, mWorkLogRepositoryProvider.get());
  }

  /**
   * The field is assigned directly, so mWorkLogRepository must stay non-private and in this package.
   */
  public static void injectMWorkLogRepository(WorkLogWidgetProvider instance,
      WorkLogRepository mWorkLogRepository) {
    instance.mWorkLogRepository = mWorkLogRepository;
  }
}
