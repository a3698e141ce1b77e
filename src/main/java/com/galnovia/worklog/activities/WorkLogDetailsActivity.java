/*
 * Shows one work log as a clock, an income line, a start/stop summary and a vertical column of
 * blocks, one per time event, and lets the user add and delete breaks, save or discard edits, and
 * delete the log. The log lives in the injected view model, and mViewsAddedDinamically mirrors its
 * event list in the same order as the children of mContainerTimeEvents; inserting or removing a
 * break changes the event list, that view list and the container at the same indices. Edit mode is
 * driven from the options menu and the back and home keys, and results go back to the caller as a
 * result code plus the log id. While the view model's timer runs, between onResume and onPause,
 * each tick refreshes the clock, the income and the in-progress block.
 */
package com.galnovia.worklog.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.broadcasts.WidgetUpdateBroadcastReceiver;
import com.galnovia.worklog.customViews.Clock;
import com.galnovia.worklog.customViews.workLogDetailsCustomViews.InProgressBlockView;
import com.galnovia.worklog.customViews.workLogDetailsCustomViews.PauseEventBlockView;
import com.galnovia.worklog.customViews.workLogDetailsCustomViews.TimeEventBlockView;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.interfaces.OnEditListener;
import com.galnovia.worklog.interfaces.OnTimerUpdateListener;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.WorkLogDetailsActivityViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class WorkLogDetailsActivity extends AppCompatActivity {

    /**
     * Key for the serialized WorkLog read in onCreate; when it is absent, a new work log is
     * created instead.
     */
    public static final String EXTRA_WORK_LOG = "ExtraWorkLog";
    /**
     * Key under which each result intent set in this class carries the id of the affected work
     * log.
     */
    public static final String EXTRA_WORK_LOG_ID = "extraWorkLogId";

    /**
     * Result codes set for the caller: deletion, a save made during this visit, and leaving after
     * creating a new log.
     */
    public static final int RESULT_CODE_WORK_LOG_DELETED = 2;
    public static final int RESULT_CODE_WORK_LOG_EDITED = 3;
    public static final int RESULT_CODE_NEW_WORK_LOG_ADDED = 4;

    Clock mClock;

    NestedScrollView mScrollView;

    TextView mTxtIncome;

    LinearLayout mContainerTimeEvents;

    TextView mTxtTimeEvents;

    Toolbar mToolbar;

    /**
     * Holds the work log being shown and drives the timer; it is null until the inject call in
     * onCreate.
     */
    @Inject
    WorkLogDetailsActivityViewModel mViewModel;

    @Inject
    AnswersLogger mAnswersLogger;

    /**
     * True while the log is being edited; it changes only when the support action bar exists,
     * because both mode switches do nothing without it.
     */
    private boolean mInEditMode;
    /**
     * Stored by onCreateOptionsMenu; enterEditMode uses it without a null check, so edit mode can
     * only be entered once the menu exists.
     */
    private Menu mMenu;
    /**
     * Given to each PauseEventBlockView, and to each TimeEventBlockView and InProgressBlockView,
     * in their constructors; both are assigned in setupViews before addTimeEvents builds those
     * blocks.
     */
    private OnEditListener mPauseEventEditListener;
    private OnEditListener mTimeEventEditListener;
    /**
     * One view per time event, in the same order as the event list and the container's children;
     * addTimeEvents creates it, so it stays null until the blocks are first built.
     */
    private List<View> mViewsAddedDinamically;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection must come before any use of mViewModel or mAnswersLogger below.
        WorkLogApplication.getInstance().getComponent().inject(this);

        // An incoming log opens in view mode; without one a new log is created and flagged as
        // being added, which onCreateOptionsMenu then turns into edit mode.
        if (getIntent().hasExtra(EXTRA_WORK_LOG)) {

            mViewModel.setWorkLog((WorkLog) getIntent().getSerializableExtra(EXTRA_WORK_LOG));
        } else {

            mViewModel.createNewWorkLog();

            mViewModel.setIsAddingNewWorkLog();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        WorkLogApplication.setupStatusBar(this);

        // Paired with stopTimer in onPause; each tick reaches updateValuesForInProgressWorkLog
        // through the listener set in setupViews.
        mViewModel.checkForActiveWorkLogAndStartTimer();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops the ticks so no view updates arrive while the activity is paused.
        mViewModel.stopTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_work_log_details, menu);

        // Kept for the mode switches, which change the first item's visibility and the second
        // item's icon.
        mMenu = menu;

        // A newly created log opens straight into edit mode; an existing one starts in view mode.
        if (mViewModel.isAddingNewWorkLog()) {

            enterEditMode();
        } else {

            exitEditMode();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // While adding a new log, back always finishes with RESULT_CODE_NEW_WORK_LOG_ADDED and the
        // initial log's id, whatever the edit mode.
        if (mViewModel.isAddingNewWorkLog()) {

            Intent intent = new Intent();

            intent.putExtra(EXTRA_WORK_LOG_ID, mViewModel.getInitialWorkLog().getId());

            setResult(RESULT_CODE_NEW_WORK_LOG_ADDED, intent);

            finish();

            return;
        }

        // In edit mode, back discards and the activity stays open: the view model restores the log
        // first, and only then are the blocks rebuilt from it, so no block is left holding a
        // discarded event.
        if (mInEditMode) {

            mAnswersLogger.logEvent(FabricConstants.BTN_DISCARD_WORK_LOG_EDIT);

            mViewModel.discardChanged();

            restoreTimeEvents();

            exitEditMode();

            updateClockAndTimeEvents();
        } else {

            // Outside edit mode, a save made earlier in this visit is reported as
            // RESULT_CODE_WORK_LOG_EDITED; otherwise the default back handling runs and no result
            // is set here.
            if (mViewModel.isWorkLogEdited()) {

                Intent intent = new Intent();

                intent.putExtra(EXTRA_WORK_LOG_ID, mViewModel.getWorkLog().getId());

                setResult(RESULT_CODE_WORK_LOG_EDITED, intent);

                finish();
            } else {

                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The result and the id are set before deleteWorkLog runs, so the id is read while the
            // view model still holds the log.
            case R.id.action_delete:

                mAnswersLogger.logEvent(FabricConstants.BTN_DELETE_WORK_LOG);

                Intent intent = new Intent();

                intent.putExtra(EXTRA_WORK_LOG_ID, mViewModel.getWorkLog().getId());

                setResult(RESULT_CODE_WORK_LOG_DELETED, intent);

                mViewModel.deleteWorkLog();

                finish();
                break;

            case R.id.action_edit:

                // One menu item toggles: in edit mode it saves, marks the log as edited so leaving
                // reports it, and refreshes the home screen widgets; otherwise it enters edit
                // mode.
                if (mInEditMode) {

                    mAnswersLogger.logEvent(FabricConstants.BTN_SAVE_WORK_LOG_CHANGES);

                    exitEditMode();

                    mViewModel.saveChanges();

                    mViewModel.setWorkLogEdited(true);

                    WidgetUpdateBroadcastReceiver.updateWidgets(this);
                } else {

                    mAnswersLogger.logEvent(FabricConstants.BTN_EDIT_WORK_LOG);

                    // The flag is kept, so a save made earlier in this visit is still reported
                    // when a later session is discarded.
                    enterEditMode();
                }
                break;
            // Up behaves like back, except that cancelling a new log in edit mode finishes without
            // setting a result here, whereas back would report RESULT_CODE_NEW_WORK_LOG_ADDED.
            case android.R.id.home:

                if (mInEditMode && mViewModel.isAddingNewWorkLog()) {

                    finish();

                    return true;
                }

                onBackPressed();
        }

        // Every handled item, home included after onBackPressed, still falls through to the
        // superclass call, and its return value is used.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns to view mode: shows the first menu item, restores the edit icon, the back arrow and
     * the Details title, and takes every time and pause block out of edit mode. The menu and the
     * view list may both still be null here, because onCreateOptionsMenu can call this before the
     * blocks exist.
     */
    private void exitEditMode() {

        if (getSupportActionBar() != null) {

            mInEditMode = false;

            if (mMenu != null) {

                mMenu.getItem(0).setVisible(true);
                mMenu.getItem(1).setIcon(R.drawable.ic_edit);
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Details");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

            if (mViewsAddedDinamically == null) {

                return;
            }

            for (View view : mViewsAddedDinamically) {

                if (view instanceof TimeEventBlockView) {

                    ((TimeEventBlockView) view).exitEditMode();
                } else if (view instanceof PauseEventBlockView) {

                    ((PauseEventBlockView) view).exitEditMode();
                }
            }
        }
    }

    /**
     * Mirror of exitEditMode: hides the first menu item, shows the done icon and a clear icon as
     * the up indicator, and titles the bar with the log's start date; mMenu must already be set.
     */
    private void enterEditMode() {

        if (getSupportActionBar() != null) {

            mInEditMode = true;

            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setIcon(R.drawable.ic_done);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Edit " + DateUtils.getStringDateFromMilliseconds(mViewModel.getWorkLog().getStartTime()));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear);

            if (mViewsAddedDinamically == null) {

                return;
            }

            for (View view : mViewsAddedDinamically) {

                if (view instanceof TimeEventBlockView) {

                    ((TimeEventBlockView) view).enterEditMode();
                } else if (view instanceof PauseEventBlockView) {

                    ((PauseEventBlockView) view).enterEditMode();
                }
            }
        }
    }

    /**
     * Wires the edit listeners and the timer callback, then starts the clock animation and builds
     * the blocks and labels. The listeners must be assigned before addTimeEvents, or every block
     * would receive null in its constructor. It reads mViewModel throughout, so it must run after
     * injection.
     */
    public void setupViews() {

        setSupportActionBar(mToolbar);

        //called when an edit was made to a pause event within the details activity
        mPauseEventEditListener = new OnEditListener() {
            @Override
            public void onEdit(WorkLogTimeEvent changedTimeEvent) {

                updateClockAndTimeEvents();
            }

            @Override
            public void onBreakDeleted(WorkLogTimeEvent deletedTimeEvent) {

                // If the log is not stopped and the deleted event is the second to last, the log
                // is set back to running; with five events, deleting the one at index 3 does this,
                // and with two or fewer events the check is skipped.
                WorkLog workLog = mViewModel.getWorkLog();

                if (workLog.getState() != WorkLog.STATE_STOPPED) {

                    List<WorkLogTimeEvent> events = workLog.getWorkLogTimeEvents();

                    if (events.size() > 2 && events.get(events.size() - 2).getId() == deletedTimeEvent.getId()) {

                        workLog.setState(WorkLog.STATE_RUNNING);
                    }
                }

                // Order matters: the view model drops the event, null entries are cleared, and
                // only then are the blocks removed and rebound against the shorter list.
                mViewModel.onBreakDeleted(deletedTimeEvent);

                mViewModel.removeNullTimeEvents();

                removeBreakTimeEventAndUpdateTheRest(deletedTimeEvent);

                updateClockAndTimeEvents();
            }
        };

        //called when an edit was made to a time event within the details activity
        mTimeEventEditListener = new OnEditListener() {
            @Override
            public void onEdit(WorkLogTimeEvent changedTimeEvent) {

                // Any edit refreshes the clock, the labels and every block, because neighbouring
                // blocks were given the same event objects from the list.
                updateClockAndTimeEvents();
            }

            @Override
            public void onAddBreakClicked(WorkLogTimeEvent currentTimeEvent) {

                // indexOf relies on equals and gives -1 when the event is not in the list; the
                // range check in addBreakForWorkLogTimeEvent rejects that.
                int index = mViewModel.getWorkLog().getWorkLogTimeEvents().indexOf(currentTimeEvent);

                addBreakForWorkLogTimeEvent(index);

                updateClockAndTimeEvents();
            }
        };

        // Ticks refresh values without animation; the finish callback does nothing.
        mViewModel.setOnTimerUpdateListener(new OnTimerUpdateListener() {
            @Override
            public void onTimerUpdate(long millisecond) {

                updateValuesForInProgressWorkLog();
            }

            @Override
            public void onTimerFinish() {

            }
        });

        // The first clock animation counts up from zero, while later refreshes animate from the
        // clock's current reading.
        initialAnimateClockToWorkLogValue();

        addTimeEvents();

        setupIncomeAndStartEndDate();
    }

    /**
     * Income is shown only when a job exists and asks for it, computed from the total working
     * time, ongoing events included, with the job's hourly rate and currency. With no job the
     * income label keeps its earlier visibility. The start/stop text is refreshed in every case.
     */
    private void setupIncomeAndStartEndDate() {

        Job job = mViewModel.getJobForWorklog();

        if (job != null) {

            if (job.isCalculateAndShowIncome()) {

                mTxtIncome.setVisibility(View.VISIBLE);

                long totalWorkingTime = DateUtils.getTotalTimeTakingIntoAccountOngoingTimeEvents(mViewModel.getWorkLog());

                CharSequence strIncome = DateUtils.getIncomeFormattedString(
                        totalWorkingTime, job.getRevenuePerHour(), job.getCurrency());

                mTxtIncome.setText(strIncome);
            } else {

                mTxtIncome.setVisibility(View.GONE);
            }
        }

        mTxtTimeEvents.setText(DateUtils.getStringStartStopForWorkLog(mViewModel.getWorkLog(), this));
    }

    /**
     * Updates the pause and time events and also the clock and time
     */
    public void updateClockAndTimeEvents() {

        // Runs after each edit, break addition or break deletion; unlike the timer path it
        // animates the clock, and it needs mViewsAddedDinamically already built by addTimeEvents.
        setupIncomeAndStartEndDate();

        animateClockToWorkLogValue();

        for (int i = 0; i < mViewsAddedDinamically.size(); i++) {

            View view = mViewsAddedDinamically.get(i);

            if (view instanceof PauseEventBlockView) {

                ((PauseEventBlockView) view).setupValues();
            } else if (view instanceof TimeEventBlockView) {

                ((TimeEventBlockView) view).setupValues();
            }
        }
    }


    /**
     * Called on each timer update while a work log is in progress.
     */
    private void updateValuesForInProgressWorkLog() {

        //update the income and start date
        setupIncomeAndStartEndDate();

        //update the clock state
        setClockValues();

        //update the end work time
        for (int i = 0; i < mViewsAddedDinamically.size(); i++) {

            View view = mViewsAddedDinamically.get(i);

            if (view instanceof InProgressBlockView) {

                InProgressBlockView inProgressBlockView = (InProgressBlockView) view;

                // On each tick the ongoing event is stamped with the current time after the income
                // and clock above were computed, and its block is rebound to show it.
                WorkLogTimeEvent workLogTimeEvent = inProgressBlockView.getCurrentWorkLogTimeEvent();

                //update the time of the current workLogTimeEvent
                workLogTimeEvent.setTimeMilliseconds(System.currentTimeMillis());

                inProgressBlockView.setupValues();
            }
        }

        //update the pause events
        for (int i = 0; i < mViewsAddedDinamically.size(); i++) {

            // Pause blocks are also rebound on each tick; plain time blocks are not.
            View view = mViewsAddedDinamically.get(i);

            if (view instanceof PauseEventBlockView) {

                ((PauseEventBlockView) view).setupValues();
            }
        }
    }

    /**
     * Sets the clock directly from the total in milliseconds. For example, 3,723,456 ms is 3,723
     * s, so s = 3, m = 62 % 60 = 2, h = 1 and millis 456; hours do not wrap, so 100 hours gives h
     * = 100.
     */
    private void setClockValues() {

        long ms = DateUtils.getTotalTimeTakingIntoAccountOngoingTimeEvents(mViewModel.getWorkLog());

        long seconds = ms / 1000;

        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / (60 * 60);

        mClock.set(h, m, s, ms % 1000);
        mClock.invalidate();
    }

    /**
     * Completely removes all the time events and the pause views from screen and adds them again.
     */
    private void restoreTimeEvents() {

        // The list and the container are cleared together so their indices stay aligned when
        // addTimeEvents refills both; for an active log that has no ongoing event, the refill also
        // appends one stamped with the current time.
        mViewsAddedDinamically.clear();
        mContainerTimeEvents.removeAllViews();
        addTimeEvents();
    }

    /**
     * Adds a break after the time event at the given index. A stop break time event and a start break
     * time event are constructed and inserted after it, both set to the middle of the interval between
     * the current event and the next one. A PauseEventBlockView and a TimeEventBlockView are added for them.
     *
     * @param indexOfEventAddingBreaksFor index of the time event the break is added after
     * @see TimeEventBlockView
     */
    private void addBreakForWorkLogTimeEvent(int indexOfEventAddingBreaksFor) {

        // Out-of-range indices, including -1 from indexOf, are ignored, and so is the last event,
        // which has no next event.
        if (indexOfEventAddingBreaksFor < 0 || indexOfEventAddingBreaksFor >= mViewModel.getWorkLog().getWorkLogTimeEvents().size()) {

            return;
        }


        List<WorkLogTimeEvent> events = mViewModel.getWorkLog().getWorkLogTimeEvents();

        WorkLogTimeEvent currentEvent = events.get(indexOfEventAddingBreaksFor);

        WorkLogTimeEvent previousEvent = null;
        WorkLogTimeEvent nextEvent = null;

        if (indexOfEventAddingBreaksFor - 1 >= 0) {

            previousEvent = events.get(indexOfEventAddingBreaksFor - 1);
        }

        if (indexOfEventAddingBreaksFor + 1 < events.size()) {

            nextEvent = events.get(indexOfEventAddingBreaksFor + 1);
        }

        if (nextEvent == null) {

            return;
        }

        // gap is the whole time between the current and next event, so gap / 2 is the
        // midpoint. For example, current 1,000,000 ms and next 1,600,000 ms give 600,000, and both
        // new events are stamped 1,300,000, a zero-length break the user then widens.
        long gap = nextEvent.getTimeMilliseconds() - currentEvent.getTimeMilliseconds();

        // The pause event goes directly after the current event and the start event after it, so
        // the old next event moves from index + 1 to index + 3.
        WorkLogTimeEvent firstEventOfCurrentBreak = new WorkLogTimeEvent(UUID.randomUUID().toString());
        firstEventOfCurrentBreak.setTimeMilliseconds(currentEvent.getTimeMilliseconds() + gap / 2);
        firstEventOfCurrentBreak.setWorkLog(mViewModel.getWorkLog());
        firstEventOfCurrentBreak.setEventType(WorkLogTimeEvent.EVENT_PAUSE);

        mViewModel.getWorkLog().getWorkLogTimeEvents().add(indexOfEventAddingBreaksFor + 1, firstEventOfCurrentBreak);

        WorkLogTimeEvent secondEventOfCurrentBreak = new WorkLogTimeEvent(UUID.randomUUID().toString());
        secondEventOfCurrentBreak.setTimeMilliseconds(currentEvent.getTimeMilliseconds() + gap / 2);
        secondEventOfCurrentBreak.setWorkLog(mViewModel.getWorkLog());
        secondEventOfCurrentBreak.setEventType(WorkLogTimeEvent.EVENT_START);

        mViewModel.getWorkLog().getWorkLogTimeEvents().add(indexOfEventAddingBreaksFor + 2, secondEventOfCurrentBreak);

        //add time event based on the current position
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, 0);

        WorkLogTimeEvent currentWorkLogTimeEvent = events.get(indexOfEventAddingBreaksFor);

        if (firstEventOfCurrentBreak.getEventType() == WorkLogTimeEvent.EVENT_PAUSE) {

            // The pause block gets the current event as its previous event and the break's start
            // event as its next one. It goes to index + 1 in both the view list and the container,
            // matching its event, and opens in edit mode.
            PauseEventBlockView pauseEventBlockView = new PauseEventBlockView(
                    this, mPauseEventEditListener, currentWorkLogTimeEvent, firstEventOfCurrentBreak, secondEventOfCurrentBreak);

            pauseEventBlockView.hideLine(indexOfEventAddingBreaksFor == events.size() - 1);

            mViewsAddedDinamically.add(indexOfEventAddingBreaksFor + 1, pauseEventBlockView);

            mContainerTimeEvents.addView(pauseEventBlockView, indexOfEventAddingBreaksFor + 1, layoutParams);

            pauseEventBlockView.enterEditMode();
        }

        WorkLogTimeEvent previousTimeEvent = events.get(indexOfEventAddingBreaksFor + 1);

        //the event that followed the current one before the break was inserted
        WorkLogTimeEvent nextTimeEvent = events.get(indexOfEventAddingBreaksFor + 3);

        if (secondEventOfCurrentBreak.getEventType() != WorkLogTimeEvent.EVENT_PAUSE) {

            // The start event's block gets the pause event as its previous event and the former
            // next event as its next one. The view model decides its break button for that pair,
            // and the block is placed at index + 2.
            boolean showBreakButton = mViewModel.shouldHaveAddBreakButton(secondEventOfCurrentBreak, nextTimeEvent);

            TimeEventBlockView timeEventBlockView = new TimeEventBlockView(
                    this, mTimeEventEditListener,
                    previousTimeEvent, secondEventOfCurrentBreak, nextTimeEvent, showBreakButton);

            timeEventBlockView.setShowBreakButton(showBreakButton);

            timeEventBlockView.hideLine(indexOfEventAddingBreaksFor == events.size() - 1);

            mViewsAddedDinamically.add(indexOfEventAddingBreaksFor + 2, timeEventBlockView);

            mContainerTimeEvents.addView(timeEventBlockView, indexOfEventAddingBreaksFor + 2, layoutParams);

            timeEventBlockView.enterEditMode();
        }

        // The blocks on either side of the new break now border its events, so their later edits
        // are checked against the break rather than against each other.
        ((TimeEventBlockView) mViewsAddedDinamically.get(indexOfEventAddingBreaksFor)).setNextWorkLogTimeEvent(firstEventOfCurrentBreak);

        // Index + 3 is now the block of the former next event, which follows the break.
        View followingBlock = mViewsAddedDinamically.get(indexOfEventAddingBreaksFor + 3);

        if (followingBlock instanceof TimeEventBlockView) {

            ((TimeEventBlockView) followingBlock).setPreviousWorkLogTimeEvent(secondEventOfCurrentBreak);
        } else if (followingBlock instanceof PauseEventBlockView) {

            ((PauseEventBlockView) followingBlock).setPreviousWorkLogTimeEvent(secondEventOfCurrentBreak);
        }
    }

    /**
     * Removes the blocks of a deleted break, then rebinds the rest. When the deleted event has id
     * 0 a pause block is matched by uuid, otherwise by id. The matched block and the block after
     * it are removed from both the view list and the container at the same index, which keeps them
     * aligned; a following InProgressBlockView is kept. The second pass gives each block the event
     * at its own index plus that event's neighbours, recomputes the break button and hides the
     * line only on the last block.
     */
    private void removeBreakTimeEventAndUpdateTheRest(WorkLogTimeEvent timeEvent) {

        mViewModel.removeNullTimeEvents();

        List<WorkLogTimeEvent> events = mViewModel.getWorkLog().getWorkLogTimeEvents();

        //remove the pause line
        for (int i = 0; i < mViewsAddedDinamically.size(); i++) {

            View view = mViewsAddedDinamically.get(i);

            //remove the pause block corresponding to the deleted break
            if (view instanceof PauseEventBlockView) {

                PauseEventBlockView pauseEventBlockView = (PauseEventBlockView) view;

                if (timeEvent.getId() == 0 && timeEvent.getUuid() != null) {

                    if (timeEvent.getUuid().equals(pauseEventBlockView.getCurrentWorkLogTimeEvent().getUuid())) {

                        mViewsAddedDinamically.remove(i);

                        mContainerTimeEvents.removeViewAt(i);

                        //also remove the following block, unless it is the InProgressBlockView
                        if (!(mViewsAddedDinamically.get(i) instanceof InProgressBlockView)) {

                            mContainerTimeEvents.removeViewAt(i);

                            mViewsAddedDinamically.remove(i);
                        }
                    }
                } else {

                    if (pauseEventBlockView.getCurrentWorkLogTimeEvent().getId() == timeEvent.getId()) {

                        mViewsAddedDinamically.remove(i);

                        mContainerTimeEvents.removeViewAt(i);

                        //also remove the following block, unless it is the InProgressBlockView
                        if (!(mViewsAddedDinamically.get(i) instanceof InProgressBlockView)) {

                            mContainerTimeEvents.removeViewAt(i);

                            mViewsAddedDinamically.remove(i);
                        }

                        break;
                    }
                }
            }
        }

        // This pass relies on the views and events having the same count and order once the
        // break's blocks are gone.
        for (int i = 0; i < events.size(); i++) {

            View view = mViewsAddedDinamically.get(i);

            WorkLogTimeEvent currentEvent = events.get(i);
            WorkLogTimeEvent previousEvent = null;

            if (i - 1 >= 0) {

                previousEvent = events.get(i - 1);
            }

            WorkLogTimeEvent nextEvent = null;

            if (i + 1 < events.size()) {

                nextEvent = events.get(i + 1);
            }

            if (view instanceof PauseEventBlockView) {

                PauseEventBlockView pauseEventBlockView = (PauseEventBlockView) view;

                pauseEventBlockView.setPreviousWorkLogTimeEvent(previousEvent);
                pauseEventBlockView.setCurrentWorkLogTimeEvent(currentEvent);
                pauseEventBlockView.setNextWorkLogTimeEvent(nextEvent);
                pauseEventBlockView.setupValues();
                pauseEventBlockView.hideLine(i == events.size() - 1);
            } else if (view instanceof TimeEventBlockView) {

                boolean showBreakButton = mViewModel.shouldHaveAddBreakButton(currentEvent, nextEvent);

                TimeEventBlockView timeEventBlockView = (TimeEventBlockView) view;
                timeEventBlockView.setShowBreakButton(showBreakButton);
                timeEventBlockView.setPreviousWorkLogTimeEvent(previousEvent);
                timeEventBlockView.setCurrentWorkLogTimeEvent(currentEvent);
                timeEventBlockView.setNextWorkLogTimeEvent(nextEvent);
                timeEventBlockView.setupValues();
                timeEventBlockView.hideLine(i == events.size() - 1);
            }
        }
    }


    /**
     * Builds one block per event and appends each, in order, to the container and to
     * mViewsAddedDinamically. For a log that is not stopped it reads the last event, so the list
     * must not be empty, and appends an ongoing event stamped with the current time unless the
     * last event is already ongoing. Pause events get a PauseEventBlockView, ongoing events an
     * InProgressBlockView with no break button, and all others a TimeEventBlockView. The
     * connecting line is hidden only on the last block of a stopped log.
     */
    private void addTimeEvents() {

        //keep references to the views created for the time events
        if (mViewsAddedDinamically == null) {

            mViewsAddedDinamically = new ArrayList<>();
        }

        List<WorkLogTimeEvent> events = mViewModel.getWorkLog().getWorkLogTimeEvents();

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, 0);

        mContainerTimeEvents.setOrientation(LinearLayout.VERTICAL);
        mContainerTimeEvents.setClipChildren(false);

        boolean isWorkLogActive = mViewModel.getWorkLog().getState() != WorkLog.STATE_STOPPED;

        if (isWorkLogActive) {

            //append an event for the current time if the work log does not have one yet
            if (events.get(events.size() - 1).getEventType() != WorkLogTimeEvent.EVENT_ONGOING) {

                WorkLogTimeEvent inProgressWorkLogTimeEvent = new WorkLogTimeEvent(UUID.randomUUID().toString());
                inProgressWorkLogTimeEvent.setTimeMilliseconds(System.currentTimeMillis());
                inProgressWorkLogTimeEvent.setWorkLog(mViewModel.getWorkLog());
                inProgressWorkLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_ONGOING);

                mViewModel.getWorkLog().getWorkLogTimeEvents().add(events.size(), inProgressWorkLogTimeEvent);
            }
        }

        for (int i = 0; i < events.size(); i++) {

            WorkLogTimeEvent currentEvent = events.get(i);

            WorkLogTimeEvent previousEvent = null;

            if (i - 1 >= 0) {

                previousEvent = events.get(i - 1);
            }

            WorkLogTimeEvent nextEvent = null;

            if (i + 1 < events.size()) {

                nextEvent = events.get(i + 1);
            }

            boolean showBreakButton = mViewModel.shouldHaveAddBreakButton(currentEvent, nextEvent);

            View child;

            if (currentEvent.getEventType() == WorkLogTimeEvent.EVENT_PAUSE) {

                PauseEventBlockView pauseEventBlockView = new PauseEventBlockView(
                        this, mPauseEventEditListener, previousEvent, currentEvent, nextEvent);

                pauseEventBlockView.hideLine(i == events.size() - 1 && !isWorkLogActive);

                child = pauseEventBlockView;
            } else if (currentEvent.getEventType() == WorkLogTimeEvent.EVENT_ONGOING) {

                child = new InProgressBlockView(
                        this, mTimeEventEditListener, previousEvent, currentEvent, nextEvent, false);
            } else {

                TimeEventBlockView timeEventBlockView = new TimeEventBlockView(
                        this, mTimeEventEditListener, previousEvent, currentEvent, nextEvent, showBreakButton);

                timeEventBlockView.hideLine(i == events.size() - 1 && !isWorkLogActive);

                child = timeEventBlockView;
            }

            mViewsAddedDinamically.add(child);

            // Child i goes in at index i, which matches its list position only when the container
            // and the list start empty, as they do after restoreTimeEvents.
            mContainerTimeEvents.addView(child, i, layoutParams);
        }
    }

    /**
     * Animates clock to the value of the work log
     */
    private void animateClockToWorkLogValue() {

        // Animates from the clock's current reading to the log total over one second with
        // deceleration. Hours, minutes and seconds each move on their own: the formula equals
        // start + (target - start) * value, so at value 0.5, hours going from 2 to 1 show 1.5, and
        // seconds going from 59 to 0 pass through every value in between instead of wrapping.
        // Millis stay 0 throughout.
        long totalMs = DateUtils.getTotalTimeTakingIntoAccountOngoingTimeEvents(mViewModel.getWorkLog());

        final float h1 = mClock.getHours();
        final float m1 = mClock.getMinutes();
        final float s1 = mClock.getSeconds();
        final float ms1 = mClock.getMillis();


        long seconds = totalMs / 1000;
        final long s = seconds % 60;
        final long m = (seconds / 60) % 60;
        final long h = seconds / (60 * 60);




        ValueAnimator animateToWorkLogValue = ValueAnimator.ofFloat(0, 1);
        animateToWorkLogValue.setDuration(1000);
        animateToWorkLogValue.setInterpolator(new DecelerateInterpolator());
        animateToWorkLogValue.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();

            //determine where we need to anim from
            float h2 = h1 > h ? h1 - (Math.abs(h1 - h) * value) : h1 + (Math.abs(h1 - h) * value);
            float m2 = m1 > m ? m1 - (Math.abs(m1 - m) * value) : m1 + (Math.abs(m1 - m) * value);
            float s2 = s1 > s ? s1 - (Math.abs(s1 - s) * value) : s1 + (Math.abs(s1 - s) * value);
            float ms2 = 0;

            mClock.set(h2, m2, s2, ms2);
            mClock.invalidate();
        });

        animateToWorkLogValue.start();
    }

    private void initialAnimateClockToWorkLogValue() {

        // Counts up from zero to the log total over one second. It uses getTotalTimeOngoingWorkLog
        // rather than the total the later refreshes use, and it sets timer state 5 on every frame
        // before setting the values.
        long totalMs = DateUtils.getTotalTimeOngoingWorkLog(mViewModel.getWorkLog());

        long seconds = totalMs / 1000;

        final long s = seconds % 60;
        final long m = (seconds / 60) % 60;
        final long h = seconds / (60 * 60);

        ValueAnimator animateToWorkLogValue = ValueAnimator.ofFloat(0, 1);
        animateToWorkLogValue.setDuration(1000);
        animateToWorkLogValue.setInterpolator(new DecelerateInterpolator());
        animateToWorkLogValue.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();

            float h2 = 0 + (h * value);
            float m2 = 0 + (m * value);
            float s2 = 0 + (s * value);
            float ms2 = 0 + (0 * value);

            mClock.setTimerState(5);
            mClock.set(h2, m2, s2, ms2);
            mClock.invalidate();
        });

        animateToWorkLogValue.start();
    }
}
