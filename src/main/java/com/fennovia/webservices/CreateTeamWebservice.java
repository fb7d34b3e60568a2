/*
 * Creates a team by posting cmd "tsql" with JsonBuilder.createTeamArgs(values). When
 * ConstantFunctions.checkStatus accepts the reply, it returns the team list that TeamsDataParser
 * reads from that reply.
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

/**
 * This webservice will add teams
 */
public class CreateTeamWebservice {

	static final String TAG = "CreateTeamWebservice";
	public static final String TSQL = "tsql";

	/**
	 * Returns null when the status check rejects the reply; otherwise it returns whatever
	 * parseTeamData yields for the same reply string.
	 */
	public static List<TeamsData> createTeam(Context context,String values[]) {
		List<TeamsData> teamsDataList = null;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args",
				JsonBuilder.createTeamArgs(values)));

		String result = WebService.upLoadPostMethod(data, false,context);
		if (ConstantFunctions.checkStatus(result, TAG)) {
			TeamsDataParser teamsDataParser = new TeamsDataParser(context);
			teamsDataList = teamsDataParser.parseTeamData(result);
		}
		return teamsDataList;
	}

}
