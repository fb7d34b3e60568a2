/*
 * Parses a server attendance response into a map from event key to the MembersData entries under
 * that key. Each results element gives one member, built the same way as in AttendanceDataParser.
 * Each member is appended under a key formed from Detail.iItem2 plus, for repeating occurrences, a
 * colon and Detail.cKey. A null input, a missing or false status, a missing results key or any
 * JSONException returns null; a true status with an empty results array returns an empty map.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.MembersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullAttendanceDataParser {

	/**
	 * Log entries from this class carry the same tag string as AttendanceDataParser's.
	 */
	final static String TAG = "AttendanceDataParser";
	Context mContext;

	public FullAttendanceDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Get list of all Family/Player attendance status from Server
	 * 
	 * @param jsonString
	 *            : Raw JSON response from the server holding the results array
	 * @return members grouped by event key, or null on failure
	 */
	public HashMap<String, List<MembersData>> parseAttendanceData(
			String jsonString) {

		HashMap<String, List<MembersData>> result = new HashMap<String, List<MembersData>>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				// The has check makes a missing status count as false instead of throwing.
				Boolean status = jsonObj.has("status")
						&& jsonObj.getBoolean("status");

				if (status) {
					if (jsonObj.has("results")) {
						JSONArray albumArray = jsonObj.getJSONArray("results");
						for (int i = 0; i < albumArray.length(); i++) {
							MembersData memberData = new MembersData();
							JSONObject albumObject = albumArray
									.getJSONObject(i);
							memberData.setI_id(albumObject.getString("iId"));
							memberData.setUser_id(albumObject
									.getString("Detail.iItem1"));
							if (albumObject.has("cText")) {
								memberData.setNotes(albumObject
										.getString("cText"));
							}

							String isAttending = albumObject
									.getString("Detail.cValue");
							boolean testRandomBool = BonziTeamModel
									.isEmpty(isAttending);

							if (!testRandomBool) {
								int isAttendance = AttendanceFunctions
										.findAttendnaceSetting(isAttending);
								memberData.setIsAttending(isAttendance);
							}

							// Repeating events are keyed by event id plus the repeat key
							String eventId = albumObject
									.getString("Detail.iItem2");
							String groupName = albumObject
									.getString("Detail.cKey");
							String partialKey = "";
							// Example: iItem2 "42" with cKey "3" gives key "42:3"; with cKey
							// "norepeat" or an empty value the key is just "42".
							if (!BonziTeamModel.isEmpty(groupName)) {
								if (!groupName.equals("norepeat"))
									partialKey = ":" + groupName;
							}
							String key = eventId + partialKey;
							// Members sharing a key accumulate in the order they appear in the
							// results array.
							if (result.containsKey(key)) {
								result.get(key).add(memberData);
							} else {
								List<MembersData> list = new ArrayList<MembersData>();
								list.add(memberData);
								result.put(key, list);
							}
						}
						// Returned from inside the try; an exception after partial filling skips
						// this and ends at the final return null.
						return result;
					} else {
						return null;
					}
				}

			} catch (JSONException e) {
				LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			}
		}

		// Reached for a null input, a missing or false status, or a caught exception.
		return null;
	}
}
