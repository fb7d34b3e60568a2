/*
 * Turns a server JSON response into a list of AlbumsData models. parseAlbumResult reads the
 * top-level status flag and, when it is true, copies the string fields of each element of the
 * results array into a new model. Any JSONException, including one required key missing from a
 * single element, is logged and makes the whole call return null, so a caller gets either every
 * album or nothing.
 */
package com.fennovia.parser;

import android.util.Log;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDataParser {

	final static String TAG = "AlbumDataParser";
	BonziNativeActivity mContext;

	public AlbumDataParser(BonziNativeActivity context) {
		mContext = context;
	}

	/**
	 * Function to return the Parsed list of all Albums
	 * 
	 * @param jsonString
	 *            : Raw JSON response from the server holding the results array
	 * @return list of albums, or null if the status is false or parsing fails
	 */
	public List<AlbumsData> parseAlbumResult(String jsonString) {

		// Stays null unless status is true and every element parses, so a false status returns
		// null rather than an empty list.
		List<AlbumsData> result = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// A missing or non-boolean status key throws JSONException and lands in the catch
			// below.
			Boolean status = jsonObj.getBoolean("status");
			List<AlbumsData> albumsDataArrayList = new ArrayList<AlbumsData>();

			if (status) {
				JSONArray albumArray = jsonObj.getJSONArray("results");
				for (int i = 0; i < albumArray.length(); i++) {
					AlbumsData albumsData = new AlbumsData();
					JSONObject albumObject = albumArray.getJSONObject(i);
					albumsData.setiID(albumObject.getString("iId"));
					albumsData.setTeamId(albumObject.getString("iTeamId"));
					albumsData.setSubject(albumObject.getString("cSubject"));
					albumsData.setCreatedAt(albumObject
							.getString("dCreatedTimestamp"));
					albumsData.setChildCount(albumObject
							.getString("childCount"));
					// Keys such as Album.iCoverItemId are single flat key names that contain a
					// dot, not nested paths.
					albumsData.setCoverItemId(albumObject
							.getString("Album.iCoverItemId"));
					albumsData
							.setCategory(albumObject.getString("Album.cCategory"));
					albumsData.setDate(albumObject.getString("Album.dDate"));
					albumsData.setCoverUri(albumObject
							.getString("Album.cCoverUri"));
					albumsData.setId(albumObject.getString("id"));
					albumsData.setType(albumObject.getString("type"));
					albumsData.setCreatedUserId(albumObject
							.getString("iCreatedUserId"));
					albumsData.setModifiedAt(albumObject
							.getString("dModifiedTimestamp"));
					albumsData.setModifiedUserId(albumObject
							.getString("iModifiedUserId"));
					albumsData.setOwnerId(albumObject.getString("iOwnerId"));
					albumsData.setText(albumObject.getString("cText"));

					albumsDataArrayList.add(albumsData);

				}

				// Assigned only after the loop finishes, so a failure partway through never hands
				// back a partial list.
				result = albumsDataArrayList;
			}
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return result;
	}
}
