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

public class SendTeamSettingPhotosWebservice
{

	private static final String TAG = "SendTeamSettingPhotosWe";

	public static final String TSQL = "tsql";

	/**
	 * This web service sends the photo to the server
	 * @param big if true, big else small
	 * @param applicationContext current context of the application
     * @return The photoId of the photo sent. null if failed
     */
	public static String sendTeamSettingPhotosWebservice(boolean big, Context applicationContext)
	{
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		nameValuePairs.add(new Pair<>("args", JsonBuilder.sendTeamSettingPhotoArgs(applicationContext, big)));
		String result = WebService.upLoadPostMethod(nameValuePairs, true, applicationContext);
		if (ConstantFunctions.checkStatus(result, TAG))
		{
			String mPhotoID;

			try
			{
				JSONObject json = new JSONObject(result);
				// Getting JSON Array node
				JSONArray array = (JSONArray) json.get("results");
				// An empty results array or a missing "id" throws JSONException. That shows the
				// failure toast and returns null.
				JSONObject subData = (JSONObject) array.get(0);
				mPhotoID = subData.getString("id");

				return mPhotoID;

			}
			catch (JSONException e)
			{
				ConstantFunctions.toastOnMainThead(R.string.failed_send_photo, applicationContext);
				return null;
			}
		}
		return null;
	}

}
