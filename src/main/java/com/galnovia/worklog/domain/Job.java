/*
 * Maps one job to a row of the jobtable table through ORMLite annotations. Each row holds a title,
 * company, description, NFC tag id, pay rate, currency, selection flag, creation time and a linked
 * geofence location. ORMLite fills the private fields by reflection after calling the no-argument
 * constructor. The column name constants are what the annotations use, so the same names can be
 * used to query this table.
 */
package com.galnovia.worklog.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Job.TABLE_NAME)
public class Job implements Serializable {
    /**
     * Changing any of these string values renames the stored table or column, so rows written
     * under the old name would no longer map to these fields.
     */
    public static final String TABLE_NAME = "jobtable";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "jobTitle";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_GEOFENCE_LOCATION_ID = "geofenceLocationId";
    public static final String COLUMN_NFC_TAG_ID = "nfcTagId";
    public static final String COLUMN_SELECTED_JOB = "selectedJob";
    public static final String COLUMN_REVENUE_PER_HOUR = "revenuePerHour";
    public static final String COLUMN_CALCULATE_AND_SHOW_INCOME = "calculateAndShowIncome";
    public static final String COLUMN_CURRENCY = "currency";
    public static final String COLUMN_CREATED_DATE = "createdDate";
    public static final String COLUMN_COMPANY = "company";

    public static final String DEFAULT_JOB_TITLE = "Default Job Title";


    /**
     * The database assigns this when the row is created; it stays 0 on a Job built in code until
     * then.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_NFC_TAG_ID)
    private long mNFCTagId;


    @DatabaseField(columnName = COLUMN_NAME)
    private String mJobTitle;


    @DatabaseField(columnName = COLUMN_COMPANY)
    private String mCompany;


    @DatabaseField(columnName = COLUMN_SELECTED_JOB)
    private boolean mSelectedJob;


    /**
     * Creation time as a long; this class never sets it, so it is 0 unless a caller or the stored
     * row supplies it.
     */
    @DatabaseField(columnName = COLUMN_CREATED_DATE)
    private long mCreatedDate;


    @DatabaseField(columnName = COLUMN_CALCULATE_AND_SHOW_INCOME)
    private boolean mCalculateAndShowIncome;


    /**
     * Stored as the location's id. With foreignAutoCreate, creating this Job also inserts a
     * location whose id is not yet set. With foreignAutoRefresh, the whole location is loaded when
     * the Job is read.
     */
    @DatabaseField(columnName = COLUMN_GEOFENCE_LOCATION_ID,foreign = true
                        ,foreignAutoCreate =true,foreignAutoRefresh =true)
    private GeofenceLocation mGeofenceLocation;


    /**
     * Starts at -1.0f for a Job built in code; a Job read from the table takes the stored column
     * value instead.
     */
    @DatabaseField(columnName = COLUMN_REVENUE_PER_HOUR)
    private float mRevenuePerHour = -1.0f;


    @DatabaseField(columnName = COLUMN_CURRENCY)
    private String mCurrency;

    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String mDescription;



    public Job() {
    }

    /**
     * Sets only the title; every other field keeps its default, such as -1.0f for the rate and 0
     * for the id.
     */
    public Job(String jobTitle) {
        mJobTitle = jobTitle;
    }

    public long getNFCTagId() {
        return mNFCTagId;
    }

    public void setNFCTagId(long NFCTagId) {
        mNFCTagId = NFCTagId;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public boolean isSelectedJob() {
        return mSelectedJob;
    }

    public void setSelectedJob(boolean selectedJob) {
        mSelectedJob = selectedJob;
    }

    public long getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(long createdDate) {
        mCreatedDate = createdDate;
    }

    public boolean isCalculateAndShowIncome() {
        return mCalculateAndShowIncome;
    }

    public void setCalculateAndShowIncome(boolean calculateAndShowIncome) {
        mCalculateAndShowIncome = calculateAndShowIncome;
    }

    public GeofenceLocation getGeofenceLocation() {
        return mGeofenceLocation;
    }

    public void setGeofenceLocation(GeofenceLocation geofenceLocation) {
        mGeofenceLocation = geofenceLocation;
    }

    public float getRevenuePerHour() {
        return mRevenuePerHour;
    }

    public void setRevenuePerHour(float revenuePerHour) {
        mRevenuePerHour = revenuePerHour;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public void setJobTitle(String jobTitle) {
        mJobTitle = jobTitle;
    }

    public void setDescription(String jobDescription) {
        mDescription = jobDescription;
    }

    /**
     * Reads the value written by setDescription; the getter and setter names differ but share the
     * description column.
     */
    public String getJobDescription() {
        return mDescription;
    }

    /**
     * Returns just the title, so a Job made with the no-argument constructor and never given a
     * title yields null.
     */
    @Override
    public String toString() {
        return mJobTitle;
    }
}
