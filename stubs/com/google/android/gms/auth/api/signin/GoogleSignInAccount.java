/*
 * Stand-in for Google Sign-In's GoogleSignInAccount, which these machines lack: the account chosen
 * on the stand-in sign-in screen. Its ID token is the account's email address, which the
 * FirebaseAuth stand-in reads back.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mIdToken;

    GoogleSignInAccount(String idToken) {
        mIdToken = idToken;
    }

    /**
     * Null unless the options asked for an ID token.
     */
    public String getIdToken() {
        return mIdToken;
    }
}
