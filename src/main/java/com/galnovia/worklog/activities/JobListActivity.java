/*
 * Shows the jobs that mViewModel.getAllJobs() returns in a list and lets the user pick, add or
 * edit one. Dependencies are injected in onCreate. setupViews then builds the toolbar and the
 * adapter, once a subclass has assigned mJobsList and mToolbar from the layout. Picking a job
 * tells the view model, redraws the list, updates the widgets and leaves the screen. Adding or
 * editing opens the edit screen for a result, and on return either request code reloads the jobs
 * from the view model and redraws the list.
 */
package com.galnovia.worklog.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.adapters.JobsListAdapter;
import com.galnovia.worklog.broadcasts.WidgetUpdateBroadcastReceiver;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.viewModel.JobsListActivityViewModel;

import javax.inject.Inject;

public class JobListActivity extends AppCompatActivity {

    /**
     * Both request codes lead to the same reload in onActivityResult; results with any other code
     * are ignored.
     */
    private static final int REQUEST_EDIT_JOB = 1290;
    private static final int REQUEST_ADD_JOB = 1291;

    /**
     * Null until the subclass finds it in the layout, which happens before setupViews runs; the
     * same holds for mToolbar.
     */
    RecyclerView mJobsList;

    Toolbar mToolbar;

    @Inject
    public JobsListActivityViewModel mViewModel;


    private JobsListAdapter mJobsListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private JobsListAdapter.OnEventListener mOnEventListener;

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen here, before the layout is set, because setupViews reads
        // mViewModel.getAllJobs().
        WorkLogApplication.getInstance().getComponent().inject(this);
    }

    public void onBtnAddJobClicked() {
        startActivityForResult(new Intent(this, EditJobActivity_.class), REQUEST_ADD_JOB);
    }

    public void setupViews () {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.manage_jobs);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        mOnEventListener = new JobsListAdapter.OnEventListener() {

            @Override
            public void onJobSelected(Job job) {
                mViewModel.onJobSelected(job);
                // Only redraws the adapter; unlike refreshJobList it does not ask the view model
                // to reload first.
                updateList();

                WidgetUpdateBroadcastReceiver.updateWidgets(JobListActivity.this);
                // Leaves the screen right after a selection, the same way the toolbar's back arrow
                // does.
                onBackPressed();
            }

            @Override
            public void onJobClicked(Job clickedJob) {
                Intent intent = new Intent(JobListActivity.this, EditJobActivity_.class);
                intent.putExtra(EditJobActivity.EXTRA_JOB, clickedJob);
                startActivityForResult(intent, REQUEST_EDIT_JOB);
            }
        };

        // The adapter is built once, with what getAllJobs returns. updateList and refreshJobList
        // never give it a new list; they only call notifyDataSetChanged.
        mJobsListAdapter = new JobsListAdapter(mViewModel.getAllJobs(), this, mOnEventListener);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mJobsList.setLayoutManager(mLinearLayoutManager);
        mJobsList.setAdapter(mJobsListAdapter);
    }


    public void updateList() {
        mJobsListAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ADD_JOB || requestCode == REQUEST_EDIT_JOB) {
            refreshJobList();
        }
    }

    private void refreshJobList() {
        mViewModel.refreshJobList();
        mJobsListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in setupViews acts as back, and the event is still passed on to
        // the superclass.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
