/*
 * Holds an in-memory list of notification reminders for a reminders screen and passes storage
 * calls to NotificationRemindersManager. retrieveNotificationsList refills the list from the
 * manager; notificationAdded, notificationEdited and notificationDeleted then patch that list in
 * place without saving, cancelling or scheduling anything. The span count read and written here is
 * the same SettingsRepository setting the notes view model uses.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.managers.NotificationRemindersManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationRemindersFragmentViewModel {

    private NotificationRemindersManager mNotificationRemindersManager;
    private List<NotificationReminder> mNotificationReminderList;
    private SettingsRepository mSettingsRepository;

    @Inject
    public NotificationRemindersFragmentViewModel(NotificationRemindersManager notificationRemindersManager, SettingsRepository settingsRepository) {
        mNotificationRemindersManager = notificationRemindersManager;
        mSettingsRepository = settingsRepository;
        mNotificationReminderList = new ArrayList<>();
    }

    public void saveNotificationReminder(NotificationReminder notificationReminder) {
        mNotificationRemindersManager.saveNotification(notificationReminder);
    }

    public List<NotificationReminder> getAllNotifications() {
        // The live list is returned rather than a copy, so the screen sees every later in-place
        // change.
        return mNotificationReminderList;
    }

    public void retrieveNotificationsList() {
        mNotificationReminderList.clear();
        mNotificationReminderList.addAll(mNotificationRemindersManager.getAllNotifications());
    }

    public NotificationReminder getNotificationById(int notificationId) {
        return mNotificationRemindersManager.getNotificationById(notificationId);
    }

    public void deleteNotificationReminderById(int notificationId) {
        mNotificationRemindersManager.deleteNotificationById(notificationId);
    }

    public void notificationDeleted(NotificationReminder notificationReminder) {
        for (NotificationReminder notification : mNotificationReminderList) {
            if (notification.getId() == notificationReminder.getId()) {
                // Only the first id match is removed; breaking right after the removal stops the
                // for-each iterator before it would throw ConcurrentModificationException.
                mNotificationReminderList.remove(notification);
                break;
            }
        }
    }

    /**
     * Returns where to insert so a list ordered newest-first by creation date, not by scheduled
     * date, stays ordered, with equal dates placed after existing ones. Example: dates [90, 40]
     * and new 60 give middle 0 (90 not older, left becomes 1), then middle 1 (40 older, right
     * becomes 0), so index 1 and [90, 60, 40]; an empty list gives 0.
     */
    private int binarySearch(NotificationReminder notification) {

        int left = 0;
        int right = mNotificationReminderList.size() - 1;

        while (left <= right) {
            int middle = (left + right) / 2;

            if (mNotificationReminderList.get(middle).getDateCreated() < notification.getDateCreated())
                right = middle - 1;
            else
                left = middle + 1;
        }

        return left;
    }

    public void notificationEdited(NotificationReminder notificationReminder) {
        for (int i = 0 ; i < mNotificationReminderList.size() ; i++) {
            if (mNotificationReminderList.get(i).getId() == notificationReminder.getId()) {
                mNotificationReminderList.set(i, notificationReminder);
                break;
            }
        }
    }

    public void notificationAdded(NotificationReminder notificationReminder) {
        if (notificationReminder != null)
            mNotificationReminderList.add(binarySearch(notificationReminder), notificationReminder);
    }

    public int getNotesNotificationsSpanCount() {
        return mSettingsRepository.getNotesNotificationsSpanCount();
    }

    public void setNotesNotificationsSpanCount(int spanCount) {
        mSettingsRepository.setNotesNotificationsSpanCount(spanCount);
    }
}
