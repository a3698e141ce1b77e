/*
 * Wires the dashboard fragment's views and threading on top of WorkLogDashboardFragment, using
 * AndroidAnnotations helpers. onCreate registers this instance as a view-change listener on its
 * own notifier, and onCreateView keeps the root view in contentView_. onViewCreated then fires the
 * notifier, so onViewChanged looks up each view by id, attaches click handlers and calls
 * setupViews. updateSummary is moved to the main thread, while setupLastDaysWidget and
 * calculateSummaryAndBarChart are moved to background threads; each then runs the superclass body.
 * onDestroyView drops the view references again.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.BarChartView;
import com.galnovia.worklog.customViews.Clock;
import com.galnovia.worklog.customViews.PlayToPauseMorphingImageView;
import com.google.android.gms.ads.AdView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkLogDashboardFragment_
        extends WorkLogDashboardFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Private to this instance. onCreate makes it the current static notifier only while init_
     * registers the listener, and onViewCreated fires it later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view read by internalFindViewById. It is null before onCreateView and after
     * onDestroyView, and lookups return null in that window.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored once
        // super.onCreate returns; the static swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while onViewChangedNotifier_ is current, because
        // registerOnViewChangedListener adds to whichever notifier is current at that moment.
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
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. The dashboard layout is inflated only when
        // the superclass returns null, and with attachToRoot false the fragment manager attaches
        // it.
        View _superView = super.onCreateView(inflater, container, savedInstanceState);
        if (_superView!= null) {
         contentView_ = _superView;
        } else {
         contentView_ = inflater.inflate(R.layout.fragment_work_log_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the bound views after super.onDestroyView stops the fragment instance from
        // holding the destroyed hierarchy. The next onViewChanged looks them up again.
        super.onDestroyView();
        contentView_ = null;
        mClock = null;
        mPlayToPauseMorphingImageView = null;
        mTxtTotalTimeToday = null;
        mTxtTotalTimeThisWeek = null;
        mTxtTotalTimeThisMonth = null;
        mTxtTotalTimeLastMonth = null;
        mContainerClock = null;
        mTxtJobTitle = null;
        mToolbar = null;
        mScrollView = null;
        mAdView = null;
        mContainerAdView = null;
        mBarChartView = null;
        mBtnLastDaysOfWorkMenu = null;
        mTxtLastDaysOfWork = null;
        mTxtStartPause = null;
        mWorkStartTime = null;
        mImgAverage = null;
        mTxtLastDaysAverage = null;
        mBtnAddStartTime = null;
        mBtnStop = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass sees the view before binding happens, so code in super.onViewCreated
        // cannot rely on the bound fields yet. The notifier then calls onViewChanged with this
        // fragment as the lookup source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build on this builder creates this subclass, so the fragment it returns gets the binding and
     * thread routing defined here.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout. For that reason every click
        // handler below is attached behind a null check.
        mClock = (Clock) hasViews.internalFindViewById(R.id.clock);
        mPlayToPauseMorphingImageView = (PlayToPauseMorphingImageView) hasViews.internalFindViewById(R.id.play_to_pause_morphing_image_view);
        mTxtTotalTimeToday = (AppCompatTextView) hasViews.internalFindViewById(R.id.txt_total_time_today);
        mTxtTotalTimeThisWeek = (AppCompatTextView) hasViews.internalFindViewById(R.id.txt_total_time_this_week);
        mTxtTotalTimeThisMonth = (AppCompatTextView) hasViews.internalFindViewById(R.id.txt_total_time_this_month);
        mTxtTotalTimeLastMonth = (AppCompatTextView) hasViews.internalFindViewById(R.id.txt_total_time_last_month);
        mContainerClock = (LinearLayout) hasViews.internalFindViewById(R.id.container_clock_timer);
        mTxtJobTitle = (TextView) hasViews.internalFindViewById(R.id.txt_job_title);
        mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.my_toolbar);
        mScrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.scroll_view);
        mAdView = (AdView) hasViews.internalFindViewById(R.id.adView);
        mContainerAdView = hasViews.internalFindViewById(R.id.container_ad_view);
        mBarChartView = (BarChartView) hasViews.internalFindViewById(R.id.bar_char_view);
        mBtnLastDaysOfWorkMenu = hasViews.internalFindViewById(R.id.btn_menu_last_days_of_work);
        mTxtLastDaysOfWork = (TextView) hasViews.internalFindViewById(R.id.txt_last_days_of_work);
        mTxtStartPause = (TextView) hasViews.internalFindViewById(R.id.txt_start_pause);
        mWorkStartTime = (TextView) hasViews.internalFindViewById(R.id.work_start_time);
        mImgAverage = (ImageView) hasViews.internalFindViewById(R.id.img_average);
        mTxtLastDaysAverage = (TextView) hasViews.internalFindViewById(R.id.last_days_average);
        mBtnAddStartTime = hasViews.internalFindViewById(R.id.btn_add_start);
        mBtnStop = hasViews.internalFindViewById(R.id.btn_stop);
        // These two buttons are needed only for their click handlers, so they stay in locals
        // rather than fields.
        View view_btn_start_pause = hasViews.internalFindViewById(R.id.btn_start_pause);
        View view_btn_job_descrition = hasViews.internalFindViewById(R.id.btn_job_descrition);
        if (mClock!= null) {
            mClock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogDashboardFragment_.this.onBtnClockClicked();
                }
            });
        }
        if (mBtnAddStartTime!= null) {
            mBtnAddStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogDashboardFragment_.this.onBtnAddStart();
                }
            });
        }
        if (view_btn_job_descrition!= null) {
            view_btn_job_descrition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogDashboardFragment_.this.onBtnJobDescriptionClick();
                }
            });
        }
        if (view_btn_start_pause!= null) {
            view_btn_start_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogDashboardFragment_.this.onBtnStartPauseClick();
                }
            });
        }
        if (mBtnStop!= null) {
            mBtnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkLogDashboardFragment_.this.onBtnStopClick();
                }
            });
        }
        // setupViews runs after every field and click handler is in place, so it can use them.
        setupViews();
    }

    @Override
    public void updateSummary(long todayTotalTime, long thisWeekTotalTime, long thisMonthTotalTime, long lastMonthTotalTime) {
        // Whatever thread calls updateSummary, the superclass body is posted to the main thread
        // with no delay, so it may run after this call has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkLogDashboardFragment_.super.updateSummary(todayTotalTime, thisWeekTotalTime, thisMonthTotalTime, lastMonthTotalTime);
            }
        }, 0L);

    }

    @Override
    public void setupLastDaysWidget() {
        // The superclass setupLastDaysWidget runs on a background thread instead of the caller's,
        // so this call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WorkLogDashboardFragment_.super.setupLastDaysWidget();
                } catch (Throwable e) {
                    // The failure goes to the default uncaught-exception handler so it does not
                    // stay hidden inside the executor's task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void calculateSummaryAndBarChart() {
        // Same background routing as setupLastDaysWidget, but the task carries the id
        // cancellable_task, so a BackgroundExecutor.cancelAll call with that id can cancel runs
        // that have not started.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancellable_task", 0L, "") {
            @Override
            public void execute() {
                try {
                    WorkLogDashboardFragment_.super.calculateSummaryAndBarChart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments into the inherited args bundle. build returns a
     * WorkLogDashboardFragment_, typed as its superclass, with those arguments attached.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkLogDashboardFragment> {


        @Override
        public WorkLogDashboardFragment build() {
            WorkLogDashboardFragment_ fragment_ = new WorkLogDashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
