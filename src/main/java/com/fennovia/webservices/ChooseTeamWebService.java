/*
 * Tells the server which team is current. chooseTeam posts cmd "chooseteam" with rest "1", the
 * team id read from the "current_team" shared value and the app version, then returns the boolean
 * "status" field of the reply.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This webservice will select the current team on the server
 */
public class ChooseTeamWebService {
	static final String TAG = "ChooseTeamWebService";
	private static final String CHOOSETEAM = "chooseteam";

	public static Boolean chooseTeam(Context context) {
		// Stays false when the reply is null, is not JSON, or lacks a boolean "status"; a
		// JSONException is only logged.
		Boolean status = false;
		String teamId = AppStatus.getSharedStringValue("current_team",context);
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(4);
		data.add(new Pair<String, String>("cmd", CHOOSETEAM));
		data.add(new Pair<String, String>("rest", "1"));
		data.add(new Pair<String, String>("teamId", teamId));
		data.add(new Pair<String, String>("mobileAppVersion", Constants.INSTANCE.APP_VERSION));

		String result = WebService.upLoadPostMethod(data, false,context);
		if (result != null) {
			try {
				// If this line throws, the verbose log below is skipped, so only parsed replies
				// are logged.
				status = new JSONObject(result).getBoolean("status");
				LogUtils.LOGV(TAG, result);
			} catch (JSONException jsonException) {
				LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
			}
		}
		return status;
	}

}
