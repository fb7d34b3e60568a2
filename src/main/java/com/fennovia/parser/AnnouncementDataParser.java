/*
 * Converts the server's announcement response into AnnouncementData models. parseAnnouncementData
 * checks the status flag, walks the results array and fills one model per element from required
 * string keys, reading commentCount only when the element has it. A false status or any
 * JSONException yields null; a true status with an empty results array yields an empty list.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AnnouncementData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementDataParser {

	final static String TAG = "AnnouncementDataParser";
	Context mContext;

	public AnnouncementDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Method to get the Announcement Listing
	 * 
	 * @param jsonString
	 *            : raw JSON response holding the announcement results array
	 * @return Returns the list of Announcements, or null on failure
	 */
	public List<AnnouncementData> parseAnnouncementData(String jsonString) {

		// Starts as an empty list, so a true status with zero results returns an empty list, not
		// null.
		List<AnnouncementData> result = new ArrayList<AnnouncementData>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			Boolean status = jsonObj.getBoolean("status");

			if (status) {
				JSONArray annoucementResults = jsonObj
						.getJSONArray("results");
				for (int i = 0; i < annoucementResults.length(); i++) {
					AnnouncementData announcementData = new AnnouncementData();
					// Each element must carry every key read with getString below; a single
					// missing key throws and aborts the whole parse.
					JSONObject album = annoucementResults.getJSONObject(i);
					announcementData.setiId(album.getString("iId"));
					announcementData.setSamID(album.getString("iSamId"));
					announcementData.setTeamId(album.getString("iTeamId"));
					announcementData.setSubject(album.getString("cSubject"));
					announcementData.setId(album.getString("id"));
					announcementData.setType(album.getString("type"));
					announcementData.setOwnerID(album.getString("iOwnerId"));
					announcementData.setSubject(album.getString("cSubject"));
					announcementData.setCreatedTimestamp(album
							.getString("dCreatedTimestamp"));
					announcementData.setModifiedTimestamp(album
							.getString("dModifiedTimestamp"));
					announcementData.setCreatedUserID(album
							.getString("iCreatedUserId"));
					announcementData.setModifiedUserId(album
							.getString("iModifiedUserId"));

					announcementData.setText(album.getString("cText"));
					announcementData.setSamTeamSpecfic(album
							.getString("iSamTeamSpecific"));
					announcementData.setLeagueID(album.getString("iLeagueId"));
					// The test is on this item only. commentCount is read only where the item
					// carries it.
					if (album.has("commentCount")) {
						announcementData.setCommentCount(album
								.getString("commentCount"));
					}
					result.add(announcementData);
				}
			} else {
				// A false status discards the list, so callers must tell null apart from an empty
				// result.
				result = null;
			}

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			// Also drops any models already added, so a bad key in, say, the third element loses
			// the first two as well.
			result = null;
		}

		return result;

	}

}
