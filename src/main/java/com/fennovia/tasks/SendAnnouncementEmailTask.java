/*
 * Sends an announcement email built from the first Object array passed to execute and shows a
 * delivered or failed toast. It then reports the same Boolean to the listener when one was
 * supplied. The toast always comes before the callback.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.OnAnnouncementSentListener;
import com.fennovia.webservices.SendAnnouncementEmailMessageWebService;

public class SendAnnouncementEmailTask extends
		AsyncTask<Object[], Integer, Boolean> {
	private final String TAG = "SendAnnouncementEmailTask";

	private Context mContext;
	/**
	 * Stays null when the one-argument constructor is used, so the toast is then the only
	 * feedback.
	 */
	private OnAnnouncementSentListener mListner = null;

	public SendAnnouncementEmailTask(Context context) {
		this.mContext = context;
	}

	public SendAnnouncementEmailTask(Context context,
			OnAnnouncementSentListener listener) {
		this.mContext = context;
		mListner = listener;
	}

	@Override
	protected Boolean doInBackground(Object[]... passedParameters) {
		return SendAnnouncementEmailMessageWebService
				.sendAnnouncementEmailMessage(passedParameters[0], mContext);
	}

	@Override
	protected void onPostExecute(final Boolean success) {

		if (success) {
			ConstantFunctions.showToast(mContext, R.string.message_delivered_successfully);
		} else {
			ConstantFunctions.showToast(mContext, R.string.message_delivery_failed);
		}
		if (mListner != null) {
			mListner.onAnnouncementSent(success);
		}
	}
}
