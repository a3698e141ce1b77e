/*
 * Creates a Firebase email/password account, then sets its display name. A failed creation reports
 * the exception message through the failure listener. A successful creation takes the current
 * user, sends a profile update with the display name, and reloads the user. onCreateAccountSuccess
 * fires when that profile update completes. The single listener must be set with
 * addOnCreateAccountListener before createAccountAndSignIn runs, because both callbacks use it
 * without a null check.
 */
package com.galnovia.worklog.viewModel;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import javax.inject.Inject;

public class CreateAccountFragmentViewModel {

    public static final String TAG = CreateAccountFragmentViewModel.class.getSimpleName();

    /**
     * Obtained once when the view model is built and reused for creating the account and reading
     * the new current user.
     */
    private final FirebaseAuth mAuth = FirebaseAuth.getInstance();

    private OnCreateAccountListener mOnCreateAccountListener;

    @Inject
    public CreateAccountFragmentViewModel() {

    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addOnCreateAccountListener(OnCreateAccountListener onCreateAccountListener) {
        mOnCreateAccountListener = onCreateAccountListener;
    }

    public void createAccountAndSignIn(final String displayName, String email, String password) {

        // The failure listener reports errors; the complete listener also runs on failure, but it
        // acts only when the task succeeded.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        mOnCreateAccountListener.onCreateAccountFailed(e.getMessage());
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "createUserWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            if (user != null) {
                                // The new user is already signed in at this point, so the current
                                // user is the account just created.
                                updateUserProfile(displayName, user);
                                user.reload();
                            }
                        }
                    }
                });
    }

    public void updateUserProfile(String displayName, FirebaseUser firebaseUser) {
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(displayName)
                .build();

        // Success is reported whenever the update task completes, since the task's success is not
        // checked.
        firebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(task -> mOnCreateAccountListener.onCreateAccountSuccess());
    }

    public interface OnCreateAccountListener {
        void onCreateAccountFailed(String errorMessage);

        void onCreateAccountSuccess();
    }
}
