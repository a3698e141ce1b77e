/*
 * Dagger members injector for NoteDetailsActivity. The constructor or create keeps the two
 * providers, and injectMembers takes one instance from each and hands it to the matching static
 * setter. The static setters can also be called on their own to set a single field.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.NoteDetailsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the view model and logger straight into the activity's fields, so those fields must stay
 * non-private and non-final.
 */
public final class NoteDetailsActivity_MembersInjector
    implements MembersInjector<NoteDetailsActivity> {
  private final Provider<NoteDetailsActivityViewModel> mViewModelProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public NoteDetailsActivity_MembersInjector(
      Provider<NoteDetailsActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<NoteDetailsActivity> create(
      Provider<NoteDetailsActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new NoteDetailsActivity_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(NoteDetailsActivity instance) {
    // Each injectMembers call asks both providers again, so injecting the same activity twice may
    // store different instances if a binding is unscoped.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(
      NoteDetailsActivity instance, NoteDetailsActivityViewModel mViewModel) {
    // There is no null check, so whatever the provider returned is stored as it is.
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(
      NoteDetailsActivity instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
