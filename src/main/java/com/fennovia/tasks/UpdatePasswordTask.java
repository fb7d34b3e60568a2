/*
 * Resets the password through the login web service in the background and treats a successful
 * reply as a login. On success, the returned id is saved as the current user, notifications are
 * switched on, and GetUserExtendedTask is started with the same activity. On failure, the server's
 * error text or a connection toast is shown and the activity's progress dialog is dismissed.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.account.LoginActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.LoginResult;
import com.fennovia.webservices.LoginWebService;

public class UpdatePasswordTask extends AsyncTask<String, Integer, LoginResult> {

	private static final String TAG = "UpdatePasswordTask";
	private LoginActivity mContext;

	public UpdatePasswordTask(LoginActivity context) {
		mContext = context;
	}

	@Override
	protected LoginResult doInBackground(String... params) {
		return LoginWebService.resetPassword(mContext, params);
	}

	@Override
	protected void onPostExecute(LoginResult result) {

		if (result != null) {

			boolean status = result.getStatus();

			if (status) {
				saveUserId(result, mContext);
			} else {
				mContext.displayCustomToast(result.getError());
				// The dialog is dismissed here only on failure; the success path does not dismiss
				// it in this class.
				mContext.mProgressDialog.dismiss();
			}
			// A login attempt is tracked for both outcomes whenever any result came back.
			Analytics.getInstance().trackLoginAttempt(status, result.getEmail(), result.getId());
		} else {
			mContext.mProgressDialog.dismiss();
			ConstantFunctions.showToast(mContext, R.string.cant_connect_right_now);
		}
	}

	private void saveUserId(LoginResult result, final LoginActivity mContext) {
		String id = result.getId();

		AppStatus.saveSharedStringValue("user_id", id, mContext);
		AppStatus.saveSharedBoolValue("is_notification_enabled", true,mContext);

		// The activity is passed as both constructor arguments.
		GetUserExtendedTask task = new GetUserExtendedTask(mContext, mContext);
		task.execute(new String[0]);
	}

}
