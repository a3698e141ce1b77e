/*
 * Dagger factory that builds a new WorkLogRepository on each get(), taking a DatabaseHelper from
 * the supplied provider at that moment rather than when the factory is created.
 */
package com.galnovia.worklog.dal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkLogRepository_Factory implements Factory<WorkLogRepository> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public WorkLogRepository_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public WorkLogRepository get() {
    return new WorkLogRepository(databaseHelperProvider.get());
  }

  public static WorkLogRepository_Factory create(Provider<DatabaseHelper> databaseHelperProvider) {
    return new WorkLogRepository_Factory(databaseHelperProvider);
  }
}
