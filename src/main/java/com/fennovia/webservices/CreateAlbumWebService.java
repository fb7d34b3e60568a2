/*
 * Inserts a new album into the current team, or sets the cover item of an existing album. Both
 * paths use cmd "tsql" posts whose JSON args hold itemType "Album", an options object with the
 * queryType, and a values object. Each public method first copies its array arguments into static
 * fields, and the private JSON builders then read those fields. So the copy must come before the
 * builder runs, and calls running at the same time share the same fields. Replies from either
 * method go through AlbumDataParser, and the first parsed album is returned.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.parser.AlbumDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will add an album to the team or update an album's cover.
 * input parameters for a new album are title, tags, date.
 */
public class CreateAlbumWebService {

	static final String TAG = "CreateAlbumWebService";
	public static final String TSQL = "tsql";
	/**
	 * Static holders that createAlbum or updateAlbum write and the JSON builders read during the
	 * same call.
	 */
	private static String name;
	private static String itemType = "Album";
	private static String tags;
	private static String date;
	private static String albumId;
	private static String albumCoverId;

	/**
	 * value needs at least three entries: index 0 is the title, 1 the tags and 2 the date; fewer
	 * throws ArrayIndexOutOfBoundsException. Returns null when BonziTeamModel.isEmpty judges the
	 * reply empty, or when parsing yields no album.
	 */
	public static AlbumsData createAlbum(String value[], BonziNativeActivity bonziNativeActivity) {

		AlbumsData albumsData = null;
		name = value[0];
		tags = value[1];
		date = value[2];

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

		data.add(new Pair<String, String>("cmd", TSQL));
		// getJsonArgs reads name, tags and date, so the assignments above must come first.
		data.add(new Pair<String, String>("args", getJsonArgs(bonziNativeActivity)));

		String result = WebService.upLoadPostMethod(data, false,bonziNativeActivity);
		LogUtils.LOGV(TAG, "result:" + result);

		// No status check comes before parsing; any reply that parses to a non-empty list yields
		// its first album.
		if (BonziTeamModel.isEmpty(result)) {
			return null;
		}

		AlbumDataParser albumDataParser = new AlbumDataParser(bonziNativeActivity);
		List<AlbumsData> albumsDataList = albumDataParser.parseAlbumResult(result);

		if (albumsDataList != null && albumsDataList.size() > 0) {
			albumsData = albumsDataList.get(0);
		}

		return albumsData;
	}

	/**
	 * value[0] is the album id and value[1] the item to use as cover. Returns null for a null
	 * reply or when the parse finds no album.
	 */
	public static AlbumsData updateAlbum(String value[], BonziNativeActivity bonziNativeActivity) {

		AlbumsData albumsData = null;
		albumId = value[0];
		albumCoverId = value[1];

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args", getAlbumUpdateJsonArgs()));

		String result = WebService.upLoadPostMethod(data, false,bonziNativeActivity);
		LogUtils.LOGV(TAG, "result:" + result);

		if (result == null) {
			return null;
		}

		AlbumDataParser albumDataParser = new AlbumDataParser(bonziNativeActivity);
		List<AlbumsData> albumsDataList = albumDataParser.parseAlbumResult(result);

		if (albumsDataList != null && albumsDataList.size() > 0) {
			albumsData = albumsDataList.get(0);
		}

		return albumsData;
	}
	/**
	 * Builds
	 * {"itemType":"Album","options":{"queryType":"update"},"values":{"id":albumId,"Album.iCoverItemId":albumCoverId}}
	 * from the static fields; unlike the insert, this sends no app version.
	 */
	private static String getAlbumUpdateJsonArgs() {

		JSONObject json = new JSONObject();

		JSONObject options;
		try {
			options = new JSONObject();
			options.put("queryType", "update");

			JSONObject values = new JSONObject();
			values.put("id", albumId);
			values.put("Album.iCoverItemId", albumCoverId);

			json.put("itemType", itemType);
			json.put("options", options);

			json.put("values", values);

			LogUtils.LOGV(TAG, "json: " + json);
		}

		catch (JSONException jsonException) {
			// After a JSONException, the partly filled object is still serialized and returned.
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return json.toString();
	}

	/**
	 * Insert args hold the team id from the "current_team" shared value, the date, the tags as
	 * Album.cCategory and the title as cSubject, plus the app version in options.
	 */
	private static String getJsonArgs(Context context) {

		JSONObject json = new JSONObject();

		JSONObject options;
		try {
			options = new JSONObject();
			options.put("queryType", "insert");
			options.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);
			
			JSONObject values = new JSONObject();
			values.put("iTeamId",
					AppStatus.getSharedStringValue("current_team", context));
			values.put("Album.dDate", date);
			values.put("Album.cCategory", tags);
			values.put("cSubject", name);

			json.put("itemType", itemType);
			json.put("options", options);

			json.put("values", values);

			LogUtils.LOGV(TAG, "json: " + json);
		}

		catch (JSONException jsonException) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return json.toString();
	}

}
