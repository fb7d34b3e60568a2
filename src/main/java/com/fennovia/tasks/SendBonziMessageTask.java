/*
 * Sends a message built from the first String array passed to execute through the message web
 * service and shows a sent or unable-to-send toast according to the Boolean result.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.SendBonziMessageWebService;

public class SendBonziMessageTask extends AsyncTask<String[], Integer, Boolean> {
	final String TAG = "SendBonziMessageTask";

	private Context mContext;

	public SendBonziMessageTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String[]... passedParameters) {
		return SendBonziMessageWebService.sendBonziMessage(
				passedParameters[0], mContext);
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
