/*
 * Holds a reminder's title, content, color, scheduled and creation times and an optional geofence
 * location, with ORMLite field annotations naming each column.
 */
package com.galnovia.worklog.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class NotificationReminder implements Serializable {
    public static final String COLUMN_ = "";
    public static final String TABLE_NAME = "notifications";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_SCHEDULED_AT_DATE = "scheduledAtDate";
    public static final String COLUMN_DATE_CREATED = "dateCreated";
    public static final String COLUMN_GEOFENCE_LOCATION = "geofenceLocation";


    /**
     * Filled in by the database on insert; it is 0 until then.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String mTitle;

    @DatabaseField(columnName = COLUMN_CONTENT)
    private String mContent;

    /**
     * The color is kept as a plain int, so any packed color value round-trips unchanged through
     * the column.
     */
    @DatabaseField(columnName = COLUMN_COLOR)
    private int mColor;

    /**
     * Scheduled time as a long, like the creation time below; this class sets neither, so both
     * start at 0.
     */
    @DatabaseField(columnName = COLUMN_SCHEDULED_AT_DATE)
    private long mDateScheduled;

    @DatabaseField(columnName = COLUMN_DATE_CREATED)
    private long mDateCreated;

    /**
     * Only the location's id is written here. Without foreignAutoCreate, saving the reminder does
     * not insert the location. With foreignAutoRefresh, the full location is loaded when the
     * reminder is read.
     */
    @DatabaseField(columnName = COLUMN_GEOFENCE_LOCATION,foreign = true, foreignAutoRefresh =true)
    private GeofenceLocation mGeofenceLocation;

    public GeofenceLocation getGeofenceLocation()
    {
        return mGeofenceLocation;
    }

    public void setGeofenceLocation(GeofenceLocation geofenceLocation)
    {
        mGeofenceLocation = geofenceLocation;
    }

    public long getDateScheduled()
    {
        return mDateScheduled;
    }

    public void setDateScheduled(long dateScheduled)
    {
        mDateScheduled = dateScheduled;
    }

    public long getDateCreated()
    {
        return mDateCreated;
    }

    public void setDateCreated(long dateCreated)
    {
        mDateCreated = dateCreated;
    }

    public int getId()
    {
        return mId;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getContent()
    {
        return mContent;
    }

    public void setContent(String content)
    {
        mContent = content;
    }

    public int getColor()
    {
        return mColor;
    }

    public void setColor(int color)
    {
        mColor = color;
    }
}
