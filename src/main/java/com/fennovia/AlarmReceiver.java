/*
 * Schedules a wake-up alarm one day before each stored event and reacts when an alarm fires.
 * setAlarms reads every event from SchedulesDbAdapter, registers an AlarmManager broadcast back to
 * this receiver keyed by the event's numeric id, and records that id in alarmIds. cancelAlarms
 * walks the same list to cancel those alarms. When an alarm fires, onReceive vibrates, shows a
 * toast and a notification that opens SplashScreen with the event and team ids, then cancels that
 * alarm. The id list lives on the instance, so scheduling and cancelling have to go through the
 * same object, such as the one getInstance returns.
 */
package com.fennovia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	private static AlarmReceiver instance = new AlarmReceiver();
	private final String TAG = AlarmReceiver.class.getSimpleName();

	public AlarmReceiver() {

	}

	public static AlarmReceiver getInstance() {
		return instance;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 500 milliseconds
		v.vibrate(500);

		Toast.makeText(context, "Event, Tomorrow!", Toast.LENGTH_LONG).show();

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent myIntent = new Intent(context, SplashScreen.class);
		// The ID and teamID extras written in setAlarms are copied onto the activity intent.
		myIntent.putExtra("ID", intent.getExtras().getString("ID"));
		myIntent.putExtra("teamID", intent.getExtras().getString("teamID"));

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0x08000000);
		Notification notification = new NotificationCompat.Builder(context, context.getString(R.string.tc_channel_name)).setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.icon_schedule).setTicker("Event, Tomorrow!").setColor(1).setWhen(when)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_og))
				.setAutoCancel(true).setContentTitle(context.getString(R.string.app_name)).setDefaults(Notification.DEFAULT_SOUND)
				.setContentText("Event, Tomorrow!").build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// Id 0 is also used by the push receivers, so each new notification replaces whichever of
		// them is showing.
		notificationManager.notify(0, notification);
		String id = intent.getExtras().getString("ID");
		if(id != null)
		{
			alarmIds.remove(id);
			// A PendingIntent with the same request code and intent matches the registered alarm,
			// so cancel removes it; Integer.parseInt requires the id to be numeric.
			PendingIntent sender2 = PendingIntent.getBroadcast(context, Integer.parseInt(id), intent, 0x08000000);
			AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager2.cancel(sender2);
		}

	}

	private ArrayList<String> alarmIds = new ArrayList<>();

	public void setAlarms(Context context) 
	{
		SchedulesDbAdapter schedulesDb = new SchedulesDbAdapter(context);
		ArrayList<EventsData> listAll = new ArrayList<>();

		listAll.addAll(schedulesDb.getList());

		for (int i = 0; i < listAll.size(); i++)
		{
			EventsData data = listAll.get(i);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");

			try {
				// A start time that fails to parse ends the whole method, so events later in the
				// list get no alarm.
				calendar.setTime(format2.parse(data.getStartingAt()));
			} catch (ParseException e1) {
				ConstantFunctions.showToast(context, R.string.error_creating_alarms);
				LogUtils.LOGE(TAG, Log.getStackTraceString(e1));
				return;
			}
			long time = calendar.getTimeInMillis();

			// Only events at least 24 hours (86,400,000 ms) away get an alarm; an event starting
			// 90,000,000 ms from now passes, and its alarm fires 3,600,000 ms from now.
			if (Calendar.getInstance().getTimeInMillis() <= time - 24 * 60 * 60 * 1000)
			{
				// IDs of the form "a:b" use only the part after the colon
				String idToUse = data.getId();
				if(data.getId().split(":").length == 2)
				{
					idToUse = data.getId().split(":")[1];
				}

				if (!alarmIds.contains(idToUse)) {
					alarmIds.add(idToUse);
				}
				Intent myIntent = new Intent(context, AlarmReceiver.class);
				myIntent.putExtra("ID", idToUse);
				myIntent.putExtra("teamID", data.getTeamId());
				// The numeric id is the request code, so each event gets its own PendingIntent,
				// and FLAG_UPDATE_CURRENT refreshes its extras when the same event is scheduled
				// again.
				PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(idToUse), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, (time - 24 * 60 * 60 * 1000), sender);
			}
		}
	}

	public void cancelAlarms(Context context) {
		// Extras are not part of PendingIntent matching, so this bare intent with the same
		// component and request code matches each alarm set in setAlarms.
		Intent myIntent = new Intent(context, AlarmReceiver.class);

		for (int i = 0; i < alarmIds.size(); i++) {
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(alarmIds.get(i)), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(sender);

		}

		alarmIds = new ArrayList<String>();

	}

}
