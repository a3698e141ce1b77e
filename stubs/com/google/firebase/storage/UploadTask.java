/*
 * Stand-in for Firebase Cloud Storage's UploadTask, which these machines lack: copies a local file
 * into the storage folder and reports its progress once, with the bytes copied.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskExecutors;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(File source, File destination) {
        copy(source, destination);
    }

    @Override
    TaskSnapshot snapshot(long bytes) {
        return new TaskSnapshot(bytes);
    }

    /**
     * Runs on the main thread once the copy has succeeded.
     */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (isSuccessful()) {
            TaskSnapshot snapshot = getResult();
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onProgress(snapshot));
        }
        return this;
    }

    /**
     * A local copy never pauses, so the listener is never called.
     */
    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return this;
    }

    public static class TaskSnapshot {
        private final long mBytes;

        TaskSnapshot(long bytes) {
            mBytes = bytes;
        }

        public long getBytesTransferred() {
            return mBytes;
        }

        public long getTotalByteCount() {
            return mBytes;
        }
    }
}
