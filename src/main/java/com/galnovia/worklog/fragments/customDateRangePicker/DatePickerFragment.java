/*
 * Shows one page of a two-step date range picker: a DatePicker preset from a millisecond date,
 * plus two buttons, with picks and presses reported to an OnMyDateSelectedListener. newInstance
 * stores the page index and date in the arguments, and onCreate reads them back. setupViews may
 * run only after mDatePicker and mSecondButton are bound, which the subclass DatePickerFragment_
 * does once its view exists. Index 1 marks the start page and snaps the time to midnight; any
 * other index is treated as an end page and snaps to 23:59:59.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnovia.worklog.R;

import org.joda.time.DateTime;

public class DatePickerFragment extends Fragment {
    public static final String KEY_INDEX = "indexFragment";
    public static final String KEY_DATE = "date";
    DatePicker mDatePicker;
    Button mFirstButton;
    Button mSecondButton;
    private int mFragmentIndex;
    private long mDate;
    private OnMyDateSelectedListener mOnMyDateSelectedListener;

    @NonNull
    public static DatePickerFragment newInstance(int indexFragment, long date) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, indexFragment);
        args.putLong(KEY_DATE, date);

        // Creates the subclass DatePickerFragment_, because only it inflates the layout and binds
        // the views that setupViews uses.
        DatePickerFragment fragment = new DatePickerFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFragmentIndex = getArguments().getInt(KEY_INDEX);
            mDate = getArguments().getLong(KEY_DATE);
        }
    }

    public void setupViews() {
        DateTime dateTime;
        // Example: with mDate at 14:30 on some day, page 1 starts from 00:00:00.000 of that day
        // and page 2 from 23:59:59.000, so a range ending on that day covers all of it.
        if (mFragmentIndex == 1) {
            mSecondButton.setText(R.string.next);
            dateTime = new DateTime(mDate).withTime(0, 0, 0, 0);
        } else {
            mSecondButton.setText(R.string.done);
            dateTime = new DateTime(mDate).withTime(23, 59, 59, 0);
        }
        DateTime finalDateTime = dateTime;
        // DatePicker months count from 0 and Joda months from 1, hence the -1 here and the +1 when
        // a pick is read back. A picked day keeps the time of day fixed above.
        mDatePicker.init(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    if (mOnMyDateSelectedListener != null) {
                        mOnMyDateSelectedListener.onDateSelected(mFragmentIndex, finalDateTime.withYear(year)
                                .withMonthOfYear(monthOfYear + 1)
                                .withDayOfMonth(dayOfMonth).getMillis());
                    }
                });
    }

    public void onFirstButtonClicked() {
        if (mOnMyDateSelectedListener != null) {
            mOnMyDateSelectedListener.onCancelClicked();
        }
    }

    public void onSecondButtonClicked() {
        // Only indexes 1 and 2 act here; any other index ignores the press.
        if (mFragmentIndex == 1) {
            if (mOnMyDateSelectedListener != null) {
                mOnMyDateSelectedListener.onNextClicked();
            }
        } else if (mFragmentIndex == 2) {
            if (mOnMyDateSelectedListener != null) {
                mOnMyDateSelectedListener.onDoneClicked();
            }
        }
    }

    public void setOnDateSelectedListener(OnMyDateSelectedListener onMyDateSelectedListener) {
        mOnMyDateSelectedListener = onMyDateSelectedListener;
    }
}
