/*
 * Looks up the head event of a repeating series for a given event and passes the parsed result to
 * GetRepeatListener. Every failure path ends with a toast, a null callback and an error log.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;
import com.fennovia.parser.RepeatDataParser;
import com.fennovia.tasklisteners.GetRepeatListener;
import com.fennovia.webservices.GetRepeatWebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Async Class is to perform task of extracting Repeat Head and calling Listener
 *
 */
public class GetRepeatTask extends AsyncTask<EventsData,Integer,String> {
    final String TAG = "GetRepeatTask";
    private Context mContext;
    private GetRepeatListener mRepeatListiner;
    /**
     * Set in doInBackground and read in onPostExecute to compare against the response's iId.
     */
    private EventsData mEventsData;

    public GetRepeatTask(GetRepeatListener listener, Context context){
        this.mRepeatListiner=listener;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(EventsData... params) {
        mEventsData = params[0];
        return GetRepeatWebService.getRepeatHead(mContext,params[0]);
    }

    @Override
    protected void onPostExecute(String jsonResponse) {
        // Only a response that passes the status check is parsed; anything else goes straight to
        // the failure handling below.
        if (ConstantFunctions.checkStatus(jsonResponse, TAG)) {
            try {
                // Takes the first entry of the "results" array; an empty array or a missing key
                // throws JSONException, which also ends in the failure path.
                JSONObject jsonObject = (new JSONObject(jsonResponse)).getJSONArray("results").getJSONObject(0);
                // A missing, "null" or empty repeat type leaves this branch empty, so control
                // falls through to the failure handling.
                if(jsonObject.getString("Event.cRepeatType") == null || jsonObject.getString("Event.cRepeatType").equals("null") || jsonObject.getString("Event.cRepeatType").equals("")){

                }else {
                    // Only the head of the series (no owner) matching this event's owner id is accepted
                    if (jsonObject.getString("iOwnerId").equals("0") && jsonObject.getString("iId").equals(mEventsData.getOwnerId()))
                    {
                        mRepeatListiner.onFindRepeatTaskCompleted((new RepeatDataParser(mContext)).parseEventsData(jsonObject.toString()));
                        // Returning here skips the failure toast, the null callback and the log
                        // that follow.
                        return;
                    }
                }
            } catch (JSONException e) {
                //Do nothing
            }
        }
        ConstantFunctions.showToast(mContext, R.string.failed_to_get_all_events_in_series);
        // The listener is called on every failure path too, with null in place of parsed data.
        mRepeatListiner.onFindRepeatTaskCompleted(null);
        // A null response is logged as an empty string.
        LogUtils.LOGE(TAG,"Failed to Get Repeat ==" + (jsonResponse == null ? "" : jsonResponse));
    }
}
