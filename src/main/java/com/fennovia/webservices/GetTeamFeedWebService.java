/*
 * Loads the feed of one team, given its id, with a single tsql request, and turns an accepted
 * response into TeamFeedData through TeamFeedDataParser.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.TeamFeedData;
import com.fennovia.parser.TeamFeedDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get the feed of a team
 */

public class GetTeamFeedWebService {
	static final String TAG = GetTeamFeedWebService.class.getSimpleName();
	public static final String TSQL = "tsql";

	public static List<TeamFeedData> getTeamFeed(Context context, String teamId) {

		List<TeamFeedData> feedData = null;
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		// JsonBuilder builds the query args from the team id alone.
		String args = JsonBuilder.getTeamFeedArgs(teamId);
		nameValuePairs.add(new Pair<String, String>("args", args));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
		// The raw response is logged before the status check, so it can be seen even when parsing
		// is skipped.
		LogUtils.LOGV(TAG, "TeamFeed Response = " + result);
        if (ConstantFunctions.checkStatus(result, TAG)) {
			feedData = new TeamFeedDataParser(context)
					.parseTeamFeedResult(result);
		}

		// null means ConstantFunctions.checkStatus rejected the response; otherwise this is
		// whatever the parser returned.
		return feedData;
	}

}
