/*
 * Holds the job list for the jobs screen and marks one job as selected. getAllJobs loads the jobs
 * once and caches them. onJobSelected clears and saves the flag on every cached job that has it,
 * then sets and saves the chosen job. refreshJobList reloads into the same list object and expects
 * getAllJobs to have run first.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.managers.WorkLogManager;

import java.util.List;

import javax.inject.Inject;

public class JobsListActivityViewModel {

    private WorkLogManager mWorkLogManager;
    private List<Job> mJobList;

    @Inject
    public JobsListActivityViewModel(WorkLogManager workLogManager) {
        mWorkLogManager = workLogManager;
    }

    public List<Job> getAllJobs() {
        if (mJobList == null) {
            mJobList = mWorkLogManager.getAllJobs();
        }
        return mJobList;
    }

    public void onJobSelected(Job jobTemp) {
        for (Job job : getAllJobs()) {
            if (job.isSelectedJob()) {
                job.setSelectedJob(false);
                mWorkLogManager.saveJob(job);
            }
        }
        // Set after the loop, so the chosen job ends up flagged even if the loop just cleared it.
        jobTemp.setSelectedJob(true);
        mWorkLogManager.saveJob(jobTemp);
    }

    public void refreshJobList() {
        mJobList.clear();
        mJobList.addAll(mWorkLogManager.getAllJobs());
    }
}
