/*
 * Uploads a team photo described by the first Object array passed to execute.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.TeamSettingsPhotoListener;
import com.fennovia.webservices.SendTeamPhotoWebService;

public class SendTeamPhotoTask extends AsyncTask<Object[], Integer, String> {
	final String TAG = "SendTeamPhotoTask";

	private Context mContext;
	private TeamSettingsPhotoListener localListener;

	public SendTeamPhotoTask(Context context,
			TeamSettingsPhotoListener localListener2) {
		this.mContext = context;
		this.localListener = localListener2;
	}

	@Override
	protected String doInBackground(Object[]... passedParameters) {

		return SendTeamPhotoWebService.sendTeamPhotoWebService(
				passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final String teamId) {
		
		// A non-null reply is taken as the team id and forwarded to the listener. A null reply
		// means the upload failed, and only a toast is shown.
		if (teamId != null)
			localListener.onUploadedTeamPhoto(teamId);

		else {
			ConstantFunctions.showToast(mContext, R.string.failed_send_photo);
		}
	}
}
