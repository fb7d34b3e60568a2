/*
 * Sends a mass attendance message built from the first String array passed to execute and reports
 * the Boolean outcome with the same sent or unable-to-send toasts used for other messages.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.SendMassAttendanceWebService;

public class SendMassAttendanceMessageTask extends AsyncTask<String[], Integer, Boolean> {
	final String TAG = "SendMassAttendanceMessageTask";

	private Context mContext;

	public SendMassAttendanceMessageTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String[]... passedParameters) {
		return SendMassAttendanceWebService.sendMassAttendanceMessage(passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final Boolean success) {

		if (success) {
			ConstantFunctions.showToast(mContext, R.string.message_sent);
		} else {
			ConstantFunctions.showToast(mContext, R.string.message_unable_to_send);
		}
	}
}
