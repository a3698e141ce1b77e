/*
 * Supplies a NotesManager built around the repository the provider returns at each get call, so
 * every call yields a fresh manager. create wraps the constructor for static use.
 */
package com.galnovia.worklog.managers;

import com.galnovia.worklog.dal.NotesRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesManager_Factory implements Factory<NotesManager> {
  private final Provider<NotesRepo> notesRepoProvider;

  public NotesManager_Factory(Provider<NotesRepo> notesRepoProvider) {
    this.notesRepoProvider = notesRepoProvider;
  }

  @Override
  public NotesManager get() {
    return new NotesManager(notesRepoProvider.get());
  }

  public static NotesManager_Factory create(Provider<NotesRepo> notesRepoProvider) {
    return new NotesManager_Factory(notesRepoProvider);
  }
}
