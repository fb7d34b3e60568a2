/*
 * Fetches schedule events with one tsql request and parses them into EventsData. The response is
 * first screened by ConstantFunctions.checkStatus and then parsed again by getParsedResult, which
 * checks the status field itself before handing the text to EventsDataParser.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;
import com.fennovia.parser.EventsDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to get all schedules
 */

public class GetSchedulesWebService {
	static final String TAG = GetSchedulesWebService.class.getSimpleName();
	public static final String TSQL = "tsql";

	public static List<EventsData> getSchedule(Context context, String[] params) {

		List<EventsData> events = null;

		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = JsonBuilder.getScheduleArgsJson(params);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
		// Logged before the status check so that rejected responses are visible too.
		LogUtils.LOGV(TAG, "Response = " + result);
        if (ConstantFunctions.checkStatus(result, TAG)) {
			events = getParsedResult(result, context);
		}
		return events;
	}

	/**
	 * Returns null when status is false. A missing or non-boolean status throws JSONException,
	 * which is logged with its stack trace and also leads to null; org.json's getBoolean accepts
	 * both true and the string "true".
	 */
	private static List<EventsData> getParsedResult(String result,
			Context context) {

		List<EventsData> eventsDatas = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			Boolean status = jsonObject.getBoolean("status");
			if (status) {
				eventsDatas = new EventsDataParser(context).parseEventsData(result);			
			}
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return eventsDatas;
	}
}
