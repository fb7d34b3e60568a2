/*
 * Turns a teams JSON response into a list of TeamsData models, one for each element of its
 * "results" array. parseTeamData first checks the top-level "status" flag. It then copies each
 * element's fields into a new model, reading core fields with getString, which makes each key
 * mandatory, and the remaining ones through ConstantFunctions.checkIfStringInJson. As a side
 * effect, each element also overwrites the app-wide static Constants.DATABASE_NAME.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.TeamsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsDataParser {
	
	
	Context mContext;
	public TeamsDataParser(Context context) {
		this.mContext = context;
	}
	
	
	/**
	 * Log tag under which parse failures are written through LogUtils.LOGE.
	 */
	static final String TAG = "teamsDataParser";

	/**
	 * Parse team data
	 * @param jsonString teams data string
	 * @return list of teams data models
	 */
	public List<TeamsData> parseTeamData(String jsonString)
	{
		// Null comes back in two cases: "status" is false, or any JSONException is thrown while
		// parsing. A true status with an empty "results" array instead yields an empty list, so
		// callers must treat null and empty differently.
		try {
			List<TeamsData> teamsDatas = new ArrayList<TeamsData>();
			JSONObject jObj = new JSONObject(jsonString);
			// getBoolean accepts a JSON boolean or the strings "true"/"false" in any case. A
			// missing "status" key or any other value throws, which the catch below turns into
			// null.
			if (Boolean.valueOf(jObj.getBoolean("status")) == true) {
				
				JSONArray jsonResultsObj = jObj.getJSONArray("results");
				
				// Elements keep their array order, so a "results" array of three objects gives a
				// list of three models at indices 0 to 2.
				for (int i = 0;i<jsonResultsObj.length();i++) {
					
					TeamsData tTeamsPojo = new TeamsData();

					JSONObject tJsonObj = jsonResultsObj.getJSONObject(i);

					// Every key read with getString is required. If any element lacks one, the
					// whole parse stops and null is returned, discarding the models already built.
					// Non-string values such as numbers are coerced to their text form.
					tTeamsPojo.setId(tJsonObj.getString("id"));

					tTeamsPojo.setI_id(tJsonObj.getString("iId"));

					// Keys such as "Team.cName" are looked up as literal key strings in the same
					// flat object as unprefixed keys like "iId"; they are not nested paths.
					tTeamsPojo.setName(tJsonObj.getString("Team.cName"));

					tTeamsPojo.setSport(tJsonObj.getString("Team.cSport"));

					tTeamsPojo.setCity(tJsonObj.getString("Team.cCity"));
					
					tTeamsPojo.setSam_Id(tJsonObj.getString("iSamId"));

					tTeamsPojo.setState(tJsonObj.getString("Team.cState"));

					tTeamsPojo.setZip(tJsonObj.getString("Team.cZip"));

					tTeamsPojo.setLogo_id(tJsonObj.getString("Team.iLogoId"));

					tTeamsPojo.setPhoto_id(tJsonObj.getString("Team.iPhotoId"));

					tTeamsPojo.setCreated_at(tJsonObj.getString("dCreatedTimestamp"));

					tTeamsPojo.setCreated_by(tJsonObj.getString("iCreatedUserId"));

					tTeamsPojo.setModified_at(tJsonObj.getString("dModifiedTimestamp"));

					tTeamsPojo.setModified_by(tJsonObj.getString("iModifiedUserId"));

					tTeamsPojo.setSubject(tJsonObj.getString("cSubject"));

					tTeamsPojo.setId(tJsonObj.getString("id"));

					tTeamsPojo.setType(tJsonObj.getString("Team.cTeamType"));

					tTeamsPojo.setLeague(tJsonObj.getString("Team.cLeague"));

					tTeamsPojo.setLeagueUrl(tJsonObj.getString("Team.cLeagueUrl"));

					tTeamsPojo.setSeason(tJsonObj.getString("Team.cSeason"));

					// From here on, each field is read through
					// ConstantFunctions.checkIfStringInJson with the element and the key, instead
					// of the throwing getString lookup used above.
					tTeamsPojo.setCoach_tools(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iActLikeCoachTools"));

					tTeamsPojo.setHideContacts(ConstantFunctions
							.checkIfStringInJson(tJsonObj, "Team.iHideContact"));

					tTeamsPojo.setShowStatus(ConstantFunctions
							.checkIfStringInJson(tJsonObj, "Team.iShowStatus"));

					tTeamsPojo.setAllowCoachRemove(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iAllowCoachRemove"));
					tTeamsPojo.setInviteCode(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.cTeamInviteCode"));
					tTeamsPojo.setJerseyColorsEnabled(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyColorsEnabled"));
					
					tTeamsPojo.setJerseyEditable(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyEditable"));
					
					tTeamsPojo.setJerseyPatternTop(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyPatternTop"));
					
					tTeamsPojo.setJerseyColorBottom(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyColorBottom"));
					
					tTeamsPojo.setJerseyAwayBottom(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyAwayBottom"));
					tTeamsPojo.setJerseyAwayTop(ConstantFunctions
							.checkIfStringInJson(tJsonObj,
									"Team.iJerseyAwayTop"));
					
					
					
					tTeamsPojo.setHomeTopColorOne(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cHomeTopColor1"));
					tTeamsPojo.setHomeTopColorTwo(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cHomeTopColor2"));
					tTeamsPojo.setHomeBottomColor(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cHomeBottomColor"));
					tTeamsPojo.setAwayTopColorOne(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cAwayTopColor1"));
					tTeamsPojo.setAwayTopColorTwo(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cAwayTopColor2"));
					tTeamsPojo.setAwayBottomColor(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cAwayBottomColor"));
					
					tTeamsPojo.setPublicTeamPageUrl(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cPublicTeamPageUrl"));
					tTeamsPojo.setDivision(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cDivision"));
					tTeamsPojo.setPublic(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iPublic"));
					tTeamsPojo.setHasLoggedIn(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iHasLoggedIn"));
					tTeamsPojo.setEnabled(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iEnabled"));
					tTeamsPojo.setSeasonStart(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.dSeasonStart"));
					tTeamsPojo.setSeasonEnd(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.dSeasonEnd"));
					tTeamsPojo.setFundraisingUrl(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cFundraisingUrl"));
					tTeamsPojo.setLayoutType(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cLayoutType"));
					tTeamsPojo.setPrimaryColor(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cPrimaryColor"));
					tTeamsPojo.setSecondaryColor(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cSecondaryColor"));
					tTeamsPojo.setWebLinkId(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iWebLinksId"));
					tTeamsPojo.setSamDomain(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.samDomain"));
					tTeamsPojo.setBackgroundUrl(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cBackgroundUrl"));
					tTeamsPojo.setAllowColorMod(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iAllowColorMod"));
					tTeamsPojo.setAdvancedPlayerProfile(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iAdvancedPlayerProfile"));
					tTeamsPojo.setSamGroupId(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iSamGroupId"));
					tTeamsPojo.setRosterLock(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.iRosterLock"));
					tTeamsPojo.setRelatedToUser(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.relatedToUser"));
					tTeamsPojo.setGroupTheme(ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.groupTheme"));

					// Constants.DATABASE_NAME is static and shared, and it is rewritten on every
					// pass. After the loop it holds the "Team.cOraSid" value of the last element:
					// for elements A, B and C it ends as C's value. An empty "results" array
					// leaves it unchanged.
					Constants.DATABASE_NAME = ConstantFunctions.checkIfStringInJson(tJsonObj, "Team.cOraSid");

					// A model is added only after all of its reads have succeeded, so the list
					// never holds a partly filled entry.
					teamsDatas.add(tTeamsPojo); 
				}
				return teamsDatas;
			}
			else
			{
				return null;
			}
		} catch (JSONException e) {
			// Log.getStackTraceString renders the exception as text for the error log before null
			// is returned.
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			return null;
		}
	}

}
