/*
 * Builds a JSON "select" query for User items whose id is in a given list, and posts it as the
 * "args" field of a "tsql" command through WebService's multipart POST. getUserDetails stores the
 * id list in a static field and then calls getJsonArgs, which reads that field. The two steps must
 * keep that order, and all callers share the one field.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAttendanceWebService {

    static final String TAG = "UserAttendanceWebService";
    private static final String USER = "User";
    private static final String TSQL = "tsql";
    private static ArrayList<String> mUserId;

    /**
     * Returns the raw response text, or null when the upload helper returns null. An empty list
     * still sends an IN filter whose value array is empty.
     */
    public static String getUserDetails(final ArrayList<String> userId, final Context context) {
        mUserId = userId;
        List<Pair<String, String>> args = new ArrayList<Pair<String, String>>(2);
        args.add(new Pair<String, String>("cmd", TSQL));
        args.add(new Pair<String, String>("args", getJsonArgs()));

        String response;
        if ((response = WebService.upLoadPostMethod(args,false, context)) != null)
            return response;
        return null;

    }

    /**
     * Each id becomes one element of the IN array, so ids ["7","9"] give
     * {"prop":"id","op":"IN","val":["7","9"],"concat":"AND"}. The options cap results at 1000 and
     * ask for big and medium photo URLs.
     */
    private static String getJsonArgs() {
        JSONObject condition = new JSONObject();
        try {
            JSONObject filters = new JSONObject();

            filters.put("concat", "AND");
            JSONArray filterList = new JSONArray();

            JSONObject outerOperand = new JSONObject();
            outerOperand.put("prop", "id");
            outerOperand.put("op", "IN");
            JSONArray valuesList = new JSONArray();

            // mUserId is read here, so getUserDetails must have set it first. A null field raises
            // NullPointerException, which the JSONException handler below does not catch.
            for (int j = 0, len = mUserId.size(); j < len; j++) {
                valuesList.put(mUserId.get(j));
            }

            outerOperand.put("val", valuesList);
            outerOperand.put("concat", "AND");
            filterList.put(outerOperand);
            filters.put("filters", filterList);

            JSONObject options = new JSONObject();
            options.put("queryType", "select");
            options.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);
            options.put("limit", 1000);
            options.put("userTeamRelated", true);
            JSONArray photoSizes = new JSONArray();
            photoSizes.put("big");
            photoSizes.put("medium");
            options.put("addPhotoUrls", photoSizes);

            JSONObject values = new JSONObject();
            JSONArray sorts = new JSONArray();

            condition.put("itemType", USER);
            condition.put("filters", filters);
            condition.put("options", options);
            condition.put("values", values);
            condition.put("sorts", sorts);
            // With org.json, putting a null value removes the key, so "file" is absent from the
            // serialized query.
            condition.put("file", null);
        } catch (JSONException e) {
            // On a JSONException the partly built object is still serialized and returned.
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }

        LogUtils.LOGV(TAG, condition.toString());
        return condition.toString();
    }

}
