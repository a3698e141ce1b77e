package com.galnovia.worklog.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.broadcasts.WidgetUpdateBroadcastReceiver;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.viewModel.NFCActivityViewModel;

import javax.inject.Inject;

/**
 * Two modes. Pairing: started by EditJobActivity with the job under EXTRA_JOB, it waits for a tag,
 * stores the tag's id on the job and finishes with RESULT_OK; a job that has a tag can remove it
 * here. Scan: started by a discovered tag, it starts or stops the job paired with that tag and
 * finishes.
 */
public class NFCActivity extends AppCompatActivity {

    @Inject
    NFCActivityViewModel mViewModel;

    private NfcAdapter mNfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WorkLogApplication.getInstance().getComponent().inject(this);
        setContentView(R.layout.activity_nfc);

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            ((TextView) findViewById(R.id.txt_nfc_instruction)).setText(R.string.nfc_not_available);
        }

        if (getIntent().hasExtra(EditJobActivity.EXTRA_JOB)) {
            mViewModel.setJob((Job) getIntent().getSerializableExtra(EditJobActivity.EXTRA_JOB));
            if (mViewModel.getJob().getNFCTagId() != 0) {
                View btnRemoveTag = findViewById(R.id.btn_remove_nfc_tag);
                btnRemoveTag.setVisibility(View.VISIBLE);
                btnRemoveTag.setOnClickListener(view -> removeTag());
            }
        }

        if (!handleTagIntent(getIntent()) && !isPairing()) {
            // Neither a tag nor a job to pair: nothing to do.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);

        // While pairing, every tag comes to this activity through onNewIntent.
        if (mNfcAdapter != null && isPairing()) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The system fills the tag into this intent, so it must stay mutable.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mNfcAdapter != null && isPairing()) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        handleTagIntent(intent);
    }

    /**
     * Returns false when the intent holds no tag.
     */
    private boolean handleTagIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return false;
        }

        long tagId = mViewModel.extractIDFromTag(tag);
        if (isPairing()) {
            pairTag(tagId);
        } else {
            startOrStopJob(tagId);
        }
        return true;
    }

    /**
     * A tag already paired with another job is refused and the screen keeps waiting.
     */
    private void pairTag(long tagId) {
        if (mViewModel.isTagIdAlreadyAssociatedWithAnotherJob(tagId)) {
            Toast.makeText(this, R.string.nfc_tag_used_by_another_job, Toast.LENGTH_LONG).show();
            return;
        }

        mViewModel.assignTagIdToJob(tagId);
        Toast.makeText(this, R.string.nfc_tag_paired, Toast.LENGTH_SHORT).show();

        setResult(RESULT_OK);
        finish();
    }

    private void removeTag() {
        mViewModel.deleteNFCTagIdFromJob();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The view model reports a start or a stop itself; an unpaired tag is reported here.
     */
    private void startOrStopJob(long tagId) {
        try {
            mViewModel.stopOrStartJobForTagId(tagId);
            WidgetUpdateBroadcastReceiver.updateWidgets(this);
        } catch (Exception e) {
            Toast.makeText(this, R.string.nfc_tag_not_paired, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private boolean isPairing() {
        return mViewModel.getJob() != null;
    }
}
