package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;

import java.util.ArrayList;
import java.util.List;

public class ResendIviteWebService {

    static final String TAG = "ResendInviteWebService";

    private static String SENDINVITE = "sendinvite";

    /**
     * array of string with the userId and teamId
     */
    private static String[] mMessage;


    /**
     * message must hold at least two elements, the user id then the team id. getJSONargs reads
     * indexes 0 and 1.
     */
    public static Boolean resendInviteEmail(String[] message, Context context) {

        // Stored statically because getJSONargs reads it. It must be assigned before the args are
        // built.
        mMessage = message;

        // an optional third element overrides the command for this call only
        String command = SENDINVITE;
        if (message.length == 3)
            command = message[2];

        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", command));
        nameValuePairs.add(new Pair<>("args", getJSONargs()));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, context);

        return ConstantFunctions.checkStatus(result, TAG);
    }

    /**
     * @return String of arguments to webservice;
     */

    private static String getJSONargs() {
        return "{\"userId\":\"" + mMessage[0] + "\",\"teamId\":\"" + mMessage[1] + "\"}";
    }
}
