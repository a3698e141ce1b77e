/*
 * Shows the work history screen: a toolbar with the selected job's title above a tabbed pager,
 * plus buttons and menu items that open other activities. onCreate injects the view model and
 * logger and enables the options menu. setupViews connects toolbar, tabs and pager once the
 * widgets are bound, and onResume refreshes the selected job and its title. Widget fields are
 * filled from outside this class, so instances come from newInstance, which returns the binding
 * subclass.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.ExportWorkLogsActivity_;
import com.galnovia.worklog.activities.JobListActivity_;
import com.galnovia.worklog.activities.SettingsActivity_;
import com.galnovia.worklog.activities.WorkLogDetailsActivity_;
import com.galnovia.worklog.adapters.WorkHistoryViewPagerAdapter;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.viewModel.WorkHistoryFragmentViewModel;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class WorkHistoryFragment extends Fragment {
    @Inject
    WorkHistoryFragmentViewModel mViewModel;
    @Inject
    AnswersLogger mAnswersLogger;

    /**
     * These stay null until bound after the view is created and are cleared when it is destroyed.
     * Package access lets the binding subclass set them.
     */
    ViewPager mWorkHistoryViewPager;
    TextView mJobTitle;
    Toolbar mToolbar;
    TabLayout mTabLayout;

    private WorkHistoryViewPagerAdapter mWorkHistoryViewPagerAdapter;

    /**
     * Returns the subclass so widgets and click listeners get bound; a plain instance would leave
     * the widget fields null.
     */
    public static Fragment newInstance() {
        return new WorkHistoryFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mViewModel and mAnswersLogger, which onResume and the click and menu handlers use
        // later.
        WorkLogApplication.getInstance().getComponent().inject(this);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        mViewModel.refreshSelectedJob();
        updateJobTitle();
    }

    public void onBtnAddWorkLogEntryClick(){
        mAnswersLogger.logEvent(FabricConstants.BTN_ADD_WORK_LOG);
        Intent intent = new Intent(getActivity(), WorkLogDetailsActivity_.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Needs mWorkHistoryViewPager and mTabLayout already bound, because the pager and tab calls
     * have no null checks. The cast requires an AppCompatActivity host, and with no host attached
     * the toolbar step is skipped.
     */
    public void setupViews(){
        // Set the Action Bar
        if (getActivity() != null)
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // With this behavior only the visible page's fragment reaches resumed while the other
        // pages stop at started, so per-page resume work runs only for the shown tab.
        mWorkHistoryViewPagerAdapter = new WorkHistoryViewPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,getActivity());
        mWorkHistoryViewPager.setOffscreenPageLimit(0);

        // Give the TabLayout the ViewPager
        mTabLayout.setupWithViewPager(mWorkHistoryViewPager);

        // - set adapter
        mWorkHistoryViewPager.setAdapter(mWorkHistoryViewPagerAdapter);

    }

    public void onBtnJobDescriptionClick(){
        Intent intent = new Intent(getActivity(), JobListActivity_.class);
        startActivity(intent);
    }

    /**
     * Refreshes the job first, so the title reflects changes made in other screens. Both checks
     * matter: the job may be unset, and the title field is null whenever no view is bound.
     */
    public void updateJobTitle() {
        mViewModel.refreshSelectedJob();
        if(mViewModel.getSelectedJob()!= null && mJobTitle != null)
            mJobTitle.setText(mViewModel.getSelectedJob().getJobTitle());
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_work_log_dashboard, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item logs an event and starts its activity, then still returns the
        // superclass result; any other item goes straight to that result.
        switch (item.getItemId()) {
            case R.id.action_settings:
                mAnswersLogger.logEvent(FabricConstants.BTN_SETTINGS);
                Intent intent = new Intent(getActivity(), SettingsActivity_.class);
                startActivity(intent);
                break;
            case R.id.action_export_work_logs:
                mAnswersLogger.logEvent(FabricConstants.BTN_EXPORT);
                Intent intentExport = new Intent(getActivity(), ExportWorkLogsActivity_.class);
                startActivity(intentExport);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
