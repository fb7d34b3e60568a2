/*
 * Sends one text alert built from the first String array passed to execute through
 * SendSingleSmsWebService, which shares this package and so needs no import. It then shows a sent
 * or failed toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;

public class SendSingleSMSTask extends AsyncTask<String[], Integer, Boolean> {
	final String TAG = "SendSingleSMSTask";

	private Context mContext;

	public SendSingleSMSTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String[]... passedParameters) {

		return SendSingleSmsWebService.sendSingleSms(passedParameters[0],
				mContext);
	}

	@Override
	protected void onPostExecute(final Boolean success) {

		if (success) {
			ConstantFunctions.showToast(mContext, R.string.text_alert_message_sent);
		} else {
			ConstantFunctions.showToast(mContext,
					R.string.text_alert_message_failed);
		}
	}
}
