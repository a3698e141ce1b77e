/*
 * Shows the create-account page. It checks a name, an email address and a password, and passes
 * valid input to an injected CreateAccountFragmentViewModel, which creates the account and signs
 * in. Results come back through the listener registered in setupViews: success tells the host
 * activity the user is logged in, and failure shows an error dialog if the page still has its
 * views. The view fields are assigned by a subclass that newInstance returns, and going back to
 * the login page is handed to the host through OnLoginEventsListener.
 */
package com.galnovia.worklog.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.interfaces.OnLoginEventsListener;
import com.galnovia.worklog.utils.LoginUtils;
import com.galnovia.worklog.viewModel.CreateAccountFragmentViewModel;

import javax.inject.Inject;

public class SignUpFragment extends Fragment {
    public static final String TAG= SignUpFragment.class.getSimpleName();

    /**
     * Set in onAttach; it stays null when the host does not implement the interface, and in that
     * case only a log line is written.
     */
    private OnLoginEventsListener mOnLoginEventsListener;

    EditText mEdtEmail;
    EditText mEdtPassword;
    EditText mEdtFirstLastName;
    TextView mLabelEmail;
    TextView mLabelPassword;
    TextView mLabelFirstLastName;
    ProgressBar mProgressBar;
    TextView mLabelErrorMessages;

    /**
     * Filled in onCreate by the application's component; setupViews relies on it being set.
     */
    @Inject CreateAccountFragmentViewModel mViewModel;

    public static Fragment newInstance() {
        return new SignUpFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to happen before setupViews runs, since that method registers a listener on
        // mViewModel.
        WorkLogApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Sets the title on every resume, so coming back from another page restores it.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.create_account);
        }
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

    /**
     * Registers the result listener on the view model each time it is called.
     */
    public void setupViews() {
        mViewModel.addOnCreateAccountListener(new CreateAccountFragmentViewModel.OnCreateAccountListener() {
            @Override
            public void onCreateAccountSuccess() {
                // The page's views are gone if it was left before the result came.
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
                // The host is told even when the views are gone, because the account was still
                // created.
                mOnLoginEventsListener.onUsedLoggedIn();
            }

            @Override
            public void onCreateAccountFailed(String message) {
                // With no view present, the failure is dropped and no dialog is shown.
                if (mProgressBar == null)
                    return;
                mProgressBar.setVisibility(View.GONE);
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        })
                        .show();
            }
        });
    }

    /**
     * Resets all three labels and the error text first, so marks from an earlier attempt do not
     * remain.
     */
    public void onBtnCreateAccountClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mLabelErrorMessages.setText("");
        mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        mLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        mLabelFirstLastName.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
        String firstLastName = mEdtFirstLastName.getText().toString();
        String email = mEdtEmail.getText().toString();
        String password = mEdtPassword.getText().toString();
        String errorMsg = "";

        boolean isEmailValid = LoginUtils.isEmailAddressValid(email);
        boolean isPasswordValid = LoginUtils.isPasswordValid(password);
        // The only name rule is non-empty, so a name made only of spaces passes.
        boolean isFirstLastNameValid = !firstLastName.isEmpty();

        // Messages are built in the order name, email, password, with a newline only between
        // messages; for example, an empty name and a bad password give "- Name cannot be empty", a
        // newline, then the password line.
        if (!isFirstLastNameValid) {
            mLabelFirstLastName.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            errorMsg += "- Name cannot be empty";
        }
        if (!isEmailValid) {
            mLabelEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            if (!errorMsg.isEmpty()){
                errorMsg += "\n";
            }
            errorMsg += "- Invalid email address";
        }
        if (!isPasswordValid) {
            mLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.arc_hours));
            if (!errorMsg.isEmpty()){
                errorMsg += "\n";
            }
            errorMsg += "- Invalid password (must be at least 8 characters long)";
        }

        // Only when all three checks pass does the request start; otherwise the joined messages
        // are shown and the bar is hidden.
        if (isFirstLastNameValid && isEmailValid && isPasswordValid) {
            mViewModel.createAccountAndSignIn(firstLastName, email, password);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            mLabelErrorMessages.setText(errorMsg);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard first, then hands navigation to the host activity.
     */
    public void onBtnGoToSignInClicked() {
        LoginUtils.hideKeyboard(getActivity());
        mOnLoginEventsListener.onGoToLoginPageClicked();
    }
}
