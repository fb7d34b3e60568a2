/*
 * Fetches the roster for one id, using the shared Constants.INSTANCE.rosterIdsBeingQueryied set to
 * skip the request when that id is already recorded there. Only a non-null result from a request
 * that actually ran reaches the listener.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.RostersData;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.webservices.GetRostersWebService;

import java.util.List;

/**
 *
 *<p>The task used for retreiving a specific RoasterDetails </p>
 *
 */
public class GetSpecificRosterTask extends AsyncTask<String, Integer, List<RostersData> > {

    private final String TAG = "GetSpecificRosterTask";
    private RosterListener mRosterApiListener;
    private Context mContext;
    private String mId;
    /**
     * Set in the background step when the id was already in the shared set; it tells onPostExecute
     * to stay silent.
     */
    private boolean currentlyBeingQueried = false;

    public GetSpecificRosterTask(RosterListener listener, Context context, String id){
        mContext=context;
        mRosterApiListener=listener;
        mId = id;

    }

    @Override
    protected List<RostersData> doInBackground(String... calendarId) {

        // A duplicate id returns null without calling the web service, for example when a second
        // task for the same id runs after the first has recorded it.
        if(Constants.INSTANCE.rosterIdsBeingQueryied.contains(mId)){
            currentlyBeingQueried = true;
            return null;
        }

        // The id is recorded before the request starts, so a later task for the same id finds it
        // in the set and takes the skip path above.
        Constants.INSTANCE.rosterIdsBeingQueryied.add(mId);

        // Always requests specific rosters, as GetRosterTask does when its flag is true.
        return GetRostersWebService.getRosters(mContext, calendarId, true);
    }

    @Override
    protected void onPostExecute(List<RostersData> rostersData) {
        // A skipped task shows no toast and makes no callback.
        if(currentlyBeingQueried)
            return;
        if(rostersData == null)
            ConstantFunctions.showToast(mContext, R.string.failed_to_get_roster_information);
        else
            mRosterApiListener.onSpecificRosterTaskCompleted(rostersData);
    }
}
