/*
 * Represents one tracked work session stored in the workLog table. A session holds a state code,
 * the id of its job, start, end and clock-start times, and its time events. The events come from a
 * lazily loaded ORMLite foreign collection, which getWorkLogTimeEvents copies once into an
 * in-memory list. copy builds a detached duplicate from the scalar fields and a copy of each
 * event.
 */
package com.galnovia.worklog.domain;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = WorkLog.TABLE_NAME)
public class WorkLog implements Serializable {
    public static final String TABLE_NAME = "workLog";

    //DO NOT MODIFY
    public static final int STATE_NOT_STARTED = 0;
    /**
     * These ints are what the state column stores, so existing rows are read back through these
     * exact values.
     */
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_COMPLETED = 5;

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_WORK_LOG_STATE = "workLogState";

    public static final String COLUMN_START_TIME = "startTime";

    public static final String COLUMN_END_TIME = "endTime";

    public static final String COLUMN_JOB_ID = "job";

    public static final String COLUMN_CLOCK_STARTED_TIME = "clockStartedTime";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_WORK_LOG_STATE)
    private int mState;

    /**
     * The job is kept as a bare int id, not a foreign Job reference, so loading a WorkLog never
     * loads its Job.
     */
    @DatabaseField(columnName = COLUMN_JOB_ID)
    private int mJobId;

    @DatabaseField(columnName = COLUMN_START_TIME)
    private long mStartTime;

    @DatabaseField(columnName = COLUMN_END_TIME)
    private long mEndTime;

    @DatabaseField(columnName = COLUMN_CLOCK_STARTED_TIME)
    private long mClockStartedTime;

    /**
     * ORMLite fills this only on a WorkLog read through its DAO, ordered by event time. Because it
     * is lazy, each iteration queries the database.
     */
    @ForeignCollectionField(eager = false,orderColumnName = WorkLogTimeEvent.COLUMN_TIME_EVENT)
    ForeignCollection<WorkLogTimeEvent> mWorkLogTimeEvents;

    /**
     * Not a database field; it caches the events so repeated calls return the same list.
     */
    private List<WorkLogTimeEvent> mWorkLogTimeEventListInMemory;


    public void setId(int id)
    {
        mId = id;
    }

    public int getState()
    {
        return mState;
    }

    public void setState(int state)
    {
        mState = state;
    }

    public int getId()
    {
        return mId;
    }

    public long getStartTime()
    {
        return mStartTime;
    }

    public void setStartTime(long startTime)
    {
        mStartTime = startTime;
    }

    public long getEndTime()
    {
        return mEndTime;
    }

    public void setEndTime(long endTime)
    {
        mEndTime = endTime;
    }

    public int getJobId()
    {
        return mJobId;
    }

    public void setJobId(int jobId)
    {
        mJobId = jobId;
    }

    public long getClockStartedTime()
    {
        return mClockStartedTime;
    }

    public void setClockStartedTime(long clockStartedTime)
    {
        mClockStartedTime = clockStartedTime;
    }

    public List<WorkLogTimeEvent> getWorkLogTimeEvents()
    {

        // After the first call the cached list is returned as is, so later database changes are
        // not seen and items added to it are not saved.
        if (mWorkLogTimeEventListInMemory == null)
        {
            mWorkLogTimeEventListInMemory = new ArrayList<>();
            // A WorkLog created in code has no collection, so it gets an empty list.
            if (mWorkLogTimeEvents != null)
            {
                CloseableIterator<WorkLogTimeEvent> cit = mWorkLogTimeEvents.closeableIterator();
                try
                {
                    while (cit.hasNext())
                    {
                        WorkLogTimeEvent workLogTimeEvent = cit.next();
                        mWorkLogTimeEventListInMemory.add(workLogTimeEvent);
                    }
                }
                finally
                {
                    // Closing in finally releases the iterator's database resources even when
                    // iteration throws; a failed close is printed and not rethrown.
                    try
                    {
                        cit.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mWorkLogTimeEventListInMemory;
    }

    /**
     * The copy keeps the same id, so it refers to the same row. It has no foreign collection, so
     * its event list starts empty and is filled below.
     */
    public WorkLog copy()
    {
        WorkLog newWorkLog = new WorkLog();
        newWorkLog.setId(mId);
        newWorkLog.setStartTime(mStartTime);
        newWorkLog.setEndTime(mEndTime);
        newWorkLog.setJobId(mJobId);
        newWorkLog.setClockStartedTime(mClockStartedTime);
        newWorkLog.setState(mState);

        //deep copy
        for (WorkLogTimeEvent currentWorkLogTimeEvent : getWorkLogTimeEvents())
        {
            // Each copied event still points at the WorkLog object the original event pointed to,
            // not at newWorkLog.
            WorkLogTimeEvent addWorkLogTimeEvent = currentWorkLogTimeEvent.copy();
            newWorkLog.getWorkLogTimeEvents().add(addWorkLogTimeEvent);
        }
        return newWorkLog;
    }
}
