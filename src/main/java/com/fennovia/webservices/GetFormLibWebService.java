/*
 * Loads the form libraries with one TSQL request whose args JsonBuilder derives from the context
 * alone, and uses AnnouncementDataParser to turn the response into AnnouncementData items.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.AnnouncementData;
import com.fennovia.parser.AnnouncementDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get all the form libraries
 */

public class GetFormLibWebService {
	private static final String TAG = GetFormsWebservice.class.getSimpleName();
	public static final String TSQL = "TSQL";

	public static List<AnnouncementData> getFormLibs(Context context) {
		List<AnnouncementData> libs = null;
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);
		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		nameValuePairs
				.add(new Pair<String, String>("args", JsonBuilder.getFormsLibsArgs(context)));
		String result = WebService.upLoadPostMethod(nameValuePairs, false,
				context);
        // When the status is not accepted the method returns null rather than an empty list, so
        // callers must check for null before using the result.
        if (ConstantFunctions.checkStatus(result, TAG)) {
			libs = new AnnouncementDataParser(context).parseAnnouncementData(result);
		}
		return libs;
	}
}
