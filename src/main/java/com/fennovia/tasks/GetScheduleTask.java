package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.EventsData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.webservices.GetSchedulesWebService;

import java.util.List;

/**
 * <p>The task used for retrieving a list of {@link EventsData} from Bonzi using the {@link GetSchedulesWebService} and calling back to the listener<p/>
 *
 */
public class GetScheduleTask extends AsyncTask<String, Integer, List<EventsData>> {

    private final String TAG = "GetScheduleTask";

    private BonziApiListener mBonziApiListener;
    private Context mContext;

    /**
     * Perform some initialization and store instance variables for use during completion.
     * @param listener The listener that we need to send the list of {@link EventsData} once complete
     * @param context The context used for displaying toast messages to the user.
     */
    public GetScheduleTask(BonziApiListener listener, Context context){
        mContext=context;
        mBonziApiListener=listener;
    }

    /**
     * Use the GetSchedulesWebService class to asynchronously retrieve schedules.
     * @param calendarIds Array of Calendar Ids to get schedules for.
     * @return a list of {@link EventsData}
     */
    @Override
    protected List<EventsData> doInBackground(String... calendarIds) {

        // Every calendar id is sent in one call, and one combined list comes back.
        return GetSchedulesWebService.getSchedule(mContext, calendarIds);
    }

    /**
     * Calls back to the listener with parsed {@link EventsData}, which may be null on failure.
     * @param listToShowAndParse the list of {@link EventsData} retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(List<EventsData> listToShowAndParse) {
        // There is no null check or toast here. The listener receives null on failure and must
        // handle it, including any message to the user.
        mBonziApiListener.onScheduleTaskCompleted(listToShowAndParse);
    }
}
