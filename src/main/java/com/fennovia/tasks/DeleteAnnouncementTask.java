/*
 * Deletes one announcement through DeleteAnnouncementWebService on a background thread and reports
 * success or failure only as a toast; no listener is notified.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.webservices.DeleteAnnouncementWebService;

public class DeleteAnnouncementTask extends AsyncTask<AnnouncementData, Integer, Boolean> {

    private final String TAG = "DeleteAnnouncementTask";
    private Context mContext;

    public DeleteAnnouncementTask(Context c) {
        mContext = c;
    }

    @Override
    protected Boolean doInBackground(AnnouncementData... params) {
        // Only the first announcement passed to execute is deleted; extra arguments are ignored.
        AnnouncementData announcement = params[0];
        return DeleteAnnouncementWebService.deleteAnnouncement(announcement, mContext);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The result is unboxed here, so the web service has to return true or false.
        if (aBoolean) {
            ConstantFunctions.showToast(mContext, R.string.message_deleted_successfully);
        } else {
            ConstantFunctions.showToast(mContext, R.string.message_deletion_failed);
        }
    }
}
