/*
 * Supplies a WorkLogManager over the repository the provider returns at each get call, so every
 * call yields a new manager, and separate managers share state only through that repository.
 * create takes the provider and wraps the constructor for static use.
 */
package com.galnovia.worklog.managers;

import com.galnovia.worklog.dal.WorkLogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkLogManager_Factory implements Factory<WorkLogManager> {
  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  public WorkLogManager_Factory(Provider<WorkLogRepository> workLogRepositoryProvider) {
    this.workLogRepositoryProvider = workLogRepositoryProvider;
  }

  @Override
  public WorkLogManager get() {
    return new WorkLogManager(workLogRepositoryProvider.get());
  }

  public static WorkLogManager_Factory create(
      Provider<WorkLogRepository> workLogRepositoryProvider) {
    return new WorkLogManager_Factory(workLogRepositoryProvider);
  }
}
