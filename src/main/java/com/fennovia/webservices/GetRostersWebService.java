/*
 * Loads the rosters of a team with one TSQL request and turns an accepted response into
 * RostersData through RosterDataParser, or returns null.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.RostersData;
import com.fennovia.parser.RosterDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get the rosters for a team 
 */

public class GetRostersWebService {
	static final String TAG = GetRostersWebService.class.getSimpleName();
	public static final String TSQL = "TSQL";

	public static List<RostersData> getRosters(Context context, String[] params,
			Boolean isParent) {
		List<RostersData> rosters = null;

		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		// The args depend on isParent as well as on params; isParent is a boxed Boolean, so a null
		// value reaches JsonBuilder unchanged.
		String jsonArgs = JsonBuilder.getRostersArgs(params, isParent);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);

        if (ConstantFunctions.checkStatus(result, TAG)) {
			rosters = new RosterDataParser(context).parseRostersData(result);
		}
		return rosters;
	}

}
