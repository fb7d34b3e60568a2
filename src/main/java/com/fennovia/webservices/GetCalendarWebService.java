/*
 * Asks the server for a share link to a calendar through the getCalendarShareLink command, and
 * returns the url field of the response.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCalendarWebService {

    private static final String TAG = GetCalendarWebService.class.getSimpleName();
    public static final String TSQL = "getCalendarShareLink";

    /**
     * @param calendarArgs see JsonBuilder.getCalendarArgs() for more help on format
     * @return url of the shared icalendar, or null if error
     */
    public static String getCalendar(String[] calendarArgs, Context context) {
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", JsonBuilder.getCalendarArgs(calendarArgs)));
        String result = WebService.upLoadPostMethod(nameValuePairs, false, context);
        LogUtils.LOGV(TAG, "result:" + result);
        // Parsing runs only when ConstantFunctions.checkStatus accepts the response; a body that
        // passes but has no url field ends in the catch and also yields null, so callers see the
        // same null for every kind of failure.
        if (ConstantFunctions.checkStatus(result, TAG)) {
            try {
                return new JSONObject(result).getString("url");
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

}
