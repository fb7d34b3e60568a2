/*
 * Sends a join-team request off the UI thread, then turns the reply into one of four outcomes: a
 * toast for an invalid invite code, a name-mismatch dialog, a listener callback, or a failure
 * toast when no reply came back. The execute arguments are kept in teamInfo, so the reply handling
 * can quote teamInfo[0] and a confirmed mismatch can rerun the request with teamInfo[1] set to
 * "true". Choosing "different people" instead clears the saved login flag and opens login and
 * account creation, prefilled with the name from the reply.
 */
package com.fennovia.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.account.CreateAccountActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.JoinTeamListener;
import com.fennovia.webservices.JoinTeamWebService;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTeamTask extends AsyncTask<String, Boolean, String> {
	Context mContext;
	private JoinTeamListener mListener;
	/**
	 * Set in doInBackground and read later by onPostExecute and the dialog's positive button;
	 * index 0 is shown as the invite code and index 1 is overwritten before a retry.
	 */
	private String[] teamInfo;
	private static String tag = "JoinTeamTask";

	public JoinTeamTask(final Context context,
			final JoinTeamListener mJoinTeamListener) {
		super();
		this.mContext = context;
		this.mListener = mJoinTeamListener;
	}

	@Override
	protected String doInBackground(final String... teamInfo) {
		// Kept because onPostExecute receives only the result but still needs the request
		// arguments.
		this.teamInfo = teamInfo;
		String result = null;
		result = JoinTeamWebService.sendJoinTeam(mContext, teamInfo);

		return result;
	}

	@Override
	protected void onPostExecute(final String result) {
		// A null reply is treated as a failed call and gets the generic join-failed toast.
		if (result != null) {
			final String decline = "\"" + teamInfo[0] + "\" "
					+ mContext.getString(R.string.not_valid_invite);
			// Both checks are substring matches on the raw reply. Any non-null reply that matches
			// neither phrase counts as a successful join.
			if (result.contains("is not a valid invite code")) {
				ConstantFunctions.showToast(mContext, decline);
			} else if (result
					.contains("Invite seems to be for somebody else")) {
				try {
					JSONObject json = new JSONObject(result);
					UserDbAdapter adapt = new UserDbAdapter(mContext);
					UserData user = adapt.getUserData("0");
					if (user == null) {     // a user who already has teams has no team "0" row
						user = ConstantFunctions.getCurrentUser(mContext);
					}
					// getString throws JSONException if either name key is missing, and the catch
					// below then shows the invalid-invite toast.
					final String firstName = json.getString("firstName");
					final String lastName = json.getString("lastName");
					final String passedInFullName = firstName + " " + lastName;
					final String currentFullName = user.getFirst_name() + " "
							+ user.getLast_name();

					final String message = mContext.getString(R.string.is_)
							+ currentFullName
							+ mContext.getString(R.string.the_same_person)
							+ passedInFullName;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(R.string.invitation_name_mismatch);
					builder.setMessage(message);
					builder.setPositiveButton(R.string.yes_same_person,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A new task is started because an AsyncTask instance can
									// execute only once. It reuses the same argument array with
									// the flag set.
									teamInfo[1] = "true";
									new JoinTeamTask(mContext, mListener)
											.execute(teamInfo);
								}
							});
					builder.setNegativeButton(R.string.no_different_people,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final String warning = mContext
											.getString(R.string.to_accept_invite)
											+ " "
											+ passedInFullName
											+ mContext
													.getString(R.string.please_create_new_account);
									ConstantFunctions.showLongToast(mContext,
											warning);
									Intent loginIntent = new Intent(mContext,
											LoginActivity.class);
									Intent createIntent = new Intent(mContext,
											CreateAccountActivity.class);
									Intent[] intents = { loginIntent,
											createIntent };
									AppStatus.saveSharedBoolValue(
											"login_status", false, mContext);
									createIntent.putExtra("firstName",
											firstName);
									createIntent.putExtra("lastName", lastName);
									// startActivities stacks the two intents, so
									// CreateAccountActivity is on top with LoginActivity beneath
									// it.
									mContext.startActivities(intents);
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();
				} catch (JSONException e) {
					// A mismatch reply that is not parseable JSON is reported in the same way as
					// an invalid code.
					ConstantFunctions.showToast(mContext, decline);

				}
			} else {
				mListener.onTeamJoined();
			}
		} else {
			ConstantFunctions.showToast(mContext, R.string.join_team_failed);
		}
	}
}
