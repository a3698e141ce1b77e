/*
 * Follows one reminder through the reminders tab: it is added, its alarm fires, the notification
 * is tapped, it is moved to a past date, and it is deleted. Each step is checked against
 * NotificationsRepo, the alarms ShadowAlarmManager holds, the posted notification and the cards.
 * Dates are set through the screen's own pickers. Expected times come from at(), built on
 * calendars relative to today, so the test does not depend on the date it runs. Result delivery
 * and list layout reuse the NotesTest helpers.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity_;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.GeofenceLocationRepository;
import com.galnovia.worklog.dal.NotificationsRepo;
import com.galnovia.worklog.domain.NotificationReminder;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/**
 * Reminders from the reminders tab: the details screen opened as the tab starts it, its time and
 * date set through the app's own pickers, the alarm fired as AlarmManager would fire it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * The launched main screen; open and deliver use it for clicks and started intents.
     */
    private Activity mMain;

    @Test
    public void addFireEditAndDeleteAReminder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow records the alarms the app sets so their type, time and PendingIntent can be
        // read.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The repository opens its own helpers over the app's database file, so reads show what
        // the screens saved.
        NotificationsRepo repo = new NotificationsRepo(new DatabaseHelper(app),
                new GeofenceLocationRepository(new DatabaseHelper(app)));
        mMain = Launcher.launch().get();
        ((TabLayout) mMain.findViewById(R.id.tab_layout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();

        // Tomorrow keeps 9:30 in the future on any day the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        leave(open(-1), "Dentist", "Bring the card", tomorrow, 9, 30);
        NotificationReminder stored = repo.getAllNotifications().get(0);
        assertEquals("Dentist|Bring the card", stored.getTitle() + "|" + stored.getContent());
        // at() zeroes seconds and milliseconds, as a picked time carries none.
        assertEquals(at(tomorrow, 9, 30), stored.getDateScheduled());
        assertEquals("Dentist", text(card(0), R.id.txt_title));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(at(tomorrow, 9, 30), scheduled.get(0).getTriggerAtMs());

        // At that time AlarmManager sends the broadcast; the receiver posts the notification,
        // whose tap opens the app on the reminders tab with this reminder.
        scheduled.get(0).operation.send();
        ShadowLooper.idleMainLooper();
        // The notification is looked up by the reminder's id, so it is expected to be posted under
        // that id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(stored.getId());
        assertEquals("Dentist", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bring the card", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(stored.getId(), tap.getIntExtra(MainActivity.EXTRA_NOTIFICATION_REMINDER_ID, -1));
        // A fresh MainActivity_ is built from the tap intent, as tapping the notification would
        // start it.
        Activity opened = Robolectric.buildActivity(MainActivity_.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((TabLayout) opened.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        // On opening, the main screen immediately starts the details screen for the reminder,
        // passed serialized under "extraNotificationReminder".
        Intent edit = shadowOf(opened).getNextStartedActivityForResult().intent;
        assertEquals(stored.getId(), ((NotificationReminder) edit.getSerializableExtra(
                "extraNotificationReminder")).getId());

        // Editing the date replaces the alarm; a time already past is struck through.
        assertEquals(0, struck(card(0)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        leave(open(0), "Dentist", "Bring the card", yesterday, 11, 0);
        assertEquals(at(yesterday, 11, 0), repo.getNotificationById(stored.getId()).getDateScheduled());
        scheduled = alarms.getScheduledAlarms();
        // Still one alarm, now at yesterday's time, so the edit replaced the old alarm instead of
        // adding another.
        assertEquals(1, scheduled.size());
        assertEquals(at(yesterday, 11, 0), scheduled.get(0).getTriggerAtMs());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, struck(card(0)));

        // Deleting cancels the alarm and removes the row and the card; the card tapped again while it
        // goes opens nothing.
        View deleted = card(0);
        NotificationReminderDetailsActivity_ details = open(0);
        Toolbar toolbar = details.findViewById(R.id.my_toolbar);
        details.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_delete_details));
        // The shared deliver taps the old card partway through the removal and checks that nothing
        // is started.
        NotesTest.deliver(mMain, details, deleted);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // getNotificationById is expected to return null for an id that is no longer stored.
        assertEquals(null, repo.getNotificationById(stored.getId()));
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.empty_view).getVisibility());
    }

    private static long at(Calendar day, int hour, int minute) {
        // Cloned so the caller's calendar is left unchanged. For example, tomorrow with 9 and 30
        // gives 09:30:00.000 local time on that day.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Clicks the add button (position -1) or the card at a position and opens what it starts. */
    private NotificationReminderDetailsActivity_ open(int position) {
        if (position < 0) {
            mMain.findViewById(R.id.btn_add_notification).performClick();
        } else {
            card(position).performClick();
        }
        // peek leaves the start queued for deliver to consume after the screen finishes.
        Intent started = shadowOf(mMain).peekNextStartedActivityForResult().intent;
        NotificationReminderDetailsActivity_ details =
                Robolectric.buildActivity(NotificationReminderDetailsActivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** Types the texts, sets the date and time through the screen's pickers and leaves. */
    private void leave(NotificationReminderDetailsActivity_ details, String title, String content,
                       Calendar day, int hour, int minute) {
        ((EditText) details.findViewById(R.id.edit_title_text)).setText(title);
        ((EditText) details.findViewById(R.id.edit_content_text)).setText(content);
        details.findViewById(R.id.txt_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's zero-based month goes straight to updateDate, which uses the same convention.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date reach the screen before the time dialog opens, so getLatestDialog
        // then returns the time picker.
        ShadowLooper.idleMainLooper();
        details.findViewById(R.id.txt_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute are given on the 24-hour clock, as Calendar.HOUR_OF_DAY uses.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        details.onBackPressed();
        deliver(details);
    }

    private void deliver(Activity details) {
        NotesTest.deliver(mMain, details);
    }

    private RecyclerView list() {
        return NotesTest.laidOut(mMain.findViewById(R.id.notifications_list));
    }

    private View card(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static int struck(View card) {
        // ANDing both paint flags with the strike mask gives STRIKE_THRU_TEXT_FLAG only when the
        // date and the time are both struck, and 0 otherwise.
        return ((TextView) card.findViewById(R.id.txt_date)).getPaintFlags()
                & ((TextView) card.findViewById(R.id.txt_time)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG;
    }

    private static String text(View card, int id) {
        // Unlike NotesTest's version, this one reads the text without checking whether the view is
        // visible.
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
