/*
 * Loads full form data for a list of form libraries in the background and reports it to the
 * FormListener, adding a failure toast when the web service returns null.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.FormsData;
import com.fennovia.tasklisteners.FormListener;
import com.fennovia.webservices.GetFormsWebservice;

import java.util.List;

/**
 * Get complete forms data for the library.
 *
 */
public class GetFormsTask extends AsyncTask<List<AnnouncementData>, Integer, List<FormsData>> {
    private Context mContext;
    private FormListener getFormListener;
    public GetFormsTask( FormListener listener,Context context) {
        mContext=context;
        getFormListener=listener;
    }

    @Override
    protected List<FormsData> doInBackground(List<AnnouncementData>... params) {
        // Only the first list passed to execute is used, so execute must be called with at least
        // one list argument.
        return GetFormsWebservice.getForms(mContext,params[0]);
    }

    @Override
    protected void onPostExecute(List<FormsData> formsList) {

        // The listener is notified before the null check, so on failure it receives null and the
        // toast is shown as well.
        getFormListener.onFormInfoReceived(formsList);
        if(formsList==null)
        ConstantFunctions.showToast(mContext,R.string.failed_to_fetch_forms);
    }
}
