/*
 * Extends NotificationsFragment to tie its widgets and button click to the fragment lifecycle.
 * onCreate registers this fragment with its own change notifier, and onCreateView keeps or
 * inflates the layout into contentView_. onViewCreated then fires onViewChanged, which looks up
 * the list, empty view, toolbar and add button through internalFindViewById and finishes with
 * setupViews. onDestroyView drops the bound references, and updateNotificationList is routed onto
 * the UI thread.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationsFragment_
    extends NotificationsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView and the only source for internalFindViewById; it is null before
     * the view exists and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the listener that init_ registers
        // lands in it. The earlier notifier is put back after super.onCreate, so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // A lookup with no view attached returns null instead of throwing, so bound fields can end
        // up null.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins. The layout is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and each bound widget so the fragment object, which can outlive its
        // view, keeps no stale views; the next onViewCreated binds fresh ones.
        contentView_ = null;
        mNotificationRemindersList = null;
        mEmptyView = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts only after the parent's onViewCreated returns, so the parent's code there
        // cannot rely on the widget fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and the click handler is set only
        // when the add button is found.
        mNotificationRemindersList = ((RecyclerView) hasViews.internalFindViewById(R.id.notifications_list));
        mEmptyView = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        {
            View view = hasViews.internalFindViewById(R.id.btn_add_notification);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                        public void onClick(View view) {
                            onBtnAddNotificationClick();
                        }

                });
            }
        }
        // Called last, once the widget fields and the click handler are in place.
        setupViews();
    }

    @Override
    public void updateNotificationList() {
        // Hands the parent's update to the UI thread through UiThreadExecutor, so callers on other
        // threads never touch the list views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NotificationsFragment_.super.updateNotificationList();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NotificationsFragment>
    {


        @Override
        public NotificationsFragment build() {
            // Always builds the binding subclass, so the fragment gets its views wired, and passes
            // it the arguments collected by the builder.
            NotificationsFragment_ fragment_ = new NotificationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
