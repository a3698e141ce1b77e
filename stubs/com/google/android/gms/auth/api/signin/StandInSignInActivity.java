/*
 * Stand-in for Google Sign-In's account picker, which these machines lack: a plain screen with an
 * email field, OK and Cancel. OK returns RESULT_OK with the email; Cancel returns RESULT_CANCELED.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class StandInSignInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_ID_TOKEN_REQUESTED = "id_token_requested";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with Google");

        EditText edtEmail = new EditText(this);
        edtEmail.setHint("Email");
        edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        Button btnOk = new Button(this);
        btnOk.setText(android.R.string.ok);
        btnOk.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_EMAIL, edtEmail.getText().toString().trim())
                    .putExtra(EXTRA_ID_TOKEN_REQUESTED,
                            getIntent().getBooleanExtra(EXTRA_ID_TOKEN_REQUESTED, false)));
            finish();
        });

        Button btnCancel = new Button(this);
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(edtEmail);
        layout.addView(btnOk);
        layout.addView(btnCancel);
        setContentView(layout);
    }
}
