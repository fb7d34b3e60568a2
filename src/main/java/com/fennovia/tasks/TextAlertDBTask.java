/*
 * Runs announcement database work in the background. A non-null list is saved and returned as
 * given. A null list makes the task load the stored list instead. The listener receives the
 * outcome on the UI thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.TextAlertDbAdapter;
import com.fennovia.models.AnnouncementData;
import com.fennovia.tasklisteners.AnnouncementDBListener;

import java.util.List;

public class TextAlertDBTask extends AsyncTask<String, String, List<AnnouncementData>>{
	
	Context mContext;
	private AnnouncementDBListener mTextAlertDBListener;
	private List<AnnouncementData> textAlertData;
	
	public TextAlertDBTask(List<AnnouncementData> textalertData, Context context, AnnouncementDBListener listener){
		mContext = context;
		this.textAlertData = textalertData;
		mTextAlertDBListener = listener;
	}

	@Override
	protected List<AnnouncementData> doInBackground(String... params) {
		TextAlertDbAdapter textalertDbAdapter = new TextAlertDbAdapter(mContext);

		List<AnnouncementData> ret = null;
		
		textalertDbAdapter.createAssociated(textAlertData);

		if (textAlertData != null) { // List was saved to DB above
			ret = textAlertData;
			return ret;
		}
		// else need to read from DB
		ret = textalertDbAdapter.getList();

		// Any value from getList, null included, is passed on to the listener as it is.
		return ret; // Return List from DB
	}

	@Override
	protected void onPostExecute(List<AnnouncementData> result) {
		// The listener cannot tell whether the list came from the caller or from the database.
		mTextAlertDBListener.onAnnouncementDBOperationComplete(result);
	}
}
