/*
 * Signs a user in and stores that user's data locally before the team list opens. A sign-in saves
 * the credentials in shared preferences, shows a progress dialog and starts LoginTask.
 * onGetExtendedUserTaskCompleted stores the user rows and collects their team ids for
 * GetTeamsTask. onTeamTaskCompleted then replaces the stored teams, sets the first-login flags and
 * opens SelectTeamActivity. The progress dialog stays up across this whole chain, and these two
 * callbacks close it wherever they stop. The schedule and team-choice callbacks of the listener do
 * nothing on this screen.
 */
package com.fennovia.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasklisteners.ForgotPasswordListener;
import com.fennovia.tasks.ForgotPasswordTask;
import com.fennovia.tasks.GetTeamsTask;
import com.fennovia.tasks.LoginTask;
import com.fennovia.tasks.UpdatePasswordTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in screen. LoginTask (or UpdatePasswordTask after a temporary password) signs in and starts
 * GetUserExtendedTask; the user rows and then the teams are stored before the team list opens.
 * CreateAccountActivity comes back here with the new account's "username" and "password" extras,
 * which are signed in at once.
 */
public class LoginActivity extends Activity implements BonziApiListener, ForgotPasswordListener {

    static final String TAG = "LoginActivity";

    /** Tells SelectTeamActivity that the teams were just fetched here. */
    public static boolean isFromLogin;

    /**
     * Each showProgress replaces this reference, so hideProgress only closes the most recent
     * dialog.
     */
    public ProgressDialog mProgressDialog;
    private EditText editTextUsername, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_LOGIN);

        editTextUsername = (EditText) findViewById(R.id.editTextUsername);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);

        findViewById(R.id.buttonSignIn).setOnClickListener(v -> signIn());
        findViewById(R.id.textViewForgotPassword).setOnClickListener(v -> onForgotPasswordClick());
        findViewById(R.id.textViewCreateAccount).setOnClickListener(
                v -> startActivity(new Intent(this, CreateAccountActivity.class)));

        // Back from CreateAccountActivity with a new account
        String username = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        // Both extras must be present. The new account is then signed in straight from onCreate,
        // with no tap needed.
        if (username != null && password != null) {
            editTextUsername.setText(username);
            editTextPassword.setText(password);
            signIn();
        }
    }

    private void signIn() {
        String username = editTextUsername.getText().toString().trim();
        // The password is not trimmed, matching how CreateAccountActivity sends it, so spaces stay
        // part of it.
        String password = editTextPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.username_and_password_required);
            return;
        }
        // Read by the silent re-login (WebService.relogin, ReloginWebService).
        AppStatus.saveSharedStringValue("user_name", username, this);
        AppStatus.saveSharedStringValue("password", password, this);
        showProgress(getString(R.string.signing_in));
        new LoginTask(this).execute(username, password);
    }

    private void showProgress(String message) {
        mProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), message);
    }

    private void hideProgress() {
        // Guards against calls when no dialog was ever shown or it was already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Called by LoginTask when the account signed in with a temporary password: asks for a new
     * one and sets it with UpdatePasswordTask (the server knows the temporary sign-in by its
     * session).
     */
    public void handlePasswordReset(String username, String tempPassword) {
        final EditText editTextNewPassword = new EditText(this);
        editTextNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editTextNewPassword.setHint(R.string.new_password);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.enter_a_new_password)
                .setView(editTextNewPassword)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String newPassword = editTextNewPassword.getText().toString();
                    if (newPassword.isEmpty()) {
                        ConstantFunctions.showToast(this, R.string.please_enter_password);
                        // An empty entry reopens a fresh dialog with the same username and
                        // temporary password, so the user stays in the reset step until they give
                        // a password or cancel.
                        handlePasswordReset(username, tempPassword);
                        return;
                    }
                    // Overwrites the saved temporary password, so a later silent re-login uses the
                    // new one.
                    AppStatus.saveSharedStringValue("password", newPassword, this);
                    editTextPassword.setText(newPassword);
                    showProgress(getString(R.string.signing_in));
                    new UpdatePasswordTask(this).execute(username, newPassword);
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show(), because the dialog's buttons exist only once it is shown, and the
        // helper skips any it cannot find.
        ConstantFunctions.bonzifiAlertDialog(dialog, this);
    }

    public void displayCustomToast(String message) {
        // A blank message from a task falls back to the generic error text instead of showing an
        // empty toast.
        if (BonziTeamModel.isEmpty(message)) {
            ConstantFunctions.showToast(this, R.string.oops_something_went_wrong_try_again);
        } else {
            ConstantFunctions.showToast(this, message);
        }
    }

    private void onForgotPasswordClick() {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_FORGOT_PASSWORD);
        String username = editTextUsername.getText().toString().trim();
        if (username.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.enter_your_username_first);
        } else {
            new ForgotPasswordTask(this, this).execute(username);
        }
    }

    @Override
    public void onForgotPassSuccess() {
        // Clears the old password once a reset was requested, so it is not submitted again by
        // mistake.
        editTextPassword.setText("");
    }

    @Override
    public void onGetExtendedUserTaskCompleted(List<UserData> extendedUserData) {
        // Null and an empty list are both treated as a failed fetch, and the user stays on this
        // screen.
        if (extendedUserData == null || extendedUserData.size() == 0) {
            hideProgress();
            ConstantFunctions.showToast(this, R.string.cant_connect_right_now);
            return;
        }
        // The user rows are stored before the teams are fetched, so they stay even if the team
        // fetch fails later.
        new UserDbAdapter(this).createAssociated(extendedUserData);

        ArrayList<String> teamIdsList = new ArrayList<>();
        for (UserData user : extendedUserData) {
            // Skips missing ids and the literal string "null". For example, rows with team ids
            // "12", null and "null" give the list ["12"].
            if (user.getTeam_id() != null && user.getTeam_id().compareTo("null") != 0) {
                teamIdsList.add(user.getTeam_id());
            }
        }
        if (teamIdsList.size() > 0) {
            new GetTeamsTask(this, this, teamIdsList).execute();
        } else {
            // An account with no teams takes the normal completion path with an empty list, which
            // clears the stored teams and opens the team list.
            onTeamTaskCompleted(new ArrayList<>());
        }
    }

    @Override
    public void onTeamTaskCompleted(List<TeamsData> teamsData) {
        // Only null means failure; an empty list is a valid result.
        if (teamsData == null) {
            hideProgress();
            ConstantFunctions.showToast(this, R.string.oops_something_went_wrong_try_again);
            return;
        }
        ConstantFunctions.sortTeamsAlphabetically(teamsData);
        TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(this);
        // Deletes every stored team first, so no team from an earlier sign-in remains beside the
        // new ones.
        teamsDbAdapter.deleteAllAssociated();
        ContentValues[] teamsContentValues = new ContentValues[teamsData.size()];
        for (int index = 0; index < teamsData.size(); index++) {
            teamsContentValues[index] = teamsDbAdapter.createContentValues(teamsData.get(index));
        }
        teamsDbAdapter.createList(teamsContentValues);

        // Both flags are read once the team list opens, telling it the teams were just fetched
        // here.
        isFromLogin = true;
        Constants.INSTANCE.IS_FIRST_TIME_LOGIN = true;
        startActivity(new Intent(this, SelectTeamActivity.class));
        hideProgress();
        // Finishing keeps the sign-in screen out of the back stack behind the team list.
        finish();
    }

    @Override
    public void onScheduleTaskCompleted(List<EventsData> schedulesData) {
    }

    @Override
    public void onChooseTeamTaskCompleted(Boolean success) {
    }
}
