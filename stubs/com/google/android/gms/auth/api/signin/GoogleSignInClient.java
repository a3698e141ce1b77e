/*
 * Stand-in for Google Sign-In's GoogleSignInClient, which these machines lack: opens the
 * stand-in sign-in screen instead of the Play services account picker.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    private final Activity mActivity;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        mActivity = activity;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return new Intent(mActivity, StandInSignInActivity.class)
                .putExtra(StandInSignInActivity.EXTRA_ID_TOKEN_REQUESTED, mOptions.mIdTokenRequested);
    }
}
