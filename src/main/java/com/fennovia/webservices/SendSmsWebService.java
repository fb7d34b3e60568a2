/*
 * Sends a text alert for the current team as an Sms insert through the tsql command. The message
 * is kept in a static field that the argument builder reads, and then the reply's status flag is
 * parsed.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsWebService {

    private static final String TSQL = "tsql";
    static final String TAG = SendSmsWebService.class.getSimpleName();

    private static String mMessage;

    public static Boolean sendSms(String message, Context context) {
        // This must be stored before getJsonArgs runs, because that builder reads mMessage rather
        // than taking a parameter.
        mMessage = message;

        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", getJsonArgs(context)));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, context);

        LogUtils.LOGV(TAG, "result:" + result);

        // There are three outcomes: null when no response came back, otherwise true or false taken
        // from the status field.
        if (result != null)
            return checkStatus(result);

        return null;
    }

    /**
     * Returns false when the reply is not JSON or lacks a boolean status, logging the parse error
     * instead of throwing.
     */
    static Boolean checkStatus(String result) {

        Boolean status = false;
        try {
            status = new JSONObject(result).getBoolean("status");
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
        return status;

    }

    /**
     * Yields {"itemType":"Sms","options":{...},"values":{...}}. argsObject is filled only after
     * both inner objects are built, so a JSONException inside them sends "{}".
     */
    private static String getJsonArgs(Context mContext) {
        JSONObject argsObject = new JSONObject();
        try {
            JSONObject optionsObject = new JSONObject();
            optionsObject.put("queryType", "insert");
            optionsObject.put("teamId", AppStatus.getSharedStringValue("current_team", mContext));
            optionsObject.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);

            JSONObject valuesObject = new JSONObject();
            valuesObject.put("Sms.sendText", "true");
            valuesObject.put("cText", mMessage);
            valuesObject.put("cSubject", "BonziTeam Alert");

            argsObject.put("itemType", "Sms");
            argsObject.put("options", optionsObject);
            argsObject.put("values", valuesObject);

        } catch (JSONException e) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }

        return argsObject.toString();
    }


}
