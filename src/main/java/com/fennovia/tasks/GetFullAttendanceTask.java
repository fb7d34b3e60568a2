package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.MembersData;
import com.fennovia.tasklisteners.GetFullAttendanceWebListener;
import com.fennovia.webservices.GetFullAttendanceWebService;

import java.util.HashMap;
import java.util.List;

/**
 *
 * Async Task to show full attendance
 *
 */
public class GetFullAttendanceTask extends AsyncTask<String, Integer, HashMap<String,List<MembersData> >> {
    private final String  TAG="GetAttendanceTask";
    private Context mContext;
    private GetFullAttendanceWebListener getAttendanceListener;

    public GetFullAttendanceTask( GetFullAttendanceWebListener listener,Context context) {
        mContext=context;
        getAttendanceListener=listener;

    }

    @Override
    protected HashMap<String,List<MembersData> > doInBackground(String... params) {
        // execute() arguments are ignored because the full attendance is fetched with the context
        // alone.
        return GetFullAttendanceWebService.getFullAttendnace(mContext);
    }

    /**
     * Passes the result to the listener and shows a toast if it is null.
     * @param attendanceMap the attendance retrieved from bonzi
     */
    @Override
    protected void onPostExecute(HashMap<String, List<MembersData>> attendanceMap) {

        // The listener is called first and on every outcome, including null, so it must handle a
        // missing map. The toast on null is extra.
        getAttendanceListener.onAttendanceInfoReceived(attendanceMap);
        if(attendanceMap==null){
            ConstantFunctions.showToast(mContext,R.string.failed_to_fetch_attendance_info);
        }
    }


}
