/*
 * Checks NFC tag pairing and tag taps. Pairing goes from the edit screen's setup button to
 * NFCActivity, which gets a tag through newIntent and returns its result to the edit screen by
 * hand. A tap is modelled by building NFCActivity directly from a tag-discovered intent; it starts
 * or stops a work log, or refuses with a toast. Tags are made with Tag's hidden createMockTag
 * factory through reflection. The repository field reads the database the screens write.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;


import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NfcTest {
    private final WorkLogRepository mRepository =
            new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));

    @Test
    public void pairATagWithAJobThenTapItToStartAndStopTheJob() throws Exception {
        EditJobActivity edit = editJob(jobList(), Job.DEFAULT_JOB_TITLE);
        Job job = mRepository.getSelectedJob();
        // tagId is the four id bytes taken in reverse order as one number, the form the test
        // expects the stored id to take. The same holds below, where {0x01, 0x02} matches 0x0201
        // and {0x09} matches 9.
        byte[] id = {0x04, 0x1a, (byte) 0xf2, 0x7c};
        long tagId = 0x7cf21a04L;

        pair(edit, id);
        // The pairing is read back from the repository, not just from the screen.
        assertEquals(tagId, mRepository.getJobById(job.getId()).getNFCTagId());
        assertEquals(View.VISIBLE, edit.mTxtAssociatedNFCTagId.getVisibility());
        assertEquals("Tag " + tagId, edit.mTxtAssociatedNFCTagId.getText().toString());

        // The first tap finishes the NFC screen at once and leaves a running log for the paired
        // job.
        assertTrue(scan(id).isFinishing());
        WorkLog started = mRepository.getActiveWorkLogForJobId(job.getId());
        assertEquals(WorkLog.STATE_RUNNING, started.getState());

        // A second tap of the same tag stops that log, so the job has no active log and the stored
        // log reads stopped.
        scan(id);
        assertNull(mRepository.getActiveWorkLogForJobId(job.getId()));
        assertEquals(WorkLog.STATE_STOPPED, mRepository.getWorkLogById(started.getId()).getState());
    }

    @Test
    public void pairingRefusesAnUnsavedJobAndAnotherJobsTagAndCanRemoveTheTag() throws Exception {
        Activity jobList = jobList();
        Job other = new Job("Other");
        // Other owns id 0x0201, the same id as the bytes {0x01, 0x02} used below, so that tag must
        // be refused for the selected job.
        other.setNFCTagId(0x0201L);
        mRepository.saveJob(other);
        jobList.findViewById(R.id.btn_add_job).performClick();
        EditJobActivity added = Robolectric.buildActivity(EditJobActivity_.class,
                shadowOf(jobList).getNextStartedActivityForResult().intent).setup().get();
        // A job not yet saved cannot be paired: no pairing screen is started, and a toast asks for
        // a save first.
        added.findViewById(R.id.btn_setup_nfc).performClick();
        assertNull(shadowOf(added).getNextStartedActivityForResult());
        assertEquals(added.getString(R.string.edit_job_save_before_nfc), ShadowToast.getTextOfLatestToast());

        EditJobActivity edit = editJob(jobList, Job.DEFAULT_JOB_TITLE);
        edit.findViewById(R.id.btn_setup_nfc).performClick();
        ActivityController<NFCActivity> nfc = Robolectric.buildActivity(NFCActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup();
        // The remove button is hidden while the job has no tag.
        assertEquals(View.GONE, nfc.get().findViewById(R.id.btn_remove_nfc_tag).getVisibility());
        // newIntent delivers the tag while the pairing screen is in front.
        nfc.newIntent(tagIntent(new byte[]{0x01, 0x02}));
        // A refused tag keeps the screen open, and the selected job keeps id 0, meaning no tag.
        assertFalse(nfc.get().isFinishing());
        assertEquals(nfc.get().getString(R.string.nfc_tag_used_by_another_job), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, mRepository.getSelectedJob().getNFCTagId());

        // Pairing {0x09} replaces the empty tag with 9, which the remove step below clears again.
        pair(edit, new byte[]{0x09});
        assertEquals(9L, mRepository.getSelectedJob().getNFCTagId());
        edit.findViewById(R.id.btn_setup_nfc).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        nfc = Robolectric.buildActivity(NFCActivity.class, intent).setup();
        nfc.get().findViewById(R.id.btn_remove_nfc_tag).performClick();
        // Removing returns only a result code, so null is passed as the data. The edit screen then
        // hides the tag text and restores the setup label.
        shadowOf(edit).receiveResult(intent, shadowOf(nfc.get()).getResultCode(), null);
        assertEquals(0L, mRepository.getSelectedJob().getNFCTagId());
        assertEquals(View.GONE, edit.mTxtAssociatedNFCTagId.getVisibility());
        assertEquals(edit.getString(R.string.edit_job_setup_nfc), edit.mTxtSetupNFC.getText().toString());
    }

    @Test
    public void aTapReportsAnUnknownTagAndAnotherJobsWorkAndStopsAPausedJob() throws Exception {
        // A tag paired with no job only shows a toast and starts nothing, so no log is active.
        scan(new byte[]{0x05});
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nfc_tag_not_paired),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, mRepository.getActiveWorkLogCount());

        // Idle and Paused own tags 6 and 7. Paused gets an unfinished log on a break.
        Job idle = new Job("Idle");
        idle.setNFCTagId(6L);
        mRepository.saveJob(idle);
        Job paused = new Job("Paused");
        paused.setNFCTagId(7L);
        mRepository.saveJob(paused);
        WorkLog workLog = new WorkLog();
        workLog.setJobId(paused.getId());
        workLog.setState(WorkLog.STATE_PAUSED);
        for (int type : new int[]{WorkLogTimeEvent.EVENT_START, WorkLogTimeEvent.EVENT_PAUSE}) {
            WorkLogTimeEvent event = new WorkLogTimeEvent();
            event.setEventType(type);
            // Each time is 1000 plus the event type, so the start and pause events get distinct
            // times.
            event.setTimeMilliseconds(1000L + type);
            workLog.getWorkLogTimeEvents().add(event);
        }
        mRepository.saveWorkLog(workLog);

        // Tapping Idle's tag while Paused has an unfinished log is refused with a toast, and Idle
        // gets no log.
        scan(new byte[]{0x06});
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_already_have_an_ongoing_work_log),
                ShadowToast.getTextOfLatestToast());
        assertTrue(mRepository.getAllWorkLogsForJobId(idle.getId()).isEmpty());

        // Tapping the paused job's tag stops its log. The event at index 1, saved as a pause, then
        // reads as a stop.
        scan(new byte[]{0x07});
        WorkLog stopped = mRepository.getWorkLogById(workLog.getId());
        assertEquals(WorkLog.STATE_STOPPED, stopped.getState());
        assertEquals(WorkLogTimeEvent.EVENT_STOP, stopped.getWorkLogTimeEvents().get(1).getEventType());
    }

    private Activity jobList() {
        // Same route as JobsTest: launch, tap the timer tab's job button, and build the list from
        // the intent main recorded.
        ActivityController<? extends Activity> main = Launcher.launch();
        main.get().findViewById(R.id.btn_job_descrition).performClick();
        return Robolectric.buildActivity(JobListActivity_.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
    }

    private static EditJobActivity editJob(Activity jobList, String title) {
        // Uses JobsTest.rowOf, which lays the list out first. The tapped row starts the edit
        // screen for a result.
        JobsTest.rowOf(jobList, title).performClick();
        return Robolectric.buildActivity(EditJobActivity_.class,
                shadowOf(jobList).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Presses btn_setup_nfc and holds the tag to the pairing screen, which hands its result back. */
    private static void pair(EditJobActivity edit, byte[] id) throws Exception {
        edit.findViewById(R.id.btn_setup_nfc).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityController<NFCActivity> nfc = Robolectric.buildActivity(NFCActivity.class, intent).setup();
        // newIntent models the tag arriving while the pairing screen is already in front.
        nfc.newIntent(tagIntent(id));
        ShadowLooper.idleMainLooper();
        // Fails the helper if the tag was refused, since only an accepted tag finishes the pairing
        // screen.
        assertTrue(nfc.get().isFinishing());
        // The result is handed to the edit screen by hand, then posted work is run before the
        // caller checks the tag.
        shadowOf(edit).receiveResult(intent, shadowOf(nfc.get()).getResultCode(),
                shadowOf(nfc.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Delivers the tag the way the system does when the app is not in front. */
    private static NFCActivity scan(byte[] id) throws Exception {
        Intent intent = tagIntent(id);
        // The component comes from the package manager, so the intent must resolve to an activity
        // declared for ACTION_TAG_DISCOVERED; otherwise activityInfo throws a
        // NullPointerException.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.getComponentName());
        NFCActivity nfc = Robolectric.buildActivity(NFCActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return nfc;
    }

    private static Intent tagIntent(byte[] id) throws Exception {
        // createMockTag is a hidden static factory on Tag, reached by reflection. The tag carries
        // the given id plus one entry with an empty extras bundle.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, id, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        // The id is set both in the Tag and as EXTRA_ID, so either way of reading it sees the same
        // bytes.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id);
    }
}
