/*
 * Records one timestamped event of a work log, such as a start, pause or stop, in its own table
 * linked back to the owning WorkLog. An extra string tag is never stored in the database; it can
 * mark events created while editing. copy duplicates all of these fields.
 */
package com.galnovia.worklog.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = WorkLogTimeEvent.TABLE_NAME)
public class WorkLogTimeEvent implements Serializable
{
    public static final String TABLE_NAME = "timeMillis";

    /**
     * These codes are stored in the event type column, and existing rows depend on these values.
     */
    public static final int EVENT_START = 0;
    public static final int EVENT_PAUSE = 1;
    public static final int EVENT_STOP = 2;
    public static final int EVENT_ONGOING = 3;

    public static final String COLUMN_ID = "id";

    /**
     * WorkLog orders its event collection by this column, so events load in time order.
     */
    public static final String COLUMN_TIME_EVENT = "timeEventMillis";

    public static final String COLUMN_TIME_EVENT_TYPE = "timeEventType";

    public static final String COLUMN_WORK_LOG = "workLog";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_TIME_EVENT)
    private long mTimeMilliseconds;

    @DatabaseField(columnName = COLUMN_TIME_EVENT_TYPE)
    private int mEventType;

    /**
     * Stored as the WorkLog's id; foreignAutoRefresh loads that WorkLog when the event is read.
     */
    @DatabaseField(columnName = COLUMN_WORK_LOG, foreign = true, foreignAutoRefresh = true)
    private WorkLog mWorkLog;

    /**
     * This field has no column annotation, so it is lost when the event is stored and read back.
     * Only the one-argument constructor and copy set it.
     */
    private String mUUIDForNewObjectWhenEditing;

    public WorkLogTimeEvent()
    {
    }

    public WorkLogTimeEvent(String uuidForNewObjectWhenEditing)
    {
        mUUIDForNewObjectWhenEditing = uuidForNewObjectWhenEditing;
    }

    public String getUuid()
    {
        return mUUIDForNewObjectWhenEditing;
    }

    private void setUuid(String UUIDForNewObjectWhenEditing)
    {
        mUUIDForNewObjectWhenEditing = UUIDForNewObjectWhenEditing;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public int getId()
    {
        return mId;
    }

    public long getTimeMilliseconds()
    {
        return mTimeMilliseconds;
    }

    public void setTimeMilliseconds(long timeMilliseconds)
    {
        mTimeMilliseconds = timeMilliseconds;
    }

    public WorkLog getWorkLog()
    {
        return mWorkLog;
    }

    public int getEventType()
    {
        return mEventType;
    }

    public void setEventType(int eventType)
    {
        mEventType = eventType;
    }

    public void setWorkLog(WorkLog workLog)
    {
        mWorkLog = workLog;
    }

    /**
     * The copy shares the same WorkLog reference and keeps the id and tag, so it stands for the
     * same stored event.
     */
    public WorkLogTimeEvent copy()
    {
        WorkLogTimeEvent newWorkLogTimeEvent = new WorkLogTimeEvent();
        newWorkLogTimeEvent.setId(mId);
        newWorkLogTimeEvent.setTimeMilliseconds(mTimeMilliseconds);
        newWorkLogTimeEvent.setEventType(mEventType);
        newWorkLogTimeEvent.setWorkLog(mWorkLog);
        newWorkLogTimeEvent.setUuid(mUUIDForNewObjectWhenEditing);
        return newWorkLogTimeEvent;
    }
}
