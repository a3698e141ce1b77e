/*
 * Shows the selected job's finalised work logs for a date range as a list with sticky headers,
 * plus an optional bar chart, total time, average per worked day and income. The data sits in a
 * WorkLogListFragmentViewModel injected in onCreate, and setupViews builds the adapter once the
 * views are bound. onResume registers updateWorklogList as the view model's callback and starts a
 * refresh, and the navigate buttons shift the range and refresh again. Changes made in the details
 * activity return through onActivityResult and reach the view model before the list is redrawn.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.WorkLogDetailsActivity;
import com.galnovia.worklog.activities.WorkLogDetailsActivity_;
import com.galnovia.worklog.adapters.WorkLogListAdapter;
import com.galnovia.worklog.adapters.stickyHeader.StickyHeaderDecoration;
import com.galnovia.worklog.customViews.BarChartView;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.WorkLogListFragmentViewModel;

import java.util.Locale;

import javax.inject.Inject;

public class WorkLogListFragment extends Fragment {
    /**
     * Request code for the details activity. onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE_EDIT_WORK_LOG = 1;
    /**
     * Argument key for the bar chart type. When the key is missing, onCreate falls back to
     * BARCHART_TYPE_NONE.
     */
    public static final String BARCHART_TYPE = "barChartType";

    @Inject
    WorkLogListFragmentViewModel mViewModel;
    @Inject
    AnswersLogger mAnswersLogger;

    /**
     * The view fields below are package-visible and left unassigned here. WorkLogListFragment_
     * fills them from the layout in onViewChanged and clears them in onDestroyView.
     */
    RecyclerView mWorkLogList;

    TextView mEmptyView;

    TextView mJobTitle;

    BarChartView mBarChartView;

    View mContainerBarChart;

    TextView mTxtDateRange;

    TextView mTxtIncome;

    View mContainerIncome;

    TextView mTxtTotalTime;

    TextView mTxtAverage;

    private WorkLogListAdapter mWorkLogListAdapter;
    private StickyHeaderDecoration mStickyHeaderDecoration;
    private LinearLayoutManager mLinearLayoutManager;
    private WorkLogListAdapter.OnWorkLogItemClickedListener mOnWorkLogItemClickedListener;
    private WorkLogListFragmentViewModel.OnWorkLogListeners mOnWorkLogListeners;

    /**
     * Creates WorkLogListFragment_ rather than this class, so the subclass's view binding and
     * thread routing apply. setupViews reacts to NONE, WEEK or MONTH.
     */
    public static WorkLogListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(BARCHART_TYPE, type);

        WorkLogListFragment_ fragment = new WorkLogListFragment_();
        fragment.setArguments(args);

        return fragment;
    }

    public WorkLogListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes after super.onCreate but before any use of mViewModel, including the
        // argument handling below and setupViews during view creation.
        WorkLogApplication.getInstance().getComponent().inject(this);

        if (getArguments() != null) {
            mViewModel.setBarChartType(getArguments().getInt(BARCHART_TYPE, WorkLogListFragmentViewModel.BARCHART_TYPE_NONE));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        mViewModel.refreshSelectedJob();
        updateJobTitle();

        // mWorkLogListAdapter is built in setupViews during view creation, which comes before
        // onResume. Here it is told the job refreshed just above.
        mWorkLogListAdapter.setSelectedJob(mViewModel.getSelectedJob());

        // Registered again on every resume. In the subclass, updateWorklogList is posted to the
        // main thread, so its view work runs there whatever thread the view model calls it from.
        mOnWorkLogListeners = this::updateWorklogList;
        mViewModel.setOnWorkLogListeners(mOnWorkLogListeners);

        refreshDisplayedData();
    }

    public void onBtnNavigateBeforeClick() {
        // The view model moves the range first, so setupDateRange shows the new label and
        // refreshDisplayedData loads data for the new range.
        mViewModel.navigateBefore();
        setupDateRange();
        refreshDisplayedData();
    }

    public void onBtnNavigateNextClick() {
        mViewModel.navigateNext();
        setupDateRange();
        refreshDisplayedData();
    }

    public void updateWorklogList() {
        // Skipped once the fragment is detached or its view is gone, because the callback can
        // arrive after the fragment leaves its activity or its parent is detached.
        if (isAdded() && getView() != null) {
            // Chart, totals and income are filled only for week or month views. With
            // BARCHART_TYPE_NONE, setupViews has already hidden their container.
            if (mBarChartView != null && mViewModel.getBarChartType() != WorkLogListFragmentViewModel.BARCHART_TYPE_NONE) {
                mBarChartView.setDataSet(mViewModel.getBarChartData());
                mTxtTotalTime.setText(DateUtils.getSummaryTotalTime(
                        mViewModel.getTotalTime(),
                        false,
                        0.0F,
                        null));

                // Both zero checks guard the division below, and a zero total shows a dash instead
                // of 0 hr 0 min.
                if (mViewModel.getTotalTime() == 0 || mViewModel.getDaysWorkedCount() == 0) {
                    mTxtAverage.setText("-");
                } else {
                    // average time per worked day, in seconds
                    long avg = mViewModel.getTotalTime() / mViewModel.getDaysWorkedCount() / 1000L;
                    // Example: 27,000,000 ms over 3 worked days gives avg 9000 s, so hours is 2
                    // and minutes is 150 % 60 = 30, shown as 2 hr 30 min. Integer division drops
                    // the leftover seconds.
                    long minutes = (avg / 60L) % 60L;
                    long hours = avg / 3600L;

                    mTxtAverage.setText(String.format(Locale.US, "%s hr %s min", String.valueOf(hours), String.valueOf(minutes)));
                }

                if (mViewModel.getSelectedJob().isCalculateAndShowIncome()) {
                    mContainerIncome.setVisibility(View.VISIBLE);
                    mTxtIncome.setText(DateUtils.getIncomeFormattedStringWithoutStringIncomeInIt(
                            mViewModel.getTotalTime(),
                            mViewModel.getSelectedJob().getRevenuePerHour(),
                            mViewModel.getSelectedJob().getCurrency()));
                } else {
                    mContainerIncome.setVisibility(View.GONE);
                }
            }

            if (mWorkLogListAdapter != null) {
                mWorkLogListAdapter.notifyDataSetChanged();
                // Cleared after the data change so that headers cached for the old list are not
                // reused at the new positions.
                mStickyHeaderDecoration.clearHeaderCache();
                mEmptyView.setVisibility(
                        mViewModel
                                .getFinalisedWorkLogsList()
                                .isEmpty() ?
                                View.VISIBLE : View.GONE);
            }
        }
    }

    public void setupViews() {
        // Week and month show the chart container. Any other value leaves its visibility as the
        // layout sets it.
        if (mViewModel.getBarChartType() == WorkLogListFragmentViewModel.BARCHART_TYPE_NONE) {
            mContainerBarChart.setVisibility(View.GONE);
        } else if (mViewModel.getBarChartType() == WorkLogListFragmentViewModel.BARCHART_TYPE_WEEK) {
            mContainerBarChart.setVisibility(View.VISIBLE);
        } else if (mViewModel.getBarChartType() == WorkLogListFragmentViewModel.BARCHART_TYPE_MONTH) {
            mContainerBarChart.setVisibility(View.VISIBLE);
        }

        setupDateRange();

        // A tap logs the event and opens the details activity with that work log. Its result comes
        // back through onActivityResult under REQUEST_CODE_EDIT_WORK_LOG.
        mOnWorkLogItemClickedListener = workLog -> {
            mAnswersLogger.logEvent(FabricConstants.BTN_WORKLOG_ITEM);
            Intent detailsIntent = new Intent(getActivity(), WorkLogDetailsActivity_.class);
            detailsIntent.putExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG, workLog);

            startActivityForResult(detailsIntent, REQUEST_CODE_EDIT_WORK_LOG);
        };

        // Built once per view from the view model's header map, list and job. Later changes reach
        // the adapter through notifyDataSetChanged in updateWorklogList and setSelectedJob in
        // onResume.
        mWorkLogListAdapter = new WorkLogListAdapter(
                getActivity(),
                mViewModel.getHeaderByItemPositionHash(),
                mViewModel.getFinalisedWorkLogsList(),
                mViewModel.getSelectedJob(),
                mOnWorkLogItemClickedListener);

        mStickyHeaderDecoration = new StickyHeaderDecoration(
                mWorkLogListAdapter,
                false,
                false,
                getActivity());


        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mWorkLogList.addItemDecoration(mStickyHeaderDecoration);
        mWorkLogList.setLayoutManager(mLinearLayoutManager);
        mWorkLogList.setAdapter(mWorkLogListAdapter);
    }

    public void refreshDisplayedData() {
        // In the subclass this runs on a background thread, so it returns before refreshData
        // finishes.
        mViewModel.refreshData();
    }

    public void setupDateRange() {
        mTxtDateRange.setText(mViewModel.getDateRangeString());
    }

    public void updateJobTitle() {
        // The job is refreshed again here so the title matches it even when this method is called
        // on its own. The null checks cover a missing job, and a title view already cleared by
        // onDestroyView when the posted call runs late.
        mViewModel.refreshSelectedJob();

        if (mViewModel.getSelectedJob() != null) {
            if (mJobTitle != null) {
                mJobTitle.setText(mViewModel.getSelectedJob().getJobTitle());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT_WORK_LOG) {
            // result codes: 2 deleted, 3 edited, 4 added
            switch (resultCode) {
                case WorkLogDetailsActivity.RESULT_CODE_WORK_LOG_DELETED:
                    // A result without the id extra changes nothing. Otherwise the view model is
                    // updated first, so the redraw shows the change.
                    if (data != null && data.hasExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG_ID)) {
                        mViewModel.workLogDeleted(data.getIntExtra(
                                WorkLogDetailsActivity.EXTRA_WORK_LOG_ID,
                                -1));
                        updateWorklogList();
                    }
                    break;
                case WorkLogDetailsActivity.RESULT_CODE_WORK_LOG_EDITED:
                    if (data != null && data.hasExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG_ID)) {
                        mViewModel.workLogEdited(data.getIntExtra(
                                WorkLogDetailsActivity.EXTRA_WORK_LOG_ID,
                                -1));
                        updateWorklogList();
                    }
                    break;
                case WorkLogDetailsActivity.RESULT_CODE_NEW_WORK_LOG_ADDED:
                    if (data != null && data.hasExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG_ID)) {
                        mViewModel.workLogAdded(data.getIntExtra(
                                WorkLogDetailsActivity.EXTRA_WORK_LOG_ID,
                                -1));
                        updateWorklogList();
                    }
                default:
                    break;
            }
        }
    }
}
