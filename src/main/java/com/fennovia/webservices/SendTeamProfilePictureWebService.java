/*
 * Updates a team's profile picture with two tsql posts in order: a file upload whose arguments
 * come from a fixed encoded template, then a second post with arguments from
 * JsonBuilder.sendTeamProfileImageArgs. If the first status fails, the sequence stops and returns
 * false; otherwise the second status is the result.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class SendTeamProfilePictureWebService {

    private static final String TAG = "SendTeamProfilePictureW";

    private static final String TSQL = "tsql";
    private static Object[] mPhoto;

    public static Boolean sendTeamProfilePictureWebService(Object[] photo, Context applicationContext) {
        // Stored statically before either request because sendFileArgs reads mPhoto. The array
        // must have at least eight elements, since indexes 6 and 7 are read.
        mPhoto = photo;
        /**
         * To send the photo to the web service
         */
        List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", sendFileArgs()));
        String result = WebService.upLoadPostMethod(nameValuePairs, true, applicationContext);
        if (!ConstantFunctions.checkStatus(result, TAG)) {
            return false;
        }
        /**
         * To send the cropped region of the photo in the JSON string to the web service
         **/
        nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new Pair<>("cmd", TSQL));
        nameValuePairs.add(new Pair<>("args", JsonBuilder.sendTeamProfileImageArgs(applicationContext, mPhoto)));
        result = WebService.upLoadPostMethod(nameValuePairs, false, applicationContext);
        return ConstantFunctions.checkStatus(result, TAG);
    }

    /**
     * URL-encoded JSON arguments updating the team user, sent along with the file
     */
    private static String sendFileArgs() {
        // mPhoto[7] and mPhoto[6] are concatenated into the already-encoded text as given, with no
        // encoding of their own.
        return " %7B%22itemType%22%3A%22User%22%2C%22filters%22%3A%7B%22concat%22%3A%22AND%22%2C%22filters%22%3A%5B%5D%7D%2C%22sorts%22%3A%5B%5D%2C%22options%22%3A%7B%22teamId%22%3A%22"
                + mPhoto[7] + "%22%2C%22teamUserUpdate%22%3Atrue%2C%22queryType%22%3A%22update%22%7D%2C%22values%22%3A%7B%22id%22%3A%22"
                + mPhoto[6] + "%22%7D%7D";
    }
}
