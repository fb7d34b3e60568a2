/*
 * Re-authenticates in the background using the first execute argument and reports the Boolean
 * outcome as a toast. onPostExecute clears the shared Constants.INSTANCE.IS_RELOGGING_IN flag
 * before the toast, so the flag is reset whether the attempt succeeded or failed.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.webservices.ReloginWebService;

public class ReloginTask extends AsyncTask<String, Integer, Boolean> {
	final String TAG = "LoginTask";

	private Context mContext;

	public ReloginTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String... passedParameters) {

		return ReloginWebService.authenticate(mContext, passedParameters[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		Constants.INSTANCE.IS_RELOGGING_IN = false;

		if (success) {
			ConstantFunctions.showToast(mContext, R.string.attempt_to_re_login_succeeded);
		} else {
			ConstantFunctions.showToast(mContext, R.string.attempt_to_re_login_failed);
		}
	}
}
