/*
 * Drives a home-screen widget that shows the selected job's active work log as a drawn clock and
 * lets the user start, pause, resume or stop it. Button taps come back to this same class as
 * broadcasts whose action names onReceive routes to a handler; the handler edits the log's state
 * and event list through the repository, then asks for a widget refresh. onUpdate reads the
 * repository again, picks which buttons show from the log's state, renders the clock into a bitmap
 * and pushes one shared RemoteViews to every widget id. Each update also schedules a one-shot
 * alarm 30 seconds ahead aimed at WidgetUpdateBroadcastReceiver.
 */
package com.galnovia.worklog.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.JobListActivity_;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.broadcasts.WidgetUpdateBroadcastReceiver;
import com.galnovia.worklog.customViews.widgets.WidgetClock;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.utils.DateUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * WorkLogWidget provider
 */
public class WorkLogWidgetProvider  extends AppWidgetProvider {

    /**
     * Request code shared by startAlarm and stopAlarm; both must use it so they build the same
     * PendingIntent and stopAlarm cancels what startAlarm set.
     */
    public final static int ALARM_ID = 5524;
    /**
     * Width and height in pixels of the square bitmap the clock is drawn into.
     */
    public static final int SIZE = 150;

    /**
     * Action names put on the buttons' self-broadcasts in onUpdate and matched in onReceive; a new
     * button needs both a constant here and a case there.
     */
    public static final String ACTION_BTN_START = "btnStartWork";
    public static final String ACTION_BTN_RESUME = "btnResumeWork";
    public static final String ACTION_BTN_PAUSE = "btnPauseWork";
    public static final String ACTION_BTN_STOP = "btnEndWork";

    /**
     * Context of the latest broadcast, kept so the handlers can show a toast and notifyChanged can
     * request a refresh; it is only set once onReceive has run.
     */
    private Context mContext;


    /**
     * Filled through the application component rather than a constructor, because the system
     * creates the provider itself; it stays null until inject runs.
     */
    @Inject
    WorkLogRepository mWorkLogRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so the standard widget broadcasts reach onUpdate, which injects on its own;
        // the null check below then skips a second injection.
        super.onReceive(context, intent);
        mContext = context;
        if (mWorkLogRepository == null) {
            WorkLogApplication.getInstance().getComponent().inject(this);
        }
        // The guard is needed because a switch on a null String throws; broadcasts with other
        // actions fall through the switch and change nothing.
        if (intent.getAction() != null) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_BTN_START:
                    onStartRequest();
                    notifyChanged();
                    break;

                case ACTION_BTN_RESUME:
                    onResumeRequest();
                    notifyChanged();
                    break;

                case ACTION_BTN_PAUSE:
                    onPauseRequest();
                    notifyChanged();
                    break;

                case ACTION_BTN_STOP:
                    onStopRequest();
                    notifyChanged();
                    break;
            }
        }

    }

    /**
     * Ends the selected job's active log. A running log ends now with a new stop event, while a
     * paused log ends at its pause time. Any other state gets no event, yet is still marked
     * stopped and saved. With no selected job or no active log nothing happens.
     */
    private void onStopRequest() {
        Job selectedJob = mWorkLogRepository.getSelectedJob();
        if (selectedJob != null) {
            WorkLog activeWorkLog = mWorkLogRepository.getActiveWorkLogForJobId(selectedJob.getId());
            if (activeWorkLog != null) {
                // state 1: started
                if (activeWorkLog.getState() == WorkLog.STATE_RUNNING){
                    activeWorkLog.setEndTime(System.currentTimeMillis());
                    WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
                    workLogTimeEvent.setTimeMilliseconds(System.currentTimeMillis());
                    workLogTimeEvent.setWorkLog(activeWorkLog);
                    // event type 2: completed
                    workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_STOP);
                    activeWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
                // state 2: paused
                }else if(activeWorkLog.getState() == WorkLog.STATE_PAUSED){
                    // replace the last paused event with completed
                    List<WorkLogTimeEvent> workLogTimeEvents = activeWorkLog.getWorkLogTimeEvents();
                    // The paused log's event list must not be empty here or remove throws.
                    // Example: events start at 1000 and pause at 5000 become start 1000 and stop
                    // 5000, and the end time is 5000, so the time spent paused is not counted.
                    WorkLogTimeEvent removedItem = workLogTimeEvents.remove(workLogTimeEvents.size() - 1);
                    removedItem.setEventType(WorkLogTimeEvent.EVENT_STOP);
                    activeWorkLog.getWorkLogTimeEvents().add(removedItem);
                    activeWorkLog.setEndTime(removedItem.getTimeMilliseconds());
                }
                // state 4: completed
                activeWorkLog.setState(WorkLog.STATE_STOPPED);
                mWorkLogRepository.saveWorkLog(activeWorkLog);
            }
        }
    }

    /**
     * Appends a pause event stamped with the one time captured above and marks the log paused;
     * with no selected job or no active log it does nothing.
     */
    private void onPauseRequest() {
        long now = System.currentTimeMillis();
        Job selectedJob = mWorkLogRepository.getSelectedJob();
        if (selectedJob != null) {
            WorkLog activeWorkLog = mWorkLogRepository.getActiveWorkLogForJobId(selectedJob.getId());
            if (activeWorkLog != null){
                WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
                workLogTimeEvent.setTimeMilliseconds(now);
                workLogTimeEvent.setWorkLog(activeWorkLog);
                // event type 1: paused
                workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_PAUSE);
                activeWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
                activeWorkLog.setState(WorkLog.STATE_PAUSED);
                mWorkLogRepository.saveWorkLog(activeWorkLog);
            }
        }
    }

    /**
     * A new start event is appended; the log keeps its start time, as a resume in the app does.
     */
    private void onResumeRequest() {
        // Only the resume moment is stamped; startTime set by onStartRequest is left as it was.
        long now = System.currentTimeMillis();
        Job selectedJob = mWorkLogRepository.getSelectedJob();
        if (selectedJob != null){
            WorkLog activeWorkLog = mWorkLogRepository.getActiveWorkLogForJobId(selectedJob.getId());
            if (activeWorkLog == null) {
                return;
            }
            // add a start event
            WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
            workLogTimeEvent.setTimeMilliseconds(now);
            workLogTimeEvent.setWorkLog(activeWorkLog);
            // event type 0: started
            workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_START);
            activeWorkLog.getWorkLogTimeEvents().add(workLogTimeEvent);
            activeWorkLog.setState(WorkLog.STATE_RUNNING);
            // The clock-started time moves to the resume moment, read again from the system clock
            // rather than reusing now.
            activeWorkLog.setClockStartedTime(System.currentTimeMillis());
            mWorkLogRepository.saveWorkLog(activeWorkLog);
        }
    }

    /**
     * Creates a running log for the selected job only when no log is active at all, for any job,
     * and otherwise shows a toast; with no selected job nothing is saved and no toast appears.
     */
    private void onStartRequest() {
        if (isAllowedToStartNewWorkLog()) {
            long now = System.currentTimeMillis();
            Job selectedJob = mWorkLogRepository.getSelectedJob();
            if (selectedJob != null){
                WorkLog workLog = new WorkLog();
                workLog.setJobId(selectedJob.getId());
                workLog.setStartTime(now);
                // add a start event
                WorkLogTimeEvent workLogTimeEvent = new WorkLogTimeEvent();
                workLogTimeEvent.setTimeMilliseconds(now);
                workLogTimeEvent.setWorkLog(workLog);
                workLogTimeEvent.setEventType(WorkLogTimeEvent.EVENT_START);
                workLog.getWorkLogTimeEvents().add(workLogTimeEvent);
                workLog.setState(WorkLog.STATE_RUNNING);
                workLog.setClockStartedTime(System.currentTimeMillis());
                mWorkLogRepository.saveWorkLog(workLog);
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.you_already_have_an_ongoing_work_log), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True only when the repository counts no active logs: a count of 0 allows a start, while 1 or
     * more blocks it.
     */
    private boolean isAllowedToStartNewWorkLog(){
        long activeWorkLogCount = mWorkLogRepository.getActiveWorkLogCount();
        return !(activeWorkLogCount >= 1);
    }

    @Override
    public void onEnabled(Context context) {
        // Schedules the first refresh alarm when the first instance of the widget is placed.
        super.onEnabled(context);
        startAlarm(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // An empty id array skips all work, including the alarm.
        if (appWidgetIds.length > 0) {
            // Injects on every update, since this can run inside super.onReceive before
            // onReceive's own injection check.
            WorkLogApplication.getInstance().getComponent().inject(this);

            long hours = 0;
            long minutes = 0;
            long seconds = 0;
            int timerState = 0;
            final Job selectedJob = mWorkLogRepository.getSelectedJob();

            if (selectedJob != null){

                final RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget);

                views.setTextViewText(R.id.txt_job_title, selectedJob.getJobTitle());
                // Defaults for when there is no active log, where only start shows; the end button
                // is never toggled here and keeps its layout visibility.
                views.setViewVisibility(R.id.btn_start_work, View.VISIBLE);
                views.setViewVisibility(R.id.btn_take_a_break, View.GONE);
                views.setViewVisibility(R.id.btn_resume_work, View.GONE);

                WorkLog activeWorkLog = mWorkLogRepository.getActiveWorkLogForJobId(selectedJob.getId());
                if (activeWorkLog != null){
                    timerState = activeWorkLog.getState();
                    long totalTime = 0;
                    // A stopped log is timed with the total-time method, every other state with
                    // the ongoing one.
                    switch (activeWorkLog.getState()) {
                        case WorkLog.STATE_RUNNING: // started
                            totalTime = DateUtils.getTotalTimeOngoingWorkLog(activeWorkLog);
                            views.setViewVisibility(R.id.btn_start_work, View.GONE);
                            views.setViewVisibility(R.id.btn_take_a_break, View.VISIBLE);
                            views.setViewVisibility(R.id.btn_resume_work, View.GONE);
                            break;
                        case WorkLog.STATE_PAUSED: // paused
                            totalTime = DateUtils.getTotalTimeOngoingWorkLog(activeWorkLog);
                            views.setViewVisibility(R.id.btn_start_work, View.GONE);
                            views.setViewVisibility(R.id.btn_take_a_break, View.GONE);
                            views.setViewVisibility(R.id.btn_resume_work, View.VISIBLE);
                            break;
                        case WorkLog.STATE_STOPPED: // completed
                            totalTime = DateUtils.getTotalTimeForWorkLog(activeWorkLog);
                            views.setViewVisibility(R.id.btn_start_work, View.VISIBLE);
                            views.setViewVisibility(R.id.btn_take_a_break, View.GONE);
                            views.setViewVisibility(R.id.btn_resume_work, View.GONE);
                            break;
                        case WorkLog.STATE_NOT_STARTED:
                            totalTime = DateUtils.getTotalTimeOngoingWorkLog(activeWorkLog);
                            views.setViewVisibility(R.id.btn_start_work, View.VISIBLE);
                            views.setViewVisibility(R.id.btn_take_a_break, View.GONE);
                            views.setViewVisibility(R.id.btn_resume_work, View.GONE);
                            break;
                    }

                    // Splits milliseconds into clock hands: 3,725,000 ms gives 3725 s, so seconds
                    // 5, minutes 2, hours 1. Hours are not wrapped, so 25 hours stays 25.
                    long totalSeconds = totalTime / 1000;
                    seconds = totalSeconds % 60;
                    minutes = (totalSeconds / 60) % 60;
                    hours = totalSeconds / 3600;
                    // The text line is formatted by DateUtils from the log itself, not from the
                    // numbers just computed.
                    views.setTextViewText(R.id.txt_total_time, DateUtils.getStringTotalTimeForWidget(activeWorkLog));
                }else {
                    // No active log leaves hours, minutes, seconds and timerState at 0, so the
                    // clock shows zero.
                    views.setTextViewText(R.id.txt_total_time, "Ready for work?");
                }
                // update a Clock (image)

                WidgetClock timerView = new WidgetClock(context);
                // The clock view is never attached to a window, so it is measured and laid out by
                // hand to give it a SIZE by SIZE area before being drawn into an off-screen bitmap
                // that the RemoteViews can carry.
                timerView.setTimerState(timerState);
                int width = SIZE;
                int height = SIZE;
                timerView.measure(SIZE, SIZE);
                timerView.layout(0, 0, width, height);
                timerView.set(hours, minutes, seconds, 0L);
                timerView.updateTimerStateString();
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                timerView.draw(c);

                views.setImageViewBitmap(R.id.image, b);

                // Tapping the clock or the content opens the main screen and the title opens the
                // job list; both use request code 0 but differ in target, so they stay separate
                // PendingIntents.
                PendingIntent pendingOpenApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity_.class), 0);
                views.setOnClickPendingIntent(R.id.image, pendingOpenApp);
                views.setOnClickPendingIntent(R.id.widget_content, pendingOpenApp);
                views.setOnClickPendingIntent(R.id.txt_job_title, PendingIntent.getActivity(context, 0, new Intent(context, JobListActivity_.class), 0));

                // These four share request code 0 but carry different actions, and since
                // PendingIntent matching compares actions they stay separate; each tap arrives
                // back in onReceive.
                views.setOnClickPendingIntent(R.id.btn_start_work, getPendingSelfIntent(context, WorkLogWidgetProvider.ACTION_BTN_START));
                views.setOnClickPendingIntent(R.id.btn_resume_work, getPendingSelfIntent(context, WorkLogWidgetProvider.ACTION_BTN_RESUME));
                views.setOnClickPendingIntent(R.id.btn_take_a_break, getPendingSelfIntent(context, WorkLogWidgetProvider.ACTION_BTN_PAUSE));
                views.setOnClickPendingIntent(R.id.btn_end_work, getPendingSelfIntent(context, WorkLogWidgetProvider.ACTION_BTN_STOP));

                // Instruct the widget manager to update the widget
                for (int appWidgetId : appWidgetIds) {
                    // One RemoteViews, holding one bitmap, is sent to every widget id before the
                    // bitmap is recycled.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
                // end update a clock
                b.recycle();
            }
            // Runs whenever ids were given, even without a selected job, so the refresh alarm is
            // set again on each update.
            startAlarm(context);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    /**
     * Explicit broadcast to this provider's own class, so the action reaches onReceive.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * One-shot alarm 30000 ms ahead on the RTC clock, which does not wake the device; setting it
     * again with the equal PendingIntent replaces the earlier alarm rather than adding one.
     */
    public void startAlarm(Context context) {
        Intent intent = new Intent(context, WidgetUpdateBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int interval = 30000;

        manager.set(AlarmManager.RTC, System.currentTimeMillis() + interval, pendingIntent);
    }

    /**
     * Uses the context stored by onReceive, so it must only be called after onReceive has set it.
     */
    private void notifyChanged() {
        WidgetUpdateBroadcastReceiver.updateWidgets(mContext);
    }

    /**
     * Rebuilds the same PendingIntent as startAlarm, with the same receiver and ALARM_ID, so
     * cancel removes the alarm startAlarm scheduled.
     */
    public void stopAlarm(Context context) {
        Intent intent = new Intent(context, WidgetUpdateBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        manager.cancel(pendingIntent);
    }
}
