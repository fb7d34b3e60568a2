/*
 * Writes a roster list into the local database off the UI thread and returns a list to the
 * RosterDBListener. The execute arguments are ignored, and the data comes only from the
 * constructor.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.RostersDbAdapter;
import com.fennovia.models.RostersData;
import com.fennovia.tasklisteners.RosterDBListener;

import java.util.List;

public class RosterDBTask extends AsyncTask<String, String, List<RostersData>> {

	Context mContext;
	private List<RostersData> rostersDatas;
	private RosterDBListener mRosterDBListener;

	public RosterDBTask(final List<RostersData> result, Context context,
			final RosterDBListener rosterDBListener) {
		mContext = context;
		rostersDatas = result;
		mRosterDBListener = rosterDBListener;

	}

	@Override
	protected List<RostersData> doInBackground(final String... params) {
		final RostersDbAdapter db = new RostersDbAdapter(mContext);

		db.createAssociated(rostersDatas);

		// A non-null constructor list is returned as given. When it is null, the adapter's stored
		// list is read back instead, after createAssociated has already been called with null.
		return rostersDatas != null ? rostersDatas : db.getList();
	}

	@Override
	protected void onPostExecute(final List<RostersData> result) {
		mRosterDBListener.onRosterDBOperationComplete(result);
	}

}
