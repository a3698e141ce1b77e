/*
 * Shows the user's remote backups and lets them create a new one or restore a chosen one. onCreate
 * injects mViewModel; BackupAndRestoreDataActivity_ then binds the view fields and calls
 * setupViews once the layout is set. setupViews builds the list adapter, registers a listener
 * whose callbacks all go through executeCommand, and then asks the view model to refresh. Progress
 * bars, and for restores a control-blocking overlay, are shown before an operation starts and are
 * hidden only by the matching success or failure callback.
 */
package com.galnovia.worklog.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.adapters.BackupListAdapter;
import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;

import java.util.List;

import javax.inject.Inject;

public class BackupAndRestoreDataActivity extends AppCompatActivity {

    public static final int MAX_NUMBER_BACKUP_FILES_RETENTION = 30;
    // Views are bound and click listeners wired by BackupAndRestoreDataActivity_
    RecyclerView mBackupList;

    View mEmptyView;

    Toolbar mToolbar;

    ProgressBar mCreateNewBackupProgressBar;

    ProgressBar mProgressBarRestoreBackup;

    View mDisableControlView;

    /**
     * Null until onCreate injects it; setupViews, restoreDataFromBackup and createBackup all
     * dereference it.
     */
    @Inject
    BackupAndRestoreDataActivityViewModel mViewModel;
    private BackupListAdapter mBackupListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate, and the subclass sets the layout after this
        // onCreate returns, so mViewModel is ready before setupViews runs.
        WorkLogApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is set up again on every resume, not only on first creation.
        WorkLogApplication.setupStatusBar(this);
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.backup_and_restore);
            getSupportActionBar().setSubtitle(R.string.last_30_backups);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        // Kept for the anonymous listeners below, where this refers to the listener rather than
        // the activity.
        final BackupAndRestoreDataActivity thisActivity = this;
        mBackupListAdapter = new BackupListAdapter(this, mViewModel.getRemoteBackupFileViewModelList(), new BackupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(RemoteBackupFileViewModel remoteBackupFileViewModel) {
                // A null item is ignored; otherwise a yes/no dialog must be confirmed before
                // anything is restored.
                if (remoteBackupFileViewModel != null) {
                    new AlertDialog.Builder(thisActivity)
                            .setTitle("Restore backup")
                            .setMessage("Are you sure you want to restore the data in the Backup created on " + remoteBackupFileViewModel.getCreatedDate())
                            .setIcon(R.drawable.ic_cloud_download)
                            .setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The overlay and progress bar are shown before the restore is
                                    // started and stay visible until onRestoreBackupSuccess or
                                    // onRestoreBackupFailed hides them.
                                    mProgressBarRestoreBackup.setVisibility(View.VISIBLE);
                                    mDisableControlView.setVisibility(View.VISIBLE);
                                    restoreDataFromBackup(remoteBackupFileViewModel);
                                }
                            })
                            .setNegativeButton(getString(R.string.txt_no), null)
                            .show();
                }
            }
        });

        // Every callback wraps its view changes in executeCommand, which the subclass posts to the
        // main thread, so the view model may call back from any thread.
        mViewModel.setOnBackupRestoreListener(new BackupAndRestoreDataActivityViewModel.OnBackupRestoreListener() {
            @Override
            public void onBackupHistoryListUpdated(List<RemoteBackupFileViewModel> remoteBackupFileViewModels) {
                executeCommand(() -> {
                    updateUI();
                });
            }

            @Override
            public void onBackupHistoryListFailedToLoad(String errorMessage) {
                executeCommand(() -> {
                    // The list is refreshed even on failure, so the empty view reflects the
                    // current contents, for example an empty list still shows it.
                    updateUI();
                    Toast.makeText(thisActivity, "Failed to load backup list.", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onCreateNewBackupFailed() {
                executeCommand(() -> {
                    mCreateNewBackupProgressBar.setVisibility(View.GONE);
                    Toast.makeText(thisActivity, "Failed to create new backup.", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onCreateNewBackupSuccess() {
                executeCommand(() -> {
                    // Only the progress bar is hidden; this callback does not refresh the list
                    // itself.
                    mCreateNewBackupProgressBar.setVisibility(View.GONE);
                });
            }

            @Override
            public void onRestoreBackupSuccess() {
                executeCommand(() -> {
                    mDisableControlView.setVisibility(View.GONE);
                    mProgressBarRestoreBackup.setVisibility(View.GONE);
                });
            }

            @Override
            public void onRestoreBackupFailed() {
                executeCommand(() -> {
                    mDisableControlView.setVisibility(View.GONE);
                    mProgressBarRestoreBackup.setVisibility(View.GONE);
                    Toast.makeText(BackupAndRestoreDataActivity.this, "Failed to restore backup.", Toast.LENGTH_LONG).show();
                });
            }
        });

        mBackupList.setLayoutManager(new LinearLayoutManager(this));
        mBackupList.setAdapter(mBackupListAdapter);

        // The refresh is requested last, after the listener and adapter are in place, so the first
        // result has somewhere to go.
        mViewModel.refreshRemoteFiles();
    }

    public void executeCommand(Runnable runnable) {
        // Here the runnable runs inline on the caller's thread; the subclass overrides this to
        // post it to the main thread.
        runnable.run();
    }

    public void restoreDataFromBackup(RemoteBackupFileViewModel remoteBackupFileViewModel) {
        // The subclass runs this on a background executor, so the dialog's click handler returns
        // before the restore finishes.
        mViewModel.restoreDataFromBackup(remoteBackupFileViewModel);
    }

    private void updateUI() {
        mBackupListAdapter.notifyDataSetChanged();
        // The empty view's visibility follows the list size, so zero backups shows it and one or
        // more hides it.
        if (mViewModel.getRemoteBackupFileViewModelList().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void onBtnCreateBackupClicked() {
        // Both conditions are required: a premium user who is not logged in, or a logged-in user
        // without premium, gets the unlock dialog and no backup starts.
        if (mViewModel.isAppPremium() && mViewModel.isUserLoggedIn()) {
            // Shown before the request; onCreateNewBackupSuccess or onCreateNewBackupFailed hides
            // it again.
            mCreateNewBackupProgressBar.setVisibility(View.VISIBLE);
            createBackup();
        } else {
            showBackupFunctionalityUnavailable();
        }
    }

    private void showBackupFunctionalityUnavailable() {
        new AlertDialog.Builder(this)
                .setTitle("Unlock Backup & Restore")
                .setMessage("To use the Backup & Restore functionality you need to log into your account and get Premium Version.")
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // The OK handler is empty because the dialog closes on the button press by
                    // itself.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();

    }

    public void createBackup() {
        mViewModel.createBackup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back key, and the item is still passed to super
        // afterwards.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
