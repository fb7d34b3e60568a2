/*
 * Turns a JSON response holding a status flag and a results array into a list of PhotosData, one
 * per array element. Keys such as "Photo.uri" are read as flat names that contain a dot, not as
 * nested objects. The method returns null both when status is false and when any JSONException
 * occurs, so callers cannot tell these cases apart. One malformed element discards the whole list.
 */
package com.fennovia.parser;

import android.util.Log;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.PhotosData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDataParser {
	
	BonziNativeActivity mContext;
	static final String TAG="PhotoDataParser";
	public PhotoDataParser (BonziNativeActivity c)
	{
		this.mContext=c;
	}

	public List<PhotosData> parsePhotoResult(String json)
	{
		
		List<PhotosData> list =new ArrayList<PhotosData>();
		try
		{
			JSONObject jobj=new JSONObject(json);
			// getBoolean throws if "status" is absent or not a boolean, which lands in the catch
			// and yields null.
			Boolean status=jobj.getBoolean("status");
			if(status)
			{
				JSONArray array=jobj.getJSONArray("results");
				for(int i=0;i<array.length();i++)
				{
					PhotosData photoData=new PhotosData();
					JSONObject sobj=array.getJSONObject(i);
					
					// getString throws on a missing key, so if any of these eight keys is absent
					// from one element, the entire parse is aborted.
					photoData.setiId(sobj.getString("iId"));
					photoData.setOwnerId(sobj.getString("iOwnerId"));
					photoData.setTeamId(sobj.getString("iTeamId"));
					photoData.setSubject(sobj.getString("cSubject"));
					photoData.setMd5(sobj.getString("Photo.cMd5"));
					photoData.setPhoto_url(sobj.getString("Photo.uri"));
					photoData.setId(sobj.getString("id"));
					photoData.setType(sobj.getString("type"));
					
					// The remaining fields go through the helper instead of getString, so their
					// absence does not raise getString's missing-key exception.
					photoData.setText(ConstantFunctions.checkIfStringInJson(sobj, "cText"));
					photoData.setCreatedBy(ConstantFunctions.checkIfStringInJson(sobj, "iCreatedUserId"));
					photoData.setModifiedBy(ConstantFunctions.checkIfStringInJson(sobj, "iModifiedUserId"));
					photoData.setCreatedTimeStamp(ConstantFunctions.checkIfStringInJson(sobj, "dCreatedTimestamp"));
					photoData.setModifiedTimeStamp(ConstantFunctions.checkIfStringInJson(sobj, "dModifiedTimestamp"));
					photoData.setMime(ConstantFunctions.checkIfStringInJson(sobj, "Photo.cMime"));
					photoData.setSize(ConstantFunctions.checkIfStringInJson(sobj, "Photo.iSize"));
					photoData.setTemp(ConstantFunctions.checkIfStringInJson(sobj, "Photo.iIsTemp"));
					
					list.add(photoData);
				}
				return list;
			}
			else 
			{
				return null;
			}
		}
			catch(JSONException e)
			{
				LogUtils.LOGE(TAG, Log.getStackTraceString(e));
				return null;
			}
	}
}
