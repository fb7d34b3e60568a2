/*
 * Requests a password reset for one account identifier through ForgotPasswordWebService on a
 * background thread. On success it notifies the ForgotPasswordListener and shows a confirmation
 * toast; otherwise it shows a toast naming the identifier that matched no account.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.ForgotPasswordListener;
import com.fennovia.webservices.ForgotPasswordWebService;

public class ForgotPasswordTask extends AsyncTask<String, Integer, Boolean> {

    final String TAG = "CreateAccountTask";

    private Context mContext;
    private ForgotPasswordListener mListener;
    /**
     * Saved in doInBackground so the failure message can quote the identifier that was submitted.
     */
    private String accountInfo = null;

    public ForgotPasswordTask(Context c, ForgotPasswordListener listener) {
        mContext = c;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        accountInfo = params[0];

        return ForgotPasswordWebService.forgotPassword(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {

        if (success) {
            mListener.onForgotPassSuccess();
            ConstantFunctions.showToast(mContext, R.string.password_reset_sent);
        } else {
            // Example: executed with "coach1" and answered false, the no_account_matching string
            // is formatted with "coach1".
            ConstantFunctions.showToast(mContext, mContext.getString(R.string.no_account_matching, accountInfo));
        }
    }

}
