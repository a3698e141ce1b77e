/*
 * Caches the job that WorkLogManager reports as selected and fetches it lazily on first read.
 * refreshSelectedJob must be called again to pick up a later change of selection.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.managers.WorkLogManager;

import javax.inject.Inject;

public class WorkHistoryFragmentViewModel {
    private WorkLogManager mWorkLogManager;
    private Job mSelectedJob;

    @Inject
    public WorkHistoryFragmentViewModel(WorkLogManager workLogManager){
        mWorkLogManager = workLogManager;
    }

    public void refreshSelectedJob() {
        mSelectedJob = mWorkLogManager.getSelectedJob();
    }

    public Job getSelectedJob() {
        if(mSelectedJob == null){
            refreshSelectedJob();
        }

        return mSelectedJob;
    }
}
