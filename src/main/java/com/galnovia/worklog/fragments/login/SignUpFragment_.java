/*
 * Extends SignUpFragment with view lifecycle glue. It inflates fragment_sign_up when the parent
 * supplies no view, binds the parent's EditText, TextView and ProgressBar fields by id, and wires
 * the create-account and go-to-sign-in buttons to the parent's click handlers. onCreate registers
 * this object with its own OnViewChangedNotifier, and onViewCreated fires that notifier.
 * onViewChanged then binds the fields and finally calls setupViews, so the parent's setup sees
 * bound fields. onDestroyView clears every bound reference and the cached root view, and builder()
 * creates instances with any collected arguments attached.
 */
package com.galnovia.worklog.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpFragment_
    extends SignUpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds listeners for this instance alone; init_ registers into it and onViewCreated fires it
     * once for each created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so the registration in init_ lands here; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null, and onViewChanged would leave the fields null and attach no listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; only a null result falls back to inflating
        // fragment_sign_up, with attachToRoot false because the fragment framework adds the view
        // to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sign_up, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping these references lets the old hierarchy
        // be released; they are bound again on the next onViewCreated.
        contentView_ = null;
        mEdtFirstLastName = null;
        mEdtEmail = null;
        mEdtPassword = null;
        mLabelFirstLastName = null;
        mLabelEmail = null;
        mLabelPassword = null;
        mLabelErrorMessages = null;
        mProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the parent's own work is finished before onViewChanged
        // binds fields and calls setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignUpFragment_.FragmentBuilder_ builder() {
        return new SignUpFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEdtFirstLastName = ((EditText) hasViews.internalFindViewById(R.id.edt_first_last_name));
        mEdtEmail = ((EditText) hasViews.internalFindViewById(R.id.edt_email));
        mEdtPassword = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        mLabelFirstLastName = ((TextView) hasViews.internalFindViewById(R.id.label_first_last_name));
        mLabelEmail = ((TextView) hasViews.internalFindViewById(R.id.label_email));
        mLabelPassword = ((TextView) hasViews.internalFindViewById(R.id.label_password));
        mLabelErrorMessages = ((TextView) hasViews.internalFindViewById(R.id.label_error_message));
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        // The two buttons are kept as plain Views because only their click listeners are needed; a
        // layout without either id just leaves that button unwired.
        View view_btn_create_account = hasViews.internalFindViewById(R.id.btn_create_account);
        View view_btn_go_to_sign_in = hasViews.internalFindViewById(R.id.btn_go_to_sign_in);
        if (view_btn_create_account!= null) {
            view_btn_create_account.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnCreateAccountClicked();
                }

            }
            );
        }
        if (view_btn_go_to_sign_in!= null) {
            view_btn_go_to_sign_in.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnGoToSignInClicked();
                }

            }
            );
        }
        // Called last, once every field and listener is in place, since setupViews works on the
        // bound views.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SignUpFragment_.FragmentBuilder_, SignUpFragment>
    {


        @Override
        public SignUpFragment build() {
            // Always yields this subclass, typed as SignUpFragment, carrying the arguments the
            // builder accumulated in args.
            SignUpFragment_ fragment_ = new SignUpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
