/*
 * Dagger factory for NotificationReminderDetailsActivityViewModel: get() takes a
 * NotificationRemindersManager from the stored provider and builds a new view model with it, and
 * create() wraps a provider in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.NotificationRemindersManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationReminderDetailsActivityViewModel_Factory implements Factory<NotificationReminderDetailsActivityViewModel> {
  private final Provider<NotificationRemindersManager> notificationRemindersManagerProvider;

  public NotificationReminderDetailsActivityViewModel_Factory(
      Provider<NotificationRemindersManager> notificationRemindersManagerProvider) {
    this.notificationRemindersManagerProvider = notificationRemindersManagerProvider;
  }

  @Override
  public NotificationReminderDetailsActivityViewModel get() {
    // A new view model comes back on every call, so its reminder and flags start out unset each
    // time.
    return new NotificationReminderDetailsActivityViewModel(notificationRemindersManagerProvider.get());
  }

  public static NotificationReminderDetailsActivityViewModel_Factory create(
      Provider<NotificationRemindersManager> notificationRemindersManagerProvider) {
    return new NotificationReminderDetailsActivityViewModel_Factory(notificationRemindersManagerProvider);
  }
}
