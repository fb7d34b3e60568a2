package com.fennovia.webservices;

import android.util.Log;
import android.util.Pair;

import com.fennovia.BonziNativeActivity;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.PhotosData;
import com.fennovia.parser.PhotoDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWebService
{

    public static final String TSQL = "tsql";
    static final String TAG = PhotoWebService.class.getSimpleName();

   /**
     * This method fetches all the photos for user in his team
     *
     * @param activity        The current activity from which this method was called
     * @param photoJsonObject value passed to JsonBuilder.getPhotoJson() to build the arguments of the photos web service
     * @return Returns the list of photos if web service was successful , or null if it was unsuccessful
     */
    public static List<PhotosData> getPhotos(BonziNativeActivity activity, String photoJsonObject)
    {
        // Exactly two parameters are sent: the "tsql" command and its JSON arguments. That is why
        // the capacity is 2.
        List<Pair<String, String>> requestParameters = new ArrayList<>(2);
        requestParameters.add(new Pair<String, String>("cmd", TSQL));
        requestParameters.add(new Pair<>("args", JsonBuilder.getPhotoJson(photoJsonObject)));

        String uploadPostMethod = WebService.upLoadPostMethod(requestParameters, false, activity);
        LogUtils.LOGV(TAG, "Photos Response = " + uploadPostMethod);
        // Only a response that checkStatus accepts is parsed. Any other outcome gives null,
        // including a request that returned nothing.
        if(ConstantFunctions.checkStatus(uploadPostMethod,TAG))
        {
            return getParsedResult(uploadPostMethod,activity);
        }
        return null;
    }


    /**
     * This method parses the result and returns a list of PhotosData
     *
     * @param uploadPostMethod resultant stringModel obtained from getPhotos
     * @return List of PhotosData if parsed successfully otherwise null
     */
    private static List<PhotosData> getParsedResult(String uploadPostMethod,BonziNativeActivity activity)
    {
        try
        {
            // getBoolean throws when "status" is missing or can't be read as a boolean. The catch
            // below then turns that into null, just like a false status.
            Boolean statusValue = new JSONObject(uploadPostMethod).getBoolean("status");
            if(statusValue)
            {
                return new PhotoDataParser(activity).parsePhotoResult(uploadPostMethod);
            }
        }
        catch (JSONException e)
        {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

}
