/*
 * Retrieves data for the team ids given at construction and reports the list, which may be null,
 * to the team callback of BonziApiListener.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.TeamsData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.webservices.GetTeamsWebService;

import java.util.List;

/**
 * Task to Retrieve the List of Teams and Calling appropriate listener as in when required
 */
public class GetTeamsTask extends AsyncTask<String, Integer, List<TeamsData>> {
    final String TAG="GetTeamsTask";
    private BonziApiListener mBonziApiListener;
    private Context mContext;
    /**
     * Supplies the team ids to the web service; any arguments given to execute are ignored.
     */
    private List<String> mTeams;

    public GetTeamsTask(BonziApiListener teams,Context context,List<String> mTeams){
        mContext=context;
        this.mTeams=mTeams;
        mBonziApiListener=teams;
    }
    @Override
    protected List<TeamsData> doInBackground(String... strings) {
        return GetTeamsWebService.getTeamsData(mTeams,mContext);
    }

    @Override
    protected void onPostExecute(List<TeamsData> teamsDataList) {

        // There is no null check or toast here, so the listener must handle a failed fetch itself.
        mBonziApiListener.onTeamTaskCompleted(teamsDataList);
    }


}
