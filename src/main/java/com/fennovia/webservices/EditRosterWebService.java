/*
 * Saves changes to an existing roster entry. JsonBuilder.getEditRosterArgsJson builds tsql args
 * from the RostersData and context, the args are posted, and true comes back only when
 * ConstantFunctions.checkStatus accepts the reply.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.RostersData;

import java.util.ArrayList;
import java.util.List;

/**
 * This webservice will edit existing roster
 */
public class EditRosterWebService {

	static final String TAG = "EditRosterWebService";
	public static final String TSQL = "tsql";

	public static Boolean editRoster(Context context, RostersData rostersData) {
		Boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args",
				JsonBuilder.getEditRosterArgsJson(rostersData, context)));

		String result = WebService.upLoadPostMethod(data, false,context);
		if (ConstantFunctions.checkStatus(result, TAG)) {
			status = true;
		}

		return status;
	}

}
