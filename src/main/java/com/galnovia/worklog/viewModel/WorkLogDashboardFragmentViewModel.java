/*
 * Drives the dashboard clock for the selected job. It holds the current WorkLog, appends start,
 * pause and stop WorkLogTimeEvents to it as the user toggles, and saves it through WorkLogManager
 * after each change. checkForActiveWorkLogAndStartTimer resumes a running log by restoring its
 * original start time before starting TimerManager, whose ticks are relayed to the view's
 * listener. mStartTime is shared by the clock and the totals: zero means the next start takes the
 * current time, and while a log runs the time since mStartTime is added to the stored totals.
 * Period totals and a per-day bar chart model come from the manager's log lists.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.interfaces.OnTimerUpdateListener;
import com.galnovia.worklog.managers.TimerManager;
import com.galnovia.worklog.managers.WorkLogManager;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.ui.DateTotalTimeViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class WorkLogDashboardFragmentViewModel {

    /**
     * This listener is registered with TimerManager and only relays to mOnTimerUpdateListener, so
     * the view can swap or clear its listener without re-registering with the timer.
     */
    private OnTimerUpdateListener mOnTimerManagerUpdateListener;
    private OnTimerUpdateListener mOnTimerUpdateListener;
    private WorkLog mCurrentWorkLog;
    private WorkLogManager mWorkLogManager;
    private Job mSelectedJob;
    /**
     * Holds the result of refreshIsAllowedToStartWorklog and stays false until that method runs.
     */
    private boolean mIsAllowedToStartNewWorkLog;
    /**
     * Clock start in epoch milliseconds; zero means no start is pinned, so startTimer falls back
     * to the current time.
     */
    private long mStartTime;
    /**
     * Decides whether toggleTimerAndAddNecessaryTimeMillisEvents records a pause or a start.
     */
    private boolean mTimerRunning;
    private TimerManager mTimerManager;
    private SettingsRepository mSettingsRepository;

    @Inject
    public WorkLogDashboardFragmentViewModel(WorkLogManager workLogManager,
                                             TimerManager timerManager,
                                             SettingsRepository settingsRepository) {
        mWorkLogManager = workLogManager;
        mTimerManager = timerManager;
        mSettingsRepository = settingsRepository;

        // The job is loaded once here, and getSelectedJob refetches only when this returned null,
        // so a later change of selection needs an explicit refresh.
        refreshSelectedJob();
    }

    public void setOnTimerUpdateListener(OnTimerUpdateListener onTimerUpdateListener){
        mOnTimerUpdateListener = onTimerUpdateListener;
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

    public void setJobName(String newName) {
        mSelectedJob.setJobTitle(newName);
    }

    /**
     * Drops the pinned start; for a running log, checkForActiveWorkLogAndStartTimer puts it back
     * from the stored clock-started time.
     */
    public void onFragmentPause(){
        mStartTime = 0;
    }

    /**
     * Creates a log if none is current or the current one is stopped, then pins the start to the
     * given time so startTimer keeps it instead of using now, then toggles. If the timer is
     * already running, this toggle records a pause at that time rather than a start.
     */
    public void addDelayedStart(long timeMilliseconds) {
        initializeNewWorkLogEntryIfNotPresent(timeMilliseconds);
        mStartTime = timeMilliseconds;

        toggleTimerAndAddNecessaryTimeMillisEvents(timeMilliseconds);
    }

    /**
     * Does nothing without a current log. The branch follows mTimerRunning: a running timer gives
     * a pause event and PAUSED state, otherwise a start event and RUNNING state. Both events are
     * stamped with the given time, and the log is saved after either branch.
     */
    public void toggleTimerAndAddNecessaryTimeMillisEvents(long timeMilliseconds) {
        if (mCurrentWorkLog != null) {
            if (mTimerRunning) {
                stopTimer();

                WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
                workLogTimeEvent.setTimeMilliseconds(timeMilliseconds);
                workLogTimeEvent.setWorkLog(mCurrentWorkLog);

                workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_PAUSE);
                mCurrentWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
                mCurrentWorkLog.setState(WorkLog.STATE_PAUSED);
                // Cleared so the next start measures from the moment it happens rather than from
                // the old start.
                mStartTime = 0;
            } else {
                startTimer();

                WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
                workLogTimeEvent.setTimeMilliseconds(timeMilliseconds);
                workLogTimeEvent.setWorkLog(mCurrentWorkLog);

                workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_START);
                mCurrentWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
                mCurrentWorkLog.setState(WorkLog.STATE_RUNNING);
            }

            saveWorkLog();
        }
    }

    private void saveWorkLog() {
        if (mCurrentWorkLog != null) {
            mWorkLogManager.saveWorkLog(mCurrentWorkLog);
        }
    }

    /**
     * A stopped log is replaced, not reopened, so every start after a stop begins a new log. The
     * job id is set only when a job is selected.
     */
    public void initializeNewWorkLogEntryIfNotPresent(long timeMilliseconds) {
        if (mCurrentWorkLog == null || (mCurrentWorkLog.getState() == WorkLog.STATE_STOPPED)) {
            mCurrentWorkLog = new WorkLog();

            if (mSelectedJob != null) {
                mCurrentWorkLog.setJobId(mSelectedJob.getId());
            }

            mCurrentWorkLog.setStartTime(timeMilliseconds);
        }
    }

    /**
     * Requires a current log. The relay listener is rebuilt on each call and replaces the one
     * TimerManager held.
     */
    public void startTimer() {
        mTimerRunning = true;

        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        // Stored on the log so that, once the log is saved, checkForActiveWorkLogAndStartTimer can
        // restore mStartTime from it.
        mCurrentWorkLog.setClockStartedTime(mStartTime);


        mOnTimerManagerUpdateListener = new OnTimerUpdateListener() {
            @Override
            public void onTimerUpdate(long currentSeconds) {
                if (mOnTimerUpdateListener != null) {
                    mOnTimerUpdateListener.onTimerUpdate(currentSeconds);
                }
            }

            @Override
            public void onTimerFinish() {
                if (mOnTimerUpdateListener != null) {
                    mOnTimerUpdateListener.onTimerFinish();
                }
            }
        };
        mTimerManager.setOnTimerUpdateListener(mOnTimerManagerUpdateListener);

        mTimerManager.startTimer();
    }

    public void stopTimer() {
        mTimerRunning = false;
        mTimerManager.stopTimer();
    }

    public boolean isAllowedToStartNewWorkLog() {
        return mIsAllowedToStartNewWorkLog;
    }

    /**
     * Reloads the active log for the selected job, which must exist, and realigns mStartTime with
     * the log's state. A RUNNING log resumes from its stored clock-started time, so the display
     * keeps counting from the original start, and only then is the timer started. Other states
     * clear the start and leave the timer off, and if no active log exists mCurrentWorkLog becomes
     * null.
     */
    public void checkForActiveWorkLogAndStartTimer() {
        refreshIsAllowedToStartWorklog();

        int selectedJobId = getSelectedJob().getId();
        mCurrentWorkLog = mWorkLogManager.getActiveWorkLogForJobId(selectedJobId);
        if (mCurrentWorkLog != null) {
            switch (mCurrentWorkLog.getState()) {
                case WorkLog.STATE_NOT_STARTED:
                    mStartTime = 0;
                    break;
                case WorkLog.STATE_RUNNING:
                    mStartTime = mCurrentWorkLog.getClockStartedTime();
                    break;
                case WorkLog.STATE_PAUSED:
                    mStartTime = 0;
                    break;
                case WorkLog.STATE_STOPPED:
                    mStartTime = 0;
                    break;
            }

            if (mCurrentWorkLog.getState() == WorkLog.STATE_RUNNING) {
                startTimer();
            }
        }
    }

    public void refreshIsAllowedToStartWorklog() {
        // True only when the manager reports zero active logs.
        mIsAllowedToStartNewWorkLog = mWorkLogManager.getActiveWorkLogCount() < 1;
    }

    /**
     * Needs a current log. A running log gets a stop event and end time at now. For a paused log,
     * the last event (the pause appended by the toggle) is re-typed as the stop, so the end time
     * is the pause moment: paused at 10:30 and stopped at 11:00 ends at 10:30. Every state ends as
     * STOPPED and is saved.
     */
    public void stop() {
        stopTimer();

        mStartTime = 0;

        if (mCurrentWorkLog.getState() == WorkLog.STATE_RUNNING) {
            mCurrentWorkLog.setEndTime(System.currentTimeMillis());
            WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
            workLogTimeEvent.setTimeMilliseconds(System.currentTimeMillis());
            workLogTimeEvent.setWorkLog(mCurrentWorkLog);

            workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_STOP);
            mCurrentWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
        } else if (mCurrentWorkLog.getState() == WorkLog.STATE_PAUSED) {
            List<WorkLogTimeEvent> workLogTimeEventList = mCurrentWorkLog.getWorkLogTimeEvents();
            WorkLogTimeEvent workLogTimeEvent = workLogTimeEventList.remove(workLogTimeEventList.size() - 1);

            workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_STOP);
            mCurrentWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
            mCurrentWorkLog.setEndTime(workLogTimeEvent.getTimeMilliseconds());
        }

        mCurrentWorkLog.setState(WorkLog.STATE_STOPPED);
        saveWorkLog();
    }

    /**
     * Paused and stopped logs report only what DateUtils computes from their events. Other states
     * add the live span since mStartTime: with mStartTime at 1,000, now at 4,000 and 2,000 already
     * recorded, the result is 5,000 ms. Without a current log the result is zero.
     */
    public long getTotalTime() {
        if (mCurrentWorkLog != null) {
            switch (mCurrentWorkLog.getState()) {
                case WorkLog.STATE_PAUSED:
                    return DateUtils.getTotalTimeForWorkLog(mCurrentWorkLog);
                case WorkLog.STATE_STOPPED:
                    return DateUtils.getTotalTimeForWorkLog(mCurrentWorkLog);
                default:
                    return System.currentTimeMillis() - mStartTime + DateUtils.getTotalTimeForWorkLog(mCurrentWorkLog);
            }
        }

        return 0;
    }

    public WorkLog getCurrentWorkLog() {
        return mCurrentWorkLog;
    }

    /**
     * A missing log reads as NOT_STARTED, so callers need no null check.
     */
    public int getCurrentState() {
        if (mCurrentWorkLog == null) {
            return WorkLog.STATE_NOT_STARTED;
        } else {
            return mCurrentWorkLog.getState();
        }
    }

    /**
     * Sums the DateUtils total of each log; an empty list gives zero.
     */
    private long getTotalTimeForWorkLogList(List<WorkLog> workLogList) {
        long totalTime = 0;

        for (WorkLog workLog : workLogList) {
            totalTime += DateUtils.getTotalTimeForWorkLog(workLog);
        }

        return totalTime;
    }

    /**
     * Stored totals for today plus, while the current log runs, the time since mStartTime, so the
     * figure grows between saves.
     */
    public long getTotalTimeToday() {
        List<WorkLog> todayWorkLogs =
                mWorkLogManager.getTodayWorkLogs(getSelectedJob().getId());

        long totalTime = getTotalTimeForWorkLogList(todayWorkLogs);

        if (mCurrentWorkLog != null && mCurrentWorkLog.getState() == WorkLog.STATE_RUNNING) {
            totalTime += (System.currentTimeMillis() - mStartTime);
        }

        return totalTime;
    }

    /**
     * Same rule as getTotalTimeToday, applied to this week's logs.
     */
    public long getTotalTimeThisWeek() {
        List<WorkLog> thisWeekWorkLogs =
                mWorkLogManager.getThisWeekWorkLogs(getSelectedJob().getId());

        long totalTime = getTotalTimeForWorkLogList(thisWeekWorkLogs);

        if (mCurrentWorkLog != null && mCurrentWorkLog.getState() == WorkLog.STATE_RUNNING) {
            totalTime += (System.currentTimeMillis() - mStartTime);
        }

        return totalTime;
    }

    /**
     * Same rule as getTotalTimeToday, applied to this month's logs.
     */
    public long getTotalTimeThisMonth() {
        List<WorkLog> thisMonthWorkLogs =
                mWorkLogManager.getThisMonthWorkLogs(getSelectedJob().getId());

        long totalTime = getTotalTimeForWorkLogList(thisMonthWorkLogs);

        if (mCurrentWorkLog != null && mCurrentWorkLog.getState() == WorkLog.STATE_RUNNING) {
            totalTime += (System.currentTimeMillis() - mStartTime);
        }

        return totalTime;
    }

    public long getTotalTimeLastMonth() {
        List<WorkLog> lastMonthWorkLogs =
                mWorkLogManager.getLastMonthWorkLogs(getSelectedJob().getId());

        long totalTime = getTotalTimeForWorkLogList(lastMonthWorkLogs);

        /**
         * Here we don't need to separately check for current workLog because it's
         * last month's workLogs
         */
        return totalTime;
    }

    /**
     * Builds one entry per day for the last numberOfDays days, oldest first, keyed by day of year.
     * It adds each log's time to the day it started, then scales every total against the largest
     * day to get bar heights.
     */
    public LinkedHashMap<Integer, DateTotalTimeViewModel> getLastWorkDays(int numberOfDays) {
        List<WorkLog> lastWorkLogs =
                mWorkLogManager.getLastXNumberOfDaysWorkLogs(numberOfDays, getSelectedJob().getId());


        //We initiate list with all days having 0 hours
        LinkedHashMap<Integer, DateTotalTimeViewModel> lastDaysTimeModels = new LinkedHashMap<>();
        // Starts numberOfDays - 1 days back so the range ends today; for 7 days it begins six days
        // ago and inserts keys in date order.
        DateTime minusXDaysDateTime = new DateTime().minusDays(numberOfDays - 1);
        for (int x = 0; x < numberOfDays; x++) {
            lastDaysTimeModels.put(minusXDaysDateTime.getDayOfYear(),
                    new DateTotalTimeViewModel(minusXDaysDateTime, 0));
            minusXDaysDateTime = minusXDaysDateTime.plusDays(1);
        }


        // Each log's whole total from DateUtils.getTotalTimeOngoingWorkLog goes to the day its
        // start time falls on, even if the log runs past midnight.
        for (WorkLog workLog : lastWorkLogs) {
            DateTotalTimeViewModel dateTotalTimeViewModel =
                    lastDaysTimeModels.get(new DateTime(workLog.getStartTime()).getDayOfYear());
            dateTotalTimeViewModel.setTotalTime(
                    DateUtils.getTotalTimeOngoingWorkLog(workLog) + dateTotalTimeViewModel.getTotalTime());
        }


        //We create proportion values
        float maximumOfTimeModelValues = Collections.max(lastDaysTimeModels.values(),
                new Comparator<DateTotalTimeViewModel>() {
                    // Compares totals numerically. Collections.max throws on an empty collection,
                    // so numberOfDays must be positive.
                    @Override
                    public int compare(DateTotalTimeViewModel c1, DateTotalTimeViewModel c2) {
                        if (c1.getTotalTime() > c2.getTotalTime()) return 1;
                        if (c1.getTotalTime() == c2.getTotalTime()) return 0;
                        return -1;
                    }
                }).getTotalTime();


        for (Map.Entry<Integer, DateTotalTimeViewModel> dateTotalTimeViewModelEntry :
                lastDaysTimeModels.entrySet()) {

            long value = dateTotalTimeViewModelEntry.getValue().getTotalTime();

            // A zero maximum means every day is zero, and dividing by it would give NaN.
            boolean everyBarHasEqualProportion = (0F == maximumOfTimeModelValues);

            if (everyBarHasEqualProportion) {
                // With logs present but no time on any day, each bar gets an equal share, such as
                // 1/7 for seven days; with no logs at all, every bar is zero.
                if (!lastWorkLogs.isEmpty()) {
                    dateTotalTimeViewModelEntry.getValue().setBarChartProportion(1d / lastDaysTimeModels.size());
                } else {
                    dateTotalTimeViewModelEntry.getValue().setBarChartProportion(0);
                }
            } else {
                // A day's share of the largest day, never below DateTotalTimeViewModel.MIN:
                // 3,600,000 ms against a maximum of 7,200,000 gives 0.5.
                dateTotalTimeViewModelEntry.getValue().setBarChartProportion(
                        Math.max(DateTotalTimeViewModel.MIN, (value - 0F) / (maximumOfTimeModelValues - 0F))
                );
            }
        }

        return lastDaysTimeModels;
    }

    /**
     * This and the following methods pass straight through to SettingsRepository.
     */
    public int getLastDaysWorkForWidgetNumber() {
        return mSettingsRepository.getLastDaysWorkForWidgetNumber();
    }

    public void setLastDaysWorkForWidgetNumber(int newNumber) {
        mSettingsRepository.setLastDaysWorForkWidgetNumber(newNumber);
    }

    public boolean isPremiumApp() {
        return mSettingsRepository.isAppPremium();
    }

    public SettingsRepository.ADS_TYPE getAdsType() {
        return mSettingsRepository.getAdsType();
    }
}
