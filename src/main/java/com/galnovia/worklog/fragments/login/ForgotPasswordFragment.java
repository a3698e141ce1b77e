/*
 * Shows a page where the user enters an email address and asks for a password reset link. The
 * address is checked with LoginUtils, and only a valid one is sent to FirebaseAuth, whose success
 * or failure is then shown in a dialog. The view fields are assigned and the buttons wired by the
 * ForgotPasswordFragment_ subclass, which newInstance returns. That subclass sets the fields to
 * null when the view is destroyed, so the reset callbacks test them before touching the page.
 * Going back to the login page is handed to the host activity through OnLoginEventsListener.
 */
package com.galnovia.worklog.fragments.login;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnovia.worklog.R;
import com.galnovia.worklog.interfaces.OnLoginEventsListener;
import com.galnovia.worklog.utils.LoginUtils;
import com.google.firebase.auth.FirebaseAuth;

public class ForgotPasswordFragment extends Fragment {
    public static final String TAG= ForgotPasswordFragment.class.getSimpleName();
    /**
     * The view fields are package-private so the subclass can assign them after the layout exists;
     * they are null before then and after the view is destroyed.
     */
    EditText mEdtEmail;
    TextView mLabelEmail;
    ProgressBar mProgressBar;
    TextView mLabelErrorMessages;

    /**
     * Set in onAttach from the host activity; it stays null when the host does not implement the
     * interface, and in that case only a log line is written.
     */
    private OnLoginEventsListener mOnLoginEventsListener;

    /**
     * Returns the subclass rather than this class, because only the subclass inflates the layout
     * and sets the click handlers.
     */
    public static Fragment newInstance() {
        return new ForgotPasswordFragment_();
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

    public void onBtnReturnToLoginClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mOnLoginEventsListener.onGoToLoginPageClicked();
    }

    /**
     * Resets the error text and the label color to color2 first, so marks from an earlier attempt
     * do not remain; a valid address starts the request and shows the progress bar, and an invalid
     * one shows the message and hides the bar.
     */
    public void onBtnSendRecoveryLinkClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mLabelErrorMessages.setText("");
        mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        String email = mEdtEmail.getText().toString();
        String errorMsg = "";

        boolean isEmailValid = LoginUtils.isEmailAddressValid(email);

        if (!isEmailValid) {
            mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            errorMsg += "- Invalid email address";
        }

        if (isEmailValid) {
            sendPasswordResetEmail(email);
            // The Task listeners run later on the main thread, so the bar made visible here, after
            // the request has started, is still visible when either listener goes to hide it.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            mLabelErrorMessages.setText(errorMsg);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both listeners are registered on the same Task; the failure dialog shows the exception's own
     * message.
     */
    private void sendPasswordResetEmail(String email){
        FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                .addOnFailureListener(e -> {
                    // The page may have been left before the result came; its views are gone then.
                    if (mProgressBar == null)
                        return;
                    mProgressBar.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Error")
                            .setMessage(e.getMessage())
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            })
                            .show();
                })
                .addOnSuccessListener(t -> {
                    if (mProgressBar == null)
                        return;
                    mProgressBar.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Success")
                            .setMessage("Check you email and reset your password.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            })
                            .show();
                });
    }
}
