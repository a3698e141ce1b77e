/*
 * Links NFC tags to jobs and starts or stops work logs when a tag is scanned. For assigning,
 * setJob picks the job and extractIDFromTag turns the tag's raw id into a number. assignTagIdToJob
 * or deleteNFCTagIdFromJob then saves the change. isTagIdAlreadyAssociatedWithAnotherJob also
 * needs setJob to have run first. For scanning, stopOrStartJobForTagId finds the job by its tag
 * and either starts a new running log or stops the job's active log, showing a toast for each
 * outcome.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;
import android.nfc.Tag;
import android.widget.Toast;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.managers.WorkLogManager;

import java.util.List;

import javax.inject.Inject;

public class NFCActivityViewModel {

    /**
     * The job being edited on the tag screen; the assign, check and delete methods act on it.
     */
    private Job mJob;
    private WorkLogManager mWorkLogManager;
    private Context mContext;

    @Inject
    public NFCActivityViewModel(Context context, WorkLogManager workLogManager) {
        mWorkLogManager = workLogManager;
        mContext = context;
    }

    public void setJob(Job jobTemp) {
        mJob = jobTemp;
    }

    public Job getJob() {
        return mJob;
    }

    public void assignTagIdToJob(long tagId) {
        mJob.setNFCTagId(tagId);
        mWorkLogManager.saveJob(mJob);
    }

    public long extractIDFromTag(Tag tag) {
        return toDecimal(tag.getId());
    }

    /**
     * Reads the bytes little-endian, so the first byte is the least significant. For example,
     * bytes 0x01 and 0x02 give 1 + 2 × 256 = 513. The factor wraps to 0 after eight bytes, so any
     * later bytes add nothing.
     */
    private long toDecimal(byte[] bytes) {
        long result = 0;
        long factor = 1;
        for (int i = 0; i < bytes.length; ++i) {
            // Masking maps Java's signed bytes to 0 to 255. Without it, 0xFF would count as -1.
            long value = bytes[i] & 0xffL;
            result += value * factor;
            factor *= 256L;
        }
        return result;
    }

    /**
     * Throws when no job has this tag. Otherwise it toggles that job's work log or reports that
     * another job's log is ongoing.
     */
    public void stopOrStartJobForTagId(long tagId) throws Exception {
        Job job = mWorkLogManager.getJobByTagId(tagId);
        if (job == null) {
            throw new Exception("Unrecognized tag id");
        }

        // A new log starts only when no work log is active for any job.
        if (mWorkLogManager.getActiveWorkLogCount() < 1) { // Start the job
            onStartRequest(job);
            String toast = "Job " + job.getJobTitle() + " started";
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
            return;

        }
        // A null result here means some other job's log is the active one, which leads to the
        // toast below.
        WorkLog activeWorkLog = mWorkLogManager.getActiveWorkLogForJobId(job.getId());
        if (activeWorkLog != null) {
            // paused or started but active work log for this job id
            if (activeWorkLog.getState() == WorkLog.STATE_PAUSED || activeWorkLog.getState() == WorkLog.STATE_RUNNING) {
                onStopRequest(job);
                String toast = "Job " + job.getJobTitle() + " ended";
                Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
            }
            return;
        }

        Toast.makeText(mContext, mContext.getResources().getString(R.string.you_already_have_an_ongoing_work_log), Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a running log whose start event and start time share one timestamp. The clock start
     * time is read separately, so it can be a few milliseconds later.
     */
    private void onStartRequest(Job selectedJob) {
        long timeNow = System.currentTimeMillis();
        if (selectedJob != null) {
            WorkLog newWorkLog = new WorkLog();
            newWorkLog.setJobId(selectedJob.getId());
            newWorkLog.setStartTime(timeNow);
            WorkLogTimeEvent timeEvent = new WorkLogTimeEvent();
            timeEvent.setTimeMilliseconds(timeNow);
            timeEvent.setWorkLog(newWorkLog);
            timeEvent.setEventType(WorkLogTimeEvent.EVENT_START);
            newWorkLog.getWorkLogTimeEvents().add(timeEvent);
            newWorkLog.setState(WorkLog.STATE_RUNNING);
            newWorkLog.setClockStartedTime(System.currentTimeMillis());
            mWorkLogManager.saveWorkLog(newWorkLog);
        }
    }

    private void onStopRequest(Job selectedJob) {
        if (selectedJob != null) {
            WorkLog activeWorkLog = mWorkLogManager.getActiveWorkLogForJobId(selectedJob.getId());
            if (activeWorkLog != null) {
                // A running log ends now, with a stop event appended.
                if (activeWorkLog.getState() == WorkLog.STATE_RUNNING) {
                    activeWorkLog.setEndTime(System.currentTimeMillis());
                    WorkLogTimeEvent timeEvent = new WorkLogTimeEvent();
                    timeEvent.setTimeMilliseconds(System.currentTimeMillis());
                    timeEvent.setWorkLog(activeWorkLog);
                    timeEvent.setEventType(WorkLogTimeEvent.EVENT_STOP);
                    activeWorkLog.getWorkLogTimeEvents().add(timeEvent);
                } else if (activeWorkLog.getState() == WorkLog.STATE_PAUSED) {
                    List<WorkLogTimeEvent> timeEvents = activeWorkLog.getWorkLogTimeEvents();
                    // Removing the event and adding it back keeps the same event object at the end
                    // of the list.
                    WorkLogTimeEvent pauseTimeEvent = timeEvents.remove(timeEvents.size() - 1); // remove pause event
                    pauseTimeEvent.setEventType(WorkLogTimeEvent.EVENT_STOP);
                    activeWorkLog.getWorkLogTimeEvents().add(pauseTimeEvent);
                    activeWorkLog.setEndTime(pauseTimeEvent.getTimeMilliseconds());
                }
                // Both branches mark the log stopped before saving it.
                activeWorkLog.setState(WorkLog.STATE_STOPPED);
                mWorkLogManager.saveWorkLog(activeWorkLog);
            }
        }
    }

    public void deleteNFCTagIdFromJob() {
        if (mJob != null) {
            // Resets the tag id to 0 and saves the job. Nothing happens when no job is set.
            mJob.setNFCTagId(0L);
            mWorkLogManager.saveJob(mJob);
        }
    }

    public boolean isTagIdAlreadyAssociatedWithAnotherJob(long tagId) {
        Job associatedJob = mWorkLogManager.getJobByTagId(tagId);
        // A tag already on the current job does not count as a clash. mJob must be set before
        // calling.
        if (associatedJob != null && associatedJob.getId() != mJob.getId()) {
            return true;
        }
        return false;
    }
}
