/*
 * Fetches app settings with a single TSQL request built from the given setting names, and maps the
 * first result row into an AppData. getSettings posts the request, logs any response, and parses
 * only when the raw text shows a true status; getAppData then copies a fixed set of keys into the
 * model.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to get app settings
 */

public class GetAppSettingWebService {
	private static final String TAG = GetAppSettingWebService.class
			.getSimpleName();

	public static final String TSQL = "TSQL";

	public static AppData getSettings(Context context, String[] settings) {

		// Stays null when the server gives no response or the status text is not found.
		AppData appData = null;
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = JsonBuilder.getAppSettingsArgs(settings);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
		if (result != null) {
			LogUtils.LOGV(TAG, result);
			// Plain substring test: it matches only the exact text status":true with no space
			// before true, so a status written with spacing or as a quoted string does not count.
			if (result.contains("status\":true")) {
				appData = getAppData(result);
			}
		}
		return appData;
	}

	/**
	 * Reads only the first object of the results array. A missing key or an empty array throws
	 * JSONException, which is logged, and the partly filled AppData is still returned rather than
	 * null, so only the fields set before the failing key hold values.
	 */
	private static AppData getAppData(String result) {
		AppData appData = new AppData();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			jsonObject = jsonArray.getJSONObject(0);
			appData.setiId(jsonObject.getString("iId"));
			appData.setId(jsonObject.getString("id"));
			appData.setAttendanceNotes(jsonObject
					.getString("AppSettings.iSetAttendanceNotes"));
			appData.setType(jsonObject.getString("type"));
			appData.setiSendNotifications(jsonObject
					.getString("AppSettings.iSendEventNotifications"));
			appData.setAttendanceNotesRequired(jsonObject
					.getString("AppSettings.cSetAttendanceNotesRequired"));
			appData.setAttendanceDisplayTypes(jsonObject
					.getString("AppSettings.cSetAttendanceDisplayTypes"));
			appData.setAttendanceDisplayRoles(jsonObject
					.getString("AppSettings.cSetAttendanceDisplayRoles"));

		} catch (JSONException e) {
			LogUtils.LOGI(TAG, e.toString());
		}

		return appData;
	}

}
