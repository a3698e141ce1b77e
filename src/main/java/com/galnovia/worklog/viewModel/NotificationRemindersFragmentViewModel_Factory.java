/*
 * Dagger factory for NotificationRemindersFragmentViewModel: get() takes one
 * NotificationRemindersManager and one SettingsRepository from the stored providers and passes
 * them to the constructor, and create() wraps both providers in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.NotificationRemindersManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRemindersFragmentViewModel_Factory implements Factory<NotificationRemindersFragmentViewModel> {
  private final Provider<NotificationRemindersManager> notificationRemindersManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public NotificationRemindersFragmentViewModel_Factory(
      Provider<NotificationRemindersManager> notificationRemindersManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.notificationRemindersManagerProvider = notificationRemindersManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public NotificationRemindersFragmentViewModel get() {
    // Providers are read on every call, so each view model gets whatever instances the providers
    // return at that moment.
    return new NotificationRemindersFragmentViewModel(notificationRemindersManagerProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Only stores the providers; nothing is requested from them until get() runs.
   */
  public static NotificationRemindersFragmentViewModel_Factory create(
      Provider<NotificationRemindersManager> notificationRemindersManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new NotificationRemindersFragmentViewModel_Factory(notificationRemindersManagerProvider, settingsRepositoryProvider);
  }
}
