/*
 * Signs users in through Firebase Authentication, either with email and password or with a Google
 * ID token. It reports the outcome to a single registered listener. Results arrive asynchronously
 * through Task callbacks. addOnLoginListener must be called before either sign-in method, because
 * the callbacks call the listener without a null check.
 */
package com.galnovia.worklog.viewModel;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import javax.inject.Inject;

public class LoginFragmentViewModel {

    private final FirebaseAuth mAuth;
    public static final String TAG = LoginFragmentViewModel.class.getSimpleName();
    /**
     * Only one listener is kept; a later addOnLoginListener call replaces the earlier one.
     */
    private OnLoginListener mOnLoginListener;

    @Inject
    public LoginFragmentViewModel() {
        mAuth = FirebaseAuth.getInstance();
    }

    public void addOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }

    public void login(String email, String password) {

        // The failure callback passes the exception message to the listener. The completion
        // callback runs whatever the outcome and reports success only when Firebase has a current
        // user.
        mAuth.signInWithEmailAndPassword(email, password).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "signIn:failed");
                mOnLoginListener.onLoginFailed(e.getMessage());
            }
        }).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                Log.d(TAG, "signIn:success");
                mAuth.getCurrentUser();
                if (mAuth.getCurrentUser() != null) {
                    mOnLoginListener.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Callback contract for sign-in results; onLoginFailed receives a message suitable for
     * display.
     */
    public interface OnLoginListener {

        void onLoginSuccess();

        void onLoginFailed(String error);
    }

    public void firebaseAuthWithGoogle(String idToken) {
        // Builds the credential from the ID token alone, passing null as the access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Any unsuccessful task, or a success with no current user, is reported
                        // with a fixed message. A failed task also reaches the failure callback
                        // below, which passes the exception's own message.
                        if (task.isSuccessful()) {
                            mAuth.getCurrentUser();
                            if (mAuth.getCurrentUser() != null) {
                                mOnLoginListener.onLoginSuccess();
                            } else {
                                mOnLoginListener.onLoginFailed("Something went wrong.");
                            }
                        } else {
                            mOnLoginListener.onLoginFailed("Something went wrong.");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mOnLoginListener.onLoginFailed(e.getMessage());
            }
        });
    }
}
