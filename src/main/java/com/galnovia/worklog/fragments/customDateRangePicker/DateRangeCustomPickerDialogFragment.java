/*
 * Dialog that lets the user choose a start and an end date on two swipeable pages and passes the
 * range to an OnDateRangeSelected. setupViews builds an adapter whose two DatePickerFragment pages
 * report back to this dialog through OnMyDateSelectedListener. It must run after mViewPager and
 * mTabLayout are bound, which DateRangeCustomPickerDialogFragment_ does. mFirstDate and
 * mSecondDate start from the arguments, are overwritten as dates are picked, and are sent out on
 * Done only when the start is not after the end.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.utils.DateUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

public class DateRangeCustomPickerDialogFragment extends DialogFragment implements OnMyDateSelectedListener {
    public static final String FIRST_DATE = "firstDate";
    public static final String SECONDS_DATE = "secondDate";
    ViewPager mViewPager;
    TabLayout mTabLayout;
    private PagerAdapter mPagerAdapter;
    private long mFirstDate;
    private long mSecondDate;
    private OnDateRangeSelected mOnDateRangeSelected;

    @NonNull
    public static DateRangeCustomPickerDialogFragment newInstance(long firstDate, long secondDate) {
        Bundle args = new Bundle();
        args.putLong(FIRST_DATE, firstDate);
        args.putLong(SECONDS_DATE, secondDate);

        DateRangeCustomPickerDialogFragment fragment = new DateRangeCustomPickerDialogFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys default to the current time; with no arguments at all, both dates stay
            // 0.
            mFirstDate = getArguments().getLong(FIRST_DATE, System.currentTimeMillis());
            mSecondDate = getArguments().getLong(SECONDS_DATE, System.currentTimeMillis());
        }
    }

    public void setOnDateRangeSelected(OnDateRangeSelected onDateRangeSelected) {
        mOnDateRangeSelected = onDateRangeSelected;
    }

    public void setupViews() {
        // The child fragment manager keeps the pages inside this dialog, and this dialog listens
        // to both pages.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), this, mFirstDate, mSecondDate);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Posting runs the first report later on the main thread, after setup returns, so the
        // listener gets the starting range before any pick.
        mViewPager.post(() -> {
            if (mOnDateRangeSelected != null) {
                mOnDateRangeSelected.onDateRangeSelected(mFirstDate, mSecondDate);
            }
        });
    }

    @Override
    public void onDateSelected(int fragmentIndex, long millis) {
        // Page index 1 maps to tab 0 and index 2 to tab 1; the tab title becomes the picked date.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(fragmentIndex - 1);
        if (tabAt != null) {
            tabAt.setText(DateUtils.getStringDateFromMilliseconds(millis));
        }

        // Picking a start date jumps straight to the end-date page; picking an end date only
        // stores it.
        if (fragmentIndex == 1) {
            mFirstDate = millis;
            mViewPager.setCurrentItem(1);
        } else if (fragmentIndex == 2) {
            mSecondDate = millis;
        }
    }

    @Override
    public void onNextClicked() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onCancelClicked() {
        // Cancel only dismisses; the OnDateRangeSelected listener is not notified from here.
        dismiss();
    }

    @Override
    public void onDoneClicked() {
        // Once both dates are picked, the start carries 00:00 and the end 23:59:59, so choosing
        // the same day for both passes this check.
        if (mFirstDate > mSecondDate) {
            if (getView() != null) {
                // Shows the warning on the dialog's view for 2000 ms with custom colors, and the
                // dialog stays open.
                Snackbar snackbar = Snackbar.make(getView(), "Start date needs to be before end date", 2000);
                View view = snackbar.getView();
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.color2));
                view.setBackgroundColor(getResources().getColor(R.color.color1));
                snackbar.show();
            }
        } else {
            if (mOnDateRangeSelected != null) {
                mOnDateRangeSelected.onDateRangeSelected(mFirstDate, mSecondDate);
            }

            dismiss();
        }
    }

    /**
     * Pager adapter that serves the two date pages, creating each at most once per adapter and
     * keeping its own copies of the starting dates for titles.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private OnMyDateSelectedListener mOnMyDateSelectedListener;
        private DatePickerFragment mFirstDatePickerFragment;
        private DatePickerFragment mSecondDatePickerFragment;
        private long mFirstDate;
        private long mSecondDate;

        public ScreenSlidePagerAdapter(FragmentManager fm, OnMyDateSelectedListener onMyDateSelectedListener, long firstDate, long secondDate) {
            super(fm);
            mFirstDate = firstDate;
            mSecondDate = secondDate;
            mOnMyDateSelectedListener = onMyDateSelectedListener;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the start page (index 1) and position 1 the end page (index 2); any
            // other position yields null.
            if (position == 0) {
                if (mFirstDatePickerFragment == null) {
                    mFirstDatePickerFragment = DatePickerFragment.newInstance(1, mFirstDate);
                    mFirstDatePickerFragment.setOnDateSelectedListener(mOnMyDateSelectedListener);
                }
                return mFirstDatePickerFragment;
            } else if (position == 1) {
                if (mSecondDatePickerFragment == null) {
                    mSecondDatePickerFragment = DatePickerFragment.newInstance(2, mSecondDate);
                    mSecondDatePickerFragment.setOnDateSelectedListener(mOnMyDateSelectedListener);
                }
                return mSecondDatePickerFragment;
            }
            return null;
        }

        /**
         * Pages restored from saved state come back without getItem, so the listener is set on
         * every page handed out.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DatePickerFragment fragment = (DatePickerFragment) super.instantiateItem(container, position);
            fragment.setOnDateSelectedListener(mOnMyDateSelectedListener);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the dates given at construction, not from later picks;
            // onDateSelected renames the tabs directly.
            if (position == 0) {
                return DateUtils.getStringDateFromMilliseconds(mFirstDate);
            } else {
                return DateUtils.getStringDateFromMilliseconds(mSecondDate);
            }
        }
    }
}
