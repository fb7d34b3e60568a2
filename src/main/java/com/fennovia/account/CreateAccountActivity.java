/*
 * Checks the sign-up form and then runs CreateAccountTask behind a progress dialog. The checks run
 * in a fixed order and stop at the first failure with a single toast. For example, an empty last
 * name together with an empty email shows only the name message. Username and password sit at
 * index 0 and index 3 of the execute call. onAccountCreatedCompleted reads the same two indexes
 * from the array it gets back, so the two orders must stay in step.
 */
package com.fennovia.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.AccountCreatedListener;
import com.fennovia.tasks.CreateAccountTask;

/**
 * Creates an account (optional extras "firstName" and "lastName" prefill the names). On success
 * LoginActivity is brought back with the new "username" and "password" and signs in with them.
 */
public class CreateAccountActivity extends Activity implements AccountCreatedListener {

    static final String TAG = "CreateAccountActivity";

    private EditText editTextFirstName, editTextLastName, editTextEmail, editTextUsername, editTextPassword;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_CREATE_ACCOUNT);

        editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText) findViewById(R.id.editTextLastName);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextUsername = (EditText) findViewById(R.id.editTextUsername);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);

        // Both extras are optional; a missing one leaves its field empty for the user to type.
        String firstName = getIntent().getStringExtra("firstName");
        String lastName = getIntent().getStringExtra("lastName");
        if (firstName != null) {
            editTextFirstName.setText(firstName);
        }
        if (lastName != null) {
            editTextLastName.setText(lastName);
        }

        findViewById(R.id.buttonCreateAccount).setOnClickListener(v -> onCreateAccountClick());
    }

    private void onCreateAccountClick() {
        String firstName = editTextFirstName.getText().toString().trim();
        String lastName = editTextLastName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String username = editTextUsername.getText().toString().trim();
        // Unlike the other fields, the password is not trimmed, so leading or trailing spaces are
        // part of it.
        String password = editTextPassword.getText().toString();

        if (firstName.isEmpty() || lastName.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.first_and_last_name_required);
        } else if (email.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.email_is_required);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ConstantFunctions.showToast(this, R.string.invalid_email_address);
        } else if (username.isEmpty() || password.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.username_and_password_required);
        } else {
            mProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                    getString(R.string.creating_account));
            // The task calls back only on success, so the dialog is closed here for both outcomes.
            new CreateAccountTask(this, this) {
                @Override
                protected void onPostExecute(Boolean isCreated) {
                    // Runs before super.onPostExecute. A success callback starts LoginActivity and
                    // finishes this screen, and the dialog must be gone by then.
                    mProgressDialog.dismiss();
                    super.onPostExecute(isCreated);
                }
            }.execute(username, firstName, lastName, password, email);
        }
    }

    @Override
    public void onAccountCreatedCompleted(String[] accountInfo) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("username", accountInfo[0]);
        loginIntent.putExtra("password", accountInfo[3]);
        // Replaces the LoginActivity below, if any, with one that signs the new account in.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        // Finishing keeps the filled form, password included, out of the back stack.
        finish();
    }
}
