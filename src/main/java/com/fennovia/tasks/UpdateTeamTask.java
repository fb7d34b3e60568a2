package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.Team.CreateTeamCreateActivity;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.TeamsData;
import com.fennovia.webservices.UpdateTeamSettingsWebService;

/**
 * Saves team settings or, when deleteTeam is set, deletes the team. Both use the same service
 * call.
 */
public class UpdateTeamTask extends AsyncTask<TeamsData, Integer, Boolean> {

	private Context mContext;
	private boolean deleteTeam;

	public UpdateTeamTask(Context context, boolean deleteTeam) {
		mContext = context;
		this.deleteTeam = deleteTeam;
	}

	@Override
	protected Boolean doInBackground(TeamsData... params) {
		return UpdateTeamSettingsWebService.updateTeamSettingsWebService(params[0], deleteTeam, mContext);
	}

	@Override
	protected void onPostExecute(Boolean webserviceResult) {
		if (deleteTeam) {
			// A null result counts as failure. Checking for null first keeps the Boolean
			// comparison from throwing on unboxing.
			if ((webserviceResult != null) && (webserviceResult == true)) {
				ConstantFunctions.showToast(mContext, R.string.successfully_deleted_team);
			} else {
				ConstantFunctions.showToast(mContext, R.string.failed_to_delete_team);
			}
		} else {
			if ((webserviceResult != null) && (webserviceResult == true)) {
				// check whether we are on the add logo screen
				// or on the team settings screen
				if (mContext instanceof CreateTeamCreateActivity) {
					// we are on the add logo screen of add team flow
					((CreateTeamCreateActivity) mContext).onTeamLogoAddedToTeam();
				} else {
					// on the team settings screen
					ConstantFunctions.showToast(mContext, R.string.successfully_updated_team_settings);
				}
			} else {
				// In the create-team flow, the flow still advances when the logo update fails, and
				// the failure toast is shown afterwards.
				if (mContext instanceof CreateTeamCreateActivity) {
					// we are on the add logo screen of add team flow
					((CreateTeamCreateActivity) mContext).onTeamLogoAddedToTeam();
					ConstantFunctions.showToast(mContext, R.string.create_team_photo_failed);
				} else {
					// on the team settings screen
					ConstantFunctions.showToast(mContext, R.string.failed_to_update_team_settings);
				}
			}
		}
	}
}
