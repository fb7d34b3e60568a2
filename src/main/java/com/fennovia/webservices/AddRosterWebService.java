package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This webservice will add a roster
 */
public class AddRosterWebService {

	static final String TAG = "AddRosterWebService";
	public static final String TSQL = "tsql";
	/**
	 * function to add a roster to your team
	 * 
	 * @return true on success, null if the e-mail is already in use, false otherwise
	 */
	public static Boolean addRoster(String value[], Context context) {
		// Boxed Boolean so the method can return three states: true, false and null.
		Boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args", JsonBuilder.addRosterArgsJson(value)));

		String result = WebService.upLoadPostMethod(data, false,context);
		LogUtils.LOGV(TAG, "result:" + result);
		if (result != null) {

			if (ConstantFunctions.checkStatus(result, TAG))
			{
				status = true;
			}
			else
			{
					// Null marks a rejected request whose body mentions an e-mail already in use.
					// A null response or any other failure stays false.
					if(result.contains("Email already"))
					{
						status = null;
					}

			}

		}

		return status;
	}

}
