/*
 * Fills a NotificationsFragment's view model and analytics logger fields from two providers, which
 * create hands to the constructor to be kept for every injectMembers call. The static setters
 * write the package-visible fields directly, so a single field can also be set on its own.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.NotificationRemindersFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector
    implements MembersInjector<NotificationsFragment>
{

    private final Provider<NotificationRemindersFragmentViewModel> mViewModelProvider;

    private final Provider<AnswersLogger> mAnswersLoggerProvider;

    public NotificationsFragment_MembersInjector(Provider<NotificationRemindersFragmentViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
        this.mViewModelProvider = mViewModelProvider;
        this.mAnswersLoggerProvider = mAnswersLoggerProvider;
    }

    public static MembersInjector<NotificationsFragment> create(Provider<NotificationRemindersFragmentViewModel> mViewModelProvider, Provider<AnswersLogger> mAnswersLoggerProvider) {
        return new NotificationsFragment_MembersInjector(mViewModelProvider, mAnswersLoggerProvider);
    }

    @Override
    public void injectMembers(NotificationsFragment instance) {
        // Each call asks the providers again, so whether fragments share an instance depends on
        // how the providers are scoped. The view model is set before the logger.
        injectMViewModel(instance, mViewModelProvider.get());
        injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
    }

    public static void injectMViewModel(NotificationsFragment instance, NotificationRemindersFragmentViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

    public static void injectMAnswersLogger(NotificationsFragment instance, AnswersLogger mAnswersLogger) {
        instance.mAnswersLogger = mAnswersLogger;
    }

}
