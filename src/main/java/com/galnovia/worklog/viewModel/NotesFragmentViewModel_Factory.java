/*
 * Dagger factory for NotesFragmentViewModel: get() takes one NotesManager and one
 * SettingsRepository from the stored providers and hands both to the constructor in that order,
 * and create() wraps the two providers in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.NotesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesFragmentViewModel_Factory implements Factory<NotesFragmentViewModel> {
  private final Provider<NotesManager> notesManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public NotesFragmentViewModel_Factory(
      Provider<NotesManager> notesManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.notesManagerProvider = notesManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public NotesFragmentViewModel get() {
    // Each call builds a new view model; whether the managers inside it are shared is up to the
    // providers.
    return new NotesFragmentViewModel(notesManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static NotesFragmentViewModel_Factory create(Provider<NotesManager> notesManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new NotesFragmentViewModel_Factory(notesManagerProvider, settingsRepositoryProvider);
  }
}
