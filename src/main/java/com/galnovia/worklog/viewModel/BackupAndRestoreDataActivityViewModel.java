/*
 * Checks connectivity, forwards backup, history and restore requests to BackupAndRestoreManager,
 * and relays their results. Each request passes its own anonymous listener to the manager, which
 * forwards to the screen's listener. Going offline or hitting an exception always ends in the
 * matching failure callback. The history is trimmed and copied into one shared list instance.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.BackupAndRestoreManager;
import com.galnovia.worklog.utils.InternetConnectivityUtils;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Drives the backup history, backup creation and restore. Every outcome goes to the single
 * listener from setOnBackupRestoreListener, which must be set before any of these methods runs.
 */
public class BackupAndRestoreDataActivityViewModel {

    private Context mContext;

    private BackupAndRestoreManager mBackupAndRestoreManager;

    private OnBackupRestoreListener mOnBackupRestoreListener;

    /**
     * Created lazily and never replaced, so a caller that keeps this reference sees each refresh.
     */
    private List<RemoteBackupFileViewModel> mRemoteBackupFileViewModelList;

    private SettingsRepository mSettingsRepository;

    @Inject
    public BackupAndRestoreDataActivityViewModel(
            Context context,
            BackupAndRestoreManager backupAndRestoreManager,
            SettingsRepository settingsRepository) {
        this.mContext = context;
        this.mBackupAndRestoreManager = backupAndRestoreManager;
        this.mSettingsRepository = settingsRepository;
    }

    public void setOnBackupRestoreListener(OnBackupRestoreListener onBackupRestoreListener) {
        this.mOnBackupRestoreListener = onBackupRestoreListener;
    }

    public List<RemoteBackupFileViewModel> getRemoteBackupFileViewModelList() {
        if (mRemoteBackupFileViewModelList == null) {
            mRemoteBackupFileViewModelList = new ArrayList<>();
        }
        return mRemoteBackupFileViewModelList;
    }

    /**
     * When offline, reports a fixed failure message without calling the manager.
     */
    public void refreshRemoteFiles(){
        if (InternetConnectivityUtils.isNetworkAvailable(mContext)) {
            mBackupAndRestoreManager.loadAsyncRemoteBackupFileList(new OnBackupRestoreListener(){
                @Override
                public void onBackupHistoryListUpdated(List<RemoteBackupFileViewModel> remoteBackupFileViewModelList) {
                    //keep only the first entries of the history
                    List<RemoteBackupFileViewModel> limitedList = new ArrayList<>();
                    int i = 0;
                    for(RemoteBackupFileViewModel remoteBackupFileViewModel : remoteBackupFileViewModelList) {
                        // The check runs before adding, so entries 0 through 30 are kept; a
                        // history of 50 entries becomes 31.
                        if (i > 30) {
                            break;
                        } else {
                            limitedList.add(remoteBackupFileViewModel);
                        }
                        i++;
                    }

                    //update the remote files list.
                    getRemoteBackupFileViewModelList().clear();
                    getRemoteBackupFileViewModelList().addAll(limitedList);

                    // Passes the shared list itself, not a copy.
                    mOnBackupRestoreListener.onBackupHistoryListUpdated(getRemoteBackupFileViewModelList());
                }

                @Override
                public void onBackupHistoryListFailedToLoad(String errorMessage) {
                    mOnBackupRestoreListener.onBackupHistoryListFailedToLoad(errorMessage);
                }
            });
        } else {
            mOnBackupRestoreListener.onBackupHistoryListFailedToLoad("No internet Connection.");
        }
    }

    /**
     * After success or failure the history is reloaded so it shows the current remote state. When
     * offline, only the failure callback fires and there is no refresh.
     */
    public void createBackup() {
        if (InternetConnectivityUtils.isNetworkAvailable(mContext)) {
            try {
                mBackupAndRestoreManager.createBackup(
                        new OnBackupRestoreListener() {
                            @Override
                            public void onCreateNewBackupSuccess() {
                                mOnBackupRestoreListener.onCreateNewBackupSuccess();
                                refreshRemoteFiles();
                            }

                            @Override
                            public void onCreateNewBackupFailed() {
                                mOnBackupRestoreListener.onCreateNewBackupFailed();
                                refreshRemoteFiles();
                            }
                        });
            } catch (Exception e) {
                // An exception thrown while starting the backup is reported as a create failure.
                e.printStackTrace();
                mOnBackupRestoreListener.onCreateNewBackupFailed();
            }
        } else {
            mOnBackupRestoreListener.onCreateNewBackupFailed();
        }
    }

    /**
     * Restores from the entry's file location; being offline or an exception while starting
     * reports a restore failure.
     */
    public void restoreDataFromBackup(RemoteBackupFileViewModel remoteBackupFileViewModel) {
        if (InternetConnectivityUtils.isNetworkAvailable(mContext)) {
            try {
                mBackupAndRestoreManager.restoreBackup(remoteBackupFileViewModel.getFileLocation(), new OnBackupRestoreListener(){

                    @Override
                    public void onRestoreBackupSuccess() {
                        mOnBackupRestoreListener.onRestoreBackupSuccess();
                    }

                    @Override
                    public void onRestoreBackupFailed() {
                        mOnBackupRestoreListener.onRestoreBackupFailed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mOnBackupRestoreListener.onRestoreBackupFailed();
            }
        } else {
            mOnBackupRestoreListener.onRestoreBackupFailed();
        }
    }

    public boolean isAppPremium(){
        return mSettingsRepository.isAppPremium();
    }

    /**
     * Signed in means FirebaseAuth has a current user right now.
     */
    public boolean isUserLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Every callback has an empty default, so each adapter overrides only the callbacks it needs.
     */
    public interface OnBackupRestoreListener {

        default void onBackupHistoryListUpdated(List<RemoteBackupFileViewModel> remoteBackupFileViewModelList){

        }

        default void onBackupHistoryListFailedToLoad(String errorMessage) {

        }

        default void onCreateNewBackupSuccess() {

        }

        default void onCreateNewBackupFailed() {

        }

        default void onRestoreBackupSuccess() {

        }

        default void onRestoreBackupFailed() {

        }

        default void onOlderFilesDeleted() {

        }
    }
}
