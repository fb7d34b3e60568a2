/*
 * Calls ChooseTeamWebService.chooseTeam on a background thread and passes its Boolean result to
 * the listener's onChooseTeamTaskCompleted on the main thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.webservices.ChooseTeamWebService;

public class ChooseTeamTask extends AsyncTask<String, Integer, Boolean> {

	final String TAG = "ChooseTeamTask";
	
	private BonziApiListener mBonziApiListener;
	private Context mContext;
	
	public ChooseTeamTask(BonziApiListener listener, Context context) {
		mContext = context;
		mBonziApiListener = listener;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// The Strings given to execute are ignored; only the context reaches the web service.
		return ChooseTeamWebService.chooseTeam(mContext);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mBonziApiListener.onChooseTeamTaskCompleted(result);
	}

}
