/*
 * Extends the rate-app activity so that its step containers are bound and its six buttons call the
 * matching handlers, and adds builders for starting it. onCreate installs this instance's
 * notifier, registers the activity as listener, runs the parent's onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView overload calls the parent and then fires
 * the notifier, which runs onViewChanged. That method assigns the containers and text field, wires
 * the buttons and ends with setupViews.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RateAppActivity_
    extends RateAppActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the listener registered in init_; firing it after each setContentView is what binds
   * the fields.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The returned notifier is restored after the parent's onCreate, so only the registration in
    // init_ goes to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers the first onViewChanged; before this line the step container fields are not yet
    // bound by this class.
    setContentView(R.layout.activity_rate_app);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // T is inferred from the caller's assignment, so a mismatched view type fails there with a
    // ClassCastException.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Must run while the notifier from onCreate is current, or this activity would never receive
    // onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // The parent call comes first so that the lookups in onViewChanged find the new views.
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Builders target this subclass so that the view binding and click wiring above apply when the
   * screen opens.
   */
  public static RateAppActivity_.IntentBuilder_ intent(Context context) {
    return new RateAppActivity_.IntentBuilder_(context);
  }

  public static RateAppActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new RateAppActivity_.IntentBuilder_(fragment);
  }

  public static RateAppActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new RateAppActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The three containers are kept as fields, while the buttons below are only local because they
    // are needed just to attach handlers.
    mContainerReviewFirstStep = (View) hasViews.internalFindViewById(R.id.container_review_first_step);
    mContainerReviewSecondStep = (View) hasViews.internalFindViewById(R.id.container_review_second_step);
    mContainerSendFeedback = (View) hasViews.internalFindViewById(R.id.container_send_feedback);
    mTxtEnjoyApp = (TextView) hasViews.internalFindViewById(R.id.txt_enjoy_app);
    // Any of these six lookups is null if the layout lacks that id, and its handler is then
    // skipped.
    View view_btn_enjoy_app_yes = (View) hasViews.internalFindViewById(R.id.btn_enjoy_app_yes);
    View view_btn_enjoy_app_not_really = (View) hasViews.internalFindViewById(R.id.btn_enjoy_app_not_really);
    View view_btn_rate_app_in_google_play_yes = (View) hasViews.internalFindViewById(R.id.btn_rate_app_in_google_play_yes);
    View view_btn_rate_app_in_google_play_maybe_later = (View) hasViews.internalFindViewById(R.id.btn_rate_app_in_google_play_maybe_later);
    View view_btn_send_feedback_yes = (View) hasViews.internalFindViewById(R.id.btn_send_feedback_yes);
    View view_btn_send_feedback_maybe_later = (View) hasViews.internalFindViewById(R.id.btn_send_feedback_maybe_later);
    // Each button calls exactly one handler on this activity; for example, pressing the not-really
    // button calls onBtnEnjoyAppNotReallyClicked and nothing else.
    if (view_btn_enjoy_app_yes != null) {
      view_btn_enjoy_app_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnEnjoyAppYesClicked();
        }
      });
    }
    if (view_btn_enjoy_app_not_really != null) {
      view_btn_enjoy_app_not_really.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnEnjoyAppNotReallyClicked();
        }
      });
    }
    if (view_btn_rate_app_in_google_play_yes != null) {
      view_btn_rate_app_in_google_play_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnRateAppInGooglePlayYes();
        }
      });
    }
    if (view_btn_rate_app_in_google_play_maybe_later != null) {
      view_btn_rate_app_in_google_play_maybe_later.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnRateAppInGooglePlayMaybeLater();
        }
      });
    }
    if (view_btn_send_feedback_yes != null) {
      view_btn_send_feedback_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnSendFeedbackYes();
        }
      });
    }
    if (view_btn_send_feedback_maybe_later != null) {
      view_btn_send_feedback_maybe_later.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RateAppActivity_.this.onBtnSendFeedbackMaybeLater();
        }
      });
    }
    // Runs after the fields are set and all six handlers are attached, so setupViews can rely on
    // the bound containers.
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RateAppActivity_.IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, RateAppActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the intent's context and keeps the fragment as the
      // target for any result.
      super(fragment.getActivity(), RateAppActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), RateAppActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, then an Activity context, so the
      // result returns to whoever launched the screen.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // Without an Activity, no result can be delivered, so this starts the screen with the
            // options and ignores requestCode.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Returned for follow-up calls after the launch, built from the same context.
      return new PostActivityStarter(context);
    }
  }
}
