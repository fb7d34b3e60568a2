/*
 * Authenticates in the background and routes the LoginResult back to the LoginActivity that
 * started the task. A temporary password hands the first two execute arguments to the activity's
 * reset flow. A success stores the user id, enables notifications and chains into
 * GetUserExtendedTask. A failure shows the server's error. Every non-null result is reported to
 * Analytics, and the progress dialog is dismissed here on every path except success.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.fennovia.R;
import com.fennovia.account.LoginActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.LoginResult;
import com.fennovia.webservices.LoginWebService;

public class LoginTask extends AsyncTask<String, Integer, LoginResult> {
	final String TAG = "LoginTask";

	private LoginActivity mContext;

	String[] mParams;

	public LoginTask(LoginActivity context) {
		this.mContext = context;
	}

	@Override
	protected LoginResult doInBackground(String... passedParameters) {
		// Saved because handlePasswordReset needs the first two arguments after the request has
		// finished.
		mParams = passedParameters;

		return LoginWebService.authenticate(mContext, passedParameters);
	}

	@Override
	protected void onPostExecute(LoginResult result) {

		if (result != null) {

			boolean success = result.getStatus();

			// Checked before the status flag, so a temporary password takes this path whatever the
			// status is.
			if (result.getTemporaryPassword()) {
				mContext.mProgressDialog.dismiss();
				try {
					mContext.handlePasswordReset(mParams[0], mParams[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (success) {
				Log.i(TAG, "Login was successful");

				AppStatus.saveSharedStringValue("user_id",
						result.getId(), mContext);
				AppStatus.saveSharedBoolValue(
						"is_notification_enabled", true, mContext);

				new GetUserExtendedTask(mContext, mContext)
						.execute();
			} else {
				Log.i(TAG, "Login was NOT successful");
				mContext.displayCustomToast(result.getError());

				mContext.mProgressDialog.dismiss();
			}

			// Track the login attempt
			Analytics.getInstance().trackLoginAttempt(success,
					result.getEmail(), result.getId());
		} else {
			// Problem connecting
			mContext.mProgressDialog.dismiss();
			ConstantFunctions.showToast(mContext, R.string.cant_connect_right_now);
		}
	}
}
