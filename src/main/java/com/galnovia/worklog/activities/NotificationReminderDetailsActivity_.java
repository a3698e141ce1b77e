/*
 * Extends the reminder details activity so that its view fields and click handlers are bound from
 * the layout, and adds builders for starting it. onCreate installs this instance's notifier,
 * registers the activity as its listener, runs the parent's onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView overload calls the parent first and then
 * fires the notifier, which calls onViewChanged. That method looks up the views into inherited
 * fields, attaches the click handlers and finally calls setupViews.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.KeyboardResponsiveRelativeLayout;
import com.galnovia.worklog.customViews.colorPicker.ColorPickerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationReminderDetailsActivity_
    extends NotificationReminderDetailsActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered in init_; every setContentView overload fires it, so
   * onViewChanged runs again after each content change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier the current one and returns the earlier one, so the
    // registration in init_ lands here; restoring it afterwards keeps later registrations out of
    // this notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The view fields are assigned only in onViewChanged, which this call triggers, so they are
    // not bound by this class while the parent's onCreate runs.
    setContentView(R.layout.activiti_notification_reminder_details);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The caller's target type decides T; if the view under that id has another type, the
    // ClassCastException surfaces at the caller's assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which is the one installed just before this
    // call in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // The parent call must come first so the new views exist when onViewChanged looks them up.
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
   * Returns a builder that launches this subclass, not the parent class, so the bindings above
   * take effect.
   */
  public static NotificationReminderDetailsActivity_.IntentBuilder_ intent(Context context) {
    return new NotificationReminderDetailsActivity_.IntentBuilder_(context);
  }

  public static NotificationReminderDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new NotificationReminderDetailsActivity_.IntentBuilder_(fragment);
  }

  public static NotificationReminderDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new NotificationReminderDetailsActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the current layout has no such id; the field then stays null and
    // that view's click handler is skipped below.
    mEditTitle = (EditText) hasViews.internalFindViewById(R.id.edit_title_text);
    mEditContent = (EditText) hasViews.internalFindViewById(R.id.edit_content_text);
    mKeyboardSensitiveRelativeLayout = (KeyboardResponsiveRelativeLayout) hasViews.internalFindViewById(R.id.keyboard_sensitive_relative_layout);
    mImgSelectedColor = (View) hasViews.internalFindViewById(R.id.img_selected_color);
    mContainerChooseColor = (View) hasViews.internalFindViewById(R.id.container_choose_color);
    mColorPickerView = (ColorPickerView) hasViews.internalFindViewById(R.id.color_picker_view);
    mTxtTime = (TextView) hasViews.internalFindViewById(R.id.txt_time);
    mTxtDate = (TextView) hasViews.internalFindViewById(R.id.txt_date);
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.my_toolbar);
    if (mImgSelectedColor != null) {
      mImgSelectedColor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NotificationReminderDetailsActivity_.this.onBtnChooseColorClick();
        }
      });
    }
    if (mTxtTime != null) {
      mTxtTime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NotificationReminderDetailsActivity_.this.onBtnSetTimeClick();
        }
      });
    }
    if (mTxtDate != null) {
      mTxtDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NotificationReminderDetailsActivity_.this.onBtnSetDateClick();
        }
      });
    }
    // Called last, once every field is assigned and the handlers are attached, so setupViews can
    // use them.
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, NotificationReminderDetailsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context of the intent; the fragment is kept so
      // results go back to it.
      super(fragment.getActivity(), NotificationReminderDetailsActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), NotificationReminderDetailsActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order is the support fragment, then the platform fragment, then an Activity
      // context, so the request code reaches whichever of these started the launch.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain Context cannot receive a result, so requestCode is dropped and the activity
            // is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
