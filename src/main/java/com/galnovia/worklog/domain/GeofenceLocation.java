/*
 * Stores a place as one ORMLite row in the GeofenceLocation table and turns it into a
 * location-services Geofence. Screens fill it through the setters, ORMLite reads and writes the
 * annotated fields through the no-arg constructor, and buildGeofence copies the stored position,
 * radius, expiration and transition mask into a Geofence whose request id is the row id. That id
 * is only assigned on insert, so the row has to be saved before buildGeofence is called, or every
 * unsaved place gets the request id "0".
 */
package com.galnovia.worklog.domain;

import com.google.android.gms.location.Geofence;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite entity mapped to "GeofenceLocation": the place of a job or reminder and the geofence
 * built around it. Each column constant below is the stored column name.
 */
@DatabaseTable(tableName = GeofenceLocation.TABLE_NAME)
public class GeofenceLocation implements Serializable {
    public static final String TABLE_NAME = "GeofenceLocation";

    /**
     * These are the names the table stores; changing one means the field no longer matches the
     * column already in a device's database.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_RADIUS = "radius";
    public static final String COLUMN_EXPIRATION_DURATION = "expirationDuration";
    public static final String COLUMN_TRANSITION_TYPE = "transitionType";
    public static final String COLUMN_SNAPSHOT_IMAGE = "snapshotImage";
    public static final String COLUMN_IS_NOTIFICATION_ENABLED = "isNotificationEnabled";
    public static final String COLUMN_NEEDS_TO_REREGISTER = "needsToReregister";

    /**
     * Assigned by the database on insert; 0 before that. It is also the geofence's request id.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_NAME)
    private String mName;

    @DatabaseField(columnName = COLUMN_ADDRESS)
    private String mAddress;

    /**
     * Degrees, passed unchanged to setCircularRegion; latitude lies in -90..90 and longitude in
     * -180..180.
     */
    @DatabaseField(columnName = COLUMN_LATITUDE)
    private double mLatitude;

    @DatabaseField(columnName = COLUMN_LONGITUDE)
    private double mLongitude;

    /**
     * Meters of the circle around the point, as setCircularRegion reads it.
     */
    @DatabaseField(columnName = COLUMN_RADIUS)
    private float mRadius;

    /**
     * Milliseconds until the registered geofence expires, as setExpirationDuration reads it;
     * Geofence.NEVER_EXPIRE (-1) keeps it for good. A new instance holds 0.
     */
    @DatabaseField(columnName = COLUMN_EXPIRATION_DURATION)
    private long mExpirationDuration;

    /**
     * Bit mask of Geofence.GEOFENCE_TRANSITION_* flags, e.g. ENTER (1) | EXIT (2) = 3 to be told
     * of both. It stays 0 until setTransitionType runs, and the Geofence builder refuses a
     * geofence with no transition types.
     */
    @DatabaseField(columnName = COLUMN_TRANSITION_TYPE)
    private int mTransitionType;

    /**
     * Path of the map snapshot JPEG in the app's files folder.
     */
    @DatabaseField(columnName = COLUMN_SNAPSHOT_IMAGE)
    private String mSnapshotImage;

    @DatabaseField(columnName = COLUMN_IS_NOTIFICATION_ENABLED)
    private boolean mNotificationEnabled;

    @DatabaseField(columnName = COLUMN_NEEDS_TO_REREGISTER)
    private boolean mNeedsToReregister;

    /**
     * ORMLite needs this no-arg constructor to build instances when reading rows.
     */
    public GeofenceLocation() {
    }

    /**
     * The request id is String.valueOf(getId()), which GpsManager.removeGeofence matches.
     */
    public Geofence buildGeofence() {
        // A row read back keeps its id, so rebuilding after a restart gives the same request id,
        // and registering it replaces the earlier geofence instead of adding a second one.
        return new Geofence.Builder()
                .setRequestId(String.valueOf(mId))
                .setCircularRegion(mLatitude, mLongitude, mRadius)
                .setExpirationDuration(mExpirationDuration)
                .setTransitionTypes(mTransitionType)
                .build();
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setExpirationDuration(long expirationDuration) {
        mExpirationDuration = expirationDuration;
    }

    public void setTransitionType(int transitionType) {
        mTransitionType = transitionType;
    }

    public String getSnapshotImage() {
        return mSnapshotImage;
    }

    public void setSnapshotImage(String snapshotImage) {
        mSnapshotImage = snapshotImage;
    }

    public boolean isNotificationEnabled() {
        return mNotificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        mNotificationEnabled = notificationEnabled;
    }
}
