/*
 * Fetches announcements. JsonBuilder.getAnnouncementArgs turns the value array into tsql args,
 * which are posted under cmd "TSQL". When the status is accepted, AnnouncementDataParser reads the
 * list from the reply.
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
 * This webservice will fetch an announcement
 */
public class GetAnnouncementWebService {

	private static final String TAG = "GetAnnouncementWebService";
	public static final String TSQL = "TSQL";

	/**
	 * Returns null when ConstantFunctions.checkStatus rejects the reply; otherwise it returns the
	 * list that parseAnnouncementData builds from the same reply string.
	 */
	public static List<AnnouncementData> getAnnouncement(Context context, String value[]) {

		List<AnnouncementData> announcementDataList = null;

		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args",
				JsonBuilder.getAnnouncementArgs(value)));

		String result = WebService.upLoadPostMethod(data, false,context);
		if (ConstantFunctions.checkStatus(result, TAG)) {
			AnnouncementDataParser rostersDataParser = new AnnouncementDataParser(context);
			announcementDataList = rostersDataParser.parseAnnouncementData(result);
		}
		return announcementDataList;
	}

}
