package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.AppData;
import com.fennovia.tasklisteners.AppSettingListener;
import com.fennovia.webservices.GetAppSettingWebService;

/**
 * <p>The task used for retrieving {@link AppData} from Bonzi using the {@link GetAppSettingWebService} and calling back to the listener<p/>
 *
 */
public class GetAppSettingsTask extends AsyncTask<String, Integer, AppData> {

    private final String TAG = "GetAppSettingsTask";

    private AppSettingListener mAppSettingApiListener;
    private Context mContext;

    /**
     * Perform some initialization and store instance variables for use during completion.
     * @param listener The listener that we need to send the {@link AppData} once complete
     * @param context The context used for displaying toast messages to the user.
     */
    public GetAppSettingsTask(AppSettingListener listener, Context context){
        mContext=context;
        mAppSettingApiListener=listener;
    }

    /**
     * Use the GetAppSettingWebService class to asynchronously retrieve settings associated
     * with the app.
     * @param strings Arguments passed on to the web service.
     * @return the {@link AppData}
     */
    @Override
    protected AppData doInBackground(String... strings) {

        // Runs on a worker thread. All execute() arguments are forwarded unchanged, so this task
        // places no limit on how many are given.
        return GetAppSettingWebService.getSettings(mContext, strings);
    }

    /**
     * Calls back to the listener with parsed {@link AppData}, or appropriately display a toast
     * indicating failure to retrieve settings.
     * @param appData the {@link AppData} retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(AppData appData) {
        // Runs on the UI thread. A null result is the only failure signal. The listener is called
        // only on success, so it never receives null and gets no callback at all when the fetch
        // fails.
        if(appData != null){
            mAppSettingApiListener.onAppSettingTaskCompleted(appData);

        }
        else{
            // On failure the user is told through a toast instead of the listener.
            ConstantFunctions.showToast(mContext, R.string.failed_to_get_bonzi_settings);

        }
    }
}
