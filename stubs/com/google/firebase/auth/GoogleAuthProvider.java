/*
 * Stand-in for Firebase Authentication's GoogleAuthProvider, which these machines lack: turns a
 * Google Sign-In ID token into a credential for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The access token is not needed here.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
