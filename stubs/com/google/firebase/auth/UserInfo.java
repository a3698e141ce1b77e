/*
 * Stand-in for Firebase Authentication's UserInfo, which these machines lack: what one sign-in
 * provider knows of an account.
 */
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
