package com.galnovia.worklog.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.customViews.KeyboardResponsiveRelativeLayout;
import com.galnovia.worklog.customViews.colorPicker.ColorPickerView;
import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.viewModel.NoteDetailsActivityViewModel;

import javax.inject.Inject;

/**
 * Adds a note (no extra) or edits the one under EXTRA_NOTE. Leaving the screen saves the note;
 * the result tells NotesFragment what happened, with the note under EXTRA_NOTE. The view fields
 * stay null until NoteDetailsActivity_ binds them and calls setupViews.
 */
public class NoteDetailsActivity extends AppCompatActivity {

    public static final String EXTRA_NOTE = "extraNote";

    /**
     * Result codes NotesFragment reads for its request 10.
     */
    public static final int RESULT_CODE_NOTE_DELETED = 11;
    public static final int RESULT_CODE_NOTE_EDITED = 12;
    public static final int RESULT_CODE_NOTE_ADDED = 13;

    EditText mEditTitle;
    EditText mEditContent;
    KeyboardResponsiveRelativeLayout mKeyboardSensitiveRelativeLayout;
    View mImgSelectedColor;
    View mContainerChooseColor;
    ColorPickerView mColorPickerView;
    Toolbar mToolbar;

    @Inject
    NoteDetailsActivityViewModel mViewModel;

    @Inject
    AnswersLogger mAnswersLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WorkLogApplication.getInstance().getComponent().inject(this);

        if (getIntent().hasExtra(EXTRA_NOTE)) {
            mViewModel.setNote((Note) getIntent().getSerializableExtra(EXTRA_NOTE));
        } else {
            mViewModel.createNewNote();
            mViewModel.setIsAddingNewNote();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(mViewModel.isAddingNewNote()
                    ? R.string.note_details_title_add : R.string.note_details_title_edit);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        Note note = mViewModel.getNote();
        mEditTitle.setText(note.getTitle());
        mEditContent.setText(note.getContent());

        mContainerChooseColor.setVisibility(View.GONE);
        showSelectedColor(note.getColor());
        mColorPickerView.setOnColorPickedListener(color -> {
            note.setColor(color);
            showSelectedColor(color);
        });

        // The colours make way for the keyboard.
        mKeyboardSensitiveRelativeLayout.setOnSoftKeyboardListener(new KeyboardResponsiveRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                mContainerChooseColor.setVisibility(View.GONE);
            }

            @Override
            public void onHidden() {
            }
        });
    }

    private void showSelectedColor(int color) {
        // The swatch background is a GradientDrawable; only its fill changes, the outline stays.
        ((GradientDrawable) mImgSelectedColor.getBackground().mutate()).setColor(color);
        mColorPickerView.setSelectedColor(color);
    }

    public void onBtnChooseColorClick() {
        mContainerChooseColor.setVisibility(
                mContainerChooseColor.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_delete_details) {
            mAnswersLogger.logEvent(FabricConstants.BTN_DELETE_NOTE);
            mViewModel.deleteNote();
            Intent data = new Intent();
            data.putExtra(EXTRA_NOTE, mViewModel.getNote());
            setResult(RESULT_CODE_NOTE_DELETED, data);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the note and reports it as added or edited.
     */
    @Override
    public void onBackPressed() {
        Note note = mViewModel.getNote();
        note.setTitle(mEditTitle.getText().toString());
        note.setContent(mEditContent.getText().toString());

        mViewModel.saveNote();

        Intent data = new Intent();
        data.putExtra(EXTRA_NOTE, note);
        setResult(mViewModel.isAddingNewNote() ? RESULT_CODE_NOTE_ADDED : RESULT_CODE_NOTE_EDITED, data);
        finish();
    }
}
