/*
 * Stand-in for Firebase Cloud Storage's FileDownloadTask, which these machines lack: copies a file
 * from the storage folder to a local file; it fails when no file is stored at the path.
 */
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(File source, File destination) {
        copy(source, destination);
    }

    @Override
    TaskSnapshot snapshot(long bytes) {
        return new TaskSnapshot();
    }

    /**
     * The app reads nothing from a finished download.
     */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
