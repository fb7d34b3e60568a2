/*
 * Sends one edited schedule event through EditScheduleWebService on a background thread and
 * reports the outcome only as a toast, with no listener callback.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.EventsData;
import com.fennovia.webservices.EditScheduleWebService;

public class EditScheduleTask extends AsyncTask<EventsData, Integer, Boolean> {
    final String TAG = "GetScheduleTask";
    private Context mContext;

    public EditScheduleTask(Context c) {
        mContext = c;
    }

    @Override
    protected Boolean doInBackground(EventsData... params) {
        // Only params[0] is saved; any extra events passed to execute are ignored.
        return EditScheduleWebService.editSchedule(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            ConstantFunctions.showToast(mContext, R.string.updated_schedule_item);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_update_schedule_item);
        }
    }
}
