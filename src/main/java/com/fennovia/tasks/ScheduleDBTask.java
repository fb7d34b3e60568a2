/*
 * Stores an event list in the local schedules database off the UI thread and passes a list to the
 * ScheduleDBListener. The execute arguments are ignored, and only the constructor list is written.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.models.EventsData;
import com.fennovia.tasklisteners.ScheduleDBListener;

import java.util.List;

public class ScheduleDBTask extends AsyncTask<String, String, List<EventsData>> {

	Context mContext;
	private List<EventsData> eventsDatas;
	private ScheduleDBListener mScheduleDBListener;

	public ScheduleDBTask(final List<EventsData> result, Context context,
			final ScheduleDBListener scheduleDBListener) {
		mContext = context;
		eventsDatas = result;
		mScheduleDBListener = scheduleDBListener;

	}

	@Override
	protected List<EventsData> doInBackground(final String... params) {
		final SchedulesDbAdapter db = new SchedulesDbAdapter(mContext);

		db.createAssociated(eventsDatas);

		// A non-null constructor list is returned unchanged. A null one makes the task read the
		// stored list back from the adapter, after createAssociated was called with null.
		return eventsDatas != null ? eventsDatas : db.getList();
	}

	@Override
	protected void onPostExecute(final List<EventsData> result) {
		mScheduleDBListener.onScheduleDBOperationComplete(result);
	}

}
