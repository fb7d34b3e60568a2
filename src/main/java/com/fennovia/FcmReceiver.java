/*
 * Turns a push broadcast into a system notification. onReceive keeps the context in a weak
 * reference and passes the intent on. handleIntent turns the extras bundle into text, and
 * generateNotification cuts the JSON object out of that text with getMessage. parseMessage then
 * reads msg, saves teamId and eventId to shared preferences and marks the app as opened from a
 * notification. The context reference is cleared after each notification, so getMessage and
 * parseMessage only do their work during an onReceive call.
 */
package com.fennovia;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmReceiver extends BroadcastReceiver {

    private static final String TAG = "FcmReceiver";

    private WeakReference<Context> mContextRef = new WeakReference<>(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        // Any exception, including one from a missing extras bundle, is caught and printed, so the
        // result code is still set.
        try {
            mContextRef = new WeakReference<>(context);
            handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResultCode(Activity.RESULT_OK);
    }

    private void handleIntent(Intent intent) {
        final Bundle b = intent.getExtras();
        if (!b.isEmpty()) {
            generateNotification("Received Message: " + b.toString());
            Log.i(TAG, "Received: " + b.toString());
        }
    }

    public String getMessage(String serialized) {
        // Takes the text from the brace after the first "={" through the first "}" that is
        // followed by a comma. For example, "x={a}, y" gives "{a}". With no "}," the end index is
        // 0, so the result is empty and then fails JSON parsing.
        int start = serialized.indexOf("={") + 1;
        serialized = serialized.substring(start);

        int end = serialized.indexOf("},") + 1;
        serialized = serialized.substring(0, end);

        return parseMessage(serialized);
    }

    private String parseMessage(String serialized) {
        Context context = mContextRef.get();
        String message = "";
        if (context != null) {
            JSONObject parentObject;
            String tempId;
            String tempScheduleId;

            try {
                // An absent key stops parsing at that point, keeping any value already saved and
                // returning an empty message; the flag is set only after both ids are stored.
                parentObject = new JSONObject(serialized);
                tempId = parentObject.getString("teamId");
                AppStatus.saveSharedStringValue("id", tempId, context);
                tempScheduleId = parentObject.getString("eventId");
                AppStatus.saveSharedStringValue("schedule_id", tempScheduleId, context);
                Constants.INSTANCE.IS_FROM_NOTIFICATION = true;
                message = parentObject.getString("msg");
            } catch (JSONException e) {
                LogUtils.LOGE(TAG, Log.getStackTraceString(e));
            }

        }
        return message;
    }

    private void generateNotification(String message) {
        Context context = mContextRef.get();
        if (context != null) {
            context = context.getApplicationContext();
            String title = context.getString(R.string.app_name);
            message = getMessage(message);
            long when = System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, SplashScreen.class), 0);
            Notification notification = new NotificationCompat.Builder(context, context.getString(R.string.tc_channel_name))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(message)
                    .setWhen(when)
                    .setChannelId(context.getString(R.string.tc_channel_name))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.tc_logo_splash)
                    .setColor(ContextCompat.getColor(context, android.R.color.white))
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND).build();
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(0, notification);
            }
        }
        // Cleared whether or not a notification was built, so no context is held from one
        // broadcast to the next.
        mContextRef.clear();
    }
}
