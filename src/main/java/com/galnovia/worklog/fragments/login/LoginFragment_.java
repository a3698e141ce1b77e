/*
 * Builds the login page for LoginFragment and connects its views to it. onCreateView inflates
 * fragment_login unless the superclass already returned a view. onViewCreated then makes the
 * notifier call onViewChanged, which assigns the six view fields, sets click listeners on the four
 * buttons, and finally calls setupViews. onDestroyView sets the view and all six fields back to
 * null, and the login listener tests for that before touching the page. FragmentBuilder_ creates
 * an instance and attaches an arguments bundle to it.
 */
package com.galnovia.worklog.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance; onCreate makes it the current one while init_
     * registers this object, so the later notifyViewChanged reaches this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored at the end, so registrations made outside this
        // onCreate go back to it; super.onCreate also injects the view model while this instance's
        // notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // LoginFragment does not override onCreateView, so Fragment's default returns null here
        // and the fallback inflates fragment_login without attaching it.
        contentView_ = super.onCreateView(layoutInflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The null mProgressBar is what the login listener checks to skip the views when a result
        // arrives after the page is left.
        super.onDestroyView();
        contentView_ = null;
        mEdtEmail = null;
        mEdtPassword = null;
        mLabelEmail = null;
        mLabelPassword = null;
        mProgressBar = null;
        mLabelErrorMessages = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the view exists, so every lookup searches the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null for an id the layout lacks; only the button blocks guard against
        // that.
        mEdtEmail = hasViews.internalFindViewById(R.id.edt_email);
        mEdtPassword = hasViews.internalFindViewById(R.id.edt_password);
        mLabelEmail = hasViews.internalFindViewById(R.id.label_email);
        mLabelPassword = hasViews.internalFindViewById(R.id.label_password);
        mProgressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mLabelErrorMessages = hasViews.internalFindViewById(R.id.label_error_message);
        {
            View view = hasViews.internalFindViewById(R.id.btn_forgot_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LoginFragment_.this.onBtnForgotPasswordClicked();
                    }
                })
                ;
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LoginFragment_.this.onLoginBtnPressed();
                    }
                })
                ;
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_go_to_create_account);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LoginFragment_.this.onBtnGoToCreateAccountPageClicked();
                    }
                })
                ;
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_sign_in_using_google);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LoginFragment_.this.onBtnSignInUsingGoogle();
                    }
                })
                ;
            }
        }
        // Runs last, after the fields are assigned, so the listener it registers finds the current
        // progress bar.
        setupViews();
    }

    /**
     * build always creates the subclass and gives it the args bundle collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
