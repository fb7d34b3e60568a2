/*
 * Handles push messages for the app. When the is_notification_enabled preference is on, onMessage
 * reads the aps extra as a JSON string. parseMessage saves teamId and eventId to shared
 * preferences, sets the from-notification flag and returns msg. onMessage then hands that text to
 * CommonUtilities.displayMessage and posts a notification that opens SplashScreen. getMessage cuts
 * the first brace-delimited object out of a serialized bundle before parsing it the same way.
 */
package com.fennovia;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.pushnotification.CommonUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {

    private static final String TAG = "GCMIntentService";
	BonziNativeActivity mcontext;

	public GCMIntentService() {
		super("GCMIntentService");
	}


	protected void onMessage(Context context, Intent intent) {
		// When the preference is off, the message is dropped entirely, with no parsing and no
		// preference writes.
		if(AppStatus.getSharedBoolValue("is_notification_enabled", this)){

			String message = intent.getExtras().getString("aps");

			LogUtils.LOGI(TAG, "Received Message: " + message);
			message = parseMessage(message);

			CommonUtilities.displayMessage(context, message);
			generateNotification(context, message);

		}

	}

	private String parseMessage(String serialized) {
		JSONObject parentObject;
		String tempId;
		String tempScheduleId;
		String message = "";
		try {
			// An absent key stops parsing there, keeping whichever ids were already saved and
			// returning an empty string.
			parentObject = new JSONObject(serialized);
			tempId = parentObject.getString("teamId");
			AppStatus.saveSharedStringValue("id", tempId, this);
			tempScheduleId = parentObject.getString("eventId");
			AppStatus.saveSharedStringValue("schedule_id", tempScheduleId, this);
			Constants.INSTANCE.IS_FROM_NOTIFICATION = true;
			message = parentObject.getString("msg");
		} catch (JSONException e) {
			LogUtils.LOGE(TAG,Log.getStackTraceString(e));
		}
		return message;
	}

	protected void onDeletedMessages(Context context, int total) {
		LogUtils.LOGI(TAG, "Received deleted messages notification");
	}

	public void onError(Context context, String errorId) {
		LogUtils.LOGI(TAG, "Received error: " + errorId);
	}


	public String getMessage(String serialized){
		// Slices from the brace after the first "={" through the first "}" followed by a comma;
		// "aps={a}, b" yields "{a}". Without "}," the slice is empty, so parsing yields an empty
		// message.
		int start = serialized.indexOf("={")+1;
		serialized = serialized.substring(start);

		int end = serialized.indexOf("},")+1;
		serialized = serialized.substring(0,end);

		return parseMessage(serialized);
	}

	@SuppressWarnings("deprecation")
	private  void generateNotification(Context context, String message) {
		String title = context.getString(R.string.app_name);
		long when = System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, SplashScreen.class), 0);
		// The notification id 0 used below is shared with the other receivers, so a newer
		// notification replaces the one shown.
		Notification notification = new NotificationCompat.Builder(context, "teamconnect")
                .setContentTitle(title)
                .setContentText(message)
				.setTicker(message)
				.setWhen(when)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_og))
                .setContentIntent(pendingIntent)
                .setColor(1)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon_schedule)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();
		NotificationManager notificationManager = (NotificationManager) context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);

	}

	// Only unparcels the extras; no message is processed here
	@Override
	protected void onHandleIntent(Intent intent) {
		final Bundle extras = intent.getExtras();
		getApplicationContext();
		extras.isEmpty();
	}


}
