/*
 * Creates and migrates the app's SQLite database through ORMLite. A fresh install builds the
 * tables for geofence locations, jobs, work logs, time events, notes and reminders from their
 * entity classes. An upgrade runs each version step whose number is above the old version and at
 * or below the new one. The repositories in this package take their DAOs from this helper.
 */
package com.galnovia.worklog.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
    public static final String DATABASE_NAME = "worklog";

    /**
     * Raising this number makes onUpgrade run on existing installs, with the old and new numbers
     * passed in.
     */
    private static final int DATABASE_VERSION = 5;

    @Inject
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // A SQLException stops creation at the failing table and is only printed, so later
            // tables are not created and the caller gets no error.
            TableUtils.createTable(connectionSource, GeofenceLocation.class);
            TableUtils.createTable(connectionSource, Job.class);
            TableUtils.createTable(connectionSource, WorkLog.class);
            TableUtils.createTable(connectionSource, WorkLogTimeEvent.class);
            TableUtils.createTable(connectionSource, Note.class);
            TableUtils.createTable(connectionSource, NotificationReminder.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps add up: an upgrade from 2 to 5 runs the version 3, 4 and 5 blocks in that order.
        if (oldVersion < 3 && newVersion >= 3) {
            String tableName = "FCMInvites";
            // IF EXISTS lets this statement succeed whether or not the table is present.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);

            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN currency REAL");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN revenuePerHour REAL");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN selectedJob BOOLEAN");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN calculateAndShowIncome BOOLEAN");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN createdDate REAL");

            try {
                // Reads only the id column of the first job row, which is enough for the update
                // below.
                Dao<Job, Integer> dao = getDao(Job.class);
                Job job = dao.queryBuilder().selectColumns(Job.COLUMN_ID).queryForFirst();

                // With no jobs, the work logs are left unchanged; otherwise every work log row
                // gets this job's id.
                if (job != null) {
                    sqLiteDatabase.execSQL("UPDATE workLog SET job = " + job.getId());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4 && newVersion >= 4) {
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN description TEXT");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN company TEXT");
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN geofenceLocationId INTEGER");

            sqLiteDatabase.execSQL("ALTER TABLE GeofenceLocation ADD COLUMN isNotificationEnabled BOOLEAN");
            sqLiteDatabase.execSQL("ALTER TABLE GeofenceLocation ADD COLUMN needsToReregister BOOLEAN");

            try {
                Dao<Job, Integer> dao = getDao(Job.class);
                Job job = dao.queryBuilder().selectColumns(Job.COLUMN_ID).queryForFirst();

                // As in the version 3 step, work logs go to the first job, but only those that
                // belong to no job yet; a version 3 install may already have several jobs.
                if (job != null) {
                    sqLiteDatabase.execSQL("UPDATE workLog SET job = ? WHERE job IS NULL OR job NOT IN (SELECT id FROM jobtable)",
                            new Object[]{job.getId()});
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 5 && newVersion >= 5) {
            // Version 5 only adds a column, and existing rows get NULL in it.
            sqLiteDatabase.execSQL("ALTER TABLE jobtable ADD COLUMN nfcTagId INTEGER");
        }
    }
}
