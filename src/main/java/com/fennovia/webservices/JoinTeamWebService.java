package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to accept an invite to join a team. The raw server
 * response is returned.
 */

public class JoinTeamWebService {
	/**
	 * Returns the server's raw response, or null, without parsing. The empty initial value is
	 * always overwritten.
	 */
	public static String sendJoinTeam(Context context, String[] joinTeam) {
		String result = "";
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		nameValuePairs.add(new Pair<String, String>("cmd", "AcceptInvite"));
		String jsonArgs = JsonBuilder.getJoinTeamArgs(joinTeam);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		result = WebService.upLoadPostMethod(nameValuePairs, false, context);
		return result;
	}
}
