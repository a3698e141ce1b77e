/*
 * Shows the login page, offering email-and-password sign-in and Google sign-in. Email and password
 * are checked locally and then passed to an injected LoginFragmentViewModel. The Google flow
 * starts an activity for a result, and the ID token that comes back goes to the same view model.
 * The view model reports back through the listener set in setupViews, which hides the progress bar
 * and either tells the host activity the user is logged in or shows an error dialog.
 * LoginFragment_ assigns the views, wires the buttons and calls setupViews once the view exists,
 * and other pages are opened through the host's OnLoginEventsListener.
 */
package com.galnovia.worklog.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.interfaces.OnLoginEventsListener;
import com.galnovia.worklog.utils.LoginUtils;
import com.galnovia.worklog.viewModel.LoginFragmentViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import javax.inject.Inject;

public class LoginFragment extends Fragment {
    public static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Lets onActivityResult recognize the Google sign-in result; results with other request codes
     * only reach super.
     */
    private static final int REQUEST_SIGN_IN_GOOGLE = 10210;

    /**
     * Set in onAttach; it stays null when the host does not implement the interface, and in that
     * case only a log line is written.
     */
    private OnLoginEventsListener mOnLoginEventsListener;
    private GoogleSignInClient mGoogleSignInClient;

    EditText mEdtEmail;
    EditText mEdtPassword;
    TextView mLabelEmail;
    TextView mLabelPassword;
    ProgressBar mProgressBar;
    TextView mLabelErrorMessages;

    /**
     * Filled in onCreate by the application's component, which happens before setupViews uses it
     * when the view is created.
     */
    @Inject LoginFragmentViewModel mViewModel;

    public static Fragment newInstance() {
        return new LoginFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here because the subclass calls setupViews from onViewChanged,
        // which runs after onCreate and dereferences mViewModel.
        WorkLogApplication.getInstance().getComponent().inject(this);
        setupGoogleSignIn();
    }

    private void setupGoogleSignIn() {
        // Requesting an ID token for default_web_client_id makes the signed-in account carry the
        // token that onActivityResult hands to the view model; requestEmail adds the email address
        // to the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume, so coming back from another page restores it; the page
        // is left untouched when there is no activity or action bar.
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.login);
        }
    }

    /**
     * The subclass calls this from onViewChanged, so it runs every time a view is created.
     */
    public void setupViews() {
        mViewModel.addOnLoginListener(new LoginFragmentViewModel.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // The page's views are gone if it was left before the result came.
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
                // The host is told even when the views are gone, because the login itself has
                // succeeded.
                mOnLoginEventsListener.onUsedLoggedIn();
            }

            @Override
            public void onLoginFailed(String message) {
                // With no view present, the failure is dropped and no dialog is shown.
                if (mProgressBar == null)
                    return;
                mProgressBar.setVisibility(View.GONE);
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                        .show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnLoginEventsListener = (OnLoginEventsListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "ERROR: The activity should implement the listener");
        }
    }

    public void onBtnForgotPasswordClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mOnLoginEventsListener.onGoToForgotPasswordPageClicked();
    }

    /**
     * Both checks always run, so both labels can be marked in one pass; the newline goes in only
     * when an email message already exists. For example, a bad email and a bad password give two
     * lines, while a bad password alone gives only the password line.
     */
    public void onLoginBtnPressed() {
        LoginUtils.hideKeyboard(getActivity());
        mLabelErrorMessages.setText("");
        mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        mLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        String email = mEdtEmail.getText().toString();
        String password = mEdtPassword.getText().toString();
        String errorMsg = "";

        boolean isEmailValid = LoginUtils.isEmailAddressValid(email);
        boolean isPasswordValid = LoginUtils.isPasswordValid(password);

        if (!isEmailValid) {
            mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            errorMsg += "- Invalid email address";
        }
        if (!isPasswordValid) {
            mLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            if (!errorMsg.isEmpty()){
                errorMsg += "\n";
            }
            errorMsg += "- Invalid password (must be at least 8 characters long)";
        }

        if (isEmailValid && isPasswordValid) {
            // Only input that passes both checks reaches the view model, and the progress bar is
            // shown alongside it.
            mViewModel.login(email, password);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            mLabelErrorMessages.setText(errorMsg);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void onBtnGoToCreateAccountPageClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mOnLoginEventsListener.onGoToCreateAccountPageClicked();
    }

    public void onBtnSignInUsingGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult using REQUEST_SIGN_IN_GOOGLE.
        startActivityForResult(signInIntent, REQUEST_SIGN_IN_GOOGLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_IN_GOOGLE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null account sends nothing to the view model and shows no message.
                if (account != null)
                    mViewModel.firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
