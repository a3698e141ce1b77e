/*
 * Binds WorkLogListFragment's views from fragment_work_log_list and moves some of its methods onto
 * fixed threads, using AndroidAnnotations helpers. onCreate registers this instance with its own
 * notifier, and onCreateView records the root view. onViewCreated then fires the notifier, so
 * onViewChanged looks up the views, wires the two navigate buttons and calls setupViews.
 * updateWorklogList, setupDateRange and updateJobTitle are posted to the main thread, while
 * refreshDisplayedData runs on a background thread; each delegates to the superclass body.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.BarChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkLogListFragment_
        extends WorkLogListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes onViewChangedNotifier_ current just long enough for init_ to register
        // this listener, then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // Lookups before onCreateView or after onDestroyView return null instead of throwing.
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_work_log_list is inflated, unattached, into the container only when the
        // superclass supplies no view.
        View _superView = super.onCreateView(inflater, container, savedInstanceState);
        if (_superView!= null) {
         contentView_ = _superView;
        } else {
         contentView_ = inflater.inflate(R.layout.fragment_work_log_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound views stops the fragment from referencing a destroyed hierarchy. They
        // are looked up again on the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        mWorkLogList = null;
        mEmptyView = null;
        mJobTitle = null;
        mBarChartView = null;
        mContainerBarChart = null;
        mTxtDateRange = null;
        mTxtIncome = null;
        mContainerIncome = null;
        mTxtTotalTime = null;
        mTxtAverage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, so the superclass cannot use the view fields
        // there.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null. The navigate buttons below get listeners only when they are
        // present.
        mWorkLogList = (RecyclerView) hasViews.internalFindViewById(R.id.work_log_list);
        mEmptyView = (TextView) hasViews.internalFindViewById(R.id.empty_view);
        mJobTitle = (TextView) hasViews.internalFindViewById(R.id.txt_job_title);
        mBarChartView = (BarChartView) hasViews.internalFindViewById(R.id.bar_char_view);
        mContainerBarChart = hasViews.internalFindViewById(R.id.container_bar_chart);
        mTxtDateRange = (TextView) hasViews.internalFindViewById(R.id.txt_date_range);
        mTxtIncome = (TextView) hasViews.internalFindViewById(R.id.txt_income);
        mContainerIncome = hasViews.internalFindViewById(R.id.container_income);
        mTxtTotalTime = (TextView) hasViews.internalFindViewById(R.id.txt_total_time);
        mTxtAverage = (TextView) hasViews.internalFindViewById(R.id.txt_average);
        View view_btn_navigate_before = hasViews.internalFindViewById(R.id.btn_navigate_before);
        View view_btn_navigate_next = hasViews.internalFindViewById(R.id.btn_navigate_next);
        if (view_btn_navigate_before!= null) {
            view_btn_navigate_before.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogListFragment_.this.onBtnNavigateBeforeClick();
                }
            });
        }
        if (view_btn_navigate_next!= null) {
            view_btn_navigate_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogListFragment_.this.onBtnNavigateNextClick();
                }
            });
        }
        // setupViews needs mWorkLogList, mContainerBarChart and mTxtDateRange already bound, so it
        // runs after every lookup.
        setupViews();
    }

    @Override
    public void updateWorklogList() {
        // Posted to the main thread with no delay, so callers on any thread get their view changes
        // applied there. By the time it runs the view may be gone, which the superclass body
        // checks with isAdded and getView.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkLogListFragment_.super.updateWorklogList();
            }
        }, 0L);

    }

    @Override
    public void setupDateRange() {
        // setupViews also calls this during onViewChanged, so the date label is set on a later
        // main-thread pass rather than during binding.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkLogListFragment_.super.setupDateRange();
            }
        }, 0L);

    }

    @Override
    public void updateJobTitle() {
        // Posted like the others, so mJobTitle may already be null when it runs. The superclass
        // checks for that.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkLogListFragment_.super.updateJobTitle();
            }
        }, 0L);

    }

    @Override
    public void refreshDisplayedData() {
        // The superclass refreshDisplayedData runs off the main thread, and any failure is passed
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WorkLogListFragment_.super.refreshDisplayedData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build creates a WorkLogListFragment_ with the collected args. Unlike newInstance, it sets no
     * chart type unless the caller adds BARCHART_TYPE.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkLogListFragment> {


        @Override
        public WorkLogListFragment build() {
            WorkLogListFragment_ fragment_ = new WorkLogListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
