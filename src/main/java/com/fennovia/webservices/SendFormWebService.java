/*
 * Posts form data as a tsql command and reports whether the server's reply carries a successful
 * status.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class SendFormWebService {

    public static final String TSQL = "tsql";
    static final String TAG = SendFormWebService.class.getSimpleName();

    public static Boolean sendForm(Context context, String[] formMessage) {

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
        nameValuePairs.add(new Pair<String, String>("args", JsonBuilder.sendFormArgs(formMessage)));

        // Unlike the other senders here, the form goes through upLoadForm rather than
        // upLoadPostMethod, but it still carries the same two name-value pairs.
        String result = WebService.upLoadForm(nameValuePairs, context);

        return ConstantFunctions.checkStatus(result, TAG);

    }



}
