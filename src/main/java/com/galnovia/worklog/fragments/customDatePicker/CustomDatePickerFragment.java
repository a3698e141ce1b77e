/*
 * A dialog that lets the user pick a date, hour, minute and second, then reports the result to a
 * Listener as epoch milliseconds. Arguments from newInstance seed the starting time and the
 * positive button label. The subclass CustomDatePickerFragment_ binds the views and then calls
 * setupViews. The pickers' change callbacks keep mDateTime up to date, and the positive button
 * hands it over. Unless the label equals the OK string, future times are refused, which is the
 * start-work mode.
 */
package com.galnovia.worklog.fragments.customDatePicker;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.galnovia.worklog.R;
import com.google.android.material.snackbar.Snackbar;

import org.joda.time.DateTime;

public class CustomDatePickerFragment extends DialogFragment {

    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    public static final String POSITIVE_BUTTON_TEXT = "positive_button_text";
    public static final String DATE_MILLIS = "date_millis";
    TextView mBtnPositive;
    CalendarView mCalendarView;
    TimePicker mTimePicker;
    NumberPicker mNumberPickerSeconds;
    /**
     * Two-digit labels for the seconds picker, built in onCreate; for example index 7 becomes "07"
     * and index 42 becomes "42".
     */
    private String[] mSeconds;
    /**
     * The current selection; each picker callback replaces it with a copy holding only that field
     * changed.
     */
    private DateTime mDateTime;
    private Listener mListener;
    private String mPositiveButtonText;

    public CustomDatePickerFragment() {
    }

    /**
     * Creates the generated subclass so that view binding and click wiring happen; a plain
     * instance would leave the view fields null.
     */
    public static CustomDatePickerFragment newInstance(long dateMillis, String positiveButtonText) {
        Bundle args = new Bundle();
        args.putLong(DATE_MILLIS, dateMillis);
        args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
        CustomDatePickerFragment fragment = new CustomDatePickerFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String defaultButtonText = getResources().getString(R.string.start_work);
        if (getArguments() != null) {
            // If the key is missing, the selection falls back to the current time.
            mDateTime = new DateTime(getArguments().getLong(DATE_MILLIS, System.currentTimeMillis()));
            mPositiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT, defaultButtonText);
        } else {
            mDateTime = new DateTime();
            mPositiveButtonText = defaultButtonText;
        }

        //initialize seconds array of strings
        mSeconds = new String[60];
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mSeconds[i] = "0" + i;
            } else {
                mSeconds[i] = String.valueOf(i);
            }
        }

    }


    public void onBtnStartWorkPressed() {

        // A future time is blocked only when the label differs from OK. With the OK label, any
        // date passes through to the listener.
        if (mDateTime.isAfterNow()) {
            if (!mPositiveButtonText.equalsIgnoreCase(getContext().getResources().getString(R.string.ok))) {
                //show error that date can not be in future
                if (getView() != null) {
                    // The duration is given in milliseconds, so the message shows for 2 seconds.
                    Snackbar snackbar = Snackbar.make(getView(), "Start date needs to be before now", 2000);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.color2));
                    sbView.setBackgroundColor(getResources().getColor(R.color.color1));
                    snackbar.show();
                }
                return;
            }
        }


        // The dialog does not dismiss itself here, so closing it after a valid selection is left
        // to the listener.
        if (mListener != null) {
            mListener.onBtnStartWorkPressedListener(mDateTime.getMillis());
        }
    }

    public void onBtnCancelPressed() {
        dismiss();
    }


    /**
     * This must run only after the four view fields have been bound, because every one of them is
     * dereferenced without a check.
     */
    public void setupViews() {
        mBtnPositive.setText(mPositiveButtonText);
        mTimePicker.setIs24HourView(true);

        // Limits the calendar to today or earlier, matching the future-time check in
        // onBtnStartWorkPressed.
        if (!mPositiveButtonText.equalsIgnoreCase(getContext().getResources().getString(R.string.ok))) {
            mCalendarView.setMaxDate(System.currentTimeMillis());
        }


        //set number picker seconds settings
        mNumberPickerSeconds.setMinValue(0);
        mNumberPickerSeconds.setMaxValue(59);
        mNumberPickerSeconds.setWrapSelectorWheel(true);
        mNumberPickerSeconds.setDisplayedValues(mSeconds);
        // Because the displayed values are indexed 0..59, the picker value equals the second of
        // mDateTime.
        mNumberPickerSeconds.setValue(mDateTime.getSecondOfMinute());

        // Looks for the picker's internal text field so that typed input brings up a numeric
        // keyboard; if none is found, the default is left as is.
        EditText editText = findInput(mNumberPickerSeconds);
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        //set time picker with the selected time
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.setHour(mDateTime.getHourOfDay());
            mTimePicker.setMinute(mDateTime.getMinuteOfHour());
        } else {
            mTimePicker.setCurrentHour(mDateTime.getHourOfDay());
            mTimePicker.setCurrentMinute(mDateTime.getMinuteOfHour());
        }

        mCalendarView.setOnDateChangeListener
                ((view, year, month, dayOfMonth) -> {
                    mDateTime = mDateTime.withYear(year);
                    // CalendarView months are zero-based while Joda's are one-based, so month 0
                    // becomes January (1).
                    mDateTime = mDateTime.withMonthOfYear(month + 1);
                    mDateTime = mDateTime.withDayOfMonth(dayOfMonth);
                });
        //set time
        mTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            mDateTime = mDateTime.withHourOfDay(hourOfDay);
            mDateTime = mDateTime.withMinuteOfHour(minute);
        });

        mCalendarView.setDate(mDateTime.getMillis());

        //set seconds
        mNumberPickerSeconds.setOnValueChangedListener((picker, oldVal, newVal) -> mDateTime = mDateTime.withSecondOfMinute(newVal));
    }


    /**
     * Searches the children depth-first and returns the first EditText found, or null if the tree
     * has none.
     */
    private EditText findInput(ViewGroup np) {
        int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = np.getChildAt(i);
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }


    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * Receives the chosen time as epoch milliseconds when the positive button passes the future
     * check.
     */
    public interface Listener {
        void onBtnStartWorkPressedListener(long dateMillis);
    }
}
