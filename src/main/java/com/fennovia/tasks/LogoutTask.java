/*
 * Runs the log-out web call in the background with the execute arguments and hands its string
 * reply, unchanged, to the LogOutListener on the UI thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.tasklisteners.LogOutListener;
import com.fennovia.webservices.LogOutWebService;

public class LogoutTask extends AsyncTask<String, Integer, String> {
	final String TAG = "LogoutTask";

	private Context mContext;
	private LogOutListener mLogOutListener;

	public LogoutTask(LogOutListener logOutListener, Context currentContext) {
		this.mLogOutListener = logOutListener;
		this.mContext = currentContext;
	}

	@Override
	protected String doInBackground(String... passedParameters) {

		return LogOutWebService.logOut(mContext, passedParameters);
	}

	@Override
	protected void onPostExecute(String result) {

		mLogOutListener.onLoggedOut(result);
	}
}
