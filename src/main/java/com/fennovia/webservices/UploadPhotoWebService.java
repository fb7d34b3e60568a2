package com.fennovia.webservices;

import android.util.Log;
import android.util.Pair;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.PhotosData;
import com.fennovia.parser.PhotoDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoWebService
{

	static final String TAG = UploadPhotoWebService.class.getSimpleName();
	private static final String TSQL = "tsql";
	private static String strAlbumId;


	/**
	 * This web service uploads the photo to the server.
     *
	 * @param mAlbumId the id of the album in which the photo has to be set
     * @param applicationContext      current activity of the application
     * @return returns the PhotosData if success or null if failure
     */

	public static PhotosData upload(BonziNativeActivity applicationContext, String mAlbumId)
	{
		// Stored statically because getJsonArgs reads it as the photo's owner id. It must be set
		// before the args are built.
		strAlbumId = mAlbumId;
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		nameValuePairs.add(new Pair<>("args", getJsonArgs()));
		// Without an image in Constants.INSTANCE.IMAGE no request is sent, and null is returned.
		if (Constants.INSTANCE.IMAGE != null)
		{
			String result = WebService.upLoadPostMethod(nameValuePairs,true,applicationContext);

			LogUtils.LOGV("PHOTO UPLOAD WEBSERVICE", "result:" + result);
			if(ConstantFunctions.checkStatus(result,TAG))
			{
				return getResponse(result,applicationContext);
			}
		}

		return null;
	}

    /**
     * To parse the result obtained
     * @param result The result after successful upload of the photo
     * @return the PhotosData if success or null if failure
     */
    static PhotosData getResponse(String result, BonziNativeActivity applicationContext)
    {
        List<PhotosData> data = new PhotoDataParser(applicationContext).parsePhotoResult(result);
        // A null or empty parse result gives null. Otherwise only the first photo is returned.
        if(data!=null&&!data.isEmpty())
		{
			return  data.get(0);
		}
        return null;
    }

    /**
     * Builds the insert arguments for the photo upload
	 */
	private static String getJsonArgs() {

		// All values are fixed except the owner id. A JSONException is logged and the partly built
		// object is still returned.
		JSONObject argsObject = new JSONObject();
		try {

			JSONObject optionsObject = new JSONObject();
			optionsObject.put("queryType", "insert");
			optionsObject.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);

			JSONObject valuesObject = new JSONObject();
			valuesObject.put("Photo.iIsTemp", 0);
			valuesObject.put("iOwnerId", strAlbumId);
			valuesObject.put("cSubject", "$file");

			argsObject.put("itemType", "Photo");
			argsObject.put("options", optionsObject);
			argsObject.put("values", valuesObject);

		} catch (JSONException e) {
			LogUtils.LOGE("UploadPhotoWebService", Log.getStackTraceString(e));
		}

		return argsObject.toString();
	}
}
