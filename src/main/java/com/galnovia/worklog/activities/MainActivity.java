/*
 * Main screen with four tabs (timer, history, notes and notifications) that share one fragment
 * container. onCreate applies the stored night mode before super.onCreate and injects the view
 * model and logger. It then reads an optional reminder id from the launching intent, logs an
 * app-open event, starts BillingManager and may open the rate-app screen. setupViews runs once the
 * views are assigned. It opens the notifications tab when a reminder id came in and the timer tab
 * otherwise, and tints tab icons by selection. showFragment logs the tab, detaches the current
 * fragment and re-attaches or adds the chosen one under a fixed tag.
 */
package com.galnovia.worklog.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.billing.BillingManager;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.fragments.notesNotifications.NotesFragment;
import com.galnovia.worklog.fragments.notesNotifications.NotificationsFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkHistoryFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogDashboardFragment;
import com.galnovia.worklog.viewModel.MainActivityViewModel;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

@SuppressWarnings("CanBeFinal")
public class MainActivity extends AppCompatActivity {
    public static final String EXTRA_NOTIFICATION_REMINDER_ID = "extraNotificationReminderId";
    /**
     * Means "no reminder"; any other value sends setupViews to the notifications tab.
     */
    public static final int EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID = -1;
    public static final String EXTRA_GEOFENCE_ID = "extraGeofenceId";

    FrameLayout mContainerFragments;
    TabLayout mTabLayout;
    RelativeLayout mRootView;

    @Inject
    @SuppressWarnings("CanBeFinal") MainActivityViewModel mViewModel;
    @Inject
    @SuppressWarnings("CanBeFinal") AnswersLogger mAnswersLogger;

    SettingsRepository mSettingsRepository;

    private FragmentTransaction mCurTransaction;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    @SuppressWarnings("FieldCanBeLocal") private int mNotificationReminderId = EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID;

    @SuppressWarnings("unused") private BillingManager mBillingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Night mode is set before super.onCreate so the activity is created with that mode
        // already in force.
        mSettingsRepository = new SettingsRepository(this);
        AppCompatDelegate.setDefaultNightMode(mSettingsRepository.getDefaultNightMode());

        super.onCreate(savedInstanceState);

        // Must run before mAnswersLogger is used a few lines below.
        WorkLogApplication.getInstance().getComponent().inject(this);

        //Get notification reminder id to bring up NotificationsFragment
        if (getIntent().hasExtra(EXTRA_NOTIFICATION_REMINDER_ID)) {
            // An extra holding -1 cannot be told apart from no extra, so it keeps the timer tab.
            mNotificationReminderId = getIntent().getIntExtra(EXTRA_NOTIFICATION_REMINDER_ID, EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID);
        }

        mAnswersLogger.logEvent(FabricConstants.APP_OPEN);

        mBillingManager = new BillingManager(this);
        mBillingManager.init();

        openRateAppActivity();
    }

    public void openRateAppActivity() {
        // The open is counted before the check, so the fifth open itself can trigger the prompt.
        mSettingsRepository.incrementCountAppOpened();

        if (!mSettingsRepository.getAppRated()) {
            int appOpened = mSettingsRepository.getAppOpenedCount();

            // Counts of 5, 15, 30 and 45 open the rate screen, while 10 and 20 do not. Once
            // getAppRated returns true, nothing opens at any count.
            if (appOpened == 5 || appOpened % 15 == 0)
                startActivity(new Intent(this, RateAppActivity_.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);
    }

    public void setupViews () {
        if (mNotificationReminderId != EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID)
            showFragment(3);
        else
            showFragment(0);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
                // Selected and reselected tabs get the arc_seconds tint; an unselected tab gets
                // the gray tint.
                int tintColor = ContextCompat.getColor(MainActivity.this, R.color.arc_seconds);
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int tintColor = ContextCompat.getColor(MainActivity.this, R.color.color_material_gray_700);
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tintColor = ContextCompat.getColor(MainActivity.this, R.color.arc_seconds);
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        TabLayout.Tab tab;

        // Picks the same tab as the fragment shown above so that the highlight matches. For tab 3,
        // select() fires onTabSelected and runs showFragment(3) a second time. If tab 0 is already
        // selected, select() fires onTabReselected, which only tints the icon.
        if (mNotificationReminderId != EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID)
            tab = mTabLayout.getTabAt(3);
        else
            tab = mTabLayout.getTabAt(0);

        if (tab != null)
            tab.select();

        // Reset after first use, so a NotificationsFragment created later by a tab switch gets the
        // default id rather than this reminder's.
        mNotificationReminderId = EXTRA_NOTIFICATION_REMINDER_DEFAULT_ID;
    }

    // 0 = timer, 1 = history, 2 = notes, 3 = notifications
    private void showFragment(int index) {

        // Logs on every call, including the one from setupViews and any repeat caused by
        // tab.select().
        if (index == 0)
            mAnswersLogger.logEvent(FabricConstants.BTN_WORKLOG_TIMER_TAB);
        else if (index == 1)
            mAnswersLogger.logEvent(FabricConstants.BTN_WORKLOG_HISTORY_LIST_TAB);
        else if (index == 2)
            mAnswersLogger.logEvent(FabricConstants.BTN_NOTES_TAB);
        else if (index == 3)
            mAnswersLogger.logEvent(FabricConstants.BTN_NOTIFICATION_TAB);

        if (mFragmentManager == null)
            mFragmentManager = getSupportFragmentManager();

        if (mCurTransaction == null)
            mCurTransaction = mFragmentManager.beginTransaction();

        // After a recreation the restored fragment in the container is the current one.
        if (mCurrentFragment == null)
            mCurrentFragment = mFragmentManager.findFragmentById(R.id.container_fragment_worklog);

        // Detach instead of remove keeps the fragment in the manager, so the tag lookup below
        // finds it on the next switch.
        if (mCurrentFragment != null) {
            mCurTransaction.setCustomAnimations(R.anim.alpha_0_1, R.anim.alpha_1_0);
            mCurTransaction.detach(mCurrentFragment);
        }

        String fragmentTag;
        switch (index) {
            case 0:
                fragmentTag = WorkLogDashboardFragment.class.getSimpleName();
                break;

            case 1:
                fragmentTag = WorkHistoryFragment.class.getSimpleName();
                break;

            case 2:
                fragmentTag = NotesFragment.class.getSimpleName();
                break;

            case 3:
                fragmentTag = NotificationsFragment.class.getSimpleName();
                break;

            default: fragmentTag = "";
                break;
        }

        // For index 3 this looks up "android:switcher:NotificationsFragment:3"; it finds nothing
        // on the first visit, so a new fragment is added.
        Fragment selectedFragment = mFragmentManager.findFragmentByTag(makeFragmentName(fragmentTag, index));

        if (selectedFragment != null) {
            mCurrentFragment = selectedFragment;
            mCurTransaction.attach(mCurrentFragment);
        }
        else {
            switch (index) {
                case 0:
                    mCurrentFragment = WorkLogDashboardFragment.newInstance();
                    break;

                case 1:
                    mCurrentFragment = WorkHistoryFragment.newInstance();
                    break;

                case 2:
                    mCurrentFragment = NotesFragment.newInstance();
                    break;

                case 3:
                    // Only a newly created notifications fragment receives the reminder id; one
                    // found by tag keeps the id it was created with.
                    mCurrentFragment = NotificationsFragment.newInstance(mNotificationReminderId);
                    break;
            }

            mCurTransaction.add(R.id.container_fragment_worklog, mCurrentFragment, makeFragmentName(fragmentTag, index));
        }

        if (mCurTransaction != null) {
            mCurTransaction.setCustomAnimations(R.anim.alpha_0_1, R.anim.alpha_1_0);
            // Allows the switch even after state has been saved, at the cost of leaving it out of
            // that saved state.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;

            // Runs the commit now, so the next showFragment's lookups already see this switch.
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * For example, "NotesFragment" with index 2 gives "android:switcher:NotesFragment:2".
     */
    private static String makeFragmentName(String fragmentClassName, long index) {
        return "android:switcher:" + fragmentClassName + ":" + index;
    }
}
