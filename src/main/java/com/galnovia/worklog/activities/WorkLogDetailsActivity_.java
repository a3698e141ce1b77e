/*
 * Extends WorkLogDetailsActivity so that its view fields are bound once a layout is set, and
 * supplies builders that start it. onCreate installs this instance's notifier while init_
 * registers the activity as a listener, restores the previous notifier, then sets
 * activity_work_log_details. Every setContentView overload notifies that notifier, which runs
 * onViewChanged to look up six views and then call setupViews. IntentBuilder_ starts the activity
 * from whichever of a support fragment, a platform fragment or an activity context built it.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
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

public final class WorkLogDetailsActivity_
    extends WorkLogDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notified from every setContentView overload, so the views are looked up again whenever the
     * content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ land on this instance's notifier, and
        // restoring the old one leaves any other notifier as it was; init_ runs before
        // super.onCreate, so the listener is registered before any layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the view fields stay null while the
        // superclass's onCreate runs, unless that method sets a layout itself.
        setContentView(R.layout.activity_work_log_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // result is assigned, and an id absent from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; setupViews runs only after all six
        // lookups.
        mClock = hasViews.internalFindViewById(R.id.clock);
        mContainerTimeEvents = hasViews.internalFindViewById(R.id.container_time_events);
        mToolbar = hasViews.internalFindViewById(R.id.my_toolbar);
        mScrollView = hasViews.internalFindViewById(R.id.scroll_view);
        mTxtTimeEvents = hasViews.internalFindViewById(R.id.txt_time_events);
        mTxtIncome = hasViews.internalFindViewById(R.id.txt_income);
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WorkLogDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WorkLogDetailsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), WorkLogDetailsActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, so the result reaches
            // that fragment, then an Activity context; a plain Context cannot receive a result, so
            // the request code is dropped and the activity is simply started.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

}
