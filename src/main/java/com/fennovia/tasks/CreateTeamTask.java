/*
 * Creates a team through CreateTeamWebservice on a background thread. The service answers with a
 * list of teams, and only the first entry is passed to the CreateTeamListener.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.TeamsData;
import com.fennovia.tasklisteners.CreateTeamListener;
import com.fennovia.webservices.CreateTeamWebservice;

import java.util.List;

public class CreateTeamTask extends AsyncTask<String, Boolean, List<TeamsData>> {
    private CreateTeamListener mCreatedTeamListener;
    private Context mContext;

    public CreateTeamTask(Context c, CreateTeamListener createTeamListener) {
        mContext = c;
        mCreatedTeamListener = createTeamListener;
    }

    @Override
    protected List<TeamsData> doInBackground(String... params) {
        return CreateTeamWebservice.createTeam(mContext, params);
    }

    @Override
    protected void onPostExecute(List<TeamsData> teams) {
        // A null or empty list counts as failure and yields only a toast, so the listener is never
        // called without a team.
        if (teams == null || teams.size() == 0) {
            ConstantFunctions.showToast(mContext, R.string.create_team_failed);
        } else {
            mCreatedTeamListener.onCreateTeamTaskCompleted(teams.get(0));
        }
    }
}
