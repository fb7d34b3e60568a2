/*
 * Saves a photo as a permanent item of an album. upload stores the album and photo ids in static
 * fields, builds update args for itemType "Photo" from them, and posts them with the file flag
 * set. The request is only sent when Constants.INSTANCE.IMAGE is non-null; otherwise false returns
 * and no network call is made.
 */
package com.fennovia.webservices;

import android.util.Log;
import android.util.Pair;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This webservice will upload a photo and attach it to an album
 */
public class EditPhotoWebService {

	static final String TAG = "EditPhotoWebService";
	public static final String TSQL = "tsql";
	private static String strAlbumId;
	private static String photoId;

	/**
	 * values[0] is the album id and values[1] the photo id; an array shorter than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Boolean upload(BonziNativeActivity bonziNativeActivity, String[] values) {
		Boolean status = false;

		strAlbumId = values[0];
		photoId = values[1];

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		// getJsonArgs reads strAlbumId and photoId, so the assignments above must come first.
		data.add(new Pair<String, String>("args", getJsonArgs()));

		String result = null;

		if (Constants.INSTANCE.IMAGE != null) {
			// true is the file flag, and this is the only branch that sends a request.
			result = WebService.upLoadPostMethod(data, true, bonziNativeActivity);

			if (ConstantFunctions.checkStatus(result, TAG)) {
				status = true;
			}
		}

		return status;
	}

	private static String getJsonArgs() {
		JSONObject jsonRootObject = new JSONObject();
		JSONObject options;
		try {
			options = new JSONObject();
			options.put("queryType", "update");
			options.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);
			JSONObject valuesObject = new JSONObject();
			// The update sets Photo.iIsTemp to 0, makes the album the owner through iOwnerId, and
			// sends the literal "$file" as cSubject, along with the photo id.
			valuesObject.put("Photo.iIsTemp", 0);
			valuesObject.put("iOwnerId", strAlbumId);
			valuesObject.put("cSubject", "$file");
			valuesObject.put("id", photoId);
			jsonRootObject.put("itemType", "Photo");
			jsonRootObject.put("options", options);
			jsonRootObject.put("values", valuesObject);

		}

		catch (JSONException jsonException) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(jsonException));
		}

		return jsonRootObject.toString();
	}

}
