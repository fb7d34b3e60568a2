/*
 * Reads the server's location response into LocationData models. When status is true, results is
 * either an empty JSON array, giving an empty list, or an object whose values are location
 * records, each copied into one model. A false status or any JSONException returns null.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.LocationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataParser {

    
	final static String TAG="LocationDataParser";
	Context mContext;

	public LocationDataParser(Context context){
		mContext=context;
	}
	
	/**
	 * Get list of all Locations
	 * @param jsonString : raw JSON response whose "results" holds the
	 * 			 locations keyed by id, or an empty array
	 * @return List of all Locations, or null on failure
	 */ 
	
	
	public List<LocationData> parseLocatonData(String jsonString){

		List<LocationData> result = new ArrayList<LocationData>();

		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			Boolean status=jsonObj.getBoolean("status");
			JSONObject jsonObject1;
				if(status){
					// getString gives the results value as text, so only the exact text "[]" is
					// treated as the empty case.
					if(jsonObj.getString("results").equals("[]")){
						return result;
					}else{	
					JSONObject resultObject=jsonObj.getJSONObject("results");
					// The outer keys are used only to reach each record; they are not stored in
					// the model.
					Iterator<String> iter = resultObject.keys();
					while (iter.hasNext()) {
						LocationData locationData=new LocationData();
		                String key = iter.next();
		                // Each record must carry every key read below; a missing one throws and
		                // the whole call returns null.
		                jsonObject1 = resultObject.getJSONObject(key);
		                locationData.setLocationName(jsonObject1.getString("cName"));
		                locationData.setCity(jsonObject1.getString("cCity"));
		                locationData.setAddress(jsonObject1.getString("cAddress"));
		                locationData.setFieldName(jsonObject1.getString("cField"));
		                locationData.setState(jsonObject1.getString("cState"));
		                locationData.setFieldUrl(jsonObject1.getString("cWebsite"));
		                locationData.setZip(jsonObject1.getString("cZip"));
		                result.add(locationData);
		            }
					// Returned from inside the try, so a failure in any record never yields a
					// partial list.
					return result;
					}
				}

		} catch (JSONException e) {
			 LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			}
	// Reached on a false status or after a caught JSONException.
	return null;
	}

}
