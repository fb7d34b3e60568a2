/*
 * Runs the team-settings photo upload, passing only the first Boolean given to execute.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.TeamSettingsPhotoListener;
import com.fennovia.webservices.SendTeamSettingPhotosWebservice;

public class SendTeamSettingPhotosTask extends
		AsyncTask<Boolean, Integer, String> {
	final String TAG = "SendTeamSettingPhotosTask";

	private Context mContext;
	private TeamSettingsPhotoListener localListener;

	public SendTeamSettingPhotosTask(Context context,
			TeamSettingsPhotoListener localListener2) {
		this.localListener = localListener2;
		this.mContext = context;
	}

	@Override
	protected String doInBackground(Boolean... passedParameters) {

		return SendTeamSettingPhotosWebservice
				.sendTeamSettingPhotosWebservice(passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final String teamId) {
		// A non-null reply is treated as the team id and goes to onUploadedSponsorLogoPhoto. A
		// null reply shows the failed-photo toast, and the listener is not called.
		if (teamId != null)
			localListener.onUploadedSponsorLogoPhoto(teamId);
		else
			ConstantFunctions.showToast(mContext, R.string.failed_send_photo);
	}
}
