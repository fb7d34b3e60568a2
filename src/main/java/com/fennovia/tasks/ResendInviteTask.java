/*
 * Passes the first String array given to execute to the resend-invite web service and reports the
 * outcome as a sent or failed toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.ResendIviteWebService;

public class ResendInviteTask extends AsyncTask<String[], Integer, Boolean> {
	final String TAG = "ResendInviteTask";

	private Context mContext;

	public ResendInviteTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(String[]... passedParameters) {
		return ResendIviteWebService.resendInviteEmail(passedParameters[0],
				mContext);
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		// A null result is handled like false, so only an explicit true shows the success message.
		if (result != null && result) {
			ConstantFunctions.showToast(mContext, R.string.sent_resend_invite);
		} else {
			ConstantFunctions.showToast(mContext, R.string.failed_to_resend_invite);

		}
	}
}
