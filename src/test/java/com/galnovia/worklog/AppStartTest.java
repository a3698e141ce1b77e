/*
 * Robolectric tests that start the app from its launcher intent and check the main screen's tab
 * bar. Each of the four tabs must show its own fragment in the work-log container, and a screen
 * rebuilt while on the Notes tab must come back with only the Timer fragment there.
 */
package com.galnovia.worklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.fragments.notesNotifications.NotesFragment_;
import com.galnovia.worklog.fragments.notesNotifications.NotificationsFragment_;
import com.galnovia.worklog.fragments.workLogFragments.WorkHistoryFragment_;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogDashboardFragment_;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheTimerTabWithTheDefaultJobAndEachNamedTabOpensItsFragment() {
        Activity activity = Launcher.launch().get();
        assertTrue(activity instanceof MainActivity_);
        assertTrue(activity.getApplication() instanceof WorkLogApplication);
        assertEquals(Job.DEFAULT_JOB_TITLE,
                ((TextView) activity.findViewById(R.id.txt_job_title)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        Class<?>[] fragments = {WorkLogDashboardFragment_.class, WorkHistoryFragment_.class,
                NotesFragment_.class, NotificationsFragment_.class};
        String[] names = {"Timer", "History", "Notes", "Reminders"};
        // Going from the last tab down means each select() moves to a different tab, since Timer
        // is already selected at launch; the loop ends by selecting Timer again from History.
        for (int i = fragments.length - 1; i >= 0; i--) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Runs the fragment transaction that the selection posted before the fragments are
            // inspected.
            ShadowLooper.idleMainLooper();
            Fragment shown = null;
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Fragments of tabs already left stay in the manager but detached, so only an
                // attached one in the container counts. If none is found, shown stays null and the
                // assert below fails with a NullPointerException.
                if (!f.isDetached() && f.getId() == R.id.container_fragment_worklog) {
                    shown = f;
                }
            }
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void aScreenRecreatedOnTheNotesTabShowsOneTab() {
        ActivityController<? extends Activity> main = Launcher.launch();
        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // Recreation goes through save and restore; the check below shows the rebuilt screen holds
        // only the Timer fragment, with no Notes fragment brought back beside it.
        main.recreate();
        ShadowLooper.idleMainLooper();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (!f.isDetached() && f.getId() == R.id.container_fragment_worklog) {
                shown.add(f.getClass());
            }
        }
        assertEquals(List.of(WorkLogDashboardFragment_.class), shown);
    }
}
