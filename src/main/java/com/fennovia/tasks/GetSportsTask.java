/*
 * Loads the sports list in the background and passes it to GetSportsListener only when it is
 * non-null and non-empty; otherwise a failure toast is shown.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.GetSportsListener;
import com.fennovia.webservices.GetSportsWebService;

import java.util.ArrayList;

/**
 *
 * Task used to get Sports List
 *
 */
public class GetSportsTask extends AsyncTask<String, Integer, ArrayList<String>> {

    private final String TAG = "GetOpponentAndLocationTask";
    private GetSportsListener sportListener;
    private Context mContext;

    public GetSportsTask(GetSportsListener listener, Context context) {
        mContext = context;
        sportListener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(String... strings) {

        // Arguments given to execute are ignored; the context is the only input.
        return GetSportsWebService.getSportsWebService(mContext);
    }


    @Override
    protected void onPostExecute(ArrayList<String> sports) {
        // An empty list counts as a failure just as null does, and in either case the listener is
        // not called.
        if (sports != null && sports.size() != 0) {

            sportListener.onGetSportsTaskCompleted(sports);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_load_sports);

        }
    }
}
