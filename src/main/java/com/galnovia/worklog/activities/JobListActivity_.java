/*
 * Subclass of JobListActivity that sets the activity_jobs_list layout, binds its views and offers
 * a builder for launching this screen. In onCreate it puts its own view-change notifier in place
 * around super.onCreate, so the listener registered in init_ is attached to this instance, and
 * afterwards it restores the previous notifier. The later setContentView fires notifyViewChanged,
 * which reaches onViewChanged. That method assigns mJobsList and mToolbar, hooks up the add button
 * and calls setupViews. The static intent methods return an IntentBuilder_ tied to a context or a
 * fragment, and its startForResult decides which of them launches the screen.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobListActivity_
    extends JobListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between the two replaceNotifier calls; outside them the registration
        // would go to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means injection has already finished when
        // onViewChanged calls setupViews.
        setContentView(R.layout.activity_jobs_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the caller's target type, so a view of the wrong type
        // fails with ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any way of setting content rebinds the views
        // and runs setupViews again.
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

    public static JobListActivity_.IntentBuilder_ intent(Context context) {
        return new JobListActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this takes a platform fragment, which the builder later uses to
     * launch.
     */
    public static JobListActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new JobListActivity_.IntentBuilder_(supportFragment);
    }

    public static JobListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new JobListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mJobsList = hasViews.internalFindViewById(R.id.jobs_list);
        mToolbar = hasViews.internalFindViewById(R.id.my_toolbar);
        View view_btn_add_job = hasViews.internalFindViewById(R.id.btn_add_job);
        // A layout without btn_add_job is accepted; only the click hook is skipped.
        if (view_btn_add_job!= null) {
            view_btn_add_job.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBtnAddJobClicked();
                }
            });
        }
        // Called last because setupViews uses mToolbar and mJobsList, which are assigned just
        // above.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<JobListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; when both are null,
         * startForResult launches from the context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JobListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is the fragment's activity. The fragment itself is kept so that a launch
            // for a result goes through it.
            super(fragment.getActivity(), JobListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), JobListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then the context. A
         * context that is not an Activity starts without a result, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context, which for the fragment constructors is the
            // fragment's activity.
            return new PostActivityStarter(context);
        }

    }

}
