/*
 * Builds a new NotesRepo on each get call from the DatabaseHelper its provider supplies; the
 * static create method makes the factory.
 */
package com.galnovia.worklog.dal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesRepo_Factory implements Factory<NotesRepo> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public NotesRepo_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public NotesRepo get() {
    return new NotesRepo(databaseHelperProvider.get());
  }

  public static NotesRepo_Factory create(Provider<DatabaseHelper> databaseHelperProvider) {
    return new NotesRepo_Factory(databaseHelperProvider);
  }
}
