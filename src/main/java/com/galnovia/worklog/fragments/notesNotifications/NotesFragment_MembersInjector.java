/*
 * Fills NotesFragment's two injected fields, the NotesFragmentViewModel and the AnswersLogger,
 * from providers held since construction. injectMembers fetches one value from each provider per
 * call and passes them to the static setters, which write the package-visible fields directly. The
 * setters can also be called alone with ready-made values.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.NotesFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesFragment_MembersInjector implements MembersInjector<NotesFragment> {
  private final Provider<NotesFragmentViewModel> mViewModelProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public NotesFragment_MembersInjector(Provider<NotesFragmentViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<NotesFragment> create(
      Provider<NotesFragmentViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new NotesFragment_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(NotesFragment instance) {
    // View model first, then logger; neither setter reads the other field, so the order does not
    // change the outcome.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(
      NotesFragment instance, NotesFragmentViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(NotesFragment instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
