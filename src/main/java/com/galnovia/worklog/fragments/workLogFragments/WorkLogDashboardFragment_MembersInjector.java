/*
 * Dagger members injector that fills the view model and analytics logger fields of a
 * WorkLogDashboardFragment from two providers. On each injectMembers call it asks each provider
 * for a value, view model first, then logger. It passes each value to a static setter that writes
 * the field directly.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.WorkLogDashboardFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkLogDashboardFragment_MembersInjector
        implements MembersInjector<WorkLogDashboardFragment> {
    /**
     * Providers are stored rather than values, so get is called again for every fragment injected.
     */
    private final Provider<WorkLogDashboardFragmentViewModel> mViewModelProvider;
    private final Provider<AnswersLogger> mAnswersLoggerProvider;

    public WorkLogDashboardFragment_MembersInjector(
            Provider<WorkLogDashboardFragmentViewModel> mViewModelProvider,
            Provider<AnswersLogger> mAnswersLoggerProvider) {
        this.mViewModelProvider = mViewModelProvider;
        this.mAnswersLoggerProvider = mAnswersLoggerProvider;
    }

    public static MembersInjector<WorkLogDashboardFragment> create(
            Provider<WorkLogDashboardFragmentViewModel> mViewModelProvider,
            Provider<AnswersLogger> mAnswersLoggerProvider) {
        return new WorkLogDashboardFragment_MembersInjector(
                mViewModelProvider, mAnswersLoggerProvider);
    }

    @Override
    public void injectMembers(WorkLogDashboardFragment instance) {
        injectMViewModel(instance, mViewModelProvider.get());
        injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
    }

    /**
     * Static, so a field can be set without an injector instance. This writes mViewModel directly
     * and needs it visible within the package.
     */
    public static void injectMViewModel(
            WorkLogDashboardFragment instance, WorkLogDashboardFragmentViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

    public static void injectMAnswersLogger(
            WorkLogDashboardFragment instance, AnswersLogger mAnswersLogger) {
        instance.mAnswersLogger = mAnswersLogger;
    }
}
