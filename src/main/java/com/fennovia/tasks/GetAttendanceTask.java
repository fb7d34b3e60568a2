package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.MembersData;
import com.fennovia.tasklisteners.GetAttendanceWebListener;
import com.fennovia.webservices.GetAttendanceWebService;

import java.util.List;

/**
 * This class is used to call the code to interact with webservice
 * which gets the attendance of members
 *
 *
 */
public class GetAttendanceTask extends AsyncTask<String, Integer, List<MembersData>> {
	private final String  TAG="GetAttendanceTask";
	private  Context mContext;
	private GetAttendanceWebListener getAttendanceListener;
	public GetAttendanceTask( GetAttendanceWebListener listener,Context context) {
		mContext=context;
		getAttendanceListener=listener;

	}

	@Override
	protected List<MembersData> doInBackground(String... params) {
		// All params are forwarded as given. Any count the web service accepts is allowed.
		return GetAttendanceWebService.getAttendance(mContext,params);
	}


	/**
	 * This method is called once the data is received; shows a toast if it failed.
	 * @param attendanceList    List of attendeed members
	 */
	@Override
	protected void onPostExecute(List<MembersData> attendanceList) {

		// The listener is called before the null check, so it always receives the result and must
		// cope with null. The toast on failure comes in addition to this callback.
		getAttendanceListener.onAttendanceInfoReceived(attendanceList);
		if(attendanceList==null) {

			ConstantFunctions.showToast(mContext,R.string.failed_to_fetch_attendance_info);

		}
	}

}
