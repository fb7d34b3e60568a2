/*
 * Signs the user out by sending the signout command with the device token, and returns the
 * server's msg text, or null when there is no response or it cannot be parsed.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogOutWebService {

	private static final String SIGNOUT = "signout";
	static final String TAG = LogOutWebService.class.getSimpleName();

	public static String logOut(Context context, String... params) {

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", SIGNOUT));
		// Only params[0] is read, as the device token; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		nameValuePairs.add(new Pair<String, String>("deviceToken", params[0]));

		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
		if (result != null) {
			try {
				JSONObject jObj = new JSONObject(result);
				String responseMessage = jObj.getString("msg");
				// removeDeviceStatus must also be present: if it is missing, getString throws and
				// null is returned even though msg was already read.
				LogUtils.LOGV(TAG, result + "++++++" + jObj.getString("removeDeviceStatus"));
				return responseMessage;
			} catch (JSONException e) {
				LogUtils.LOGE(TAG, Log.getStackTraceString(e));
				return null;
			}
		}

		return null;
	}
}
