/*
 * Runs the dashboard screen of a work-time tracker: a live clock for the ongoing work log,
 * start/pause/stop and delayed-start controls, totals for today, this week, this month and last
 * month, a bar chart with the average of the last 7 or 30 days, and a banner ad unless the app is
 * premium. All timer and work-log state lives in the injected view model; this class reads it and
 * redraws views. onResume wires a timer listener into the view model, starts the timer if a log is
 * active, refreshes the buttons and starts a background loop that recomputes the summary and chart
 * every 30 seconds. onPause cancels that loop and stops the timer. Each button handler changes
 * state through the view model, then redraws the buttons and clock and pushes the new state to the
 * home-screen widgets.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.ExportWorkLogsActivity_;
import com.galnovia.worklog.activities.JobListActivity_;
import com.galnovia.worklog.activities.SettingsActivity_;
import com.galnovia.worklog.activities.WorkLogDetailsActivity;
import com.galnovia.worklog.activities.WorkLogDetailsActivity_;
import com.galnovia.worklog.broadcasts.WidgetUpdateBroadcastReceiver;
import com.galnovia.worklog.customViews.BarChartView;
import com.galnovia.worklog.customViews.Clock;
import com.galnovia.worklog.customViews.PlayToPauseMorphingImageView;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.fragments.customDatePicker.CustomDatePickerFragment;
import com.galnovia.worklog.interfaces.OnTimerUpdateListener;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.WorkLogDashboardFragmentViewModel;
import com.galnovia.worklog.viewModel.ui.DateTotalTimeViewModel;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * A fragment containing the Dashboard for this application.
 */
public class WorkLogDashboardFragment extends Fragment {

  /**
   * Request code used when opening the details screen of the ongoing work log from
   * onBtnClockClicked.
   */
  private static final int REQUEST_CODE_EDIT_WORK_LOG = 751;
  /**
   * Request code used when opening the job list from onBtnJobDescriptionClick.
   */
  private static final int REQUEST_CODE_MANAGE_JOBS = 772;

  /**
   * Filled by the application component in onCreate; every method below calls into it, so none of
   * them may run before onCreate.
   */
  @Inject
  WorkLogDashboardFragmentViewModel mViewModel;
  @Inject
  AnswersLogger mAnswersLogger;

  Toolbar mToolbar;
  NestedScrollView mScrollView;
  AdView mAdView;
  View mContainerAdView;
  View mBtnAddStartTime;
  Clock mClock;
  LinearLayout mContainerClock;
  TextView mWorkStartTime;
  TextView mTxtJobTitle;
  TextView mTxtStartPause;
  View mBtnStop;
  PlayToPauseMorphingImageView mPlayToPauseMorphingImageView;
  ImageView mImgAverage;
  TextView mTxtLastDaysAverage;
  BarChartView mBarChartView;
  View mBtnLastDaysOfWorkMenu;
  TextView mTxtLastDaysOfWork;
  AppCompatTextView mTxtTotalTimeToday;
  AppCompatTextView mTxtTotalTimeThisWeek;
  AppCompatTextView mTxtTotalTimeThisMonth;
  AppCompatTextView mTxtTotalTimeLastMonth;

  /**
   * Recreated on every onResume and handed to the view model; its only non-empty callback redraws
   * the clock on each timer tick.
   */
  private OnTimerUpdateListener mOnTimerUpdateListener;
  /**
   * Rebuilt on each click of the period button, so it always reflects the latest inflated menu.
   */
  private PopupMenu mLastDaysOfWorkPopupMenu;

  public WorkLogDashboardFragment() {
    // Required empty public constructor
  }

  public static WorkLogDashboardFragment newInstance() {

    return new WorkLogDashboardFragment_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to happen before any lifecycle method touches mViewModel or mAnswersLogger;
    // setHasOptionsMenu makes the host call onCreateOptionsMenu.
    WorkLogApplication.getInstance().getComponent().inject(this);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_work_log_dashboard, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each known item logs its analytics event before opening its screen; the result of super is
    // always returned, so the item is not reported as consumed here.
    switch (item.getItemId()) {
      case R.id.action_settings:
        mAnswersLogger.logEvent(FabricConstants.BTN_SETTINGS);
        startActivity(new Intent(getActivity(), SettingsActivity_.class));
        break;
      case R.id.action_export_work_logs:
        mAnswersLogger.logEvent(FabricConstants.BTN_EXPORT);
        startActivity(new Intent(getActivity(), ExportWorkLogsActivity_.class));
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Reads the chosen period (7 or 30 days), loads that many day totals, then sums the time and
   * counts the days with nonzero time on the calling thread. Only the view changes are posted to
   * the UI thread, because it is called both from the background loop and from the popup click
   * handler.
   */
  public void setupLastDaysWidget() {
    int lastDaysWorkForWidgetNumber = mViewModel.getLastDaysWorkForWidgetNumber();
    final LinkedHashMap<Integer, DateTotalTimeViewModel> lastDaysDataSet = mViewModel.getLastWorkDays(
        lastDaysWorkForWidgetNumber);
    long totalTime = 0;
    long daysOfWork = 0;
    for (Map.Entry<Integer, DateTotalTimeViewModel> entry : lastDaysDataSet.entrySet()) {
      totalTime += entry.getValue().getTotalTime();
      // Days with zero time add nothing to the sum and are not counted, so the average is per
      // worked day, not per calendar day.
      if (entry.getValue().getTotalTime() != 0) {
        daysOfWork++;
      }
    }
    final long finalTotalTime = totalTime;
    final long finalDaysOfWork = daysOfWork;

    // When the fragment is detached getActivity returns null and the whole refresh is skipped
    // until the next loop pass.
    if (getActivity() != null) {
      getActivity().runOnUiThread(() -> {
        // The zero checks hide the average when there is no recorded time, which also keeps the
        // division below from dividing by zero.
        if (mTxtLastDaysAverage != null
            && finalTotalTime != 0
            && finalDaysOfWork != 0) {
          // Average in whole seconds, then split: 27,000,000 ms over 3 worked days gives 9,000 s,
          // so hours = 2 and minutes = 9000 / 60 % 60 = 30, shown as "2 hr 30 min".
          final long average = (finalTotalTime / finalDaysOfWork / 1000);
          final long minutes = average / 60 % 60;
          final long hours = average / 3600;
          mImgAverage.setVisibility(View.VISIBLE);
          mTxtLastDaysAverage.setVisibility(View.VISIBLE);
          mTxtLastDaysAverage.setText(
                  String.format(Locale.US, "%s hr %s min", String.valueOf(hours), String.valueOf(minutes)));
        } else {
          if (mTxtLastDaysAverage != null) {
            mImgAverage.setVisibility(View.GONE);
            mTxtLastDaysAverage.setVisibility(View.GONE);
          }
        }

        if (mBarChartView != null) {
          mBarChartView.setDataSet(lastDaysDataSet);
          // Any period other than 7 or 30 leaves the label text as it was.
          if (lastDaysWorkForWidgetNumber == 7) {
            mTxtLastDaysOfWork.setText(getResources().getString(R.string.last_7_days));
          } else if (lastDaysWorkForWidgetNumber == 30) {
            mTxtLastDaysOfWork.setText(getResources().getString(R.string.last_30_days));
          }
          // The listener is replaced on every refresh, so only the latest closure over the view
          // model is active.
          mBtnLastDaysOfWorkMenu.setOnClickListener(view1 -> {
            mLastDaysOfWorkPopupMenu = new PopupMenu(getActivity(), view1);
            mLastDaysOfWorkPopupMenu.inflate(R.menu.menu_widget_last_days_of_work);
            mLastDaysOfWorkPopupMenu.setOnMenuItemClickListener(
                item -> {
                  switch (item.getItemId()) {
                    case R.id.action_last_7_day:
                      // The view model stores the new period; the setupLastDaysWidget call after
                      // the switch then reloads the chart with it.
                      mViewModel.setLastDaysWorkForWidgetNumber(7);
                      break;
                    case R.id.action_last_30_day:
                      mViewModel.setLastDaysWorkForWidgetNumber(30);
                      break;
                    default:
                      break;
                  }
                  setupLastDaysWidget();
                  return false;
                });
            mLastDaysOfWorkPopupMenu.show();
          });
        }
      });
    }
  }

  /**
   * Installs the toolbar as the action bar, makes its elevation follow the scroll position, and
   * picks the average icon for the current theme.
   */
  public void setupViews() {
    if (getActivity() != null) {
      ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }
    mScrollView.setOnScrollChangeListener(
        (NestedScrollView.OnScrollChangeListener)
            (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
              if (mToolbar != null) {
                // Scroll is measured past the top padding, so with padding 16 and scrollY 20 the
                // value is 4 and the toolbar gets its elevation; at scrollY 16 or less it lies
                // flat.
                int totalScrollY = scrollY - view.getPaddingTop();
                if (totalScrollY > 0) {
                  mToolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
                } else {
                  mToolbar.setElevation(0);
                }
              }
            });
    // The night-mode resource flag picks the icon colour that contrasts with the background.
    if (getResources().getBoolean(R.bool.night_mode)) {
      mImgAverage.setImageResource(R.drawable.average_icon_white);
    } else {
      mImgAverage.setImageResource(R.drawable.average_icon_black);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    updateJobTitle();

    // The listener must be set on the view model before the timer starts so the first ticks
    // already reach updateClock.
    mOnTimerUpdateListener =
        new OnTimerUpdateListener() {
          @Override
          public void onTimerUpdate(long currentMillis) {
            updateClock();
          }

          @Override
          public void onTimerFinish() {
          }
        };

    mViewModel.setOnTimerUpdateListener(mOnTimerUpdateListener);
    mViewModel.checkForActiveWorkLogAndStartTimer();

    // Posting defers the first clock draw to the view's message queue, after onResume returns.
    mClock.post(this::updateClock);

    setupMainControllsButtons();

    // Through the subclass this starts the 30-second refresh loop on a background thread; onPause
    // cancels it.
    calculateSummaryAndBarChart();
    checkAds();
  }

  /**
   * Premium users get both ad views hidden and no request; everyone else gets a fresh ad load on
   * each resume.
   */
  private void checkAds() {

    if (mViewModel.isPremiumApp()) {
      mContainerAdView.setVisibility(View.GONE);
      mAdView.setVisibility(View.GONE);
    } else {
      mContainerAdView.setVisibility(View.VISIBLE);
      mAdView.setVisibility(View.VISIBLE);
      final boolean isNonPersonalizedAds =
          mViewModel.getAdsType() == SettingsRepository.ADS_TYPE.NON_PERSONALIZED;
      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      // The "npa" extra with value "1" asks the AdMob adapter for non-personalized ads when the
      // user picked that ad type in settings.
      if (isNonPersonalizedAds) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      }

      AdRequest adRequest = adRequestBuilder.build();
      mAdView.loadAd(adRequest);

      mAdView.setAdListener(
          new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
          });
    }
  }

  /**
   * The id ties this loop to the cancelAll call in onPause; cancelling with interruption wakes the
   * sleep below and ends the loop.
   */
  @Background(id = "cancellable_task")
  public void calculateSummaryAndBarChart() {
    while (true) {
      // Runs on the background thread, which is why setupLastDaysWidget posts its view work
      // to the UI thread.
      setupLastDaysWidget();
      // The four totals are computed on the background thread; updateSummary then hops to the UI
      // thread to set the texts.
      updateSummary(
          mViewModel.getTotalTimeToday(),
          mViewModel.getTotalTimeThisWeek(),
          mViewModel.getTotalTimeThisMonth(),
          mViewModel.getTotalTimeLastMonth());
      try {
        // Wait 30 seconds and update again
        Thread.sleep(30000);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // Leaving on interruption is what stops the loop after onPause; without the break it would
        // run again and keep posting updates.
        break;
      }
    }
  }

  @UiThread
  public void updateSummary(
      long totalTimeToday,
      long totalTimeThisWeek,
      long totalTimeThisMonth,
      long totalTimeLastMonth) {
    // The posted update can arrive after the fragment has left its activity, so views are only
    // touched while it is added.
    if (isAdded()) {
      // Relies on the view model having a selected job here; its income flag, hourly rate and
      // currency decide whether each total is shown with earnings.
      final boolean calculateAndShowIncome = mViewModel.getSelectedJob().isCalculateAndShowIncome();
      final String currency = mViewModel.getSelectedJob().getCurrency();
      final float revenuePerHour = mViewModel.getSelectedJob().getRevenuePerHour();

      mTxtTotalTimeToday.setText(DateUtils.getSummaryTotalTime(totalTimeToday, calculateAndShowIncome, revenuePerHour, currency));
      mTxtTotalTimeThisWeek.setText(DateUtils.getSummaryTotalTime(totalTimeThisWeek, calculateAndShowIncome, revenuePerHour, currency));
      mTxtTotalTimeThisMonth.setText(DateUtils.getSummaryTotalTime(totalTimeThisMonth, calculateAndShowIncome, revenuePerHour, currency));
      mTxtTotalTimeLastMonth.setText(DateUtils.getSummaryTotalTime(totalTimeLastMonth, calculateAndShowIncome, revenuePerHour, currency));
    }
  }

  /**
   * Reloads the selected job from the view model first so a job picked elsewhere shows up on
   * resume; with no job the previous title stays.
   */
  public void updateJobTitle() {
    mViewModel.refreshSelectedJob();
    if (mViewModel.getSelectedJob() != null) {
      if (mTxtJobTitle != null) {
        mTxtJobTitle.setText(mViewModel.getSelectedJob().getJobTitle());
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancel all our background tasks
    BackgroundExecutor.cancelAll("cancellable_task", true);

    mViewModel.onFragmentPause();

    // Counterpart of checkForActiveWorkLogAndStartTimer in onResume; no ticks reach the clock
    // while the screen is hidden.
    mViewModel.stopTimer();
  }

  private void updateClock() {
    if (isAdded()) {
      if (mClock != null) {
        mClock.setTimerState(mViewModel.getCurrentState());
        mClock.updateTimerStateString();

        // Splits elapsed time into clock-hand parts: 3,725,500 ms gives 3725 s, 62 min and 1 h, so
        // hour 1, minute 62 % 60 = 2, second 3725 % 60 = 5 and millisecond 500.
        final long timePassedMilliseconds = mViewModel.getTotalTime();
        final long timePassedSeconds = timePassedMilliseconds / 1000;
        final long timePassedMinutes = timePassedSeconds / 60;
        final long timePassedHours = timePassedSeconds / 3600;
        final float millisecondPart = timePassedMilliseconds % 1000;
        final float secondPart = timePassedSeconds % 60;
        final float minutePart = timePassedMinutes % 60;
        final float hourPart = timePassedHours;
        mClock.set(hourPart, minutePart, secondPart, millisecondPart);
        mClock.invalidate();
      }
    }
  }

  /**
   * Opens the details of the ongoing work log for editing; with none, only a toast is shown.
   */
  public void onBtnClockClicked() {
    WorkLog workLog = mViewModel.getCurrentWorkLog();
    if (workLog != null) {
      Intent intent = new Intent(getActivity(), WorkLogDetailsActivity_.class);
      intent.putExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG, workLog);
      startActivityForResult(intent, REQUEST_CODE_EDIT_WORK_LOG);
    } else {
      Toast.makeText(getActivity(), "No ongoing Work Log", Toast.LENGTH_SHORT).show();
    }
  }

  public void onBtnAddStart() {
    // A new start is offered only when the view model allows one; the picker opens at the current
    // time.
    if (mViewModel.isAllowedToStartNewWorkLog()) {
      final FragmentManager fragmentManager = getChildFragmentManager();
      final CustomDatePickerFragment customDatePickerFragment =
          CustomDatePickerFragment.newInstance(
              System.currentTimeMillis(), getResources().getString(R.string.start_work));
      customDatePickerFragment.show(fragmentManager, "dialogDatePicker");
      customDatePickerFragment.setListener(
          startTime -> {
            // After a time is picked the dialog is closed, the delayed start recorded, and
            // buttons, clock and widgets redrawn so all three match the new state.
            customDatePickerFragment.dismiss();
            mViewModel.addDelayedStart(startTime);
            setupMainControllsButtons();
            updateClock();
            WidgetUpdateBroadcastReceiver.updateWidgets(getActivity());
          });
    } else {
      Toast.makeText(getActivity(), "You already have an ongoing work log", Toast.LENGTH_SHORT).show();
    }
  }

  public void onBtnJobDescriptionClick() {
    Intent intent = new Intent(getActivity(), JobListActivity_.class);
    startActivityForResult(intent, REQUEST_CODE_MANAGE_JOBS);
  }

  public void onBtnStartPauseClick() {
    // Blocked only when there is no current log and a new one is not allowed; an existing log can
    // always be toggled.
    if (mViewModel.getCurrentWorkLog() == null && !mViewModel.isAllowedToStartNewWorkLog()) {
      Toast.makeText(getActivity(), "You already have an ongoing work log", Toast.LENGTH_SHORT).show();
    } else {
      // Makes sure a log exists before its state is read. The analytics event below reflects the
      // state before the toggle, so a paused log logs a resume.
      mViewModel.initializeNewWorkLogEntryIfNotPresent(System.currentTimeMillis());
      // 2: paused, 0: not started, 1: running
      if (mViewModel.getCurrentState() == WorkLog.STATE_PAUSED) {
        mAnswersLogger.logEvent(FabricConstants.BTN_RESUME_TIMER);
      } else if (mViewModel.getCurrentState() == WorkLog.STATE_NOT_STARTED) {
        mAnswersLogger.logEvent(FabricConstants.BTN_START_TIMER);
      } else if (mViewModel.getCurrentState() == WorkLog.STATE_RUNNING) {
        mAnswersLogger.logEvent(FabricConstants.BTN_PAUSE_TIMER);
      }

      // The toggle comes after the event, followed by the same redraw sequence as the other
      // handlers.
      mViewModel.toggleTimerAndAddNecessaryTimeMillisEvents(System.currentTimeMillis());
      setupMainControllsButtons();
      updateClock();
      WidgetUpdateBroadcastReceiver.updateWidgets(getActivity());
    }
  }

  public void onBtnStopClick() {
    // 4: stopped
    if (mViewModel.getCurrentWorkLog() != null && mViewModel.getCurrentWorkLog().getState() != WorkLog.STATE_STOPPED) {
      mAnswersLogger.logEvent(FabricConstants.BTN_STOP_TIMER);
      mViewModel.stop();
      // Refreshes the permission to start so the add-start and start controls work again after
      // stopping.
      mViewModel.refreshIsAllowedToStartWorklog();
      setupMainControllsButtons();
      updateClock();
      WidgetUpdateBroadcastReceiver.updateWidgets(getActivity());
    }
    animateClockToZero();
  }

  /**
   * Maps the current log state onto the controls: start time shown unless stopped or absent, pause
   * icon and "take break" only while running, and the stop button only while running or paused,
   * with the add-start button shown otherwise.
   */
  private void setupMainControllsButtons() {
    if (mViewModel.getCurrentWorkLog() != null) {
      if (mViewModel.getCurrentWorkLog().getState() == WorkLog.STATE_STOPPED) {
        mWorkStartTime.setVisibility(View.INVISIBLE);
      } else {
        mWorkStartTime.setVisibility(View.VISIBLE);
        mWorkStartTime.setText(
            String.format(
                Locale.getDefault(),
                getResources().getString(R.string.work_started_at),
                DateUtils.getTimeFormat(getActivity())
                    .format(new Date(mViewModel.getCurrentWorkLog().getStartTime()))));
      }
      if (mViewModel.getCurrentWorkLog().getState() == WorkLog.STATE_RUNNING) {
        mPlayToPauseMorphingImageView.setShouldShowPlayIcon(false);
        mTxtStartPause.setText(getResources().getString(R.string.take_break));
      } else if (mViewModel.getCurrentWorkLog().getState() == WorkLog.STATE_PAUSED) {
        mPlayToPauseMorphingImageView.setShouldShowPlayIcon(true);
        mTxtStartPause.setText(getResources().getString(R.string.resume_work));
      } else {
        mPlayToPauseMorphingImageView.setShouldShowPlayIcon(true);
        mTxtStartPause.setText(getResources().getString(R.string.start_work));
      }
    } else {
      mWorkStartTime.setVisibility(View.INVISIBLE);
      mPlayToPauseMorphingImageView.setShouldShowPlayIcon(true);
      mTxtStartPause.setText(getResources().getString(R.string.start_work));
    }
    if (mViewModel.getCurrentWorkLog() != null) {
      if (mViewModel.getCurrentWorkLog().getState() == WorkLog.STATE_RUNNING
          || mViewModel.getCurrentWorkLog().getState() == WorkLog.STATE_PAUSED) {
        mBtnAddStartTime.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.VISIBLE);
      } else {
        mBtnAddStartTime.setVisibility(View.VISIBLE);
        mBtnStop.setVisibility(View.GONE);
      }
    } else {
      mBtnAddStartTime.setVisibility(View.VISIBLE);
      mBtnStop.setVisibility(View.GONE);
    }
    // Runs after the icon flag is set so the play/pause image animates to the state chosen above.
    mPlayToPauseMorphingImageView.morph();
  }

  /**
   * Sweeps the clock hands from their current values to zero over 360 ms, speeding up toward the
   * end.
   */
  private void animateClockToZero() {
    final float hours = mClock.getHours();
    final float minutes = mClock.getMinutes();
    final float seconds = mClock.getSeconds();
    final float finalHours = 0;
    final float finalMinutes = 0;
    final float finalSeconds = 0;
    final float finalMilliseconds = 0;
    // The animated fraction runs from 0 to 1; with all targets at zero each hand becomes start ×
    // (1 − fraction), so 2 hours at fraction 0.5 shows 1.
    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
    valueAnimator.setDuration(360);
    valueAnimator.setInterpolator(new AccelerateInterpolator());
    valueAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {

          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float val = (float) animation.getAnimatedValue();

            final float currentH;
            // Either branch moves the hand toward zero, downward for positive values and upward
            // for negative ones.
            if (hours > finalHours) {
              currentH = hours - Math.abs(hours - finalHours) * val;
            } else {
              currentH = hours + Math.abs(hours - finalHours) * val;
            }

            final float currentM;
            if (minutes > finalMinutes) {
              currentM = minutes - Math.abs(minutes - finalMinutes) * val;
            } else {
              currentM = minutes + Math.abs(minutes - finalMinutes) * val;
            }

            final float currentS;
            if (seconds > finalSeconds) {
              currentS = seconds - Math.abs(seconds - finalSeconds) * val;
            } else {
              currentS = seconds + Math.abs(seconds - finalSeconds) * val;
            }
            mClock.set(currentH, currentM, currentS, finalMilliseconds);
            mClock.invalidate();
          }
        });
    valueAnimator.start();
  }
}
