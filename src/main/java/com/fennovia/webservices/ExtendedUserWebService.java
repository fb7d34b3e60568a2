/*
 * Fetches the signed-in user's record as a list of UserData. getJsonArgs builds a select on
 * itemType "User", filtered by id equal to the "user_id" shared value, and asks for team-related
 * data plus big and medium photo URLs. getExtendedData posts it, and getParsedResult checks the
 * reply's "status" before UserDataParser reads it. If the first parse gives an empty list and a
 * "user_name" is stored, it calls WebService.relogin and sends the same request once more; an
 * empty list again shows a toast.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.R;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.UserData;
import com.fennovia.parser.UserDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This webservice will fetch user's details
 */
public class ExtendedUserWebService {

	static final String TAG = "ExtendedUserWebService";
	public static final String TSQL = "tsql";

	/**
	 * Returns null for a null first reply or a failed status or parse. An empty first parse also
	 * becomes null, unless the retry yields a non-empty list.
	 */
	public static List<UserData> getExtendedData(Context context) {
		List<UserData> userDataList = null;

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = getJsonArgs(context);
		Log.i(TAG, jsonArgs);
		data.add(new Pair<String, String>("args", jsonArgs));

		String result = WebService.upLoadPostMethod(data, false,context);
		if (result != null) {
			Log.i(TAG, result);
			LogUtils.LOGV(TAG, "response: " + result);
			userDataList = getParsedResult(result, context);

			// The empty list is set to null before the retry, so the method returns null when no
			// user name is stored or when the second reply is null.
			if (userDataList != null && userDataList.size() == 0) {
				userDataList = null;
				// empty result: log in again and retry once
				if (!BonziTeamModel.isEmpty(AppStatus.getSharedStringValue("user_name",
						context))) {
					WebService.relogin(context);
					// The same data list is reused, so the retry sends identical args after the
					// new login.
					result = WebService.upLoadPostMethod(data, false,context);
					if (result != null) {
						LogUtils.LOGV(TAG, "response: " + result);
						userDataList = getParsedResult(result, context);
						if (userDataList != null && userDataList.size() == 0) {
							ConstantFunctions.toastOnMainThead(
									R.string.you_are_not_currently_a_member_of_any_teams, context);
							userDataList = null;
						} else {
							userDataList = getParsedResult(result, context);
						}
					}
				}
			}

		} else {
			Log.e(TAG, "response was null");
		}
		return userDataList;
	}

	/**
	 * Yields null when the reply is not JSON, lacks "status", or has status false.
	 */
	private static List<UserData> getParsedResult(String result, Context context) {
		List<UserData> userDataList = null;
		JSONObject resultJson = null;

		try {
			resultJson = new JSONObject(result);
			Boolean status = resultJson.getBoolean("status");

			if (status) {
				UserDataParser userDataParser = new UserDataParser(context);
				userDataList = userDataParser.parseUserData(result);

			}
		} catch (JSONException jsonException) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return userDataList;
	}

	private static String getJsonArgs(Context context) {

		JSONObject json = new JSONObject();

		JSONObject options, values;
		try {
			JSONObject filters = new JSONObject();
			filters.put("concat", "AND");

			JSONArray filtersArray = new JSONArray();

			JSONObject filterParent = new JSONObject();
			filterParent.put("prop", "id");
			filterParent.put("op", "=");
			filterParent.put("val",
					AppStatus.getSharedStringValue("user_id", context));
			filterParent.put("concat", "AND");

			filtersArray.put(filterParent);
			filters.put("filters", filtersArray);

			options = new JSONObject();
			// Asks for at most 1000 rows with an empty sorts array; the filter list holds one id
			// condition joined with AND.
			options.put("limit", 1000);
			options.put("userTeamRelated", true);
			options.put("queryType", "select");
			options.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);
			JSONArray photoURLArray = new JSONArray();

			photoURLArray.put("big");
			photoURLArray.put("medium");
			options.put("addPhotoUrls", photoURLArray);
			values = new JSONObject();
			JSONArray sortsArray = new JSONArray();

			json.put("itemType", "User");
			json.put("filters", filters);
			json.put("options", options);
			json.put("values", values);
			json.put("sorts", sortsArray);
			// org.json's JSONObject.put with a null value removes the key, so "file" does not
			// appear in the serialized args.
			json.put("file", null);

			LogUtils.LOGV(TAG, "json: " + json);
		}

		catch (JSONException jsonException) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return json.toString();
	}

}
