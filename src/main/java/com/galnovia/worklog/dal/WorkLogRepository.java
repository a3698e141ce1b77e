/*
 * Reads and writes Job and WorkLog rows through ORMLite DAOs obtained from DatabaseHelper. Every
 * query catches SQLException and only prints it, so callers see an empty list, null, 0 or a silent
 * no-op instead of an error. Saving or deleting a WorkLog runs in one SQLite transaction together
 * with its WorkLogTimeEvent rows, which are linked by the "workLog" column. The period queries
 * filter the "startTime" millisecond column between bounds taken from DateUtils or Joda-Time.
 */
package com.galnovia.worklog.dal;

import android.database.sqlite.SQLiteDatabase;

import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.utils.DateUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class WorkLogRepository {

    private DatabaseHelper mDatabaseHelper;

    @Inject
    public WorkLogRepository(DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    public void saveJob(Job job) {
        try {
            // createOrUpdate inserts when no row has this job's id and updates it otherwise.
            mDatabaseHelper.getDao(Job.class).createOrUpdate(job);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Job> getAllJobs() {
        List<Job> jobList = new ArrayList<>();
        try {
            jobList.addAll(mDatabaseHelper.getDao(Job.class).queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jobList;
    }

    public Job getJobById(int id) {
        try {
            // queryForFirst gives null when no row matches; null is also returned after a caught
            // error.
            return mDatabaseHelper.getDao(Job.class).queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteJob(Job job) {
        try {
            // Deletes only the job row; work logs that reference it are not touched here.
            mDatabaseHelper.getDao(Job.class).delete(job);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveWorkLog(WorkLog workLog) {
        // One transaction, so a failed insert of the new events keeps the old ones.
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Saving the log first gives a new log its id, which the delete and the child rows
            // below rely on.
            mDatabaseHelper.getDao(WorkLog.class).createOrUpdate(workLog);
            //delete the timeevents for this worklog so we need to add new ones
            DeleteBuilder<WorkLogTimeEvent, ?> deleteBuilder = mDatabaseHelper.getDao(WorkLogTimeEvent.class).deleteBuilder();
            deleteBuilder.where().eq("workLog", workLog.getId());
            deleteBuilder.delete();

            for (WorkLogTimeEvent workLogTimeEvent : workLog.getWorkLogTimeEvents()) {
                // Links each event to this log so its "workLog" column holds this log's id.
                workLogTimeEvent.setWorkLog(workLog);
                mDatabaseHelper.getDao(WorkLogTimeEvent.class).createOrUpdate(workLogTimeEvent);
            }
            // Without this mark, endTransaction in finally rolls everything back, which is what
            // happens when an SQLException is caught.
            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteWorkLogAndEvents(WorkLog workLog) {
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Inside the same transaction, so a caught exception rolls back both the log delete
            // and the event delete.
            mDatabaseHelper.getDao(WorkLog.class).delete(workLog);

            //delete the worklog events as well
            DeleteBuilder<WorkLogTimeEvent, ?> deleteBuilder = mDatabaseHelper.getDao(WorkLogTimeEvent.class).deleteBuilder();
            deleteBuilder.where().eq("workLog", workLog.getId());
            deleteBuilder.delete();
            database.setTransactionSuccessful();


        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public List<WorkLog> getAllWorkLogsForJobId(int jobId) {
        List<WorkLog> workLogs = new ArrayList<>();
        try {
            // Newest first: descending by "startTime".
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().orderBy("startTime", false).where().eq("job", jobId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    public WorkLog getWorkLogById(int id) {
        try {
            return mDatabaseHelper.getDao(WorkLog.class).queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return a WorkLog of this job whose state is 2 or 1, or null
     */
    public WorkLog getActiveWorkLogForJobId(int jobIdentifier) {
        try {
            return mDatabaseHelper.getDao(WorkLog.class).queryBuilder()
                    .where().eq("workLogState", WorkLog.STATE_PAUSED).or().eq("workLogState", WorkLog.STATE_RUNNING).and().eq("job", jobIdentifier)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts paused and running logs across all jobs, not per job.
     */
    public long getActiveWorkLogCount() {
        long activeWorkLogCount = 0;

        try {
            activeWorkLogCount =
                    mDatabaseHelper.getDao(WorkLog.class).queryBuilder()
                            .where().eq("workLogState", WorkLog.STATE_PAUSED).or().eq("workLogState", WorkLog.STATE_RUNNING)
                            .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return activeWorkLogCount;
    }

    public List<WorkLog> getTodayWorkLogs(int jobId) {

        long startOfDay = DateUtils.getTodayStartTime();

        List<WorkLog> workLogs = new ArrayList<>();
        try {
            // SQL BETWEEN is inclusive, so this covers one full day of milliseconds from the start
            // of today, ends included.
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().where().eq("job", jobId).and().between("startTime", startOfDay, startOfDay + DateTimeConstants.MILLIS_PER_DAY).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    public List<WorkLog> getThisWeekWorkLogs(int jobId) {

        long startOfWeekTime = DateUtils.getThisWeekStartTime();
        long endOfWeekTime = DateUtils.getThisWeekEndTime();


        List<WorkLog> workLogs = new ArrayList<>();
        try {
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().where().eq("job", jobId).and().between("startTime", startOfWeekTime, endOfWeekTime).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    public List<WorkLog> getThisMonthWorkLogs(int jobId) {

        long startOfMonthTime = DateUtils.getThisMonthStartTime();
        long endOfMonthTime = DateUtils.getThisMonthEndTime();

        List<WorkLog> workLogs = new ArrayList<>();
        try {
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().where().eq("job", jobId).and().between("startTime", startOfMonthTime, endOfMonthTime).query());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;

    }

    public List<WorkLog> getLastMonthWorkLogs(int jobId) {

        long startOfLastMonthTime = DateUtils.getLastMonthStartTime();
        long endOfLastMonthTime = DateUtils.getLastMonthEndTime();

        List<WorkLog> workLogs = new ArrayList<>();
        try {
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().where().eq("job", jobId).and().between("startTime", startOfLastMonthTime, endOfLastMonthTime).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    /**
     * Returns the first job flagged selectedJob, or null if none is flagged.
     */
    public Job getSelectedJob() {
        try {
            return mDatabaseHelper.getDao(Job.class).queryBuilder().where().eq("selectedJob", true).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<WorkLog> getLastXNumberOfDaysWorkLogs(int numberOfDays, int jobId) {
        DateTime dateTime = new DateTime();

        List<WorkLog> workLogs = new ArrayList<>();
        try {
            workLogs.addAll(mDatabaseHelper.getDao(WorkLog.class).queryBuilder().orderBy("startTime", false).where()
                    .eq("job", jobId).and().between("startTime", dateTime.minusMillis(dateTime.getMillisOfDay()).minusDays(numberOfDays - 1).getMillis(), DateUtils.getTodayEndTime()).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    public List<WorkLog> getWorkLogListInDateRangeForJobId(long startDate, long endDate, boolean showOnlyCompletedWorkLog, int jobId) {
        List<WorkLog> workLogs = new ArrayList<>();
        try {
            QueryBuilder queryBuilder = mDatabaseHelper.getDao(WorkLog.class).queryBuilder();
            Where where;
            // Conditions are chained by hand. and() may follow only an existing condition, so each
            // step checks whether an earlier clause was added.
            if (showOnlyCompletedWorkLog) {
                where = queryBuilder.orderBy("startTime", false).where().eq("workLogState", WorkLog.STATE_STOPPED);
            } else {
                where = queryBuilder.orderBy("startTime", false).where();
            }

            // A jobId of 0 or less means no job filter, so logs of all jobs are returned.
            if (jobId > 0) {
                if (showOnlyCompletedWorkLog) {
                    where = where.and().eq("job", jobId);
                } else {
                    where = where.eq("job", jobId);
                }
            }

            // For example, showOnlyCompletedWorkLog=false with jobId=0 leaves no earlier clause,
            // so the date range becomes the only condition.
            if (showOnlyCompletedWorkLog || jobId > 0) {
                where = where.and().between("startTime", startDate, endDate);
            } else {
                where = where.between("startTime", startDate, endDate);
            }

            workLogs.addAll(where.query());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workLogs;
    }

    public Job getJobByTagId(long tagId) {
        try {
            // Returns null when no job has this NFC tag id.
            return mDatabaseHelper.getDao(Job.class).queryBuilder().where().eq("nfcTagId", tagId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
