/*
 * Runs team feed database work off the UI thread. A non-null list is saved and handed back
 * unchanged. A null list makes the task read the stored list instead. Either way, the listener
 * receives the list on the UI thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.TeamFeedDbAdapter;
import com.fennovia.models.TeamFeedData;
import com.fennovia.tasklisteners.TeamFeedListener;

import java.util.List;

public class TeamFeedDBTask extends AsyncTask<String, String, List<TeamFeedData>> {

	Context mContext;
	private TeamFeedListener mTeamFeedDBListener;
	private List<TeamFeedData> teamFeedData;

	public TeamFeedDBTask(List<TeamFeedData> teamFeedData, Context context, TeamFeedListener listener) {
		mContext = context;
		this.teamFeedData = teamFeedData;
		mTeamFeedDBListener = listener;
	}

	@Override
	protected List<TeamFeedData> doInBackground(String... params) {
		TeamFeedDbAdapter teamFeedDbAdapter = new TeamFeedDbAdapter(mContext);

		List<TeamFeedData> ret = null;

		teamFeedDbAdapter.createAssociated(teamFeedData);

		if (teamFeedData != null) { // List was saved to DB above
			return teamFeedData;

		}
		// else need to read from DB
		ret = teamFeedDbAdapter.getList();

		// Whatever getList returns, including null or an empty list, goes straight to the
		// listener.
		return ret; // Return List from DB
	}

	@Override
	protected void onPostExecute(List<TeamFeedData> result) {
		// Called on the UI thread in both cases: with the saved list or with the list read from
		// the database.
		mTeamFeedDBListener.onDBTeamFeedTaskCompleted(result);
	}
}
