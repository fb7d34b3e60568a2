/*
 * Runs two requests one after the other, getOpponents then getLocations, each with empty JSON
 * args, and packs the parsed results into a two-slot list. The order of the calls fixes the slot
 * order, so callers read opponents at index 0 and locations at index 1.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.parser.LocationDataParser;
import com.fennovia.parser.OpponentDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get all the opponents and locations. Result
 * returned as a list. Index : 0 - Opponents 1 - Locations
 */

public class GetOpponentAndLocationWebService {
	static final String TAG = GetOpponentAndLocationWebService.class
			.getSimpleName();
	private static final String TSQLOPP = "getOpponents";
	private static final String TSQLLOC = "getLocations";

	public static List<Object> getOpponentAndLocationWebService(Context context) {
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		// Always ends with exactly two entries; a rejected request adds null in its slot instead
		// of being skipped, which keeps the indexes stable.
		List<Object> result = new ArrayList<Object>(2);
		String resultStr = "";

		nameValuePairs.add(new Pair<String, String>("cmd", TSQLOPP));
		nameValuePairs.add(new Pair<String, String>("args", "{}"));
		resultStr = WebService.upLoadPostMethod(nameValuePairs, false, context);
		// The command name serves as the log tag, so a logged failure shows which of the two calls
		// failed.
		if (ConstantFunctions.checkStatus(resultStr, TSQLOPP)) {
			result.add(new OpponentDataParser(context)
					.parseOppoentsData(resultStr));
		} else {
			result.add(null);
		}

		// A fresh list is needed, since reusing the first one would send both cmd pairs; this
		// second call runs even when the first one failed.
		nameValuePairs = new ArrayList<Pair<String, String>>(2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQLLOC));
		nameValuePairs.add(new Pair<String, String>("args", "{}"));
		resultStr = WebService.upLoadPostMethod(nameValuePairs, false, context);
		if (ConstantFunctions.checkStatus(resultStr, TSQLLOC)) {
			result.add(new LocationDataParser(context)
					.parseLocatonData(resultStr));
		} else {
			result.add(null);
		}
		return result;
	}

}
