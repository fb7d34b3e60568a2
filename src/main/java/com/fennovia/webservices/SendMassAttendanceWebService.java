package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class SendMassAttendanceWebService
{

    public static final String TSQL = "tsql";
    static final String TAG = SendMassAttendanceWebService.class.getSimpleName();

    /**
     * This method is used to send the attendance info of the
     * users to WebService
     * @param attendanceInfo contains the attendance info that has to be posted
     * @param mContext The current context of the app
     */
    public static Boolean sendMassAttendanceMessage(String[] attendanceInfo,Context mContext)
    {
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        // attendanceInfo is passed through unchanged. Its element order is whatever
        // JsonBuilder.sendMassAttendanceMessage expects.
        nameValuePairs.add(new Pair<>("args", JsonBuilder.sendMassAttendanceMessage(attendanceInfo)));
        String result = WebService.upLoadPostMethod(nameValuePairs, false, mContext);
        // True only when checkStatus accepts the response.
        return ConstantFunctions.checkStatus(result, TAG);
    }
}
