/*
 * Shows a confirmation dialog whose delete button is enabled only after the user types a random
 * four-digit code into four one-character fields. The constructor generates the code, inflates the
 * layout, builds the AlertDialog and then wires the views, so the code exists before it is shown
 * and checked. Text watchers move focus forward as each field fills, and key listeners move it
 * back on delete. Every text change re-runs checkIfValidNumber, which compares the joined fields
 * with the code and toggles the button. A caller sets the listener and then calls show.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnovia.worklog.R;

import java.util.concurrent.ThreadLocalRandom;

public class DeleteJobConfirmationDialog {

    private Context mContext;

    AlertDialog mAlertDialog;
    View mBtnDelete;
    View mBtnCancel;

    /**
     * Four-digit code kept as text; it is displayed to the user and compared with the typed
     * digits.
     */
    private String mGeneratedNumber;
    TextView mEdtText1;
    TextView mEdtText2;
    TextView mEdtText3;
    TextView mEdtText4;

    /**
     * Null until a listener is set; the delete button checks for null before calling it.
     */
    private OnDeleteJobConfimationDialogListener mOnDeleteJobConfimationDialogListener;

    public interface OnDeleteJobConfimationDialogListener {
        /**
         * Empty default body, so implementers may leave it out; pressing delete then only closes
         * the dialog.
         */
        default void onDeleteButtonPressed() {
        }
    }

    public DeleteJobConfirmationDialog(Context context, ViewGroup parent) {
        mContext = context;

        // Must run before setupViews, which displays this code and checks the empty fields against
        // it.
        generateRandomNumber();

        // Inflate the view
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Passing parent with attachToRoot false lets the layout params resolve against it without
        // adding the view to it; the dialog hosts the view instead.
        View view = layoutInflater.inflate(R.layout.layout_delete_job_confirmation,
                parent, false);

        // Build the dialog
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(view);
        mAlertDialog = alertDialogBuilder.create();

        setupViews(view);
    }

    public void show() {
        mAlertDialog.show();
    }

    public void setOnDeleteJobConfimationDialogListener(OnDeleteJobConfimationDialogListener onDeleteJobConfimationDialogListener) {
        mOnDeleteJobConfimationDialogListener = onDeleteJobConfimationDialogListener;
    }

    private void setupViews(View view) {
        mEdtText1 = view.findViewById(R.id.first_digit);
        mEdtText2 = view.findViewById(R.id.second_digit);
        mEdtText3 = view.findViewById(R.id.third_digit);
        mEdtText4 = view.findViewById(R.id.forth_digit);

        // Focus starts on the first field so the keyboard opened next types into it.
        mEdtText1.requestFocus();
        showKeyboard();

        // The buttons must be found before checkIfValidNumber runs below, because that method
        // changes the delete button.
        mBtnDelete = view.findViewById(R.id.btn_delete);
        mBtnCancel = view.findViewById(R.id.btn_cancel);

        // The listener runs before the dialog is dismissed; with no listener set, the button only
        // hides the keyboard and dismisses.
        mBtnDelete.setOnClickListener(v -> {
            if (mOnDeleteJobConfimationDialogListener != null) {
                mOnDeleteJobConfimationDialogListener.onDeleteButtonPressed();
            }
            closeKeyboard();
            mAlertDialog.dismiss();
        });

        mBtnCancel.setOnClickListener(v -> {
            closeKeyboard();
            mAlertDialog.dismiss();
        });

        //show the code the user has to type
        TextView txtGeneratedCode = view.findViewById(R.id.txt_generated_code);
        txtGeneratedCode.setText(mGeneratedNumber);
        // Runs once with all four fields empty, which can never equal a four-digit code, so the
        // delete button starts half-transparent and disabled.
        checkIfValidNumber();

        // Returning false lets every key reach the field; the first field has no earlier field to
        // move focus to.
        mEdtText1.setOnKeyListener((v, keyCode, event) -> false);

        mEdtText2.setOnKeyListener((v, keyCode, event) -> {
            // When delete is pressed on a field that is already empty, focus moves to the previous
            // field so the user can erase back through the code; returning false still lets the
            // field handle the key.
            if ((keyCode == KeyEvent.KEYCODE_DEL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (mEdtText2.getText().length() == 0) {
                    mEdtText1.requestFocus();
                }
            }
            return false;
        });

        mEdtText3.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DEL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (mEdtText3.getText().length() == 0) {
                    mEdtText2.requestFocus();
                }
            }
            return false;
        });

        mEdtText4.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DEL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (mEdtText4.getText().length() == 0) {
                    mEdtText3.requestFocus();
                }
            }
            return false;
        });

        mEdtText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once this field holds a character, focus jumps to the next field, so typing 4821
                // puts one digit in each field.
                if (charSequence.length() >= 1) {
                    mEdtText2.requestFocus();
                }
                checkIfValidNumber();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEdtText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() >= 1) {
                    mEdtText3.requestFocus();
                }
                checkIfValidNumber();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEdtText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() >= 1) {
                    mEdtText4.requestFocus();
                }
                checkIfValidNumber();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEdtText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last field has no next field, so it only re-checks the code.
                checkIfValidNumber();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Joins the four fields in order and compares the result with the code. With code 4821 and
     * fields "4", "8", "2", "1" the joined text is "4821", a match, so the button becomes opaque
     * and enabled; any other text, including a partial "482", disables it again.
     */
    private void checkIfValidNumber() {
        String enteredCode = "" + mEdtText1.getText() + mEdtText2.getText() + mEdtText3.getText() + mEdtText4.getText();
        if (enteredCode.equalsIgnoreCase(mGeneratedNumber)) {
            mBtnDelete.setAlpha(1f);
            mBtnDelete.setEnabled(true);
        } else {
            mBtnDelete.setAlpha(0.5f);
            mBtnDelete.setEnabled(false);
        }
    }

    private void generateRandomNumber() {
        // The lower bound is inclusive and the upper bound exclusive, so the code is always 1000
        // to 9999: exactly four digits with no leading zero.
        mGeneratedNumber = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
    }

    private void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open straight away, since the dialog needs typing from the
        // start.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void closeKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the first field's window token; both buttons call this before
        // dismissing so the keyboard does not stay up after the dialog closes.
        imm.hideSoftInputFromWindow(mEdtText1.getWindowToken(), 0);
    }
}
