/*
 * Screen for one notification reminder whose state lives in the injected view model. onCreate
 * loads or creates the reminder, and setupViews copies it into the views. The colour picker and
 * the date and time dialogs then write straight back into that same reminder object. Title and
 * content are read back from the text fields only in onBackPressed. The delete item and the back
 * path each finish the activity with a result code and the reminder as an extra.
 */
package com.galnovia.worklog.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.customViews.KeyboardResponsiveRelativeLayout;
import com.galnovia.worklog.customViews.colorPicker.ColorPickerView;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.NotificationReminderDetailsActivityViewModel;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * Adds a reminder (no extra; scheduled two hours ahead) or edits the one under
 * EXTRA_NOTIFICATION_REMINDER. Leaving the screen saves it, and the view model reschedules the
 * notification when the date changed. The result tells NotificationsFragment what happened.
 */
public class NotificationReminderDetailsActivity extends AppCompatActivity {

    /**
     * Key for the Serializable reminder, both in the incoming intent and in every result intent
     * this screen sets.
     */
    public static final String EXTRA_NOTIFICATION_REMINDER = "extraNotificationReminder";

    /**
     * Result codes NotificationsFragment reads for its request 21.
     */
    public static final int RESULT_CODE_NOTIFICATION_REMINDER_DELETED = 14;
    public static final int RESULT_CODE_NOTIFICATION_REMINDER_EDITED = 15;
    public static final int RESULT_CODE_NOTIFICATION_REMINDER_ADDED = 16;

    /**
     * These are package-private and never assigned in this class, so they stay null until set from
     * outside. setupViews dereferences every one of them, so it must run only after they are set.
     */
    EditText mEditTitle;
    EditText mEditContent;
    KeyboardResponsiveRelativeLayout mKeyboardSensitiveRelativeLayout;
    View mImgSelectedColor;
    View mContainerChooseColor;
    ColorPickerView mColorPickerView;
    TextView mTxtTime;
    TextView mTxtDate;
    Toolbar mToolbar;

    /**
     * Filled in by the inject call in onCreate; nothing may touch it before that.
     */
    @Inject
    NotificationReminderDetailsActivityViewModel mViewModel;

    @Inject
    AnswersLogger mAnswersLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the intent is read, because the next lines already use mViewModel.
        WorkLogApplication.getInstance().getComponent().inject(this);

        if (getIntent().hasExtra(EXTRA_NOTIFICATION_REMINDER)) {
            mViewModel.setNotificationReminder(
                    (NotificationReminder) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_REMINDER));
        } else {
            // With no extra, the view model builds a new reminder and remembers that it is adding.
            // That flag later picks the toolbar title and the ADDED result code.
            mViewModel.createNewNotification();
            mViewModel.setIsAddingNewNotificationReminder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(mViewModel.isAddingNewNotificationReminder()
                    ? R.string.reminder_details_title_add : R.string.reminder_details_title_edit);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        // The colour lambda below captures this same object, so each pick changes the view model's
        // reminder at once.
        NotificationReminder notificationReminder = mViewModel.getNotificationReminder();
        mEditTitle.setText(notificationReminder.getTitle());
        mEditContent.setText(notificationReminder.getContent());
        showDateScheduled();

        // The palette starts hidden and opens only through onBtnChooseColorClick.
        mContainerChooseColor.setVisibility(View.GONE);
        showSelectedColor(notificationReminder.getColor());
        mColorPickerView.setOnColorPickedListener(color -> {
            notificationReminder.setColor(color);
            showSelectedColor(color);
        });

        // The colours make way for the keyboard.
        mKeyboardSensitiveRelativeLayout.setOnSoftKeyboardListener(new KeyboardResponsiveRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                mContainerChooseColor.setVisibility(View.GONE);
            }

            @Override
            public void onHidden() {
            }
        });
    }

    /**
     * The time follows the app's 12/24-hour setting, as in the reminders list.
     */
    private void showDateScheduled() {
        long dateScheduled = mViewModel.getNotificationReminder().getDateScheduled();
        mTxtTime.setText(DateUtils.getTimeFormat(this).format(new Date(dateScheduled)));
        mTxtDate.setText(DateUtils.getStringDateFromMilliseconds(dateScheduled));
    }

    private void showSelectedColor(int color) {
        // The swatch background is a GradientDrawable; only its fill changes, the outline stays.
        ((GradientDrawable) mImgSelectedColor.getBackground().mutate()).setColor(color);
        // Keeps the picker's highlighted swatch matching the reminder, both on setup and after
        // each pick.
        mColorPickerView.setSelectedColor(color);
    }

    public void onBtnChooseColorClick() {
        mContainerChooseColor.setVisibility(
                mContainerChooseColor.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onBtnSetTimeClick() {
        // A new Calendar is built from the reminder for each dialog, so cancelling the dialog
        // leaves the reminder untouched.
        Calendar calendar = getDateScheduled();
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            // Only hour and minute change and the day stays. For example, picking 14:30 on a
            // reminder at 09:05:42 gives 14:30:42 here, and setDateScheduled then trims it to
            // 14:30:00.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            setDateScheduled(calendar);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), new SettingsRepository(this).isUse24HourFormat()).show();
    }

    public void onBtnSetDateClick() {
        Calendar calendar = getDateScheduled();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // This set call keeps hour and minute. The month is zero-based as the dialog delivers
            // it, so January arrives as 0.
            calendar.set(year, month, dayOfMonth);
            setDateScheduled(calendar);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private Calendar getDateScheduled() {
        // Uses the default time zone, the same one the pickers show their fields in.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mViewModel.getNotificationReminder().getDateScheduled());
        return calendar;
    }

    /**
     * Marks the date as changed so that saving reschedules the notification.
     */
    private void setDateScheduled(Calendar calendar) {
        // Without this the seconds of the earlier value would carry over, as in 14:30:42 from the
        // example above.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mViewModel.getNotificationReminder().setDateScheduled(calendar.getTimeInMillis());
        // This is set on every pick, even when the picked time equals the old one.
        mViewModel.setDateChanged(true);
        showDateScheduled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same save-and-report path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_delete_details) {
            mAnswersLogger.logEvent(FabricConstants.BTN_DELETE_NOTIFICATION);
            // The text fields are not copied into the reminder on this path, so the result carries
            // the title and content as they were loaded.
            mViewModel.deleteNotification();
            Intent data = new Intent();
            data.putExtra(EXTRA_NOTIFICATION_REMINDER, mViewModel.getNotificationReminder());
            setResult(RESULT_CODE_NOTIFICATION_REMINDER_DELETED, data);
            // This finish does not go through onBackPressed, so nothing is saved after the delete.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the reminder and reports it as added or edited.
     */
    @Override
    public void onBackPressed() {
        NotificationReminder notificationReminder = mViewModel.getNotificationReminder();
        // Title and content are copied only here. Colour and date were already written into the
        // reminder when they were picked.
        notificationReminder.setTitle(mEditTitle.getText().toString());
        notificationReminder.setContent(mEditContent.getText().toString());

        // The result intent is built after saving and carries the same object the view model just
        // saved.
        mViewModel.saveNotification();

        Intent data = new Intent();
        data.putExtra(EXTRA_NOTIFICATION_REMINDER, notificationReminder);
        // In this class the adding flag is set only for a reminder created in onCreate, so
        // reopening an existing reminder always reports EDITED.
        setResult(mViewModel.isAddingNewNotificationReminder()
                ? RESULT_CODE_NOTIFICATION_REMINDER_ADDED : RESULT_CODE_NOTIFICATION_REMINDER_EDITED, data);
        finish();
    }
}
