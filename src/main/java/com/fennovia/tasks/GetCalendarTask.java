package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.CalendarTaskListener;
import com.fennovia.webservices.GetCalendarWebService;

/**
 *
 * <b>GetCalendarTask</b>
 * <p/>
 * the task used for retrieving Calendar Items from Bonzi using the {@link GetCalendarWebService} and calling back to the CalendarTaskListener
 *
 */
public class GetCalendarTask extends AsyncTask<String[], Integer, String> {
    private final String TAG = "GetCalendarTask";
    private Context mContext;
    private CalendarTaskListener mCalendarTaskListener;

    /**
     * Perform some initialization and store instance variables for use during completion.
     *
     * @param listener The listener that we need to send the calendar once complete
     * @param mContext The context used for displaying toast messages to the user.
     */
    public GetCalendarTask(Context mContext, CalendarTaskListener listener) {
        // The constructor takes context first and listener second, the reverse of most sibling
        // tasks.
        this.mCalendarTaskListener = listener;
        this.mContext = mContext;
    }

    /**
     *
     * @param calendarId The first array holds the arguments passed on to the web service.
     *
     * @return the calendar response as a string
     */
    @Override
    protected String doInBackground(String[]... calendarId) {
        // Only the first array passed to execute() is used and any further arrays are ignored.
        // execute() must be given at least one array.
        return GetCalendarWebService.getCalendar(calendarId[0], mContext);
    }

    /**
     *checking for result and calling back to the calendarTaskListener once calendar is retrieved
     * @param calendarString the calendar response retrieved from bonzi.
     */
    @Override
    protected void onPostExecute(String calendarString) {
        // On failure only a toast is shown and the listener is not called, so
        // onCalendarTaskCompleted never receives null.
        if (calendarString == null) {
            ConstantFunctions.showToast(mContext, R.string.failed_to_get_schedule_calendar);
        } else {
            mCalendarTaskListener.onCalendarTaskCompleted(calendarString);
        }
    }
}
