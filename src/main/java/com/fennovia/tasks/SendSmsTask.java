/*
 * Sends an SMS using only the first string passed to execute and hands the Boolean result straight
 * to the SmsListener, leaving all user feedback to the listener.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.tasklisteners.SmsListener;
import com.fennovia.webservices.SendSmsWebService;

public class SendSmsTask extends AsyncTask<String, Integer, Boolean> {
	final String TAG = "SendSmsTask";

	private Context mContext;
	private SmsListener mSmsListener;

	public SendSmsTask(SmsListener smsListener, Context context) {
		this.mContext = context;
		this.mSmsListener = smsListener;
	}

	@Override
	protected Boolean doInBackground(String... passedParameters) {

		return SendSmsWebService.sendSms(passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		mSmsListener.onSmsTaskCompleted(success);
	}
}
