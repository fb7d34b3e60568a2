package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.AnnouncementData;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.webservices.GetTextAlertWebService;

import java.util.List;

/**
 *
 * <b>GetTextAlertTask</b>
 * <p/>
 * the task used for retrieving Text Alerts (<b>Announcement</b>) from Bonzi using the {@link GetTextAlertWebService} and calling back to the AnnouncementListener
 *
 */
public class GetTextAlertTask extends AsyncTask<String, Integer, List<AnnouncementData>> {
    private final String TAG = "GetTextAlertTask";

    /**
     * The listener is invoked in onPostExecute, which runs on the UI thread, so it may update
     * views directly.
     */
    private AnnouncementListener mTextAlertApiListener;
    private Context mContext;

    /**
     * Perform some initialization and store instance variables for use during completion.
     * @param listener The listener that we need to send the list of announcement once complete
     * @param context The context used for displaying toast messages to the user.
     */
    public GetTextAlertTask(AnnouncementListener listener, Context context){
        mContext=context;
        mTextAlertApiListener=listener;
    }

    /**
     * Use the GetTextAlertWebService class to asynchronously retrieve Announcement(Text Alerts).
     * @param userAlertIds the ids passed on to the web service.
     * @return a list of {@link com.fennovia.models.AnnouncementData}
     */
    @Override
    protected List<AnnouncementData> doInBackground(String... userAlertIds) {

        // All ids are forwarded. If execute() is called with none, the web service receives an
        // empty array.
        return GetTextAlertWebService.getAnnouncement(mContext, userAlertIds);
    }

    /**
     * Calls back to the listener with parsed {@link com.fennovia.models.AnnouncementData}, which may be null on failure.
     * @param textAlertListToShow the list of {@link com.fennovia.models.AnnouncementData} retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(List<AnnouncementData> textAlertListToShow) {
        // This task shows no failure toast, so the listener decides how to report a null result.
        mTextAlertApiListener.onAnnouncementTaskCompleted(textAlertListToShow);

    }
}
