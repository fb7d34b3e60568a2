package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTeamPhotoWebService
{

	public static final String TSQL = "tsql";
	static final String TAG = SendTeamPhotoWebService.class.getSimpleName();

   /**
     * This method is used for sending team photo to web service.
     *
     * @return photoId of the team photo if success, or null if failure
     */
	public static String sendTeamPhotoWebService(Object[] mUserData,Context mContext)
	{
		String photoId;

		/**
         * To send the photo to the web service
         * **/
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		nameValuePairs.add(new Pair<>("args", JsonBuilder.sendTeamSettingPhotoArgs(mContext,true)));
		String result = WebService.upLoadPostMethod(nameValuePairs, true,mContext);
		if (!ConstantFunctions.checkStatus(result, TAG))
		{
			return null;
		}
        if (ConstantFunctions.checkStatus(result, TAG))
        {
            try {
                JSONObject json = new JSONObject(result);
                // Getting JSON Array node
                JSONArray array = (JSONArray) json.get("results");
                // Only the first result is used. An empty results array throws JSONException,
                // which shows the failure toast and returns null.
                JSONObject subData = (JSONObject) array.get(0);
                photoId = subData.getString("id");
                // Written before the crop request is built, because that request is built from
                // mUserData.
                mUserData[8] = photoId;
            } catch (JSONException e) {
                ConstantFunctions.toastOnMainThead(R.string.failed_send_photo, mContext);
                return null;
            }
        }else {
            photoId = null;
        }

        /**
         * To send the cropped region of the photo in the JSON string to the web service
         **/
		nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		nameValuePairs.add(new Pair<>("args", JsonBuilder.sendTeamPhotoCropArgs(mContext,mUserData)));
		result = WebService.upLoadPostMethod(nameValuePairs, false,mContext);
		// A failed crop request discards the id, even though the file upload already succeeded.
		if (!ConstantFunctions.checkStatus(result, TAG))
		{
			return null;
		}
		return photoId;
	}
}
