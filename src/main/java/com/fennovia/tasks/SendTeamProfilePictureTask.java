/*
 * Uploads a team profile picture built from the first Object array passed to execute. Only failure
 * is reported to the user, as a toast; a successful upload produces no feedback.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.SendTeamProfilePictureWebService;

public class SendTeamProfilePictureTask extends
		AsyncTask<Object[], Integer, Boolean> {
	final String TAG = "SendTeamProfilePictureTask";

	private Context mContext;

	public SendTeamProfilePictureTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Object[]... passedParameters) {

		return SendTeamProfilePictureWebService
				.sendTeamProfilePictureWebService(passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final Boolean success) {

		if (!success) {
			ConstantFunctions.showToast(mContext, R.string.failed_send_photo);
		}
	}
}
