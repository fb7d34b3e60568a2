package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * To send message from the user through the web service,
 * by providing it with information of the user and the message.
 */
public class SendBonziMessageWebService {

    public static final String TSQL = "tsql";
    static final String TAG = SendBonziMessageWebService.class.getSimpleName();

    /**
     * The order and meaning of mMessage's elements are set by JsonBuilder.sendbonziMssageArgs. The
     * result is the checkStatus verdict on the response.
     */
    public static Boolean sendBonziMessage(String[] mMessage, Context mContext) {

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
        nameValuePairs.add(new Pair<String, String>("args", JsonBuilder.sendbonziMssageArgs(mMessage)));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, mContext);

        return ConstantFunctions.checkStatus(result, TAG);
    }

}
