/*
 * Stand-in for Firebase Authentication's AuthCredential, which these machines lack: the Google
 * ID token to sign in with; the Google Sign-In stand-in's token is the account's email address.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String mIdToken;

    AuthCredential(String idToken) {
        mIdToken = idToken;
    }
}
