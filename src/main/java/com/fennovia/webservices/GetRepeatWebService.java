package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get the repeat head based on team id and owner id 
 */

public class GetRepeatWebService {

	static final String TAG = GetRepeatWebService.class.getSimpleName();
	public static final String TSQL = "TSQL";

	/**
	 * Returns the raw response, or null, with no status check or parsing. The caller must
	 * interpret it.
	 */
	public static String getRepeatHead(Context context, EventsData eventsData) {

		String result = null;
		//does nothing to the event data object, just grabs some ids
		String[] repeatHeadArgs = new String[]{eventsData.getTeamId(), eventsData.getOwnerId()};
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		String jsonArgs = JsonBuilder.getRepeatHeadArgsJson(repeatHeadArgs);
		nameValuePairs.add(new Pair<String, String>("args", jsonArgs));
		result = WebService.upLoadPostMethod(nameValuePairs, false, context);
		if (result != null) {
			LogUtils.LOGV(TAG, result);
		}
		return result;
	}

}
