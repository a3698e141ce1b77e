/*
 * Supplies a NotificationRemindersManager built from the Context and NotificationsRepo that the
 * two providers return at each get call. Nothing is cached, so every call fetches both values
 * again and yields a new manager. create is the static entry that takes the same two providers and
 * wraps the constructor.
 */
package com.galnovia.worklog.managers;

import android.content.Context;

import com.galnovia.worklog.dal.NotificationsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRemindersManager_Factory implements Factory<NotificationRemindersManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationsRepo> notificationsRepoProvider;

  public NotificationRemindersManager_Factory(Provider<Context> contextProvider,
      Provider<NotificationsRepo> notificationsRepoProvider) {
    this.contextProvider = contextProvider;
    this.notificationsRepoProvider = notificationsRepoProvider;
  }

  @Override
  public NotificationRemindersManager get() {
    return new NotificationRemindersManager(contextProvider.get(), notificationsRepoProvider.get());
  }

  public static NotificationRemindersManager_Factory create(Provider<Context> contextProvider,
      Provider<NotificationsRepo> notificationsRepoProvider) {
    return new NotificationRemindersManager_Factory(contextProvider, notificationsRepoProvider);
  }
}
