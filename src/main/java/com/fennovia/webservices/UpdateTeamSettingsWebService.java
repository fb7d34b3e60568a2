/*
 * Posts updated team settings as a tsql command and reports whether the reply status succeeded.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.TeamsData;

import java.util.ArrayList;
import java.util.List;

public class UpdateTeamSettingsWebService
{

	public static final String TSQL = "tsql";
	private static final String TAG = "UpdateTeamSettings";

	public static Boolean updateTeamSettingsWebService(TeamsData mTeam, boolean big,Context mContext)
	{
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		// The big flag is passed only to JsonBuilder.updateTeamArgs.
		nameValuePairs.add(new Pair<>("args", JsonBuilder.updateTeamArgs(mTeam,big)));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,mContext);
		// The double negation yields the same truth value that checkStatus returned.
		return !(!ConstantFunctions.checkStatus(result,TAG)) ;
	}
}
