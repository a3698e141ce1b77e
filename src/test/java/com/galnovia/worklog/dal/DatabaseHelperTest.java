/*
 * Tests the database schema in two ways. The first test lets DatabaseHelper build a fresh
 * database, then saves jobs, work logs, notes and reminders through the repositories and reads
 * them back. The upgrade tests write old-version tables straight into the same database file and
 * set its version by hand. Opening that file through DatabaseHelper then runs its upgrade path,
 * and the tests check the columns, dropped tables and job links that result.
 */
package com.galnovia.worklog.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Robolectric gives the tests Android's SQLite and an application context without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * The same context locates the database file, so a hand-built old database is the file
     * DatabaseHelper later opens under DATABASE_NAME.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void version5SchemaRoundTripsThroughTheRepositories() {
        // Nothing is written beforehand, so the helper creates the current schema directly instead
        // of upgrading.
        DatabaseHelper helper = new DatabaseHelper(mContext);
        WorkLogRepository workLogs = new WorkLogRepository(helper);
        GeofenceLocationRepository locations = new GeofenceLocationRepository(helper);

        // The location is saved only through its job. Its radius coming back and the
        // active-reminder count of 1 show that saveJob stores the nested location as well.
        GeofenceLocation location = new GeofenceLocation();
        location.setLatitude(45.5);
        location.setRadius(150f);
        location.setNotificationEnabled(true);
        Job job = new Job("Office");
        job.setGeofenceLocation(location);
        job.setNFCTagId(77L);
        workLogs.saveJob(job);

        WorkLog workLog = new WorkLog();
        // job.getId() is read after saveJob, so saving must have put the generated id on the Job
        // object.
        workLog.setJobId(job.getId());
        workLog.setState(WorkLog.STATE_PAUSED);
        workLog.setStartTime(1000L);
        // START is added before PAUSE, each at 1000 plus its type so the times differ; the check
        // below expects PAUSE at index 1, so events come back in saved order.
        for (int type : new int[]{WorkLogTimeEvent.EVENT_START, WorkLogTimeEvent.EVENT_PAUSE}) {
            WorkLogTimeEvent event = new WorkLogTimeEvent();
            event.setEventType(type);
            event.setTimeMilliseconds(1000L + type);
            workLog.getWorkLogTimeEvents().add(event);
        }
        workLogs.saveWorkLog(workLog);

        Job storedJob = workLogs.getJobByTagId(77L);
        assertEquals("Office", storedJob.getJobTitle());
        assertEquals(150f, storedJob.getGeofenceLocation().getRadius(), 0f);
        // Only the job's location has notifications on; the reminder's location is not saved until
        // later.
        assertEquals(1, locations.getActiveGeofenceLocationReminderCount());
        // The log was saved as STATE_PAUSED, yet it is expected back here, so a paused log counts
        // as active.
        WorkLog active = workLogs.getActiveWorkLogForJobId(job.getId());
        List<WorkLogTimeEvent> events = active.getWorkLogTimeEvents();
        assertEquals(2, events.size());
        assertEquals(WorkLogTimeEvent.EVENT_PAUSE, events.get(1).getEventType());

        Note note = new Note();
        note.setTitle("Keys");
        note.setDateCreated(5L);
        NotesRepo notes = new NotesRepo(helper);
        notes.saveNote(note);
        // saveNote must set the generated id on the note for getNoteById to find it.
        assertEquals("Keys", notes.getNoteById(note.getId()).getTitle());

        NotificationReminder reminder = new NotificationReminder();
        reminder.setTitle("Call");
        // The reminder gets its own blank location, so saving it adds a second GeofenceLocation
        // row (2 in the list); deleting the reminder removes that row too (back to 1).
        reminder.setGeofenceLocation(new GeofenceLocation());
        NotificationsRepo reminders = new NotificationsRepo(helper, locations);
        reminders.saveNotification(reminder);
        assertEquals("Call", reminders.getAllNotifications().get(0).getTitle());
        assertEquals(2, locations.getGeofenceLocationsList().size());
        reminders.deleteNotificationById(reminder.getId());
        assertEquals(1, locations.getGeofenceLocationsList().size());
    }

    @Test
    public void upgradeFromVersion2AddsTheColumnsAndPointsWorkLogsAtTheFirstJob() {
        // The file is opened directly, bypassing the helper, so the old schema can be written as
        // is.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                mContext.getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE jobtable (id INTEGER PRIMARY KEY AUTOINCREMENT, jobTitle VARCHAR)");
        old.execSQL("CREATE TABLE GeofenceLocation (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude DOUBLE)");
        old.execSQL("CREATE TABLE workLog (id INTEGER PRIMARY KEY AUTOINCREMENT, workLogState INTEGER, job INTEGER, startTime BIGINT)");
        // FCMInvites exists only so the upgrade can be seen dropping it.
        old.execSQL("CREATE TABLE FCMInvites (id INTEGER PRIMARY KEY)");
        old.execSQL("INSERT INTO jobtable (jobTitle) VALUES ('Old job')");
        // The log points at job 0, which matches no row because the first AUTOINCREMENT id is 1;
        // after the upgrade it is expected to point at job 1.
        old.execSQL("INSERT INTO workLog (workLogState, job, startTime) VALUES (4, 0, 10)");
        // Version 2 makes the helper run its upgrade from 2 to 5 when the file is next opened.
        old.setVersion(2);
        // Closed so the helper opens the file itself.
        old.close();

        DatabaseHelper helper = new DatabaseHelper(mContext);
        // getWritableDatabase is what triggers the upgrade.
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(5, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT job FROM workLog", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        // A count of 0 in sqlite_master means the table no longer exists.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'FCMInvites'", null)) {
            assertEquals(0, c.getCount());
        }
        Job job = new WorkLogRepository(helper).getAllJobs().get(0);
        assertEquals("Old job", job.getJobTitle());
        // Saving a tag id and company, then finding the job by that tag, shows the upgrade added
        // both columns.
        job.setNFCTagId(9L);
        job.setCompany("Acme");
        new WorkLogRepository(helper).saveJob(job);
        assertEquals("Acme", new WorkLogRepository(helper).getJobByTagId(9L).getCompany());
    }

    @Test
    public void upgradeFromVersion3KeepsEachWorkLogWithItsJob() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                mContext.getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE jobtable (id INTEGER PRIMARY KEY AUTOINCREMENT, jobTitle VARCHAR, currency REAL, "
                + "revenuePerHour REAL, selectedJob BOOLEAN, calculateAndShowIncome BOOLEAN, createdDate REAL)");
        old.execSQL("CREATE TABLE GeofenceLocation (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude DOUBLE)");
        old.execSQL("CREATE TABLE workLog (id INTEGER PRIMARY KEY AUTOINCREMENT, workLogState INTEGER, job INTEGER, startTime BIGINT)");
        // Jobs get ids 1 and 2, and the logs point at 1 and 2. Unlike the version-2 case, these
        // links are expected to survive unchanged.
        old.execSQL("INSERT INTO jobtable (jobTitle) VALUES ('Office'), ('Shop')");
        old.execSQL("INSERT INTO workLog (workLogState, job, startTime) VALUES (4, 1, 10), (4, 2, 20)");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(mContext).getWritableDatabase();
        // Ordering by startTime puts the log from 10 (job 1) before the one from 20 (job 2).
        try (Cursor c = db.rawQuery("SELECT job FROM workLog ORDER BY startTime", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertTrue(c.moveToNext());
            assertEquals(2, c.getInt(0));
        }
    }
}
