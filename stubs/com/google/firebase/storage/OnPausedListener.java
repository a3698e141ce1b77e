/*
 * Stand-in for Firebase Cloud Storage's OnPausedListener, which these machines lack: told when a
 * transfer pauses, which a local copy never does.
 */
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
