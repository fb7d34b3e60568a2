package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.webservices.ExtendedUserWebService;

import java.util.List;

/**
 *
 * <p>The task used for retrieving a UserData with ExtendedData From Bonzi using {@link ExtendedUserWebService} and calling back to the listener<p/>
 */
public class GetUserExtendedTask extends AsyncTask<String, Integer, List<UserData>>{

    final String TAG = "GetUserExtendedTask";
    private Context mContext;
    private BonziApiListener mBonziApiListener;

    public GetUserExtendedTask(BonziApiListener listener, Context context){
        mContext = context;
        mBonziApiListener = listener;
    }

    @Override
    protected List<UserData> doInBackground(String... strings) {
        // execute() arguments are ignored because the web service takes only the context.
        return ExtendedUserWebService.getExtendedData(mContext);
    }

    /**
     * Calls back to the listener with parsed {@link com.fennovia.models.UserData with Extended Parsed Data}, which may be null on failure.
     * @param userData the list of {@link com.fennovia.models.UserData} retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(List<UserData> userData) {
        // The result is passed as it is, null included. No toast is shown here, so the listener
        // must report any failure.
        mBonziApiListener.onGetExtendedUserTaskCompleted(userData);
    }
}
