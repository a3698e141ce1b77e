/*
 * Binds the export screen's layout views into the fields inherited from ExportWorkLogsActivity,
 * attaches the start-export and premium-fix click handlers, and moves exportWorkLogs onto a
 * background executor. onCreate swaps in this instance's notifier, registers the activity, runs
 * the parent's onCreate (which injects the view model), restores the previous notifier and then
 * sets the layout. Setting the layout notifies onViewChanged, which looks up the views, wires the
 * buttons and calls setupViews. Static intent builders start the screen from a Context, a platform
 * fragment or a support fragment.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExportWorkLogsActivity_ extends ExportWorkLogsActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered while this notifier is current are called from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, so that its static registration attaches to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs the view-model injection here. That happens before
        // setContentView below, so setupViews can use the view model.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView. No view field is set
        // before this call.
        setContentView(R.layout.activity_export_work_logs);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content is inflated before notifying, so lookups in onViewChanged find the views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Records at most one fragment, chosen by its constructor. That choice decides the target of
     * startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ExportWorkLogsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExportWorkLogsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExportWorkLogsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ExportWorkLogsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of precedence is support fragment, then platform fragment, then Activity
            // context. A plain Context falls through to startActivity, which cannot return a
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    public static ExportWorkLogsActivity_.IntentBuilder_ intent(Context context) {
        return new ExportWorkLogsActivity_.IntentBuilder_(context);
    }

    public static ExportWorkLogsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExportWorkLogsActivity_.IntentBuilder_(fragment);
    }

    public static ExportWorkLogsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ExportWorkLogsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Missing ids leave fields null, and the two buttons get click handlers only if they are
     * found.
     */
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        mChooseDateSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner_date));
        mExportProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.export_progress));
        mContainerPleaseWait = hasViews.internalFindViewById(R.id.container_please_wait);
        mSpinnerJob = ((Spinner) hasViews.internalFindViewById(R.id.spinner_job));
        mSwitchExportIncome = ((SwitchCompat) hasViews.internalFindViewById(R.id.switch_export_income));
        mSwitchExportJobTitle = ((SwitchCompat) hasViews.internalFindViewById(R.id.switch_export_job_title));
        mContainerAppNotPremium = hasViews.internalFindViewById(R.id.container_app_not_premium);
        View _view_btn_start_export = hasViews.internalFindViewById(R.id.btn_start_export);
        View _view_btn_fix_app_not_premium = hasViews.internalFindViewById(R.id.btn_fix_app_not_premium);
        if (_view_btn_start_export!= null) {
            _view_btn_start_export.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                        onBtnStartExportClicked();
                }

            }
            );
        }
        if (_view_btn_fix_app_not_premium!= null) {
            _view_btn_fix_app_not_premium.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnFixAppNotPremium();
                }

            }
            );
        }
        // Runs after every field is set and both handlers are wired. It relies on the view model
        // injected earlier in onCreate.
        setupViews();
    }

    @Override
    public void exportWorkLogs() {
        // Queues the parent's export body on BackgroundExecutor, so the click handler returns at
        // once and the main thread is not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Calls the parent's body rather than this override. Calling this override
                    // again would only queue another task.
                    ExportWorkLogsActivity_.super.exportWorkLogs();
                    } catch (Throwable e) {
                        // Any Throwable that escapes the parent body, not just the IOException it
                        // handles itself, is passed to the default uncaught exception handler
                        // together with the worker thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

}
