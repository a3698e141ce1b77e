/*
 * A Dagger member injector for WorkLogDetailsActivity: injectMembers takes one view model and one
 * AnswersLogger from its providers and writes them into the activity's mViewModel and
 * mAnswersLogger fields. Each static inject method assigns a single field and can be called
 * directly when the value is already at hand.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.WorkLogDetailsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkLogDetailsActivity_MembersInjector
    implements MembersInjector<WorkLogDetailsActivity>
{
    private final Provider<WorkLogDetailsActivityViewModel> mViewModelProvider;

    private final Provider<AnswersLogger> mAnswersLoggerProvider;

    public WorkLogDetailsActivity_MembersInjector(Provider<WorkLogDetailsActivityViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<WorkLogDetailsActivity> create(Provider<WorkLogDetailsActivityViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new WorkLogDetailsActivity_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(WorkLogDetailsActivity instance) {
    // Each call asks the provider again, so whether activities share an instance or get a fresh
    // one depends on the provider's scoping.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(WorkLogDetailsActivity instance, WorkLogDetailsActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(WorkLogDetailsActivity instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
