/*
 * Sends an attendance change to the web service off the UI thread and, when the server accepts it,
 * copies the change into the hosting activity's in-memory attendance map. doInBackground keeps the
 * raw parameter array, and onPostExecute reads it by position: [0] attendance setting, [1] user
 * id, [2] map key, [3] notes, [4] name. The reply is parsed as JSON with a boolean "status". A
 * null, empty or unparsable reply shows a connection toast, and a false status shows a
 * could-not-update toast.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.MembersData;
import com.fennovia.webservices.SetAttendanceWebService;

import java.util.ArrayList;

import org.json.JSONObject;

public class SetAttendanceTask extends AsyncTask<String, Integer, String> {
	final String TAG = "SetAttendanceTask";

	private Context mContext;
    private String[] attendanceParams;

	public SetAttendanceTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params)
    {
        // Stored because onPostExecute receives only the result string but must reuse these
        // parameters.
        attendanceParams=params;
		return SetAttendanceWebService.setAttendance(mContext, params);
	}

	@Override
	protected void onPostExecute(String webserviceResult)
    {
		// Both null and an empty string count as no usable response, so they are reported as a
		// connection problem rather than a server refusal.
		if (webserviceResult == null || webserviceResult.compareTo("") == 0) {
			ConstantFunctions.showToast(mContext, R.string.cant_connect_right_now);
		} else {
			try
            {
				JSONObject json = new JSONObject(webserviceResult);
				Boolean status = json.getBoolean("status");

				if (status) {
					ConstantFunctions.showToast(mContext, R.string.attendance_updated);

                    // The context must be a BonziNativeActivity here; any other type fails the
                    // cast and lands in the catch block below.
                    BonziNativeActivity nativeActivity=(BonziNativeActivity)mContext;
                    if (nativeActivity!=null)
                    {
                        // A key seen for the first time gets an empty list, so the loop and the
                        // add below never get null from the map.
                        if (!nativeActivity.attendanceData.containsKey(attendanceParams[2]))
                        {
                            nativeActivity.attendanceData.put(attendanceParams[2],new ArrayList<MembersData>());
                        }

                        boolean existsInList=false;
                        // Linear search by user id. The first match is updated in place and the
                        // loop stops, so later duplicates are left alone.
                        for (MembersData data : nativeActivity.attendanceData.get(attendanceParams[2]))
                        {
                            if (attendanceParams[1].equals(data.getUser_id()))
                            {
                                existsInList=true;
                                data.setNotes(attendanceParams[3]);
                                data.setIsAttending(AttendanceFunctions.findAttendnaceSetting(attendanceParams[0]));
                                break;
                            }
                        }

                        // A user not yet in the list gets a new entry, and both i_id and user_id
                        // take params[1].
                        if (!existsInList)
                        {
                            MembersData membersData=new MembersData();
                            membersData.setIsAttending(AttendanceFunctions.findAttendnaceSetting(attendanceParams[0]));
                            membersData.setNotes(attendanceParams[3]);
                            membersData.setI_id(attendanceParams[1]);
                            membersData.setUser_id(attendanceParams[1]);
                            membersData.setName(attendanceParams[4]);

                            nativeActivity.attendanceData.get(attendanceParams[2]).add(membersData);
                        }
                    }
				} else {
					ConstantFunctions.showToast(mContext, R.string.could_not_update_attendance);
				}
			} catch (Exception e) {
				// Catches JSON parse errors, a missing "status" key and failures in the map update
				// alike.
				ConstantFunctions.showToast(mContext, R.string.cant_connect_right_now);
				LogUtils.LOGE(TAG, e.toString());
			}
		}
	}
}
