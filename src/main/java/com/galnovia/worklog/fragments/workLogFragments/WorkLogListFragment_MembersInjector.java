/*
 * Fills the view model and analytics logger fields of a WorkLogListFragment that already exists.
 * Each injection pulls one fresh value from each provider. The static inject methods each assign a
 * single field directly, injectMembers calls both of them, and create only wraps the two
 * providers.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.WorkLogListFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkLogListFragment_MembersInjector implements MembersInjector<WorkLogListFragment> {
  private final Provider<WorkLogListFragmentViewModel> mViewModelProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public WorkLogListFragment_MembersInjector(
      Provider<WorkLogListFragmentViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<WorkLogListFragment> create(
      Provider<WorkLogListFragmentViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new WorkLogListFragment_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(WorkLogListFragment instance) {
    // The view model is assigned before the logger. Each injectMembers call asks both providers
    // again, so this class does no caching; whether fragments share a view model depends entirely
    // on what the provider returns.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(
      WorkLogListFragment instance, WorkLogListFragmentViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(
      WorkLogListFragment instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
