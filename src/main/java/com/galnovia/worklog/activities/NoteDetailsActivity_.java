package com.galnovia.worklog.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.KeyboardResponsiveRelativeLayout;
import com.galnovia.worklog.customViews.colorPicker.ColorPickerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout's views into the inherited fields and wires the colour click once a content
 * view is set, then calls setupViews. Callers start this subclass with a plain Intent.
 */
public final class NoteDetailsActivity_
    extends NoteDetailsActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier makes the registration in init_ attach to it; the
    // previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // After super.onCreate, so the note is ready before onViewChanged runs setupViews.
    setContentView(R.layout.activity_note_details);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    mEditTitle = (EditText) hasViews.internalFindViewById(R.id.edit_title_text);
    mEditContent = (EditText) hasViews.internalFindViewById(R.id.edit_content_text);
    mKeyboardSensitiveRelativeLayout = (KeyboardResponsiveRelativeLayout) hasViews.internalFindViewById(R.id.keyboard_sensitive_relative_layout);
    mImgSelectedColor = (View) hasViews.internalFindViewById(R.id.img_selected_color);
    mContainerChooseColor = (View) hasViews.internalFindViewById(R.id.container_choose_color);
    mColorPickerView = (ColorPickerView) hasViews.internalFindViewById(R.id.color_picker_view);
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.my_toolbar);
    // A view missing from the layout leaves its field null, and it gets no click listener.
    if (mImgSelectedColor != null) {
      mImgSelectedColor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NoteDetailsActivity_.this.onBtnChooseColorClick();
        }
      });
    }
    // Called last, so setupViews sees every field bound and every listener attached.
    setupViews();
  }
}
