package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.RostersData;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.webservices.GetRostersWebService;

import java.util.List;

/**
 * <p>The task used for retrieving a list of {@link RostersData} from Bonzi using the {@link GetRostersWebService} and calling back to the listener<p/>
 *
 */
public class GetRosterTask extends AsyncTask<String, Integer, List<RostersData> > {
    private final String TAG = "GetScheduleTask";

    private RosterListener mRosterApiListener;
    private Context mContext;
    /**
     * Chooses both the query sent to the web service and which listener method receives a
     * successful result.
     */
    private Boolean mGetSpecific;

    /**
     * Perform some initialization and store instance variables for use during completion.
     * @param listener The listener that we need to send the list of {@link RostersData} once complete
     * @param context The context used for displaying toast messages to the user.
     */
    public GetRosterTask(RosterListener listener, Context context, Boolean getSpecific){
        mGetSpecific = getSpecific;
        mContext=context;
        mRosterApiListener=listener;
    }

    /**
     * Use the GetRostersWebService class to asynchronously retrieve rosters.
     * @param calendarId Ids passed on to the web service.
     * @return a list of {@link RostersData}
     */
    @Override
    protected List<RostersData> doInBackground(String... calendarId) {

        // All ids are forwarded, together with mGetSpecific unchanged.
        return GetRostersWebService.getRosters(mContext, calendarId, mGetSpecific);
    }

    /**
     * Calls back to the listener with parsed {@link RostersData}, or appropriately display a toast
     * indicating failure to retrieve roster list.
     * @param rostersData the list of {@link RostersData} retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(List<RostersData> rostersData) {
        // On success the result goes to the specific or the general callback depending on
        // mGetSpecific.
        if(rostersData != null){
            if(mGetSpecific){
                mRosterApiListener.onSpecificRosterTaskCompleted(rostersData);
            }
            else{
                mRosterApiListener.onRostersTaskCompleted(rostersData);
            }

        }else{
            ConstantFunctions.showToast(mContext, R.string.failed_to_get_roster_information);
            // Failure always reports null through onRostersTaskCompleted, even when mGetSpecific
            // is true. This means onSpecificRosterTaskCompleted only ever receives non-null lists.
            mRosterApiListener.onRostersTaskCompleted(null);

        }
    }
}
