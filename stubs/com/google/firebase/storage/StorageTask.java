/*
 * Stand-in for Firebase Cloud Storage's StorageTask, which these machines lack: a transfer that is
 * a local file copy, done at once; it is a real Task that holds the copy's snapshot or failure, so
 * listeners run on the main thread as with any Task.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

abstract class StorageTask<SnapshotT> extends Task<SnapshotT> {
    private Task<SnapshotT> mTask;

    abstract SnapshotT snapshot(long bytes);

    /**
     * Copies from into to, creating to's folders; the task then holds the outcome.
     */
    void copy(File from, File to) {
        // The copy runs to the end on the calling thread before the constructor returns, unlike
        // Firebase, which transfers in the background; a read or write failure becomes the task's
        // exception instead of being thrown.
        try {
            to.getParentFile().mkdirs();
            long bytes = 0;
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    bytes += count;
                }
            }
            mTask = Tasks.forResult(snapshot(bytes));
        } catch (IOException e) {
            mTask = Tasks.forException(e);
        }
    }

    @Override
    public boolean isComplete() {
        return mTask.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return mTask.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        // There is no cancel here, so this stays false, unlike Firebase, where cancel() can make
        // it true.
        return mTask.isCanceled();
    }

    @Override
    public SnapshotT getResult() {
        return mTask.getResult();
    }

    @Override
    public <X extends Throwable> SnapshotT getResult(Class<X> exceptionType) throws X {
        return mTask.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return mTask.getException();
    }

    @Override
    public Task<SnapshotT> addOnSuccessListener(OnSuccessListener<? super SnapshotT> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<SnapshotT> addOnSuccessListener(Executor executor, OnSuccessListener<? super SnapshotT> listener) {
        mTask.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<SnapshotT> addOnSuccessListener(Activity activity, OnSuccessListener<? super SnapshotT> listener) {
        mTask.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<SnapshotT> addOnFailureListener(OnFailureListener listener) {
        mTask.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<SnapshotT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        mTask.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<SnapshotT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        mTask.addOnFailureListener(activity, listener);
        return this;
    }
}
