/*
 * Fetches the list of form library folders in the background through GetFormLibWebService and
 * passes the result, unchanged, to the FormLibListener on the main thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.AnnouncementData;
import com.fennovia.tasklisteners.FormLibListener;
import com.fennovia.webservices.GetFormLibWebService;

import java.util.List;

/**
 * Get list of folders under Forms Tab.
 *
 */
public class GetFormLibsTask extends AsyncTask<String, String, List<AnnouncementData>> {

    Context mContext;
    private FormLibListener mFormLibListener;

    public GetFormLibsTask(Context context, FormLibListener formLibListener) {
        mContext = context;
        mFormLibListener = formLibListener;
    }

    @Override
    protected List<AnnouncementData> doInBackground(String... strings) {
        // Any arguments given to execute are ignored; the stored context is the only input to the
        // web service.
        return GetFormLibWebService.getFormLibs(mContext);
    }

    @Override
    protected void onPostExecute(List<AnnouncementData> data) {
        // Called even when the fetch fails, so the listener must cope with a null list; no toast
        // is shown here.
        mFormLibListener.onFormLibOperationComplete(data);


    }
}
