/*
 * Backs up the app's database file and a JSON copy of its settings to Firebase Storage, and
 * restores them. A backup copies both files into a private staging folder, zips them, uploads the
 * zip under the signed-in user's path, and then prunes older remote zips before it reports
 * success. A restore downloads a chosen zip into the same folder, unzips it, overwrites the live
 * database file and reloads the settings. Both flows start by wiping the staging folder, so they
 * must not overlap. Results arrive through OnBackupRestoreListener callbacks rather than return
 * values.
 */
package com.galnovia.worklog.managers;

import android.content.Context;
import android.net.Uri;

import com.galnovia.worklog.activities.BackupAndRestoreDataActivity;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel.OnBackupRestoreListener;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupAndRestoreManager {
    /**
     * Chunk size in bytes for the copy, zip and unzip loops.
     */
    private static final int BUFFER = 4096;
    private static final String BACKUP_FOLDER_NAME = "database_backup";
    private static final String SHARED_PREFERENCES_JSON_FILE_NAME = "sharedPreferencesData.json";
    private Context mContext;
    /**
     * Staging folder inside the app's private files directory; it is deleted and recreated at the
     * start of every backup and every restore.
     */
    private File mDataBackupRestoreParentFolder;
    private FirebaseStorage mFirebaseStorage;
    private FirebaseAuth mFirebaseAuth;
    private SettingsRepository mSettingsRepository;

    @Inject
    public BackupAndRestoreManager(Context context, SettingsRepository settingsRepository) {
        mContext = context;
        mSettingsRepository = settingsRepository;
        mDataBackupRestoreParentFolder = new File(mContext.getFilesDir() + File.separator + BACKUP_FOLDER_NAME);
        mFirebaseStorage = FirebaseStorage.getInstance();
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Staging and zipping run synchronously and can throw to the caller. Upload and pruning run
     * asynchronously. The caller's listener gets onCreateNewBackupFailed if the upload fails, and
     * gets onCreateNewBackupSuccess only after pruning has finished or its listing has failed.
     */
    public void createBackup(OnBackupRestoreListener onBackupRestoreListener) throws Exception {
        initAndClearFolders();
        File databaseFileToZip = createDatabaseBackupFile();
        File sharedPreferencesJsonFileToZip = createSharedPreferencesBackupFile();

        List<String> fileList = new ArrayList<>();
        fileList.add(databaseFileToZip.getAbsolutePath());
        fileList.add(sharedPreferencesJsonFileToZip.getAbsolutePath());
        File backedUpFile = zip(fileList);
        uploadBackupToFirebase(backedUpFile, new OnBackupRestoreListener() {
            @Override
            public void onCreateNewBackupFailed() {
                onBackupRestoreListener.onCreateNewBackupFailed();
            }

            @Override
            public void onCreateNewBackupSuccess() {
                // Pruning is chained after a successful upload, so the new zip is already in the
                // listing that decides what to delete.
                deleteOlderFiles(new OnBackupRestoreListener() {
                    @Override
                    public void onOlderFilesDeleted() {
                        onBackupRestoreListener.onCreateNewBackupSuccess();
                    }
                });
            }
        });
    }

    /**
     * Relies on the order that loadAsyncRemoteBackupFileList sorts the list into. With a retention
     * of N, indexes 0 through N are kept and index N+1 onward are deleted, so a list of N+3
     * entries loses its last two.
     */
    private void deleteOlderFiles(OnBackupRestoreListener onDeleteFilesListener) {
        loadAsyncRemoteBackupFileList(new OnBackupRestoreListener() {
            @Override
            public void onBackupHistoryListUpdated(List<RemoteBackupFileViewModel> remoteBackupFiles) {
                int index = 0;
                for (RemoteBackupFileViewModel remoteBackupFile : remoteBackupFiles) {
                    if (index > BackupAndRestoreDataActivity.MAX_NUMBER_BACKUP_FILES_RETENTION) {
                        StorageReference fileRef = mFirebaseStorage.getReference();
                        // The delete tasks are not awaited: onOlderFilesDeleted fires as soon as
                        // the requests are issued, and a failed delete is not reported.
                        fileRef.child(remoteBackupFile.getFileLocation()).delete();
                    }
                    index++;
                }
                onDeleteFilesListener.onOlderFilesDeleted();
            }

            @Override
            public void onBackupHistoryListFailedToLoad(String errorMessage) {
                // A listing failure still counts as done, so a backup that was already uploaded
                // still reports success.
                onDeleteFilesListener.onOlderFilesDeleted();
            }
        });
    }

    /**
     * The download target and the extract folder have fixed names inside the freshly wiped staging
     * folder. This method returns before the download completes, and the outcome arrives only
     * through the listener.
     */
    public void restoreBackup(String fileLocation, OnBackupRestoreListener listener) throws Exception {
        initAndClearFolders();
        File backupZippedFile = new File(mDataBackupRestoreParentFolder.getPath() + File.separator + "backupZipped");
        File backupUnzippedFolder = new File(mDataBackupRestoreParentFolder.getPath() + File.separator + "backupUnzipped");
        backupUnzippedFolder.mkdirs();
        // Runs after the download. Any IOException or JSONException from unzipping or importing
        // becomes onRestoreBackupFailed. A zip that lacks the database entry fails here, because
        // opening the missing file throws FileNotFoundException.
        downloadRemoteFile(fileLocation, backupZippedFile, taskSnapshot -> {
            try {
                unzip(backupZippedFile, backupUnzippedFolder);
                File databaseBackup = new File(backupUnzippedFolder.getPath() + File.separator + DatabaseHelper.DATABASE_NAME);
                // The database is imported before the settings. A database failure therefore
                // leaves the settings untouched, while a settings failure leaves the new database
                // already in place.
                importDatabase(databaseBackup);
                File sharedPreferencesDataBackup = new File(backupUnzippedFolder.getPath() + File.separator + SHARED_PREFERENCES_JSON_FILE_NAME);
                importSharedPreferencesData(sharedPreferencesDataBackup);
                listener.onRestoreBackupSuccess();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                listener.onRestoreBackupFailed();
            }
        }, exception -> { listener.onRestoreBackupFailed(); });
    }

    /**
     * Does nothing when the zip held no settings file, so a backup without one still restores the
     * database. A newline is re-added after each line read, which JSON parsing treats as
     * whitespace.
     */
    private void importSharedPreferencesData(File sharedPreferencesDataBackup) throws IOException, JSONException {
        if (sharedPreferencesDataBackup.exists()) {
            FileInputStream fis = new FileInputStream(sharedPreferencesDataBackup);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder jsonData = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                jsonData.append(line).append("\n");
            }
            reader.close();
            JSONObject sharedPrefsJson = new JSONObject(jsonData.toString());
            mSettingsRepository.copySharedPreferencesDataFromJson(sharedPrefsJson);
        }
    }

    /**
     * Overwrites the live database file by path with a channel copy of the backup's full size.
     * Opening the destination stream truncates it first, so the result replaces the old contents
     * rather than merging with them.
     */
    private void importDatabase(File backupDatabase) throws IOException {
        File currentDB = new File(mContext.getDatabasePath(DatabaseHelper.DATABASE_NAME).
                getAbsolutePath());
        FileChannel src = new FileInputStream(backupDatabase).getChannel();
        FileChannel dst = new FileOutputStream(currentDB).getChannel();
        dst.transferFrom(src, 0, src.size());
        src.close();
        dst.close();
    }

    /**
     * Attaches the given callbacks directly to the Firebase download task; the method returns
     * before the file arrives.
     */
    private void downloadRemoteFile(String fileLocation, File destinationFile, OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccessListener, OnFailureListener onFailureListener) throws IOException {
        StorageReference storageRef = mFirebaseStorage.getReference();
        storageRef.child(fileLocation).getFile(destinationFile)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * Deletes the whole staging folder and recreates it empty. A bare Exception is thrown only
     * when the folder is still absent and mkdirs fails.
     */
    private void initAndClearFolders() throws Exception {
        deleteRecursive(mDataBackupRestoreParentFolder);
        if (!mDataBackupRestoreParentFolder.exists() && !mDataBackupRestoreParentFolder.mkdirs()) {
            throw new Exception();
        }
    }

    /**
     * Works depth-first: children are removed before their folder, because File.delete removes
     * only empty directories. A null or missing argument is a no-op, and delete results are
     * ignored.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists())
            return;

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Copies the live database byte for byte into the staging folder under the same name, which is
     * the entry name restoreBackup looks for inside the zip.
     */
    private File createDatabaseBackupFile() throws IOException {
        File currentDB = new File(mContext.getDatabasePath(DatabaseHelper.DATABASE_NAME).getAbsolutePath());

        File databaseFileToZip = new File(mDataBackupRestoreParentFolder.getPath() + File.separator + DatabaseHelper.DATABASE_NAME);
        FileInputStream fis = new FileInputStream(currentDB);
        OutputStream output = new FileOutputStream(databaseFileToZip);
        byte[] bufferS = new byte[BUFFER];
        int length;
        while ((length = fis.read(bufferS)) > 0) {
            output.write(bufferS, 0, length);
        }
        output.flush();
        output.close();
        fis.close();
        return databaseFileToZip;
    }

    /**
     * Writes the JSON from SettingsRepository as a single line, under the fixed name that
     * importSharedPreferencesData expects.
     */
    private File createSharedPreferencesBackupFile() throws IOException {
        File sharedPreferencesJsonFile = new File(mDataBackupRestoreParentFolder.getPath() + File.separator + SHARED_PREFERENCES_JSON_FILE_NAME);
        JSONObject sharedPreferencesJson = mSettingsRepository.copySharedPreferencesDataToJson();

        FileWriter fileWriter = new FileWriter(sharedPreferencesJsonFile);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write(sharedPreferencesJson.toString());
        bufferedWriter.close();
        return sharedPreferencesJsonFile;
    }

    /**
     * Names the zip after the current time in milliseconds. That digits-only string later becomes
     * the remote object name, because the upload uses the file's last path segment.
     */
    private File zip(List<String> fileUrisToZip) throws IOException {
        String zippedFileName = System.currentTimeMillis() + "";
        File zippedFile = new File(mDataBackupRestoreParentFolder + File.separator + zippedFileName);

        FileOutputStream dest = new FileOutputStream(zippedFile);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                dest));
        byte data[] = new byte[BUFFER];

        for (String uriToZip : fileUrisToZip) {
            FileInputStream fi = new FileInputStream(uriToZip);
            BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

            // Only the text after the last slash becomes the entry name, so
            // <staging>/sharedPreferencesData.json is stored as sharedPreferencesData.json. This
            // flat layout is what unzip and restoreBackup depend on.
            ZipEntry entry = new ZipEntry(uriToZip.substring(uriToZip.lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;

            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
        }
        out.close();
        return zippedFile;
    }

    /**
     * Writes every accepted entry flat into extractFolder, and overwrites any existing file with
     * the same name.
     */
    public void unzip(File zipFile, File extractFolder) throws IOException {
        FileInputStream fis = new FileInputStream(zipFile);
        //create a ZipInputStream to read the zip file
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze;
        // The trailing separator makes the prefix test exact: a sibling folder such as
        // backupUnzipped2 begins with the text backupUnzipped but not with backupUnzipped/.
        String extractFolderPath = extractFolder.getCanonicalPath() + File.separator;
        // iterate through each entry to the zipfile
        while ((ze = zis.getNextEntry()) != null) {
            // An entry named ../data.db resolves to the parent of extractFolder, fails the check
            // below, and is skipped.
            File outFile = new File(extractFolder.getAbsoluteFile() + File.separator + ze.getName());
            // skip entries that would be written outside the extract folder
            if (!outFile.getCanonicalPath().startsWith(extractFolderPath)) {
                zis.closeEntry();
                continue;
            }
            FileOutputStream fout = new FileOutputStream(outFile);

            int count;
            byte[] buffer = new byte[BUFFER];
            while ((count = zis.read(buffer, 0, BUFFER)) != -1) {
                fout.write(buffer, 0, count);
            }
            //close the current entry
            zis.closeEntry();
            fout.close();
        }
        //close the InputStream
        zis.close();

    }

    /**
     * The object path is users/<uid>/backup/<zip name>, the same folder that
     * loadAsyncRemoteBackupFileList lists. The uid is read at call time, so the path follows
     * whoever is signed in at that moment.
     */
    private void uploadBackupToFirebase(File zipFile, OnBackupRestoreListener onBackupRestoreListener) {
        StorageReference storageRef = mFirebaseStorage.getReference();
        Uri file = Uri.fromFile(zipFile);
        StorageReference fileRefBackupHistory = storageRef.child("users" +
                File.separator +
                mFirebaseAuth.getUid() +
                File.separator + "backup" +
                File.separator +
                file.getLastPathSegment());
        UploadTask uploadTask = fileRefBackupHistory.putFile(file);
        // Listen for state changes, errors, and completion of the upload.
        uploadTask
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // For 512 of 2048 bytes this prints 25.0; with a total of zero, the double
                        // division gives NaN instead of throwing.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        System.out.println("Upload is " + progress + "% done");
                    }
                })
                .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                        System.out.println("Upload is paused");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        onBackupRestoreListener.onCreateNewBackupFailed();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot uploadTaskSnapshot) {
                        onBackupRestoreListener.onCreateNewBackupSuccess();
                    }
                });
    }

    /**
     * Lists only the direct items under the user's backup folder; subfolder prefixes are walked
     * but nothing is done with them. The result is sorted by the reverse of
     * RemoteBackupFileViewModel's natural order, and deleteOlderFiles keeps the entries at the
     * front of that order.
     */
    public void loadAsyncRemoteBackupFileList(OnBackupRestoreListener onBackupRestoreListener) {
        List<RemoteBackupFileViewModel> remoteBackupFileViewModelList = new ArrayList<>();
        StorageReference listRef = mFirebaseStorage.getReference().child(
                "users" +
                        File.separator +
                        mFirebaseAuth.getUid() +
                        File.separator +
                        "backup");

        listRef.listAll()
                .addOnSuccessListener(new OnSuccessListener<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        for (StorageReference prefix : listResult.getPrefixes()) {
                            // All the prefixes under listRef.
                            // You may call listAll() recursively on them.
                        }

                        for (StorageReference item : listResult.getItems()) {
                            RemoteBackupFileViewModel viewModel = new RemoteBackupFileViewModel(item.getName(), item.getPath());
                            remoteBackupFileViewModelList.add(viewModel);
                        }
                        Collections.sort(remoteBackupFileViewModelList, Collections.reverseOrder());
                        onBackupRestoreListener.onBackupHistoryListUpdated(remoteBackupFileViewModelList);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        onBackupRestoreListener.onBackupHistoryListFailedToLoad(e.getMessage());
                    }
                });
    }
}
