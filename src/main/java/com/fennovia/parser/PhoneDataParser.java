package com.fennovia.parser;

import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.PhoneData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a bare JSON array of phone entries. Unlike the other parsers there is no status wrapper.
 */
public class PhoneDataParser {

	final static String TAG = "PhoneDataParser";

	/**
	 * Function to Parse Raw data as string and convert into list of Phone Data 
	 * @param jsonString: Input string in JSONArray
	 * @return list of Phone Data, or null on failure
	 */
	public List<PhoneData> parsePhoneData(String jsonString) {
		List<PhoneData> result = new ArrayList<PhoneData>();

		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneData phoneData = new PhoneData();
				JSONObject phoneObject = jsonArray.getJSONObject(i);
				phoneData.setType(phoneObject.getString("tp"));
				// A missing or null share defaults to "true".
				if(!phoneObject.isNull("share"))
				{
					phoneData.setShare(phoneObject.getString("share"));
				}
				else{
					phoneData.setShare("true");
				}
				phoneData.setNum(phoneObject.getString("num"));
				// carrierid stays unset when missing or null.
				if(!phoneObject.isNull("carrierid"))
				{
					phoneData.setCarrierid(phoneObject.getString("carrierid"));
				}
				result.add(phoneData);

			}
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			// One malformed entry discards the whole list.
			result = null;
		}
		return result;
	}

}
