/*
 * Requests the attendance of a roster with one TSQL call whose args JsonBuilder builds from
 * params, and returns the members parsed by AttendanceDataParser, or null when the call is
 * rejected.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.MembersData;
import com.fennovia.parser.AttendanceDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 *This class is used to get the attendance for a roster
 */

public class GetAttendanceWebService {
	static final String TAG = GetAttendanceWebService.class.getSimpleName();
	public static final String TSQL = "TSQL";

	public static List<MembersData> getAttendance(Context context,
			String[] params) {

		List<MembersData> members = null;
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = JsonBuilder.getAttendanceArgs(params);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
        if (ConstantFunctions.checkStatus(result, TAG)) {
			// Besides ConstantFunctions.checkStatus, any occurrence of the text error anywhere in
			// the body skips parsing and leaves members null.
			if (result != null && !result.contains("error")) {
				members = new AttendanceDataParser(context)
						.parseAttendanceData(result);
			}
		}
		return members;
	}
}
