/*
 * Sends new uniform colors for a team to the web service. On success, the TeamsData the service
 * returns, not the one passed in, is written to the local teams table and a success toast follows.
 * A null return shows a failure toast and leaves the database untouched.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.TeamsData;
import com.fennovia.webservices.UpdateJerseyColorWebservice;

public class UpdateJerseyColorTask extends AsyncTask<TeamsData, Integer, TeamsData> {

	private Context mContext;

	public UpdateJerseyColorTask(Context context) {
		mContext = context;
	}

	@Override
	protected TeamsData doInBackground(TeamsData... params) {
		return UpdateJerseyColorWebservice.updateJerseyColorWebservice(params[0], mContext);
	}

	@Override
	protected void onPostExecute(TeamsData teamsData) {

		if (teamsData == null) {
			ConstantFunctions.showToast(mContext, R.string.failed_update_uniform_colors);

			// Returning early keeps a failed result out of the local database.
			return;
		}
		
		TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(mContext);
		teamsDbAdapter.update(teamsData);

		ConstantFunctions.showToast(mContext, R.string.update_uniform_colors_succeeded);

	}

}
