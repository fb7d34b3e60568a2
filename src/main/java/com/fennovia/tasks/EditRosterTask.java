/*
 * Saves changes to one roster member through EditRosterWebService on a background thread and
 * reports the result only as a success or failure toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.RostersData;
import com.fennovia.webservices.EditRosterWebService;

public class EditRosterTask extends AsyncTask<RostersData, Integer, Boolean> {
    final String TAG = "EditRosterTask";
    private Context mContext;

    public EditRosterTask(Context c) {
        mContext = c;
    }

    @Override
    protected Boolean doInBackground(RostersData... params) {
        // Only the first RostersData passed to execute is sent; any further arguments are ignored.
        return EditRosterWebService.editRoster(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        if (aBoolean) {
            ConstantFunctions.showToast(mContext, R.string.successfully_edited_roster);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_edit_roster_member);
        }
    }
}
