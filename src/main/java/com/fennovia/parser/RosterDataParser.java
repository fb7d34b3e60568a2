/*
 * Converts a roster response, a status flag plus a results array, into a list of RostersData, one
 * per team member entry. Each entry mixes membership keys such as "iTeamId" with user profile keys
 * written as flat "User."-prefixed names, which org.json reads literally rather than as nested
 * objects. Required fields use getString, which throws on a missing key, while optional ones go
 * through ConstantFunctions.checkIfStringInJson. The result is null when status is false or any
 * exception occurs, and an empty list when results is empty. Otherwise it holds the entries in
 * array order.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.RostersData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterDataParser {
	static final String TAG="rostersDataParser";
	Context mContext;

	public RosterDataParser(Context c) {
		this.mContext = c;
	}

	public List<RostersData> parseRostersData(String json) {

		List<RostersData> list = new ArrayList<RostersData>();
		try {
			JSONObject jobj = new JSONObject(json);
			 
			// A missing or non-boolean status throws and falls to the catch, giving null just like
			// an explicit false.
			Boolean status = jobj.getBoolean("status");
			if (status) {
				 
				JSONArray array = jobj
						.getJSONArray("results");
				// One bad element stops the loop and discards the entries already parsed, since
				// the catch returns null rather than the partial list.
				for (int i = 0; i < array.length(); i++) {
					RostersData rData = new RostersData();
					JSONObject sobj = array.getJSONObject(i);
					
					// Required identity fields: any missing key here aborts the whole response.
					rData.setiId(sobj.getString("iId"));
					rData.setSamID(sobj.getString("iSamId"));
					rData.setFirstName(sobj.getString("User.cFirstName"));
					rData.setLastName(sobj.getString("User.cLastName"));
					rData.setGlobalLoginId(sobj.getString("User.iGlobalLoginId"));
				   
					
					rData.setTeamId(sobj.getString("iTeamId"));
					rData.setSubject(sobj.getString("cSubject"));
					rData.setCreatedBy(sobj.getString("iCreatedUserId"));
					rData.setCreatedAt(sobj.getString("dCreatedTimestamp"));
					
					rData.setAddress(sobj.getString("User.cAddress"));
					rData.setCity(sobj.getString("User.cCity"));
					rData.setState(sobj.getString("User.cState"));
					rData.setZip(sobj.getString("User.cZip"));
					
					rData.setId(sobj.getString("id"));
					rData.setType(sobj.getString("type"));
					rData.setdModifiedTimeStamp(sobj.getString("dModifiedTimestamp"));
					rData.setiModifiedUserId(sobj.getString("iModifiedUserId"));
					rData.setPhotoExt(sobj.getString("User.cPhotoExt"));
					rData.setPhotoID(sobj.getString("User.iPhotoId"));
					
					// Social links are optional and use the helper, so they avoid getString's
					// missing-key exception.
					rData.setFacebook(ConstantFunctions.checkIfStringInJson(sobj, "User.cFacebook"));
					rData.setWebsite(ConstantFunctions.checkIfStringInJson(sobj, "User.cWebsite"));
					rData.setInstagram(ConstantFunctions.checkIfStringInJson(sobj, "User.cInstagram"));
					rData.setTwitter(ConstantFunctions.checkIfStringInJson(sobj, "User.cTwitter"));
					rData.setYoutube(ConstantFunctions.checkIfStringInJson(sobj, "User.cYoutube"));
					
					// Back to required getString reads: a profile lacking, for example,
					// User.dLastLogin makes the parse return null.
					rData.setLastLogin(sobj.getString("User.dLastLogin"));
					rData.setIsPrimary(sobj.getString("User.isPrimary"));
					rData.setShareEmail(sobj.getString("User.iShareEmail"));
					rData.setParents(sobj.getString("User.cParents"));
					rData.setVerified(sobj.getString("User.verified"));
					rData.setPendingUsername(sobj.getString("User.verified"));
					rData.setPendingUsername(sobj.getString("User.pendingUsername"));
					rData.setEmail(sobj.getString("User.cEmail"));
					rData.setUserName(sobj.getString("User.cUsername"));
					rData.setUserBio(sobj.getString("User.bio"));
					// This block alternates between optional helper reads and required getString
					// reads key by key, so whether an absent key is tolerated depends on the line.
					// For example, a missing User.jerseyNumber goes to the helper, while a missing
					// User.teamId throws.
					rData.setCoachNotes(ConstantFunctions.checkIfStringInJson(sobj, "User.coachNotes"));
					rData.setJerseryNumber(ConstantFunctions.checkIfStringInJson(sobj, "User.jerseyNumber"));
					rData.setTeamPhotoExt(ConstantFunctions.checkIfStringInJson(sobj, "User.teamPhotoExt"));
					rData.setTeamPhotoID(ConstantFunctions.checkIfStringInJson(sobj, "User.teamPhotoId"));
					rData.setTeamPhotoGlobal(ConstantFunctions.checkIfStringInJson(sobj, "User.teamPhotoGlobal"));
					rData.setPhotoSetBy(ConstantFunctions.checkIfStringInJson(sobj, "User.iPhotoSetByUser"));
					rData.setCoachAlias(ConstantFunctions.checkIfStringInJson(sobj, "User.cCoachAlias"));
					rData.setInviteCode(ConstantFunctions.checkIfStringInJson(sobj, "User.inviteCode"));
					rData.setRole(ConstantFunctions.checkIfStringInJson(sobj, "User.roles"));
					rData.setPosition(ConstantFunctions.checkIfStringInJson(sobj, "User.position"));
					rData.setUserTeamId(sobj.getString("User.teamId"));
					rData.setTuCreatedTimeStamp(sobj.getString("User.tuCreatedTimestamp"));
					rData.setTuModifiedTimeStamp(sobj.getString("User.tuModifiedTimestamp"));
					rData.setStatus(ConstantFunctions.checkIfStringInJson(sobj, "User.cStatus"));
					rData.setTeamName(sobj.getString("User.teamName"));
					rData.setSeason(ConstantFunctions.checkIfStringInJson(sobj, "User.cSeason"));
					rData.setIsSamImport(sobj.getString("User.isSamImport"));
					// iSamTeamSpecific has no "User." prefix, so it is read from the membership
					// level of the entry.
					rData.setsamSpecific(sobj.getString("iSamTeamSpecific"));
					rData.setHideFamilyAlert(sobj.getString("User.iHideFamilyAlert"));
					rData.setPhone(sobj.getString("User.cPhone"));
					rData.setBirthdate(sobj.getString("User.dBirthdate"));
					rData.setMessagePref(sobj.getString("User.iMessagePref"));
					rData.setAlertPref(sobj.getString("User.iAlertPref"));
					// From here the per-area preferences are optional, unlike iMessagePref and
					// iAlertPref just above, which are required.
					rData.setMessageboardPref(ConstantFunctions.checkIfStringInJson(sobj, "User.iMessageBoardPref"));
					rData.setSchedulePref(ConstantFunctions.checkIfStringInJson(sobj, "User.iSchedulePref"));
					rData.setPhotoPref(ConstantFunctions.checkIfStringInJson(sobj, "User.iPhotoPref"));
					rData.setFormPref(ConstantFunctions.checkIfStringInJson(sobj, "User.iFormsPref"));
					rData.setRosterPref(ConstantFunctions.checkIfStringInJson(sobj, "User.iRosterPref"));
					rData.setHasEmail(ConstantFunctions.checkIfStringInJson(sobj, "User.hasEmail"));
					rData.setIsAdmin(sobj.getString("User.isAdmin"));
					rData.setCanSMS(ConstantFunctions.checkIfStringInJson(sobj, "User.canSms"));
								
					
					list.add(rData);
				}
				return list;
			} else {
				return null;
			}

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			return null;
		}
	}
}
