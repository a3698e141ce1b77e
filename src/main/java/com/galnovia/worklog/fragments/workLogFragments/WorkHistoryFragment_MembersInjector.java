/*
 * Fills a WorkHistoryFragment's view model and analytics logger fields from two providers, which
 * create passes to the constructor to be kept for each injectMembers call. The static setters
 * assign the package-visible fields directly, so one field can be set on its own.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.WorkHistoryFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkHistoryFragment_MembersInjector
    implements MembersInjector<WorkHistoryFragment>
{

    private final Provider<WorkHistoryFragmentViewModel> mViewModelProvider;

    private final Provider<AnswersLogger> mAnswersLoggerProvider;

    public WorkHistoryFragment_MembersInjector(Provider<WorkHistoryFragmentViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
        this.mViewModelProvider = mViewModelProvider;
        this.mAnswersLoggerProvider = mAnswersLoggerProvider;
    }

    public static MembersInjector<WorkHistoryFragment> create(Provider<WorkHistoryFragmentViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
        return new WorkHistoryFragment_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
    }

    @Override
    public void injectMembers(WorkHistoryFragment instance) {
        // Each call fetches from the providers again, so instance sharing follows the providers'
        // scope. The view model is set before the logger.
        injectMViewModel(instance, mViewModelProvider.get());
        injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
    }

    public static void injectMViewModel(WorkHistoryFragment instance, WorkHistoryFragmentViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

    public static void injectMAnswersLogger(WorkHistoryFragment instance, AnswersLogger mAnswersLogger) {
        instance.mAnswersLogger = mAnswersLogger;
    }

}
