/*
 * Holds the work logs of the selected job, kept sorted by start time descending, along with a map
 * from each list position to its day header and optional per-day bar chart totals for a week or
 * month range. The caller picks a range with setBarChartType, may shift it with navigateBefore or
 * navigateNext, then calls refreshData. refreshData loads logs from the WorkLogManager, builds
 * chart data when a range is active, then rebuilds the list and header map and notifies the
 * listener. workLogAdded, workLogEdited and workLogDeleted patch the held list in place and
 * recompute headers without notifying the listener.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.managers.WorkLogManager;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.ui.DateTotalTimeViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WorkLogListFragmentViewModel {

    private WorkLogManager mWorkLogManager;
    private OnWorkLogListeners mOnWorkLogListeners;

    private List<WorkLog> mWorkLogList;
    /**
     * Maps each list position to the position of the first item with the same start day, which is
     * the item shown as that day's header.
     */
    private HashMap<Integer, Integer> mHeaderByItemPositionHash;
    // chart fields
    private LinkedHashMap<Integer, DateTotalTimeViewModel> mBarChartData;
    /**
     * Defaults to no chart, but mStartDate and mEndDate stay null until setBarChartType runs, so
     * refreshData and the navigation methods need that call first.
     */
    private int mBarChartType = BARCHART_TYPE_NONE;
    private DateTime mStartDate;
    private DateTime mEndDate;
    // total time of all the work logs in the date range, including ongoing ones
    private long mTotalTime;
    // number of days worked for this date range
    private int mDaysWorkedCount;
    /**
     * Cached from the manager; reloaded by refreshSelectedJob, or lazily by getSelectedJob while
     * still null.
     */
    private Job mSelectedJob;

    @Inject
    public WorkLogListFragmentViewModel(WorkLogManager workLogManager) {
        mWorkLogManager = workLogManager;

        mWorkLogList = new ArrayList<>();
        mHeaderByItemPositionHash = new HashMap<>();
        mBarChartData = new LinkedHashMap<>();

        // retrieve the selected job
        refreshSelectedJob();
    }

    public void setOnWorkLogListeners(OnWorkLogListeners listeners) {
        mOnWorkLogListeners = listeners;
    }

    public List<WorkLog> getFinalisedWorkLogsList() {
        return mWorkLogList;
    }

    /**
     * Removes the first log with the given id, if any, and recomputes header positions; the
     * listener is not notified.
     */
    public void workLogDeleted(int id) {

        for (WorkLog workLog : mWorkLogList) {
            if (workLog.getId() == id) {
                mWorkLogList.remove(workLog);
                // Leaving the for-each right after the removal is required, since advancing a list
                // iterator after the list was changed throws ConcurrentModificationException.
                break;
            }
        }

        refreshHeadersData();
    }

    public void refreshSelectedJob() {
        mSelectedJob = mWorkLogManager.getSelectedJob();
    }

    public Job getSelectedJob() {
        if (mSelectedJob == null) {
            refreshSelectedJob();
        }

        return mSelectedJob;
    }

    /**
     * Reloads the edited log from the manager and moves it to the place its possibly changed start
     * time now calls for.
     */
    public void workLogEdited(int id) {
        WorkLog model = mWorkLogManager.getWorkLogById(id);

        for (int i = 0; i < mWorkLogList.size(); i++) {
            if (mWorkLogList.get(i).getId() == id) {
                // The stale copy is removed before searching so it cannot shift the insertion
                // point.
                mWorkLogList.remove(i);
                break;
            }
        }

        // re-insert by binary search
        int position = binarySearch(model);

        mWorkLogList.add(position, model);

        refreshHeadersData();
    }

    // insertion position in the list, which is sorted by start time descending
    private int binarySearch(WorkLog model) {
        // A middle item that starts earlier than the model sends the search left, otherwise right,
        // so the model lands after entries with an equal start time; e.g. start times [50, 40, 30]
        // and model 40: mid 1 is not earlier so first becomes 2, mid 2 (30) is earlier so last
        // becomes 1, result 2. An empty list yields 0.
        int first = 0;
        int last = mWorkLogList.size() - 1;

        while (first <= last) {
            int mid = (first + last) / 2;
            if (mWorkLogList.get(mid).getStartTime() < model.getStartTime()) {
                last = mid - 1;
            }
            else {
                first = mid + 1;
            }
        }

        return first;
    }

    /**
     * Inserts the freshly loaded log at its sorted place; if the manager returns null nothing is
     * added, but headers are still recomputed.
     */
    public void workLogAdded(int id) {

        WorkLog model = mWorkLogManager.getWorkLogById(id);

        if (model != null) {
            mWorkLogList.add(binarySearch(model), model);
        }

        refreshHeadersData();
    }

    /**
     * Recomputes header positions for the current list, e.g. logs starting Tuesday, Tuesday,
     * Monday map to {0:0, 1:0, 2:2}.
     */
    private void refreshHeadersData() {

        // now set the headers in the hash map
        HashMap<Integer, Integer> headerMap = new HashMap<>();

        Integer latestHeaderIndex = 0;
        DateTime theDayModel = null;
        for (int i = 0; i < mWorkLogList.size(); i++) {
            WorkLog workLog = mWorkLogList.get(i);

            if (theDayModel == null) {
                theDayModel = new DateTime(workLog.getStartTime());
            }

            // Days are compared by year and day of year in the default time zone used by
            // DateTime(long), so logs on the same calendar day share one header.
            DateTime modelStartDate = new DateTime(workLog.getStartTime());
            // mark this current item as belonging to the latest header position
            if (theDayModel.getYear() != modelStartDate.getYear() ||
                    theDayModel.getDayOfYear() != modelStartDate.getDayOfYear()) {
                // it's a different start day so this one WILL be the header
                latestHeaderIndex = i;
                theDayModel = modelStartDate;
            }

            headerMap.put(i, latestHeaderIndex);
            // The shared map is overwritten on each pass with the entries built so far, so after
            // the last pass it holds every position.
            mHeaderByItemPositionHash.clear();
            mHeaderByItemPositionHash.putAll(headerMap);
        }
    }

    /**
     * Replaces the held list with the given logs in their given order, which binarySearch later
     * expects to be start time descending, rebuilds the header map the same way refreshHeadersData
     * does, and then notifies the listener if one is set.
     */
    public void buildWorkLogListData(List<WorkLog> workLogs) {

        HashMap<Integer, Integer> headerMap = new HashMap<>();

        mWorkLogList.clear();
        mWorkLogList.addAll(workLogs);

        Integer latestHeaderIndex = 0;
        DateTime theDayModel = null;
        for (int i = 0; i < mWorkLogList.size(); i++) {
            WorkLog workLog = mWorkLogList.get(i);

            if (theDayModel == null) {
                theDayModel = new DateTime(workLog.getStartTime());
            }

            DateTime modelStartDate = new DateTime(workLog.getStartTime());
            // mark this current item as belonging to the latest header position
            if (theDayModel.getYear() != modelStartDate.getYear() ||
                    theDayModel.getDayOfYear() != modelStartDate.getDayOfYear()) {
                // it's a different start day so this one WILL be the header
                latestHeaderIndex = i;
                theDayModel = modelStartDate;
            }

            headerMap.put(i, latestHeaderIndex);
            mHeaderByItemPositionHash.clear();
            mHeaderByItemPositionHash.putAll(headerMap);
        }

        // finally, if the listeners are available, call onWorkLogListUpdated()
        if (mOnWorkLogListeners != null) {
            mOnWorkLogListeners.onWorkLogListUpdated();
        }
    }

    public HashMap<Integer, Integer> getHeaderByItemPositionHash() {
        return mHeaderByItemPositionHash;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    /**
     * With no chart type the range spans Long.MIN_VALUE to Long.MAX_VALUE, so every log of the
     * selected job is loaded; getSelectedJob must return a job here.
     */
    public void refreshData() {

        // take into account if the bar chart is enabled to show only specific dates, or not
        List<WorkLog> workLogs = mWorkLogManager.getWorkLogListInDateRangeForJobId(
                mStartDate.getMillis(),
                mEndDate.getMillis(),
                false,
                getSelectedJob().getId());

        // build the "bar chart" data to display it below the header
        if (getBarChartType() != WorkLogListFragmentViewModel.BARCHART_TYPE_NONE) {
            // TODO create async task?
            buildBarChartData(workLogs);
        }

        // then refresh the work logs
        // this must be called last because onWorkLogListUpdated() needs the
        // bar chart data
        buildWorkLogListData(workLogs);
    }

    /**
     * Creates one zero entry per day stepping from mStartDate in whole days while still before
     * mEndDate, keyed by day of year, adds each log's duration to its start day, and then scales
     * each bar against the busiest day.
     */
    public void buildBarChartData(List<WorkLog> workLogs) {

        // Both totals are reset because the loops below only add to them.
        mTotalTime = 0;
        mDaysWorkedCount = 0;

        // day of year -> total time of that day
        LinkedHashMap<Integer, DateTotalTimeViewModel> returnHashMap = new LinkedHashMap<>();

        // we start at the start date, and repeat ending at the end date
        DateTime current = mStartDate;
        // E.g. a range starting at 00:00 on day 100 and ending late on day 106 yields entries for
        // days 100 through 106, in that order.
        while (current.isBefore(mEndDate)) {
            returnHashMap.put(current.getDayOfYear(), new DateTotalTimeViewModel(current, 0));
            current = current.plusDays(1);
        }

        for (WorkLog workLog : workLogs) {
            // add the work log's time to the day it started on
            DateTime workLogStartTimeDate = new DateTime(workLog.getStartTime());
            // Lookup is by day of year, so each log's start day must be one of the days created
            // above.
            DateTotalTimeViewModel dateTotalTimeViewModel = returnHashMap.get(workLogStartTimeDate.getDayOfYear());

            long totalTime = DateUtils.getTotalTimeOngoingWorkLog(workLog);

            mTotalTime += totalTime;

            dateTotalTimeViewModel.setTotalTime(totalTime + dateTotalTimeViewModel.getTotalTime());
        }

        // find the max total time of a day
        float maxTotalTime = Collections.max(returnHashMap.values(), (first, second) -> {
            // Orders entries by total time; Collections.max throws NoSuchElementException on an
            // empty collection, so the range must cover at least one day.
            if (first.getTotalTime() > second.getTotalTime()) {
                return 1;
            }
            else if (first.getTotalTime() == second.getTotalTime()) {
                return 0;
            }

            return -1;
        }).getTotalTime();

        // each day's bar is proportional to the busiest day, with a small minimum
        for (HashMap.Entry<Integer, DateTotalTimeViewModel> entry : returnHashMap.entrySet()) {
            long totalTime = entry.getValue().getTotalTime();

            // Any day with a nonzero total counts as a worked day.
            if (entry.getValue().getTotalTime() != 0) {
                mDaysWorkedCount++;
            }

            // If the busiest day is zero but logs exist, so every duration is zero, each bar gets
            // an equal share, e.g. 1/7 over seven days; with no logs every bar is 0.
            if (0 == maxTotalTime) {
                if (!workLogs.isEmpty()) {
                    // just make "equal" bars
                    entry.getValue().setBarChartProportion(1.0 / returnHashMap.size());
                }
                else {
                    entry.getValue().setBarChartProportion(0d);
                }
            }
            else {
                // Each bar is its day's total over the busiest day's, floored at
                // DateTotalTimeViewModel.MIN, e.g. 2 h against a busiest 8 h gives 0.25 unless MIN
                // is higher; the busiest day gets 1.
                entry.getValue().setBarChartProportion(
                        Math.max(DateTotalTimeViewModel.MIN, (offsetFromRangeStart(totalTime, 0) / offsetFromRangeStart(maxTotalTime, 0)))
                );
            }
        }

        // Cleared and refilled rather than replaced, so a map already handed out by
        // getBarChartData shows the new data.
        mBarChartData.clear();
        mBarChartData.putAll(returnHashMap);
    }

    /**
     * With the 0 passed by buildBarChartData this returns the value unchanged as a float, so the
     * bar division is floating point.
     */
    private float offsetFromRangeStart(float value, float rangeStart) {
        return value - rangeStart;
    }


    /**
     * Month and week set the range to the current month or week from DateUtils; a value other than
     * the three constants changes only the type and keeps the old range.
     */
    public void setBarChartType(int barChartType) {
        mBarChartType = barChartType;

        if (barChartType == BARCHART_TYPE_MONTH) {
            mStartDate = new DateTime(DateUtils.getThisMonthStartTime());
            mEndDate = new DateTime(DateUtils.getThisMonthEndTime());
        }
        else if (barChartType == BARCHART_TYPE_WEEK) {
            mStartDate = new DateTime(DateUtils.getThisWeekStartTime());
            mEndDate = new DateTime(DateUtils.getThisWeekEndTime());
        }
        else if (barChartType == BARCHART_TYPE_NONE) {
            mStartDate = new DateTime(Long.MIN_VALUE);
            mEndDate = new DateTime(Long.MAX_VALUE);
        }
    }

    public int getBarChartType() {
        return mBarChartType;
    }

    public LinkedHashMap<Integer, DateTotalTimeViewModel> getBarChartData() {
        return mBarChartData;
    }

    /**
     * Has no effect for BARCHART_TYPE_NONE.
     */
    public void navigateBefore() {
        // if we're at month or week navigation, go one back
        if (mBarChartType == BARCHART_TYPE_MONTH) {
            // Snaps the start to the first and the end to the last day of the previous month,
            // keeping each time of day, so a shorter month still ends on its own last day.
            mStartDate = mStartDate.minusMonths(1).dayOfMonth().withMinimumValue();
            mEndDate = mEndDate.minusMonths(1).dayOfMonth().withMaximumValue();
        }
        else if (mBarChartType == BARCHART_TYPE_WEEK) {
            // Joda's default ISO week runs from Monday (minimum) to Sunday (maximum).
            mStartDate = mStartDate.minusWeeks(1).dayOfWeek().withMinimumValue();
            mEndDate = mEndDate.minusWeeks(1).dayOfWeek().withMaximumValue();
        }
    }

    /**
     * Mirrors navigateBefore, moving one month or week forward.
     */
    public void navigateNext() {
        // if we're at month or week navigation, go one next
        if (mBarChartType == BARCHART_TYPE_MONTH) {
            mStartDate = mStartDate.plusMonths(1).dayOfMonth().withMinimumValue();
            mEndDate = mEndDate.plusMonths(1).dayOfMonth().withMaximumValue();
        }
        else if (mBarChartType == BARCHART_TYPE_WEEK) {
            mStartDate = mStartDate.plusWeeks(1).dayOfWeek().withMinimumValue();
            mEndDate = mEndDate.plusWeeks(1).dayOfWeek().withMaximumValue();
        }
    }

    public DateTime getStartDate() {
        return mStartDate;
    }

    public DateTime getEndDate() {
        return mEndDate;
    }

    /**
     * A month shows its name and year; a week spanning two months shows month name and two-digit
     * day on both sides, otherwise the end shows only its day, joined by an en dash. Returns null
     * when there is no chart.
     */
    public String getDateRangeString() {
        if (getBarChartType() == BARCHART_TYPE_MONTH) {
            return DateTimeFormat.forPattern("MMMM YYYY").print(getStartDate());
        }
        else if (getBarChartType() == BARCHART_TYPE_WEEK) {
            if (getStartDate().getMonthOfYear() != getEndDate().getMonthOfYear()) {
                DateTimeFormatter format = DateTimeFormat.forPattern("MMMM dd");
                String s = "";
                s += format.print(getStartDate());
                s += " \u2013 ";
                s += format.print(getEndDate());
                return s;
            }
            else {
                String s = "";
                s += DateTimeFormat.forPattern("MMMM dd").print(getStartDate());
                s += " \u2013 ";
                s += DateTimeFormat.forPattern("dd").print(getEndDate());
                return s;
            }
        }

        return null;
    }

    public int getDaysWorkedCount() {
        return mDaysWorkedCount;
    }

    /**
     * Values for setBarChartType; NONE also makes refreshData skip chart building.
     */
    public static final int BARCHART_TYPE_NONE  = 0;
    public static final int BARCHART_TYPE_WEEK  = 1;
    public static final int BARCHART_TYPE_MONTH = 2;

    /**
     * onWorkLogListUpdated fires at the end of buildWorkLogListData, by which time refreshData has
     * already rebuilt the chart data.
     */
    public interface OnWorkLogListeners {
        void onWorkLogListUpdated();
    }
}
