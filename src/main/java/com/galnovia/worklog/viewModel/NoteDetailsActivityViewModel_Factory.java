/*
 * Dagger factory for NoteDetailsActivityViewModel: each get() takes a NotesManager from the stored
 * provider and builds a new view model with it, and create() wraps a provider in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.NotesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteDetailsActivityViewModel_Factory implements Factory<NoteDetailsActivityViewModel> {
  private final Provider<NotesManager> notesManagerProvider;

  public NoteDetailsActivityViewModel_Factory(Provider<NotesManager> notesManagerProvider) {
    this.notesManagerProvider = notesManagerProvider;
  }

  @Override
  public NoteDetailsActivityViewModel get() {
    return new NoteDetailsActivityViewModel(notesManagerProvider.get());
  }

  public static NoteDetailsActivityViewModel_Factory create(
      Provider<NotesManager> notesManagerProvider) {
    return new NoteDetailsActivityViewModel_Factory(notesManagerProvider);
  }
}
