package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to get the list of all sports
 */
public class GetSportsWebService {

    static final String TAG = GetSportsWebService.class.getSimpleName();
    public static final String TSQL = "getSports";

    /**
     * GetSportsWebService: Retrieve a json string that has all the sports
     *
     * @return list of sports, or null if error
     */
    public static ArrayList<String> getSportsWebService(Context context) {

        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        ArrayList<String> sports = null;
        String resultStr = "";

        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", "{}"));

        resultStr = WebService
                .upLoadPostMethod(nameValuePairs, false, context);
        if (ConstantFunctions.checkStatus(resultStr, TAG)) {
            sports = parseSports(resultStr);
        }
        return sports;
    }


    /**
     * @param result json string as follows:
     * {
     * "status": "true",
     * "1": "Football",
     * "2":"Basketball",
     * "3":"Soccer",
     * ...
     * }
     * @return list of sports
     */
    private static ArrayList<String> parseSports(String result) {
        // A JSONException anywhere drops the whole list to null rather than returning a partial
        // one.
        ArrayList<String> sports = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(result);
            // Removed first so the status flag is not collected as a sport name.
            jo.remove("status");
            // Sports come back in the object's key iteration order, not sorted by their numeric
            // keys. Empty names are skipped.
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                String sport = jo.getString(key);
                if (!BonziTeamModel.isEmpty(sport)) {
                    sports.add(sport);
                }
            }
        } catch (JSONException e) {
            sports = null;
        }
        return sports;
    }
}
