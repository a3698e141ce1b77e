/*
 * Lists notification reminders in a one- or two-column staggered grid and opens
 * NotificationReminderDetailsActivity_ to add or edit one. newInstance stores a reminder id in the
 * arguments; onCreate injects dependencies, keeps that id when it differs from the default, and
 * asks the view model to load reminders. setupViews, which needs the list, empty label and toolbar
 * already bound, sets the toolbar, builds the adapter and layout manager, adds the elevation
 * scroll listener, and then opens the pending reminder. Results from the details screen are
 * applied to the view model in onActivityResult and followed by updateNotificationList, which
 * toggles the empty label and redraws the adapter.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity_;
import com.galnovia.worklog.adapters.NotificationRemindersListAdapter;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.viewModel.NotificationRemindersFragmentViewModel;

import javax.inject.Inject;

public class NotificationsFragment extends Fragment {
    /**
     * Shared by the add button, list clicks and the pending-id open, so every details result is
     * handled in one branch.
     */
    private static final int REQUEST_EDIT_NOTIFICATION_REMINDER = 21;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private NotificationRemindersListAdapter.OnNotificationReminderListener mOnNotificationReminderListener;

    /**
     * The list, empty label and toolbar are not assigned in this class; setupViews and
     * updateNotificationList dereference them, so they must be bound before either runs.
     */
    RecyclerView mNotificationRemindersList;

    @Inject
    AnswersLogger mAnswersLogger;

    private NotificationRemindersListAdapter mNotificationRemindersListAdapter;

    TextView mEmptyView;

    Toolbar mToolbar;
    @Inject
    NotificationRemindersFragmentViewModel mViewModel;

    /**
     * Id of a reminder waiting to be opened; the default id means none is pending.
     */
    private int mNotificationReminderId = MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID;

    /**
     * @param extraNotificationReminderId id of the reminder to open once the views are set up,
     *                                    or -1 to open none
     */
    public static NotificationsFragment newInstance(int extraNotificationReminderId) {
        NotificationsFragment fragment = new NotificationsFragment_();
        Bundle args = new Bundle();
        // Stored with putSerializable as a boxed Integer and read back in onCreate with getInt.
        args.putSerializable(MainActivity.EXTRA_NOTIFICATION_REMINDER_ID, extraNotificationReminderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view model call below; until it runs, mViewModel and mAnswersLogger
        // are null.
        WorkLogApplication.getInstance().getComponent().inject(this);
        setHasOptionsMenu(true);
        // Missing arguments and a stored value equal to the default both leave
        // mNotificationReminderId at its default, so nothing opens later; for example,
        // newInstance(7) leads setupViews to look up reminder 7.
        if (getArguments() != null && getArguments().getInt(
                MainActivity.EXTRA_NOTIFICATION_REMINDER_ID,
                MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID) !=
                MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID) {
            mNotificationReminderId = getArguments().getInt(
                    MainActivity.EXTRA_NOTIFICATION_REMINDER_ID,
                    MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID);

        }

        mViewModel.retrieveNotificationsList();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the notes screen's menu resource, so it handles the same two item ids.
        inflater.inflate(R.menu.menu_notes_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_compact:
                // Two columns for the compact view and one for the list view; the live layout
                // manager changes now and the view model keeps the value for the next setupViews.
                mStaggeredLayoutManager.setSpanCount(2);
                mViewModel.setNotesNotificationsSpanCount(2);
                break;
            case R.id.action_view_list:
                mStaggeredLayoutManager.setSpanCount(1);
                mViewModel.setNotesNotificationsSpanCount(1);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void updateNotificationList() {
        // Calls made while the fragment is not attached do nothing.
        if (isAdded()) {
            if (mViewModel.getAllNotifications().isEmpty())
                mEmptyView.setVisibility(View.VISIBLE);
            else
                mEmptyView.setVisibility(View.GONE);
            // Redrawn whether or not the list is empty.
            mNotificationRemindersListAdapter.notifyDataSetChanged();
        }
    }

    public void onBtnAddNotificationClick() {
        mAnswersLogger.logEvent(FabricConstants.BTN_ADD_NOTIFICATION);
        // Opened with no reminder extra, unlike the click and pending-id paths, which pass the
        // reminder along.
        Intent openAddNotificationActivity = new Intent(
                getActivity(), NotificationReminderDetailsActivity_.class);
        startActivityForResult(openAddNotificationActivity, REQUEST_EDIT_NOTIFICATION_REMINDER);
    }

    public void setupViews() {

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ((AppCompatActivity) getActivity())
                    .getSupportActionBar()
                    .setTitle(R.string.notifications);
        }

        mOnNotificationReminderListener = new NotificationRemindersListAdapter.OnNotificationReminderListener() {
            @Override
            public void onNotificationClick(NotificationReminder notificationReminder) {
                // The clicked reminder goes along as an extra, and the answer returns under
                // REQUEST_EDIT_NOTIFICATION_REMINDER.
                Intent editNotificationIntent = new Intent(
                        getActivity(),
                        NotificationReminderDetailsActivity_.class);
                editNotificationIntent.putExtra(
                        NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER, notificationReminder);
                startActivityForResult(editNotificationIntent, REQUEST_EDIT_NOTIFICATION_REMINDER);
            }
        };

        updateNotificationList();

        mNotificationRemindersListAdapter =
                new NotificationRemindersListAdapter(
                        getActivity(),
                        mViewModel.getAllNotifications(),
                        mOnNotificationReminderListener);

        // The column count comes from the view model, so a choice made in onOptionsItemSelected
        // carries over to a rebuilt view.
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(
                mViewModel.getNotesNotificationsSpanCount(),
                StaggeredGridLayoutManager.VERTICAL);
        mNotificationRemindersList.setLayoutManager(mStaggeredLayoutManager);
        mNotificationRemindersList.setItemAnimator(new DefaultItemAnimator());
        mNotificationRemindersList.setAdapter(mNotificationRemindersListAdapter);

        /**
         * OnScrollListener for Toolbar elevation
         */
        mNotificationRemindersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // One position per column; the field is read when scrolling happens, after this
                // method has assigned it.
                int[] firstVisibleItemPositions =
                        mStaggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                // Skips the elevation change once mToolbar has been cleared.
                if (mToolbar != null) {
                    if (firstVisibleItemPositions.length > 0) {
                        // The toolbar gets toolbar_elevation only when the first column's first
                        // fully visible item is past position 0; at 0, or -1 when none is fully
                        // visible, it stays flat, so [2, 3] raises it and [0, 1] lowers it.
                        if (firstVisibleItemPositions[0] > 0) {
                            mToolbar.setElevation(
                                    getResources().getDimension(R.dimen.toolbar_elevation));
                        } else {
                            mToolbar.setElevation(0.0F);
                        }
                    } else {
                        mToolbar.setElevation(0.0F);
                    }
                }
            }
        });
        // Open the reminder passed in the arguments once, then forget it
        if (mNotificationReminderId != MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID) {
            // An id the view model does not know returns null, and then no screen opens.
            NotificationReminder notificationReminder = mViewModel.getNotificationById(mNotificationReminderId);
            if(notificationReminder!= null){
                Intent editNotificationIntent = new Intent(getActivity(), NotificationReminderDetailsActivity_.class);
                editNotificationIntent.putExtra(NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER, notificationReminder);
                startActivityForResult(editNotificationIntent, REQUEST_EDIT_NOTIFICATION_REMINDER);
            }
            // Resetting means a later setupViews on a recreated view will not open the same
            // reminder again.
            mNotificationReminderId = MainActivity.EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this fragment's request code is handled; a cancel or any other result code matches
        // no case and changes nothing.
        if (requestCode == REQUEST_EDIT_NOTIFICATION_REMINDER) {
            switch (resultCode) {
                case NotificationReminderDetailsActivity.RESULT_CODE_NOTIFICATION_REMINDER_DELETED:
                    // Each case needs the reminder extra; the reminder is applied to the view
                    // model before the list is refreshed.
                    if (data != null && data.hasExtra(NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER)) {
                        mViewModel.notificationDeleted((NotificationReminder) data.getSerializableExtra(
                                NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER));
                        updateNotificationList();
                    }
                    break;
                case NotificationReminderDetailsActivity.RESULT_CODE_NOTIFICATION_REMINDER_EDITED:
                    if (data != null &&
                            data.hasExtra(NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER)) {
                        mViewModel.notificationEdited((
                                NotificationReminder) data.getSerializableExtra(
                                NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER));
                        updateNotificationList();
                    }
                    break;
                case NotificationReminderDetailsActivity.RESULT_CODE_NOTIFICATION_REMINDER_ADDED:
                    if (data != null && data.hasExtra(NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER)) {
                        mViewModel.notificationAdded((NotificationReminder) data.getSerializableExtra(
                                NotificationReminderDetailsActivity.EXTRA_NOTIFICATION_REMINDER));
                        updateNotificationList();
                    }
                    break;
            }
        }
    }
}
