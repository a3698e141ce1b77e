/*
 * Sets the view model and logger fields of NotificationReminderDetailsActivity from two Dagger
 * providers. create builds the injector, and injectMembers asks each provider for a value on every
 * call and writes it through the static setters. Those setters can also be called directly to set
 * one field by hand.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.NotificationReminderDetailsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationReminderDetailsActivity_MembersInjector
    implements MembersInjector<NotificationReminderDetailsActivity> {
  /**
   * Queried once per injectMembers call; whether that yields a new or shared instance depends on
   * the provider's binding.
   */
  private final Provider<NotificationReminderDetailsActivityViewModel> mViewModelProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public NotificationReminderDetailsActivity_MembersInjector(
      Provider<NotificationReminderDetailsActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<NotificationReminderDetailsActivity> create(
      Provider<NotificationReminderDetailsActivityViewModel> mViewModelProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new NotificationReminderDetailsActivity_MembersInjector(
        mViewModelProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(NotificationReminderDetailsActivity instance) {
    // Both fields are set in this fixed order; a failing provider throws before the logger is set.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(
      NotificationReminderDetailsActivity instance,
      NotificationReminderDetailsActivityViewModel mViewModel) {
    // Plain field write: the activity field must be at least package-visible, which is why this
    // class lives in the same package.
    instance.mViewModel = mViewModel;
  }

  public static void injectMAnswersLogger(
      NotificationReminderDetailsActivity instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
