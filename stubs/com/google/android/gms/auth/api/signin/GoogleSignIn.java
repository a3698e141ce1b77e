/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which these machines lack:
 * it needs Play services and a Google account on the device. The stand-in's sign-in screen,
 * StandInSignInActivity, asks for an email address and nothing is sent anywhere.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Succeeds with the account chosen on the sign-in screen; fails with CANCELED when the screen
     * was cancelled or gave no email.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_EMAIL);
        if (TextUtils.isEmpty(email)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        boolean idTokenRequested = data.getBooleanExtra(StandInSignInActivity.EXTRA_ID_TOKEN_REQUESTED, false);
        return Tasks.forResult(new GoogleSignInAccount(idTokenRequested ? email : null));
    }
}
