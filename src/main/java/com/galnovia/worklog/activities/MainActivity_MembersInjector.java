package com.galnovia.worklog.activities;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.MainActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's field injector for MainActivity. It writes the view model and logger fields directly,
 * so those fields must not be private.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainActivityViewModel> mViewModelProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public MainActivity_MembersInjector(
      Provider<MainActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new MainActivity_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(MainActivity instance, MainActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(MainActivity instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
