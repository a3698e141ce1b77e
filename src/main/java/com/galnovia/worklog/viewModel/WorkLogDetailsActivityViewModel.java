/*
 * Backs the screen that views and edits one work log by keeping two objects: mInitialWorkLog as
 * the baseline and mCopyWorkLog as the working copy that getWorkLog exposes for editing.
 * setWorkLog or createNewWorkLog must run first to fill both. discardChanged restores the copy
 * from the baseline, and saveChanges persists a cleaned copy and makes the edited copy the new
 * baseline. Break deletion nulls events in place and needs removeNullTimeEvents afterwards. For
 * running or paused logs a TimerManager ticks, and its updates are relayed to the view's listener.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.interfaces.OnTimerUpdateListener;
import com.galnovia.worklog.managers.TimerManager;
import com.galnovia.worklog.managers.WorkLogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class WorkLogDetailsActivityViewModel {
    private WorkLogManager mWorkLogManager;
    private TimerManager mTimerManager;
    private WorkLog mInitialWorkLog;
    private WorkLog mCopyWorkLog;
    /**
     * Set and read only by callers; nothing in this class derives it.
     */
    private boolean mWorkLogEdited;
    /**
     * Only ever set to true here.
     */
    private boolean mIsAddingNewWorkLog;

    private OnTimerUpdateListener mOnTimerManagerUpdateListener;
    private OnTimerUpdateListener mOnTimerUpdateListener;

    /**
     * Zero means startTimer takes the current time.
     */
    private long mStartTime;

    @Inject
    public WorkLogDetailsActivityViewModel(WorkLogManager workLogManager, TimerManager timerManager) {
        mWorkLogManager = workLogManager;
        mTimerManager = timerManager;
    }

    public WorkLog getWorkLog() {
        return mCopyWorkLog;
    }

    public void setWorkLog(WorkLog workLog) {
        mInitialWorkLog = workLog;

        // Edits go to the copy, so the passed log stays as the baseline until saveChanges or
        // discardChanged.
        mCopyWorkLog = workLog.copy();
    }

    public void setOnTimerUpdateListener(OnTimerUpdateListener onTimerUpdateListener) {
        mOnTimerUpdateListener = onTimerUpdateListener;
    }

    /**
     * Deletes through the baseline object, not the edited copy.
     */
    public void deleteWorkLog() {
        mWorkLogManager.deleteWorkLog(mInitialWorkLog);
    }

    public void discardChanged() {
        mCopyWorkLog = mInitialWorkLog.copy();
    }

    /**
     * Saves a third copy with EVENT_ONGOING events removed. Its start and end come from the first
     * and last remaining events, and its clock-started time from the last EVENT_START in the list.
     * For events start 9:00, pause 12:00, start 12:30 and ongoing, it saves start 9:00, end 12:30
     * and clock start 12:30. The working copy keeps its ongoing events and only takes the new id.
     */
    public void saveChanges() {
        WorkLog copyOfCopy = mCopyWorkLog.copy();
        WorkLogTimeEvent clockStartedWorkLogTimeEvent = null;
        // Iterates a snapshot so that removing from the live list does not disturb the loop.
        for (WorkLogTimeEvent workLogTimeEvent : new ArrayList<>(copyOfCopy.getWorkLogTimeEvents())) {
            if (workLogTimeEvent.getEventType() == WorkLogTimeEvent.EVENT_ONGOING) {
                copyOfCopy.getWorkLogTimeEvents().remove(workLogTimeEvent);
            }

            if (workLogTimeEvent.getEventType() == WorkLogTimeEvent.EVENT_START) {
                clockStartedWorkLogTimeEvent = workLogTimeEvent;
            }
        }

        //the first one is the initial!
        copyOfCopy.setStartTime(copyOfCopy.getWorkLogTimeEvents().get(0).getTimeMilliseconds());
        copyOfCopy.setEndTime(copyOfCopy.getWorkLogTimeEvents().get(copyOfCopy.getWorkLogTimeEvents().size() - 1).getTimeMilliseconds());

        if (clockStartedWorkLogTimeEvent != null) {
            copyOfCopy.setClockStartedTime(clockStartedWorkLogTimeEvent.getTimeMilliseconds());
        }

        mWorkLogManager.saveWorkLog(copyOfCopy);
        // A new log gets its id on the first save, so a later save updates that row.
        mCopyWorkLog.setId(copyOfCopy.getId());

        mInitialWorkLog = mCopyWorkLog.copy();
    }

    public WorkLog getInitialWorkLog() {
        return mInitialWorkLog;
    }

    public void setWorkLogEdited(boolean workLogEdited) {
        mWorkLogEdited = workLogEdited;
    }

    public boolean isWorkLogEdited() {
        return mWorkLogEdited;
    }

    /**
     * Finds the event by id, or by uuid when it has no id yet. It nulls that event and the one
     * after it, unless the following event is EVENT_ONGOING. Slots are nulled rather than removed
     * so indices stay stable, which means removeNullTimeEvents must follow. The list's final event
     * is never deleted.
     */
    public void onBreakDeleted(WorkLogTimeEvent workLogTimeEvent) {
        List<WorkLogTimeEvent> workLogEvents = getWorkLog().getWorkLogTimeEvents();

        for (int x = 0; x < workLogEvents.size(); x++) {
            // Unsaved events have no id yet, so they are matched by uuid
            boolean matches;
            if (workLogTimeEvent.getId() == 0 && workLogTimeEvent.getUuid() != null) {
                matches = workLogTimeEvent.getUuid().equals(workLogEvents.get(x).getUuid());
            } else {
                matches = workLogEvents.get(x).getId() == workLogTimeEvent.getId();
            }

            if (matches) {

                //This is not the last item, so we can delete
                if (x < workLogEvents.size() - 1) {
                    //Here we will delete it
                    workLogEvents.set(x, null);

                    x++;
                    //Now we have to delete the next. Take a look at how the events
                    //are connected.
                    if (workLogEvents.get(x).getEventType() != WorkLogTimeEvent.EVENT_ONGOING) {
                        //This is the next event so we have to delete it as well
                        workLogEvents.set(x, null);
                    }
                }
                break;
            }
        }
    }

    public void removeNullTimeEvents() {
        // Compacts the list after onBreakDeleted by removing every null slot.
        getWorkLog().getWorkLogTimeEvents().removeAll(Collections.singleton(null));
    }

    /**
     * Builds a zero-length STOPPED log for the selected job, which must exist, with a start and a
     * stop event at the current time, then copies it as the working log. Each timestamp reads the
     * clock separately, so they can differ by a few milliseconds.
     */
    public void createNewWorkLog() {
        mInitialWorkLog = new WorkLog();

        mInitialWorkLog.setStartTime(System.currentTimeMillis());

        WorkLogTimeEvent workLogTimeEventStart = new WorkLogTimeEvent();
        workLogTimeEventStart.setWorkLog(mInitialWorkLog);
        workLogTimeEventStart.setEventType(WorkLogTimeEvent.EVENT_START);
        workLogTimeEventStart.setTimeMilliseconds(System.currentTimeMillis());

        WorkLogTimeEvent workLogTimeEventEnd = new WorkLogTimeEvent();
        workLogTimeEventEnd.setWorkLog(mInitialWorkLog);
        workLogTimeEventEnd.setEventType(WorkLogTimeEvent.EVENT_STOP);
        workLogTimeEventEnd.setTimeMilliseconds(System.currentTimeMillis());

        mInitialWorkLog.setEndTime(System.currentTimeMillis());

        mInitialWorkLog.getWorkLogTimeEvents().add(workLogTimeEventStart);
        mInitialWorkLog.getWorkLogTimeEvents().add(workLogTimeEventEnd);
        mInitialWorkLog.setState(WorkLog.STATE_STOPPED);

        Job selectedJob = mWorkLogManager.getSelectedJob();
        mInitialWorkLog.setJobId(selectedJob.getId());

        mCopyWorkLog = mInitialWorkLog.copy();
    }

    public void setIsAddingNewWorkLog() {
        mIsAddingNewWorkLog = true;
    }

    public boolean isAddingNewWorkLog() {
        return mIsAddingNewWorkLog;
    }

    public Job getJobForWorklog(){
        return mWorkLogManager.getJobById(getWorkLog().getJobId());
    }

    /**
     * An add-break button goes only after a start event that has a following event.
     */
    public boolean shouldHaveAddBreakButton(WorkLogTimeEvent currentEvent, WorkLogTimeEvent nextEvent){
        return currentEvent != null && nextEvent != null
                && currentEvent.getEventType() == WorkLogTimeEvent.EVENT_START;
    }

    /**
     * A RUNNING log restores mStartTime from its clock-started time, and other states reset it to
     * zero. The timer also starts for paused logs, so startTimer stamps a paused log's
     * clock-started time with the current moment.
     */
    public void checkForActiveWorkLogAndStartTimer() {
        if(getWorkLog() != null){
            switch (getWorkLog().getState()) {
                case WorkLog.STATE_NOT_STARTED:
                    mStartTime = 0;
                    break;
                case WorkLog.STATE_RUNNING:
                    mStartTime = getWorkLog().getClockStartedTime();
                    break;
                case WorkLog.STATE_PAUSED:
                    mStartTime = 0;
                    break;
                case WorkLog.STATE_STOPPED:
                    mStartTime = 0;
                    break;
            }

            if (getWorkLog().getState() == WorkLog.STATE_RUNNING || getWorkLog().getState() == WorkLog.STATE_PAUSED) {
                startTimer();
            }
        }
    }

    /**
     * Needs getWorkLog to be non-null. The relay listener is recreated on each call and replaces
     * whatever TimerManager held.
     */
    public void startTimer() {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        getWorkLog().setClockStartedTime(mStartTime);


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

    /**
     * Leaves mStartTime unchanged, so a later startTimer reuses it.
     */
    public void stopTimer() {
        mTimerManager.stopTimer();
    }
}
