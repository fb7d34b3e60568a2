/*
 * Posts a SetAttendance command whose arguments map four positional strings to named JSON fields.
 * It hands back the raw reply without checking its status.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All web connection is handled by WebService class, this class is responsible for sending
 * the attendance of a user for an event to the web service.
 */
public class SetAttendanceWebService {

    static final String TAG = "LoginWebService";
    private static final String SETATTENDANCE = "SetAttendance";

    /**
     * Returns the server's reply string, which may be null, so callers must inspect its status
     * themselves.
     */
    public static String setAttendance(Context mContext, String... attendance) {

        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<String, String>("cmd", SETATTENDANCE));
        nameValuePairs.add(new Pair<String, String>("args", getJsonArgs(attendance)));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, mContext);
        if (result != null)
            LogUtils.LOGV(TAG, result);
        return result;
    }

    /**
     * The positions are going, userId, eventId and notes, in that order. Any exception is
     * swallowed, so with only two values the read at index 2 stops the filling and
     * {"going":...,"userId":...} is sent.
     */
    private static String getJsonArgs(String[] attendance) {
        JSONObject valuesObject = new JSONObject();
        try {

            valuesObject.put("going", attendance[0]);
            valuesObject.put("userId", attendance[1]);
            valuesObject.put("eventId", attendance[2]);
            valuesObject.put("notes", attendance[3]);

        } catch (Exception e) {
        }

        LogUtils.LOGV(TAG, valuesObject.toString());
        return valuesObject.toString();
    }
}
