/*
 * Fetches announcements through GetAnnouncementWebService on a background thread and passes the
 * resulting list to the AnnouncementListener on the main thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.AnnouncementData;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.webservices.GetAnnouncementWebService;

import java.util.List;

public class GetAnnouncementTask extends AsyncTask<String, Integer, List<AnnouncementData>> {
    private final String TAG = "GetAnnouncementTask";
    private Context mContext;
    private AnnouncementListener mAnnouncementApiListener;

    public GetAnnouncementTask(AnnouncementListener listener, Context c) {
        mContext = c;
        mAnnouncementApiListener = listener;
    }

    @Override
    protected List<AnnouncementData> doInBackground(String... params) {
        // All Strings passed to execute are forwarded together as one array.
        return GetAnnouncementWebService.getAnnouncement(mContext, params);
    }

    @Override
    protected void onPostExecute(List<AnnouncementData> announcements) {
        // The list is delivered without a null or empty check, so the listener must handle both
        // cases.
        mAnnouncementApiListener.onAnnouncementTaskCompleted(announcements);
    }
}
