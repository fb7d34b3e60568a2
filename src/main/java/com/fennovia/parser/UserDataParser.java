/*
 * Builds UserData models from a JSON response's "results" array, one for each element. Each user
 * field is read with getString and the admin flag with getBoolean. No status flag is checked, and
 * on a JSON error the method returns whatever was collected before the failure.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.UserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataParser {
	
	Context mContext;

	public UserDataParser(Context context) {
		this.mContext = context;
	}
	
	
	static final String TAG = "teamsDataParser";
	/**
	 * Kept as a field so the catch block can return the entries already parsed. It is replaced
	 * with a new list at the start of every call.
	 */
	private List<UserData> userDatas;
	
	/**
	 * Parse user data
	 * @param jsonString user data string
	 * @return user data models list
	 */
	public List<UserData> parseUserData(String jsonString)
	{
		try {
			// Assigned before the input is parsed, so malformed JSON yields an empty list rather
			// than null. If the third element lacks "User.cEmail", the list with the first two
			// users is returned.
			userDatas = new ArrayList<UserData>();
			JSONObject jObj = new JSONObject(jsonString);
			
				JSONArray jsonResultsObj = jObj.getJSONArray("results");
				for (int i = 0;i<jsonResultsObj.length();i++) {
					UserData pojo = new UserData();
					JSONObject userObj = jsonResultsObj.getJSONObject(i);
					pojo.setI_id(userObj.getString("iId"));
					pojo.setSubject(userObj.getString("cSubject"));
					pojo.setCreated_at(userObj.getString("dCreatedTimestamp"));
					pojo.setGlobal_login_id(userObj.getString("User.iGlobalLoginId"));
					pojo.setFirst_name(userObj.getString("User.cFirstName"));
					pojo.setLast_name(userObj.getString("User.cLastName"));
					pojo.setEmail(userObj.getString("User.cEmail"));
					pojo.setUser_role(userObj.getString("User.cUsername"));
					String id = userObj.getString("User.teamId");
					// An id that BonziTeamModel.isEmpty reports as empty is stored as "0".
					if(BonziTeamModel.isEmpty(id)) id="0";
					pojo.setTeam_id(id);
					pojo.setTeam_name(userObj.getString("User.teamName"));
					pojo.setUser_role(userObj.getString("User.roles"));
					pojo.setIs_admin(userObj.getBoolean("User.isAdmin"));	
					pojo.setId(userObj.getString("id"));
					pojo.setType(userObj.getString("type"));
					userDatas.add(pojo);
				}
				return userDatas;
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			return userDatas;
		}
	}
}
