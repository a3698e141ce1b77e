/*
 * Passes job and work-log operations through to WorkLogRepository and adds two pieces of logic:
 * picking the selected job and generating sample data. getSelectedJob always returns a job by
 * falling back to the first stored job or to a new default job, and it saves that choice as
 * selected. addMockData builds one finished work log per day going back from today, each with a
 * start and a stop time event, and saves it under the selected job.
 */
package com.galnovia.worklog.managers;

import android.util.Log;

import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class WorkLogManager {

    private WorkLogRepository mWorkLogRepository;

    @Inject
    public WorkLogManager(WorkLogRepository workLogRepository) {
        mWorkLogRepository = workLogRepository;
    }

    public void saveJob(Job job) {
        mWorkLogRepository.saveJob(job);
    }

    public List<Job> getAllJobs() {
        return mWorkLogRepository.getAllJobs();
    }

    /**
     * Fallback order: the repository's selected job, then the first job from getAllJobs (marked
     * selected and saved), then a newly saved default job. With several jobs, which one counts as
     * first depends on the order the repository returns.
     */
    public Job getSelectedJob() {
        Job job = mWorkLogRepository.getSelectedJob();
        if (job == null) {
            List<Job> allJobs = mWorkLogRepository.getAllJobs();
            if (allJobs.isEmpty()) {
                job = generateAndSaveDefaultJob();
            } else {
                job = allJobs.get(0);
                if (job != null) {
                    job.setSelectedJob(true);
                    mWorkLogRepository.saveJob(job);
                } else {
                    // A null first element is treated the same as an empty list.
                    job = generateAndSaveDefaultJob();
                }
            }
        }
        return job;
    }

    /**
     * Runs 1000 iterations on the caller's thread, each doing a getSelectedJob lookup and a save.
     * Example: at 14:37 the first log starts today at 05:37 and ends 10 to 499 minutes later, the
     * next starts yesterday at 05:37, and so on for 1000 days.
     */
    public void addMockData() {
        DateTime first = new DateTime()
                .withHourOfDay(5);

        for (int i = 0; i < 1000; i++) {
            Job job = getSelectedJob();
            WorkLog workLog = new WorkLog();
            workLog.setJobId(job.getId());
            workLog.setStartTime(first.getMillis());
            WorkLogTimeEvent workLogTimeEventStart = new WorkLogTimeEvent();
            workLogTimeEventStart.setTimeMilliseconds(first.getMillis());
            workLogTimeEventStart.setWorkLog(workLog);
            workLogTimeEventStart.setEventType(WorkLogTimeEvent.EVENT_START);
            workLog.getWorkLogTimeEvents().add(workLogTimeEventStart);
            // The state passes through RUNNING as a live log would, but only STOPPED is saved.
            workLog.setState(WorkLog.STATE_RUNNING);
            workLog.setClockStartedTime(System.currentTimeMillis());
            DateTime end = first.plusMinutes(getRandom());
            workLog.setEndTime(end.getMillis());
            WorkLogTimeEvent workLogTimeEventStop = new WorkLogTimeEvent();
            workLogTimeEventStop.setTimeMilliseconds(workLog.getEndTime());
            workLogTimeEventStop.setWorkLog(workLog);
            workLogTimeEventStop.setEventType(WorkLogTimeEvent.EVENT_STOP);
            workLog.getWorkLogTimeEvents().add(workLogTimeEventStop);
            workLog.setState(WorkLog.STATE_STOPPED);
            saveWorkLog(workLog);
            first = first.minusDays(1);
            Log.e("GE0", "addMockData: "+i );
        }
    }

    /**
     * nextInt(490) yields 0..489, and adding 10 gives 10..499 minutes; for example 0 becomes 10
     * and 489 becomes 499. A new Random is created on each call.
     */
    public int getRandom() {
        Random r = new Random();
        return r.nextInt(500 - 10) + 10;
    }

    /**
     * Saved through saveJob, so the new job is persisted already marked selected; the selected
     * flags of other jobs are not touched here.
     */
    public Job generateAndSaveDefaultJob() {
        Job job = new Job(Job.DEFAULT_JOB_TITLE);
        job.setSelectedJob(true);
        saveJob(job);
        return job;
    }

    public Job getJobById(int jobId) {
        return mWorkLogRepository.getJobById(jobId);
    }

    public void deleteJob(Job job) {
        mWorkLogRepository.deleteJob(job);
    }

    public void saveWorkLog(WorkLog workLog) {
        mWorkLogRepository.saveWorkLog(workLog);
    }

    public void deleteWorkLog(WorkLog workLog) {
        // The repository call removes the log's time events together with the log.
        mWorkLogRepository.deleteWorkLogAndEvents(workLog);
    }

    public List<WorkLog> getAllWorkLogsForJobId(int jobId) {
        return mWorkLogRepository.getAllWorkLogsForJobId(jobId);
    }

    public WorkLog getWorkLogById(int id) {
        return mWorkLogRepository.getWorkLogById(id);
    }

    public WorkLog getActiveWorkLogForJobId(int jobId) {
        return mWorkLogRepository.getActiveWorkLogForJobId(jobId);
    }

    public List<WorkLog> getTodayWorkLogs(int jobId) {
        return mWorkLogRepository.getTodayWorkLogs(jobId);
    }

    public List<WorkLog> getThisWeekWorkLogs(int jobId) {
        return mWorkLogRepository.getThisWeekWorkLogs(jobId);
    }

    public List<WorkLog> getThisMonthWorkLogs(int jobId) {
        return mWorkLogRepository.getThisMonthWorkLogs(jobId);
    }

    public List<WorkLog> getLastMonthWorkLogs(int jobId) {
        return mWorkLogRepository.getLastMonthWorkLogs(jobId);
    }

    /**
     * The getActiveLogs flag and the millisecond bounds are passed unchanged; whether the bounds
     * are inclusive is up to the repository.
     */
    public List<WorkLog> getWorkLogListInDateRangeForJobId(long dateStart, long dateEnd, boolean getActiveLogs, int jobId) {
        return mWorkLogRepository.getWorkLogListInDateRangeForJobId(dateStart, dateEnd, getActiveLogs, jobId);
    }

    public List<WorkLog> getLastXNumberOfDaysWorkLogs(int jobId, int lastNumberOfDays) {
        return mWorkLogRepository.getLastXNumberOfDaysWorkLogs(jobId, lastNumberOfDays);
    }

    public long getActiveWorkLogCount() {
        return mWorkLogRepository.getActiveWorkLogCount();
    }

    public Job getJobByTagId(long tagId) {
        return mWorkLogRepository.getJobByTagId(tagId);
    }

}
