/*
 * Extends WorkHistoryFragment to tie its widgets and buttons to the fragment lifecycle. onCreate
 * registers this fragment with its own change notifier, and onCreateView keeps or inflates the
 * layout. onViewCreated fires onViewChanged, which looks up pager, title, toolbar and tabs through
 * internalFindViewById, attaches the two button listeners and then calls setupViews. onDestroyView
 * clears those references, and updateJobTitle is routed onto the UI thread.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galnovia.worklog.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkHistoryFragment_
    extends WorkHistoryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used for every lookup; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ and super.onCreate run, so the
        // listener that init_ registers lands in it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Any lookup made while no view is held yields null instead of throwing.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is kept; otherwise the layout is inflated with attachToRoot
        // false, since the fragment manager attaches it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_work_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets destroyed views be freed while the fragment object
        // itself is kept; the next onViewCreated binds fresh ones.
        contentView_ = null;
        mWorkHistoryViewPager = null;
        mJobTitle = null;
        mToolbar = null;
        mTabLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated returns, so the parent cannot use
        // the widget fields there.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. setupViews, called at the end,
        // needs the pager and tabs to be present.
        mWorkHistoryViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.work_history_view_pager));
        mJobTitle = ((TextView) hasViews.internalFindViewById(R.id.txt_job_title));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab_layout));
        {
            // A listener is attached only to a button found in the layout, and each button calls
            // its matching handler in the parent.
            View view = hasViews.internalFindViewById(R.id.btn_add_worklog_entry);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                        public void onClick(View view) {
                            onBtnAddWorkLogEntryClick();
                        }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_job_descrition);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                        public void onClick(View view) {
                            onBtnJobDescriptionClick();
                        }

                });
            }
        }
        // Runs only after every field and listener above is set.
        setupViews();
    }

    @Override
    public void updateJobTitle() {
        // Hands the parent's update to the UI thread through UiThreadExecutor. If it runs after
        // the view is destroyed, the parent's null check on the title field skips the update.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WorkHistoryFragment_.super.updateJobTitle();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkHistoryFragment>
    {


        @Override
        public WorkHistoryFragment build() {
            // Always creates the binding subclass and gives it the arguments collected by the
            // builder.
            WorkHistoryFragment_ fragment_ = new WorkHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
