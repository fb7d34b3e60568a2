/*
 * Reads the server's opponent response into OpponentsData models holding a name and contact
 * details. When status is true, results is either an empty JSON array, giving an empty list, or an
 * object whose values are opponent records, each copied into one model. A false status or any
 * JSONException returns null.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.OpponentsData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpponentDataParser {

	final static String TAG = "OpponentDataParser";
	Context mContext;

	public OpponentDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Get list of all Opponents
	 * 
	 * @param jsonString
	 *            : raw JSON response whose "results" holds the opponents
	 *            keyed by name, or an empty array
	 * @return Opponents with their contact details, or null on failure
	 */

	public List<OpponentsData> parseOppoentsData(String jsonString) {

		List<OpponentsData> result = new ArrayList<OpponentsData>();

		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			Boolean status1 = jsonObj.getBoolean("status");
			JSONObject jsonObject1;

			if (status1) {
				// Only the exact text "[]" counts as the empty case, since getString returns the
				// results value as text.
				if (jsonObj.getString("results").equals("[]")) {
					return result;
				} else {

					JSONObject resultObject = jsonObj
							.getJSONObject("results");
					Iterator<String> iter = resultObject.keys();
					while (iter.hasNext()) {
						OpponentsData opponentsData = new OpponentsData();
						// The key only locates the record; the stored name comes from the record's
						// cOpponent field.
						String key = iter.next();
						jsonObject1 = resultObject.getJSONObject(key);
						// All four contact keys are required; a record missing one throws and the
						// whole call returns null.
						opponentsData.setContactName(jsonObject1
								.getString("cContactName"));
						opponentsData.setContactEmail(jsonObject1
								.getString("cContactEmail"));
						opponentsData.setContactPhone(jsonObject1
								.getString("cContactPhone"));
						opponentsData.setOpponentName(jsonObject1
								.getString("cOpponent"));

						result.add(opponentsData);
					}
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
