/*
 * Fetches the album list of the team stored under the "current_team" shared value. getAlbum posts
 * cmd "tsql" with JSON args from JsonBuilder through WebService.upLoadPostMethod. Only when
 * ConstantFunctions.checkStatus accepts the reply does it pass the reply to getParsedResult, which
 * reads the "status" flag again before AlbumDataParser builds the list.
 */
package com.fennovia.webservices;

import android.util.Log;
import android.util.Pair;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;
import com.fennovia.parser.AlbumDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will fetch the albums of the current team from server.
 */
public class AlbumsWebService {

	static final String TAG = "AlbumsWebService";
	public static final String TSQL = "tsql";

	/**
	 * Returns null when the status check fails, when parsing throws, or when status is false;
	 * otherwise it returns whatever AlbumDataParser yields.
	 */
	public static List<AlbumsData> getAlbum(BonziNativeActivity bonziNativeActivity) {

		List<AlbumsData> albumsDataList = null;
		String teamId = AppStatus.getSharedStringValue("current_team", bonziNativeActivity);

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args", JsonBuilder.getAblbumJsonArgs(teamId)));

		String result = WebService.upLoadPostMethod(data, false,bonziNativeActivity);
		if (ConstantFunctions.checkStatus(result, TAG)) {
			albumsDataList = getParsedResult(result, bonziNativeActivity);
		}
		return albumsDataList;
	}

	private static List<AlbumsData> getParsedResult(String result,
			BonziNativeActivity bonziNativeActivity) {
		try {
			// getBoolean throws JSONException when "status" is missing or is not a boolean; the
			// catch below logs it and the method returns null.
			Boolean status = new JSONObject(result).getBoolean("status");

			if (status) {
				return new AlbumDataParser(bonziNativeActivity).parseAlbumResult(result);
			}
		} 
		catch (JSONException jsonException) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return null;

	}

}
