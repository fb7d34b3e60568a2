/*
 * Turns the server's form listing into FormsData models. parseFormResult requires a true status
 * and reads the identity, subject and Form.* file fields with getString, so each of those keys
 * must exist. It fills the remaining text, user, timestamp, mime, size and temp fields through
 * ConstantFunctions.checkIfStringInJson. The list is returned only when every element parses; a
 * false status or any JSONException returns null.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.FormsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataParser {

	final static String TAG = "FormDataParser";
	Context mContext;

	public FormDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Function to return the Parsed list of all Forms
	 * 
	 * @param jsonString
	 *            : Raw JSON response from the server holding the results array
	 * @return list of forms, or null if the status is false or parsing fails
	 */
	public List<FormsData> parseFormResult(String jsonString) {

		// Remains null unless status is true and the loop completes.
		List<FormsData> result = null;

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			Boolean status = jsonObj.getBoolean("status");

			List<FormsData> FormsDataArrayList = new ArrayList<FormsData>();

			if (status) {
				JSONArray formArray = jsonObj.getJSONArray("results");
				for (int i = 0; i < formArray.length(); i++) {
					FormsData formposts = new FormsData();
					JSONObject formObject = formArray.getJSONObject(i);
					formposts.setiId(formObject.getString("iId"));
					formposts.setOwnerId(formObject.getString("iOwnerId"));
					formposts.setTeamId(formObject.getString("iTeamId"));
					formposts.setSubject(formObject.getString("cSubject"));
					// Form.cMd5 and Form.uri are flat key names containing a dot, not nested
					// objects.
					formposts.setMd5(formObject.getString("Form.cMd5"));
					formposts.setForm_url(formObject.getString("Form.uri"));
					formposts.setId(formObject.getString("id"));
					formposts.setType(formObject.getString("type"));

					// These fields go through the helper instead of getString, so how an absent
					// key is handled is decided by that helper rather than by the catch below.
					formposts.setText(ConstantFunctions.checkIfStringInJson(
							formObject, "cText"));
					formposts.setCreatedBy(ConstantFunctions
							.checkIfStringInJson(formObject, "iCreatedUserId"));
					formposts.setModifiedBy(ConstantFunctions
							.checkIfStringInJson(formObject, "iModifiedUserId"));

					formposts.setCreatedTimeStamp(ConstantFunctions
							.checkIfStringInJson(formObject,
									"dCreatedTimestamp"));
					formposts.setModifiedTimeStamp(ConstantFunctions
							.checkIfStringInJson(formObject,
									"dModifiedTimestamp"));
					formposts.setMime(ConstantFunctions.checkIfStringInJson(
							formObject, "Form.cMime"));
					formposts.setSize(ConstantFunctions.checkIfStringInJson(
							formObject, "Form.iSize"));
					formposts.setTemp(ConstantFunctions.checkIfStringInJson(
							formObject, "Form.iIsTemp"));

					FormsDataArrayList.add(formposts);

				}
				// Set only after every element has been added, so no partial list is ever
				// returned.
				result = FormsDataArrayList;
			}

		} catch (JSONException e) {
			// result is still null here, so the caller receives null.
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}

		return result;

	}
}
