/*
 * Reads a server attendance response into MembersData entries, one per element of the results
 * array. Each entry holds the record id, the user from Detail.iItem1, optional notes from cText
 * and, when Detail.cValue is non-empty, an attendance code mapped by AttendanceFunctions. A false
 * status or any JSONException returns null.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.MembersData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDataParser {

	final static String TAG = "AttendanceDataParser";
	Context mContext;

	public AttendanceDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Get list of all Family/Player attendance status from Server
	 * 
	 * @param jsonString
	 *            : Raw JSON response from the server holding the results array
	 * @return list of members with their attendance status, or null on failure
	 */
	public List<MembersData> parseAttendanceData(String jsonString) {

		List<MembersData> result = new ArrayList<MembersData>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			Boolean status = jsonObj.getBoolean("status");

			if (status) {
				JSONArray albumArray = jsonObj.getJSONArray("results");
				for (int i = 0; i < albumArray.length(); i++) {
					MembersData memberData = new MembersData();
					JSONObject albumObject = albumArray.getJSONObject(i);
					memberData.setI_id(albumObject.getString("iId"));
					memberData.setUser_id(albumObject.getString("Detail.iItem1"));
					// cText is optional; when it is absent the notes setter is not called.
					if (albumObject.has("cText")) {
						memberData.setNotes(albumObject.getString("cText"));
					}

					String isAttending = albumObject.getString("Detail.cValue");
					// Emptiness is judged by BonziTeamModel.isEmpty; for an empty value the
					// mapping and setter are skipped, so the member's attendance is left unset.
					boolean testRandomBool = BonziTeamModel.isEmpty(isAttending);

					if (!testRandomBool) {
						int isAttendance = AttendanceFunctions
								.findAttendnaceSetting(isAttending);
						memberData.setIsAttending(isAttendance);
					}

					result.add(memberData);
				}
			} else {
				result = null;
			}

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			// Any failure discards every entry collected so far.
			result = null;
		}

		return result;
	}
}
