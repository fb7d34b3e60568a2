/*
 * Loads the announcements for the teams given in params with one TSQL request whose args
 * JsonBuilder builds, and parses an accepted response into AnnouncementData through
 * AnnouncementDataParser.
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
 * This class is used to get all the Announcements based on team Ids  
 */

public class GetTextAlertWebService {
    private static final String TAG = GetTextAlertWebService.class
            .getSimpleName();
    public static final String TSQL = "TSQL";

    public static List<AnnouncementData> getAnnouncement(Context context,
                                                         String[] params) {

        List<AnnouncementData> announcements = null;
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(
                2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        // params go straight to JsonBuilder.getTextAlertArgs, so their order and meaning follow
        // that builder.
        String jsonArgs = JsonBuilder.getTextAlertArgs(params);
        nameValuePairs.add(new Pair<>("args", jsonArgs));
        String result = WebService.upLoadPostMethod(nameValuePairs,
                false, context);

        if (ConstantFunctions.checkStatus(result, TAG)) {
            announcements = new AnnouncementDataParser(context).parseAnnouncementData(result);
        }
        // null when ConstantFunctions.checkStatus rejects the response, otherwise whatever the
        // parser returned.
        return announcements;
    }
}
