/*
 * Re-authenticates the current user by posting a signin request built from stored shared values
 * and a freshly supplied password, and reports whether the server accepted it.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.UserData;

import java.util.ArrayList;
import java.util.List;

public class ReloginWebService {

    private static final String SIGNIN = "signin";


    /**
     * A stored user record for the team named by "current_team" only gates the request, while the
     * username and device token that are sent come from shared values. With no such record, the
     * relogging flag is cleared and false is returned without any network call.
     */
    public static Boolean authenticate(Context applicationContext, String password) {
        UserData userData = new UserDbAdapter(applicationContext).getUserData(AppStatus.getSharedStringValue("current_team", applicationContext));
        if (userData != null) {
            List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(5);
            nameValuePairs.add(new Pair("cmd", "signin"));
            nameValuePairs.add(new Pair("username", AppStatus.getSharedStringValue("user_name", applicationContext)));
            nameValuePairs.add(new Pair("password", password));
            nameValuePairs.add(new Pair("deviceType", "android"));
            nameValuePairs.add(new Pair("deviceToken", AppStatus.getSharedStringValue("fcm_key", applicationContext)));
            String result = WebService.upLoadPostMethod(nameValuePairs, false, applicationContext);
            return ConstantFunctions.checkStatus(result, SIGNIN);
        } else {
            Constants.INSTANCE.IS_RELOGGING_IN = false;
            return false;
        }
    }
}
