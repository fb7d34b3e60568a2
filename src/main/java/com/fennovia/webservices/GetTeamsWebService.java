/*
 * Loads teams by id with one tsql request whose args come from the TSQLQuery builder. getTeamsData
 * stores the ids in a static field that getJsonArgs reads, so the field must be set before the
 * args are built. The response is checked twice, by ConstantFunctions.checkStatus and then by the
 * status field in getParsedResult, before TeamsDataParser runs.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.TeamsData;
import com.fennovia.parser.TeamsDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to get all the teams based on team ids 
 */

public class GetTeamsWebService {

    static final String TAG = GetTeamsWebService.class.getSimpleName();
    public static final String TSQL = "tsql";
    /**
     * Shared by all calls: it holds the ids of the most recent getTeamsData call until the next
     * call replaces them.
     */
    private static List<String> iTeamIds;

    public static List<TeamsData> getTeamsData(List<String> strings, Context context) {
        iTeamIds = strings;
        List<TeamsData> teamsData = null;
        List<Pair<String, String>> params = new ArrayList<>(2);
        params.add(new Pair<>("cmd", TSQL));
        params.add(new Pair<>("args", getJsonArgs()));
        String result = WebService.upLoadPostMethod(params, false, context);

        if (ConstantFunctions.checkStatus(result, TAG)) {
            teamsData = getParsedResult(result, context);
        }
        return teamsData;
    }

    /**
     * Returns null when status is false, and also when a missing or non-boolean status raises
     * JSONException, which is logged.
     */
    private static List<TeamsData> getParsedResult(String result, Context context) {
        List<TeamsData> teamsData = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            Boolean status = jsonObject.getBoolean("status");
            if (status) {
                teamsData = new TeamsDataParser(context).parseTeamData(result);
            }
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
        return teamsData;
    }

    private static String getJsonArgs() {
        LogUtils.LOGD(TAG, "Doing getJsonArgs on GetTeamsWebService.java");
        String args = null;
        try {

            // Selects Team items whose id is among iTeamIds and whose Team.hidden equals 0, tagged
            // with the app version. For ids ["3","7"] only those two teams can come back, and a
            // hidden one among them is left out.
            args = TSQLQuery.create().itemType("Team")
                    .option("queryType", "select")
                    .option("mobileAppVersion", Constants.INSTANCE.APP_VERSION)
                    .filter("id", "IN", iTeamIds)
                    .filter("Team.hidden", 0)
                    .toString();
        } catch (JSONException e) {
            // On JSONException args stays null, and that null is passed on as the args value of
            // the request.
            e.printStackTrace();
        }

        return args;

    }
}
