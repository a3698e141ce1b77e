/*
 * Stand-in for Firebase Authentication's AuthResult, which these machines lack: the result of a
 * sign-in or sign-up; the app reads the signed-in user from FirebaseAuth instead.
 */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
