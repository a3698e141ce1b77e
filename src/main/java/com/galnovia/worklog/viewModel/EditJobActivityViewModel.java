/*
 * Edits one Job at a time. setJob reloads the job from WorkLogManager by its id, and
 * initializeNewJob starts an empty one. Saving stores the job's geofence location through
 * GeofenceLocationManager, then the job itself. GpsManager registers or removes geofences and
 * takes the location listener. deleteJobAndWorkLogs removes the job in dependency order:
 * unregister the geofence, delete the stored location and its snapshot file, delete every work log
 * for the job id, delete the job, then clear the held job.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GpsManager;
import com.galnovia.worklog.managers.WorkLogManager;

import java.io.File;

import javax.inject.Inject;

public class EditJobActivityViewModel {

    private Job mJob;

    private WorkLogManager mWorkLogManager;

    private GeofenceLocationManager mGeofenceLocationManager;

    private GpsManager mGpsManager;

    @Inject
    public EditJobActivityViewModel(
            WorkLogManager workLogManager,
            GeofenceLocationManager geofenceLocationManager,
            GpsManager gpsManager) {

        this.mWorkLogManager = workLogManager;

        this.mGeofenceLocationManager = geofenceLocationManager;

        this.mGpsManager = gpsManager;

    }

    public Job getJob() {
        return mJob;
    }

    /**
     * A null argument is ignored and the current job is kept; otherwise the stored copy for that
     * id replaces it.
     */
    public void setJob(Job job) {
        if (job != null) {
            this.mJob = mWorkLogManager.getJobById(job.getId());
        }
    }

    public void initializeNewJob() {
        this.mJob = new Job();
    }

    /**
     * The geofence location is saved before the job that refers to it.
     */
    public void saveJob(Job job) {
        mGeofenceLocationManager.save(job.getGeofenceLocation());
        mWorkLogManager.saveJob(job);
    }

    public void saveGeofenceLocation(GeofenceLocation geofenceLocation) {
        mGeofenceLocationManager.save(geofenceLocation);
    }

    /**
     * Requires a job from setJob or initializeNewJob; it changes only the held object until
     * saveJob is called.
     */
    public void setGeofenceLocation(GeofenceLocation geofenceLocation) {
        mJob.setGeofenceLocation(geofenceLocation);
    }

    public void enableGeofenceAPI(GeofenceLocation geofenceLocation) {
        mGpsManager.addGeofence(geofenceLocation);
    }

    public void disableGeofenceAPI(GeofenceLocation geofenceLocation) {
        mGpsManager.removeGeofence(geofenceLocation);
    }

    public void setOnLocationResultsListener(GpsManager.OnLocationResultListener onLocationResultListener) {
        mGpsManager.setOnLocationResultListener(onLocationResultListener);
    }

    /**
     * Requires a held job. The geofence is unregistered before its stored record and snapshot are
     * deleted, and work logs are deleted before the job they belong to.
     */
    public void deleteJobAndWorkLogs() {
        //unregister the geofence
        if (mJob.getGeofenceLocation() != null) {
            disableGeofenceAPI(mJob.getGeofenceLocation());

            //delete the stored geofence location
            mGeofenceLocationManager.deleteGeofenceLocation(mJob.getGeofenceLocation());

            //delete the local image for the snapshot from the file
            if (mJob.getGeofenceLocation().getSnapshotImage() != null) {
                File snapshotToDelete = new File(mJob.getGeofenceLocation().getSnapshotImage());
                if (snapshotToDelete.exists()) {
                    snapshotToDelete.delete();
                }
            }
        }

        //delete the work logs associated to the job
        for (WorkLog workLog : mWorkLogManager.getAllWorkLogsForJobId(mJob.getId())) {
            mWorkLogManager.deleteWorkLog(workLog);
        }

        //delete the job
        mWorkLogManager.deleteJob(mJob);

        mWorkLogManager.getSelectedJob();
        // After this, getJob returns null until setJob or initializeNewJob runs again.
        mJob = null;

    }
}
