/*
 * Adds a roster entry through AddRosterWebService on a background thread and reports the outcome
 * only as a toast. The Boolean result has three values: null shows the email-already-on-this-team
 * message, true shows success and false shows failure.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.AddRosterWebService;

public class AddRosterTask extends AsyncTask<String[], Integer, Boolean> {
    final String TAG = "AddRosterTask";
    private Context mContext;

    public AddRosterTask(Context c) {
        mContext = c;
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        // Only the first String array passed to execute is sent; any further arrays are ignored.
        return AddRosterWebService.addRoster(params[0], mContext);
    }

    @Override
    protected void onPostExecute(Boolean isAdded) {
        if (isAdded == null) {
            ConstantFunctions.showToast(mContext, R.string.email_already_in_use_on_this_team);
        } else if (isAdded.booleanValue()) {
            ConstantFunctions.showToast(mContext, R.string.added_to_roster);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_add_to_roster);
        }
    }
}
