/*
 * Supplies a three-page pager with work log list fragments for all logs, the week and the month,
 * each built by WorkLogListFragment.newInstance with a different bar-chart type constant. Tab
 * titles are read from string resources once in the constructor. The title array's length also
 * sets the page count, so titles and pages stay in step. Each fragment is created on first request
 * and the same instance is returned for later getItem calls at that position.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galnovia.worklog.R;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogListFragment;
import com.galnovia.worklog.viewModel.WorkLogListFragmentViewModel;

public class WorkHistoryViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Sized to three; getCount returns this length, so adding a tab means adding a title here and
     * a branch in getItem.
     */
    private String[] mTabTitles = new String[3];
    private Fragment mAllWorkLogsFragment;
    private Fragment mWeekWorkLogsFragment;
    private Fragment mMonthWorkLogsFragment;

    public WorkHistoryViewPagerAdapter(FragmentManager fm, int behavior, Context context) {
        super(fm, behavior);

        mTabTitles[0] = context.getResources().getString(R.string.all);
        mTabTitles[1] = context.getResources().getString(R.string.week);
        mTabTitles[2] = context.getResources().getString(R.string.month);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to all logs and 1 to the week; any other position, not just 2, falls
        // through to the month fragment.
        if (position == 0) {
            if (mAllWorkLogsFragment == null) {
                mAllWorkLogsFragment = WorkLogListFragment.newInstance(WorkLogListFragmentViewModel.BARCHART_TYPE_NONE);
            }

            return mAllWorkLogsFragment;
        } else if (position == 1) {
            if (mWeekWorkLogsFragment == null) {
                mWeekWorkLogsFragment = WorkLogListFragment.newInstance(WorkLogListFragmentViewModel.BARCHART_TYPE_WEEK);
            }

            return mWeekWorkLogsFragment;
        } else {
            if (mMonthWorkLogsFragment == null) {
                mMonthWorkLogsFragment = WorkLogListFragment.newInstance(WorkLogListFragmentViewModel.BARCHART_TYPE_MONTH);
            }

            return mMonthWorkLogsFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return mTabTitles[position];
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }
}
