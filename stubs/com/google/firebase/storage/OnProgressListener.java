/*
 * Stand-in for Firebase Cloud Storage's OnProgressListener, which these machines lack: told how
 * many bytes a transfer has moved.
 */
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
