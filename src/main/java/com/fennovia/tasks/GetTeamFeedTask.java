/*
 * Fetches the team feed for one id in the background and passes the result, including null,
 * straight to TeamFeedListener without showing any toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.TeamFeedData;
import com.fennovia.tasklisteners.TeamFeedListener;
import com.fennovia.webservices.GetTeamFeedWebService;

import java.util.List;

/**
 * Async task to get team feed
 */
public class GetTeamFeedTask extends AsyncTask<String, Integer, List<TeamFeedData>> {
    Context context;
    private TeamFeedListener teamFeedListener;
    public GetTeamFeedTask(Context context,TeamFeedListener teamFeedListener){
        this.context=context;
        this.teamFeedListener = teamFeedListener;
    }
    @Override
    protected List<TeamFeedData> doInBackground(String... params) {
        // Only the first argument to execute is used, so at least one argument must be supplied.
        return GetTeamFeedWebService.getTeamFeed(context,params[0]);
    }

    @Override
    protected void onPostExecute(List<TeamFeedData> teamFeedData) {
        teamFeedListener.onTeamFeedTaskCompleted(teamFeedData);

    }
}
