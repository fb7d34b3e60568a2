/*
 * Submits a form built from the first String array given to execute through the form web service
 * and shows a form-sent or form-failed toast according to the Boolean result.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.SendFormWebService;

public class SendFormTask extends AsyncTask<String[], Integer, Boolean> {
	final String TAG = "SendFormTask";

	private Context mContext;

	public SendFormTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String[]... passedParameters) {
		return SendFormWebService
				.sendForm(mContext, passedParameters[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {

		if (success) {
			ConstantFunctions.showToast(mContext, R.string.form_sent);
		} else {
			ConstantFunctions.showToast(mContext, R.string.form_unable_to_send);
		}
	}
}
