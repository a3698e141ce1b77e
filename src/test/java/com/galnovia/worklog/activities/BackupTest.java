/*
 * Robolectric tests for backup and restore. BackupAndRestoreManager is driven directly with a
 * recording listener, the backup screen is reached through settings, and BackupWorker is run the
 * way WorkManager runs it. Each test starts with a signed-in Firebase user and puts work logs
 * straight into the database through WorkLogRepository. The checks cover listing newest first,
 * restoring an older backup over changed logs and settings, a failed upload, a worker run that
 * cannot back up, and the premium gate on the create button and on the daily backup switch.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.managers.BackupAndRestoreManager;
import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel.OnBackupRestoreListener;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;
import com.galnovia.worklog.worker.BackupWorker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SettingsRepository mSettings = new SettingsRepository(mContext);
    /**
     * Callback names in the order the manager made them, so tests can assert which callbacks came
     * and in what order.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Holds only the latest list given to onBackupHistoryListUpdated, newest backup first.
     */
    private final List<RemoteBackupFileViewModel> mBackups = new ArrayList<>();

    /** Records the callbacks the manager makes. */
    private final OnBackupRestoreListener mListener = new OnBackupRestoreListener() {
        @Override
        public void onBackupHistoryListUpdated(List<RemoteBackupFileViewModel> list) {
            // Replaces the entries instead of appending, so a second listing does not double them.
            mBackups.clear();
            mBackups.addAll(list);
            mCalls.add("listed");
        }

        @Override
        public void onCreateNewBackupSuccess() {
            mCalls.add("created");
        }

        @Override
        public void onCreateNewBackupFailed() {
            mCalls.add("createFailed");
        }

        @Override
        public void onRestoreBackupSuccess() {
            mCalls.add("restored");
        }

        @Override
        public void onRestoreBackupFailed() {
            mCalls.add("restoreFailed");
        }
    };

    @Before
    public void signIn() {
        // Creating the account also signs it in, so FirebaseAuth has a current user whose uid
        // names the storage folder used in the failed-upload test.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "longpassword");
    }

    static List<WorkLog> workLogs() {
        WorkLogRepository repository = new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        // Takes the first job, as saveWorkLog does, so both refer to the same job.
        return repository.getAllWorkLogsForJobId(repository.getAllJobs().get(0).getId());
    }

    static void saveWorkLog(long startTime) {
        WorkLogRepository repository = new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        // A fresh database has no job, and a work log needs a job id.
        if (repository.getAllJobs().isEmpty()) {
            repository.saveJob(new Job("Office"));
        }
        WorkLog workLog = new WorkLog();
        workLog.setJobId(repository.getAllJobs().get(0).getId());
        // Only the start time tells the logs apart, so after a restore the remaining times show
        // which backup came back.
        workLog.setStartTime(startTime);
        workLog.setState(WorkLog.STATE_COMPLETED);
        repository.saveWorkLog(workLog);
    }

    @Test
    public void backupsAreListedNewestFirstAndATapRestoresOneOverChangedData() throws Exception {
        // First backup: one log at 1000, with 24-hour format and 30 widget days.
        saveWorkLog(1000L);
        mSettings.setUse24HourFormat(true);
        mSettings.setLastDaysWorForkWidgetNumber(30);
        BackupAndRestoreManager manager = new BackupAndRestoreManager(mContext, mSettings);
        manager.createBackup(mListener);
        ShadowLooper.idleMainLooper();
        Thread.sleep(5); // backups are named by the time in milliseconds
        // The second backup adds a log at 2000, so the two backups differ.
        saveWorkLog(2000L);
        manager.createBackup(mListener);
        ShadowLooper.idleMainLooper();
        manager.loadAsyncRemoteBackupFileList(mListener);
        ShadowLooper.idleMainLooper();
        // Two creations, then one listing, each reported once and in this order.
        assertEquals(List.of("created", "created", "listed"), mCalls);
        assertEquals(2, mBackups.size());
        // Changes made after both backups, a third log and other settings, all of which the
        // restore has to undo.
        saveWorkLog(3000L);
        mSettings.setUse24HourFormat(false);
        mSettings.setLastDaysWorForkWidgetNumber(7);

        ActivityController<SettingsActivity_> settings = AccountTest.openSettings();
        AccountTest.click(settings.get(), R.id.btn_backup_and_restore);
        Intent intent = AccountTest.next(settings.get());
        assertEquals(BackupAndRestoreDataActivity_.class.getName(), intent.getComponent().getClassName());
        BackupAndRestoreDataActivity_ screen = Robolectric.buildActivity(BackupAndRestoreDataActivity_.class, intent).setup().get();
        // Gives the screen a second of looper time to load the remote list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = screen.findViewById(R.id.back_up_list);
        // One row per backup; the top row is the newest, matching the manager's first listed
        // entry.
        assertEquals(2, list.getChildCount());
        assertEquals("Created on " + mBackups.get(0).getCreatedDate(),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_created_date)).getText().toString());
        // Creating a backup on the screen needs premium, which the app does not have.
        AccountTest.click(screen, R.id.btn_create_backup);
        assertTrue(AccountTest.dialogMessage().startsWith("To use the Backup & Restore functionality"));
        // The premium dialog opens and no backup starts, so its progress bar stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.create_new_backup_progress_bar).getVisibility());

        // The older backup, second in the list, is restored.
        list.getChildAt(1).performClick();
        // Idles so the restore confirmation dialog opens before its positive button is pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restore runs on a background thread and ends on the main thread.
        View progress = screen.findViewById(R.id.progress_bar_restore_backup);
        // Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each time so the end
        // of the restore, posted from the background thread, can run. The loop stops once the
        // 24-hour setting is back and the progress bar is gone.
        for (int i = 0; i < 1000 && (!mSettings.isUse24HourFormat() || progress.getVisibility() != View.GONE); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, progress.getVisibility());
        List<WorkLog> restored = workLogs();
        // Only the log at 1000 is left and the logs at 2000 and 3000 are gone, so the older backup
        // replaced the database instead of being merged into it.
        assertEquals(1, restored.size());
        assertEquals(1000L, restored.get(0).getStartTime());
        assertTrue(mSettings.isUse24HourFormat());
        // Settings come back from the backup as well.
        assertEquals(30, mSettings.getLastDaysWorkForWidgetNumber());
    }

    @Test
    public void aFailedUploadEndsWithTheCreateFailedCallback() throws Exception {
        saveWorkLog(1000L);
        // A file where the user's backup folder belongs makes the upload fail.
        File blocker = File.createTempFile("blocker", null);
        FirebaseStorage.getInstance().getReference()
                .child("users/" + FirebaseAuth.getInstance().getUid() + "/backup").putFile(Uri.fromFile(blocker));
        new BackupAndRestoreManager(mContext, mSettings).createBackup(mListener);
        ShadowLooper.idleMainLooper();
        // Only the failure callback arrives, with no "created" before it.
        assertEquals(List.of("createFailed"), mCalls);
    }

    /** Makes and starts the worker as WorkManager makes and starts it, on a thread of its own. */
    private ListenableWorker.Result runBackupWorker() throws Exception {
        // Both executors run each task at once on the calling thread, so work queued during the
        // run is recorded before startWork's future completes.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run)
                .setTaskExecutor(Runnable::run).setDefaultProcessName(mContext.getPackageName()).build();
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(Runnable::run);
        // The last argument gives WorkManager an in-memory test database. setDelegate makes
        // WorkManager.getInstance return this instance, so the worker's enqueue and the tag
        // queries below see the same data.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(mContext, configuration, executor, true));
        // Run attempt 1, the BackupWorker tag, and a single-thread background executor, which is
        // the thread of its own that the worker runs on.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(BackupWorker.TAG),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), executor,
                configuration.getWorkerFactory(), null, null);
        ListenableWorker worker = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(mContext, BackupWorker.class.getName(), parameters);
        // Waits at most 5 s; a worker that never finishes fails the test with a TimeoutException.
        return worker.startWork().get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aWorkerRunWhoseBackupCannotStartEndsAndQueuesTheNextRun() throws Exception {
        // Premium and daily backup are both on, so the worker tries to back up.
        mSettings.setPremium(true);
        mSettings.setDailyAutomaticBackupEnabled(true);
        // No work log was ever saved, so there is no database file to copy.
        assertEquals(ListenableWorker.Result.success(), runBackupWorker());
        // The run still succeeds although the backup cannot start, and it leaves one work item
        // with the tag queued for the next run.
        assertEquals(1, WorkManager.getInstance(mContext).getWorkInfosByTag(BackupWorker.TAG).get().size());
    }

    @Test
    public void aWorkerRunWithBackupsOffDoesNothingAndTheSwitchNeedsPremium() throws Exception {
        // With default settings daily backup is off, so the run succeeds without doing anything
        // and posts no notification.
        assertEquals(ListenableWorker.Result.success(), runBackupWorker());
        NotificationManager notifications = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        new BackupAndRestoreManager(mContext, mSettings).loadAsyncRemoteBackupFileList(mListener);
        ShadowLooper.idleMainLooper();
        // Listing still works and finds no backups for the new user.
        assertEquals(List.of("listed"), mCalls);
        assertTrue(mBackups.isEmpty());

        ActivityController<SettingsActivity_> settings = AccountTest.openSettings();
        SwitchCompat dailyBackup = settings.get().findViewById(R.id.switch_daily_backup_automatic);
        // Turning the switch on without premium shows the premium dialog, puts the switch back
        // off, leaves the setting off and queues no backup work.
        dailyBackup.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AccountTest.dialogMessage().startsWith("To use the Backup & Restore functionality"));
        assertFalse(dailyBackup.isChecked());
        assertFalse(mSettings.isDailyAutomaticBackupEnabled());
        assertTrue(WorkManager.getInstance(mContext).getWorkInfosByTag(BackupWorker.TAG).get().isEmpty());
    }
}
