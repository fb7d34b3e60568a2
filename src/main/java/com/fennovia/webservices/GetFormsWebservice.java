package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.FormsData;
import com.fennovia.parser.FormDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get all the forms of the given form libraries
 */

public class GetFormsWebservice {
    private static final String TAG = GetFormsWebservice.class.getSimpleName();
    public static final String TSQL = "TSQL";

    /**
     * @param libs forms' libs to get the forms for
     * @return forms
     */
    public static List<FormsData> getForms(Context context, List<AnnouncementData> libs) {
        List<FormsData> forms = null;
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", JsonBuilder.getFormsArgs(context, libs)));
        String result = WebService.upLoadPostMethod(nameValuePairs, false, context);
        if (ConstantFunctions.checkStatus(result, TAG)) {
            forms = new FormDataParser(context).parseFormResult(result);
        }
        return forms;
    }

}
