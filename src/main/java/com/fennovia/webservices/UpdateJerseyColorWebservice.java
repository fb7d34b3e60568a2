/*
 * Posts a jersey color update for a team via tsql. When the reply status succeeds, it parses the
 * reply with TeamsDataParser and returns the first parsed entry as the updated team; a failed
 * status gives null.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.TeamsData;
import com.fennovia.parser.TeamsDataParser;

import java.util.ArrayList;
import java.util.List;

public class UpdateJerseyColorWebservice
{

	public static final String TSQL = "tsql";
	private static final String TAG = UpdateJerseyColorWebservice.class.getSimpleName();


	public static TeamsData updateJerseyColorWebservice(final TeamsData mTeam,Context mContext)
	{
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		nameValuePairs.add(new Pair<>("args", JsonBuilder.updateJerseyArgs(mTeam)));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,mContext);
		if (ConstantFunctions.checkStatus(result, TAG))
		{
			// Only the first parsed entry is returned, and any further entries are discarded.
			return (TeamsData) new TeamsDataParser(mContext).parseTeamData(result).get(0);
		}
		return null;
	}
}
