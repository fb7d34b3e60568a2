/*
 * Fetches the attendance of all rosters in one tsql request and returns it as a map from a string
 * key to member lists, as built by FullAttendanceDataParser.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.MembersData;
import com.fennovia.parser.FullAttendanceDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *This class is used to get all the attendance via TSQL in one go 
 */

public class GetFullAttendanceWebService {
	static final String TAG = GetFullAttendanceWebService.class.getSimpleName();
	public static final String TSQL = "tsql";

	public static HashMap<String, List<MembersData>> getFullAttendnace(
			Context context) {

		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = JsonBuilder.getAllAttendance(context);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
		FullAttendanceDataParser parser = new FullAttendanceDataParser(context);

		// No status check is made here: the raw response, which may be null, goes straight to the
		// parser, so any handling of a failed request rests with the parser.
		return parser.parseAttendanceData(result);
	}

}
