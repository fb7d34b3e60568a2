package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class SendAnnouncementEmailMessageWebService
{


    public static final String TSQL = "tsql";
    private static final String TAG = SendAnnouncementEmailMessageWebService.class.getSimpleName();


    /**
     * This method is used for sending the announcement that has to be sent as an email
     *
     * @param sendAnnouncementEmail It contains the information of the announcement
     * @param applicationContext    current context of the application
     * @return True if success and false if not
     */
    public static Boolean sendAnnouncementEmailMessage(Object[] sendAnnouncementEmail, Context applicationContext)
    {
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        // The layout of sendAnnouncementEmail is decided by JsonBuilder.sendAnnouncementEmailArgs.
        // This method only forwards it.
        nameValuePairs.add(new Pair<>("args", JsonBuilder.sendAnnouncementEmailArgs(sendAnnouncementEmail)));

        String result = WebService.upLoadPostMethod(nameValuePairs, false, applicationContext);

        // Whatever checkStatus decides about the response is returned. No extra handling happens
        // here.
        return ConstantFunctions.checkStatus(result, TAG);
    }
}
