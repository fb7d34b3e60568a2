/*
 * Fetches opponents and locations together in one background call and passes the combined list to
 * GetLocationAndOpponentListener, picking a toast according to which part is missing.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.GetLocationAndOpponentListener;
import com.fennovia.webservices.GetOpponentAndLocationWebService;

import java.util.List;

/**
 *
 * Task used to get Opponents and locations List
 *
 */
public class GetOpponentAndLocationTask extends AsyncTask<String, Integer, List<Object>> {

    private final String TAG = "GetOpponentAndLocationTask";
    private GetLocationAndOpponentListener locationAndOpponentListener;
    private Context mContext;

    public GetOpponentAndLocationTask(GetLocationAndOpponentListener listener, Context context) {
        mContext = context;
        locationAndOpponentListener = listener;
    }

    @Override
    protected List<Object> doInBackground(String... strings) {
        return GetOpponentAndLocationWebService.getOpponentAndLocationWebService(mContext);
    }


    @Override
    protected void onPostExecute(List<Object> objects) {
        // Index 0 is read as opponents and index 1 as locations, so a non-null list must have at
        // least two entries. The listener runs if either part arrived; for example, opponents
        // present and locations null gives the locations toast and still calls back.
        if (objects != null && (objects.get(0) != null || objects.get(1) != null)) {
            //to show toast if anyone is null
            if (objects.get(0) == null) {
                ConstantFunctions.showToast(mContext, R.string.failed_to_get_opponents);
            } else if (objects.get(1) == null) {
                ConstantFunctions.showToast(mContext, R.string.failed_to_get_locations);
            }
            locationAndOpponentListener.onGetLocationAndOpponentTaskCompleted(objects);
        } else {
            // Reached when the list itself is null or both entries are null; in that case the
            // listener is not called.
            ConstantFunctions.showToast(mContext, R.string.failed_to_get_opponents_locations);
        }

    }
}
