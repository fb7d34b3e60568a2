/*
 * Signs a user in by sending the signin command with credentials, the device type and the stored
 * FCM device token, then turns the JSON reply into a LoginResult. authenticate and resetPassword
 * build their requests the same way and share parseLoginResult, which also writes login and parent
 * state to shared preferences as a side effect. getTeamsId extracts team ids from the keys of the
 * teams object.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.fennovia.account.LoginActivity;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used for login and password reset
 */

public class LoginWebService {
    private static final String SIGNIN = "signin";
    static final String TAG = LoginWebService.class.getSimpleName();
    private static final String RESET = "forgotPassword";

    /**
     * params[0] is the username and params[1] the password; fewer than two arguments throws
     * ArrayIndexOutOfBoundsException. The device token is read from the fcm_key shared preference.
     */
    public static LoginResult authenticate(LoginActivity activity, String... params) {
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(5);
        nameValuePairs.add(new Pair<>("cmd", SIGNIN));
        nameValuePairs.add(new Pair<>("username", params[0]));
        nameValuePairs.add(new Pair<>("password", params[1]));
        nameValuePairs.add(new Pair<>("deviceType", "android"));
        nameValuePairs.add(new Pair<>("deviceToken", AppStatus
                .getSharedStringValue("fcm_key", activity)));
        String result = WebService.upLoadPostMethod(nameValuePairs, false, activity);
        if (result != null) {
            LogUtils.LOGV(TAG, result);
        }
        return parseLoginResult(result, activity);
    }

    /**
     * Builds the same request as authenticate except that the second argument is sent as
     * new_password; the reply goes through the same parser.
     */
    public static LoginResult resetPassword(LoginActivity activity, String... params) {
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(5);
        nameValuePairs.add(new Pair<>("cmd", SIGNIN));
        nameValuePairs.add(new Pair<>("username", params[0]));
        nameValuePairs.add(new Pair<>("new_password", params[1]));
        nameValuePairs.add(new Pair<>("deviceType", "android"));
        nameValuePairs.add(new Pair<>("deviceToken", AppStatus
                .getSharedStringValue("fcm_key", activity)));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, activity);
        if (result != null) {
            LogUtils.LOGV(TAG, result);
        }
        return parseLoginResult(result, activity);
    }

    /**
     * Returns null when any exception occurs, including a null or malformed response or a missing
     * key; otherwise it returns a LoginResult whose status separates success from a server-side
     * error message.
     */
    private static LoginResult parseLoginResult(String result, Context context) {
        LoginResult mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            mResult = new LoginResult();
            String status = jsonObject.getString("status");
            // getString turns a JSON boolean into "true", so a status of true, "true" or 1 counts
            // as success; any other value, such as false or 0, goes to the error branch.
            if (status != null && (status.equals("1") || status.equals("true"))) {
                mResult.setStatus(true);
                mResult.setId(jsonObject.getString("id"));
                mResult.setIsParent(jsonObject.getBoolean("isParent"));
                if (jsonObject.getBoolean("isParent")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("family");
                    String familyId = "";
                    // Joins the family ids with single spaces and no trailing space:
                    // ["12","34","56"] becomes "12 34 56", and an empty array gives "".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == (jsonArray.length() - 1)) {
                            familyId = familyId + jsonArray.getString(i);
                        } else {
                            familyId = familyId + jsonArray.getString(i) + " ";
                        }
                    }

                    // These preference writes happen before the later keys are read, so if a later
                    // key such as email is missing they stay written even though null is returned.
                    AppStatus.saveSharedBoolValue("is_parent", true, context);
                    AppStatus.saveSharedStringValue("family_memebers_id",
                            familyId, context);
                    LogUtils.LOGV(TAG, familyId);
                } else {
                    AppStatus.saveSharedBoolValue("is_parent", false, context);
                }
                mResult.setEmail(jsonObject.getString("email"));
                mResult.setUsername(jsonObject.getString("username"));
                mResult.setTemporaryPassword(jsonObject.getBoolean("temporaryPassword"));
                mResult.setSuperUser(jsonObject.getBoolean("superUser"));
                mResult.setAdminTeamId(jsonObject.getInt("adminTeamId"));
                // The teams value is turned back into text and parsed again by getTeamsId; if it
                // is not a JSON object, the team list becomes null.
                mResult.setTeams(getTeamsId(jsonObject.get("teams").toString()));
                // Saved only after every key above has been read, so login_status is set only for
                // a complete success response.
                AppStatus.saveSharedBoolValue("login_status",
                        true, context);
                Log.i(TAG, "End mResult: " + mResult.toString());
            } else {
                mResult.setStatus(false);
                // A failed reply without an error key throws and leads to null instead of a
                // LoginResult with status false.
                mResult.setError(jsonObject.getString("error"));
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Login Result Parsing Error: " + e.getMessage());
            return null;
        }
        return mResult;
    }

    /**
     * Returns the keys of the teams object as ids and ignores their values: {"5":{...},"9":{...}}
     * gives ["5","9"]. Text that cannot be parsed as an object returns null.
     */
    private static ArrayList<String> getTeamsId(String result) {

        ArrayList<String> teamIds;
        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonArray = jsonObject.names();
            teamIds = new ArrayList<>();
        } catch (Exception e) {
            return null;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                teamIds.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            // names() is null for an object without teams; keep the ids collected so far
        }

        return teamIds;
    }

}
