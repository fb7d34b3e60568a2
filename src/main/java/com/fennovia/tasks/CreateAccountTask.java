/*
 * Creates an account through CreateAccountWebservice on a background thread. On success it
 * notifies the listener with the same strings passed to execute and shows a confirmation toast;
 * otherwise it shows only a failure toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.AccountCreatedListener;
import com.fennovia.webservices.CreateAccountWebservice;

public class CreateAccountTask extends AsyncTask<String, Integer, Boolean> {

	final String TAG = "CreateAccountTask";
	
	private Context mContext;
	private AccountCreatedListener mListener;
	private String[] accountInfo = null;
	
	public CreateAccountTask(Context c, AccountCreatedListener listener) {
		mContext = c;
		mListener = listener;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Kept so that onPostExecute can hand the submitted account details back to the listener
		// once the background work has finished.
		accountInfo = params;
		
		return CreateAccountWebservice.createAccount(mContext, params);
	}

	@Override
	protected void onPostExecute(Boolean isCreated) {
		
		if(isCreated){
			mListener.onAccountCreatedCompleted(accountInfo);
			ConstantFunctions.showToast(mContext, R.string.account_created);
		} else ConstantFunctions.showToast(mContext, R.string.attempt_to_create_account_failed);
	}

}
