/*
 * Builds the forgot-password page for ForgotPasswordFragment and connects its views to it.
 * onCreateView inflates fragment_forgot_password unless the superclass already returned a view.
 * onViewCreated then makes the notifier call onViewChanged, which looks up the four view fields
 * and sets click listeners on the two buttons. onDestroyView sets the view and every view field
 * back to null, and the superclass's reset callbacks test for exactly that. FragmentBuilder_
 * creates an instance and attaches an arguments bundle to it.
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

public final class ForgotPasswordFragment_
    extends ForgotPasswordFragment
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
        // replaceNotifier returns whichever notifier was current before; restoring it at the end
        // means registrations made outside this onCreate do not land on this instance's notifier.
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
        // Fragment's default onCreateView returns null unless a layout was supplied, so the
        // fallback inflates the layout without attaching it; the fragment manager adds it to the
        // container.
        contentView_ = super.onCreateView(layoutInflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.fragment_forgot_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The nulls written here are what the superclass callbacks check, so a reset result that
        // arrives after the page is left skips the views.
        super.onDestroyView();
        contentView_ = null;
        mEdtEmail = null;
        mLabelEmail = null;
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

    public static ForgotPasswordFragment_.FragmentBuilder_ builder() {
        return new ForgotPasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null for an id the layout lacks; the button blocks guard against that,
        // but these field assignments do not.
        mEdtEmail = hasViews.internalFindViewById(R.id.edt_email);
        mLabelEmail = hasViews.internalFindViewById(R.id.label_email);
        mProgressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mLabelErrorMessages = hasViews.internalFindViewById(R.id.label_error_message);
        {
            View view = hasViews.internalFindViewById(R.id.btn_return_to_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ForgotPasswordFragment_.this.onBtnReturnToLoginClicked();
                    }
                })
                ;
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_send_recovery_link);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ForgotPasswordFragment_.this.onBtnSendRecoveryLinkClicked();
                    }
                })
                ;
            }
        }
    }

    /**
     * build always creates the subclass and gives it the args bundle collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ForgotPasswordFragment_.FragmentBuilder_, ForgotPasswordFragment>
    {


        @Override
        public ForgotPasswordFragment build() {
            ForgotPasswordFragment_ fragment_ = new ForgotPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
