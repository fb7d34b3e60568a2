/*
 * Fetches details for the given user ids off the UI thread and hands the raw web service string to
 * the listener without parsing it.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.tasklisteners.UserAttendanceTaskListener;
import com.fennovia.webservices.UserAttendanceWebService;

import java.util.ArrayList;

public class UserAttendanceTask extends AsyncTask<String, Integer, String> {
	private ArrayList<String> mUserIds;
    private UserAttendanceTaskListener mUserAttendanceTaskListener;
	Context mContext;

	public UserAttendanceTask(UserAttendanceTaskListener listener, Context context, ArrayList<String> userIds) {
        mUserAttendanceTaskListener = listener;
        mContext = context;
		mUserIds = userIds;
	}

	@Override
	protected String doInBackground(String... params)
    {
		// The execute parameters are ignored; only the ids given to the constructor are sent.
		return UserAttendanceWebService.getUserDetails(mUserIds, mContext);
	}

	@Override
	protected void onPostExecute(String webserviceResult)
    {
        mUserAttendanceTaskListener.onUserAttendanceTaskCompleted(webserviceResult);
	}
}
