/*
 * Runs a daily automatic backup as a WorkManager job and keeps it recurring by queueing the next
 * run for 7pm. doWork checks premium status, the backup setting and a signed-in Firebase user,
 * then starts BackupAndRestoreManager.createBackup and blocks on a one-count latch until a
 * listener callback or the catch block releases it. Each listener callback posts a notification
 * and reschedules through scheduleWorkOneTime, which enqueues unique work named and tagged with
 * TAG, so stopAll can cancel it by that tag.
 */
package com.galnovia.worklog.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.BackupAndRestoreManager;
import com.galnovia.worklog.managers.NotificationRemindersManager;
import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class BackupWorker extends Worker {
    public static final String TAG = BackupWorker.class.getSimpleName();

    private Context mContext;
    private SettingsRepository mSettingsRepository;

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        mContext = context;
        mSettingsRepository = new SettingsRepository(context);
    }

    @Override
    public Result doWork() {
        // The latch lets the synchronous doWork wait for the backup's asynchronous callbacks, so
        // every branch below counts it down exactly once.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // When any condition fails, nothing is rescheduled here, so the daily chain stops until
        // scheduleWorkOneTime is called from elsewhere.
        if (mSettingsRepository.isAppPremium() &&
                mSettingsRepository.isDailyAutomaticBackupEnabled() &&
                FirebaseAuth.getInstance().getCurrentUser() != null) {

            BackupAndRestoreManager backupAndRestoreManager = new BackupAndRestoreManager(getApplicationContext(), mSettingsRepository);
            try {
                backupAndRestoreManager.createBackup(new BackupAndRestoreDataActivityViewModel.OnBackupRestoreListener() {
                    @Override
                    public void onCreateNewBackupFailed() {
                        showBackupPerformedNotification("Backup failed.");

                        scheduleWorkOneTime(mContext);

                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCreateNewBackupSuccess() {
                        showBackupPerformedNotification("Backup was performed successfully.");

                        scheduleWorkOneTime(mContext);

                        countDownLatch.countDown();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A backup that fails before any callback still keeps the chain going and frees
                // the latch.
                scheduleWorkOneTime(mContext);
                countDownLatch.countDown();
            }
        } else {
            countDownLatch.countDown();
        }

        try {
            // Returns only after one of the countDown calls in the branches above.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Success is returned even after a failed backup or an interrupted wait, so the next run
        // comes from the explicit reschedule rather than from a WorkManager retry.
        return Result.success();
    }

    /**
     * Every request built in scheduleWorkOneTime carries TAG, so this cancels the pending backup
     * run.
     */
    public static void stopAll(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }

    public static void scheduleWorkOneTime(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Example: at 14:30 the target is 19:00 today, a delay of 4.5 hours (16,200,000 ms). At
        // 20:00, 19:00 today is already past, so 24 hours are added, giving 23 hours (82,800,000
        // ms).
        DateTime now = new DateTime();
        // The target keeps today's date in the default time zone, with only the time of day
        // replaced.
        DateTime target = new DateTime().withHourOfDay(19) // 7pm
                .withMinuteOfHour(0).withSecondOfMinute(0);
        if (target.isBefore(now)) {
            target = target.plusHours(24);
        }

        long initialDelay = target.getMillis() - now.getMillis();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .addTag(TAG)
                .build();

        // With REPLACE, a new call replaces any request already queued under the same unique name,
        // so repeated scheduling leaves a single chain.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    private void showBackupPerformedNotification(String message) {
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id lets each result show as its own notification instead of replacing the last
        // one, and it also serves as the PendingIntent request code.
        int notificationId = new Random().nextInt();

        // Notification channels exist only from API 26. Creating one again with an existing id
        // does not change that channel's importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NotificationRemindersManager.NOTIFICATION_CHANNEL_ID, NotificationRemindersManager.NOTIFICATION_CHANNEL_NAME, importance);
            mChannel.setDescription(NotificationRemindersManager.NOTIFICATION_CHANNEL_DESCRIPTION);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NotificationRemindersManager.NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Backup")
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.YELLOW)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Tapping the notification opens MainActivity_ in a fresh task, clearing any task that was
        // already there.
        Intent notificationIntent = new Intent(mContext, MainActivity_.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and builds a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(
                notificationId, notificationBuilder.build());
    }
}
