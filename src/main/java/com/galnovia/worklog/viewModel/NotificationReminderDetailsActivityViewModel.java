/*
 * Keeps the one notification reminder a details screen edits, and forwards saving, scheduling,
 * cancelling and deleting to NotificationRemindersManager. The reminder comes from
 * setNotificationReminder or createNewNotification, which must run before the other reminder
 * methods because they use it without a null check. mDateChanged decides whether saveNotification
 * also schedules; new reminders set it themselves, while for an existing one the screen has to
 * call setDateChanged(true).
 */
package com.galnovia.worklog.viewModel;

import android.graphics.Color;

import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.managers.NotificationRemindersManager;

import java.util.Calendar;

import javax.inject.Inject;

public class NotificationReminderDetailsActivityViewModel {

    private NotificationRemindersManager mNotificationRemindersManager;
    private boolean mIsAddingNewNotificationReminder;
    private boolean mNotificationDeleted;
    private NotificationReminder mNotificationReminder;
    private boolean mDateChanged = false;

    @Inject
    public NotificationReminderDetailsActivityViewModel(NotificationRemindersManager notificationRemindersManager) {
        mNotificationRemindersManager = notificationRemindersManager;
    }


    public void setNotificationReminder(NotificationReminder notificationReminder) {
        mNotificationReminder = notificationReminder;
    }

    public void createNewNotification() {
        Calendar calendar = Calendar.getInstance();
        // 2 * 60 * 60 * 1000 = 7,200,000 ms. Only the seconds field is zeroed and milliseconds
        // stay: at 14:37:42 the default schedule is 16:37:00 plus the current milliseconds.
        long twoHoursInMilis = 2 * 60 * 60 * 1000;
        calendar.setTimeInMillis(System.currentTimeMillis() + twoHoursInMilis);
        calendar.set(Calendar.SECOND, 0);
        long twoHoursFromNow = calendar.getTimeInMillis();
        mNotificationReminder = new NotificationReminder();
        mNotificationReminder.setColor(Color.parseColor("#3E6259"));
        mNotificationReminder.setDateCreated(System.currentTimeMillis());
        mNotificationReminder.setDateScheduled(twoHoursFromNow);
        setDateChanged(true);
    }

    public void deleteNotification() {
        // The scheduled notification is cancelled using the reminder object itself before the
        // stored record is deleted by its id.
        mNotificationRemindersManager.cancelNotification(mNotificationReminder);
        mNotificationRemindersManager.deleteNotificationById(mNotificationReminder.getId());
        mNotificationDeleted = true;
    }

    public boolean isNotificationDeleted() {
        return mNotificationDeleted;
    }

    public void saveNotification() {
        mNotificationRemindersManager.saveNotification(mNotificationReminder);
        // The flag is never cleared here, so each later save on this view model schedules again.
        if (isDateChanged())
            mNotificationRemindersManager.scheduleNotification(mNotificationReminder);
    }

    public boolean isAddingNewNotificationReminder() {
        return mIsAddingNewNotificationReminder;
    }

    public void setIsAddingNewNotificationReminder() {
        mIsAddingNewNotificationReminder = true;
    }

    public NotificationReminder getNotificationReminder() {
        return mNotificationReminder;
    }

    public boolean isDateChanged() {
        return mDateChanged;
    }

    public void setDateChanged(boolean dateChanged) {
        mDateChanged = dateChanged;
    }
}
