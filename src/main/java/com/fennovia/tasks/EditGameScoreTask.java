/*
 * Sends an edited game event through EditScheduleWebService.editSchedule, and on success passes
 * that event to the EditGameScoreListener. On failure it shows the schedule-update failure toast
 * instead.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.EventsData;
import com.fennovia.tasklisteners.EditGameScoreListener;
import com.fennovia.webservices.EditScheduleWebService;

public class EditGameScoreTask extends AsyncTask<EventsData, Integer, Boolean> {
    final String TAG = "EditGameScoreTask";
    private EditGameScoreListener gameScoreListener;
    /**
     * The event that was submitted, kept so the success callback receives the same object that
     * went to the server.
     */
    private EventsData editedEvent;
    private Context mContext;

    public EditGameScoreTask(Context c, EditGameScoreListener gameScoreListener) {
        mContext = c;
        this.gameScoreListener = gameScoreListener;
    }

    @Override
    protected Boolean doInBackground(EventsData... params) {
        editedEvent = params[0];
        return EditScheduleWebService.editSchedule(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            gameScoreListener.onEditGameScoreSucceeded(editedEvent);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_update_schedule_item);
        }
    }
}
