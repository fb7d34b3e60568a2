package com.fennovia;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.fennovia.helpers.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One-time set-up that every screen relies on, done before any activity starts (also when the
 * system restores an activity without going through SplashScreen).
 */
public class TeamApplication extends Application {

    /** The channel GCMIntentService posts to. */
    static final String GCM_CHANNEL_ID = "teamconnect";

    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // FcmReceiver uses the string itself as the channel id.
            notificationManager.createNotificationChannel(new NotificationChannel(
                    getString(R.string.tc_channel_name), getString(R.string.tc_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            notificationManager.createNotificationChannel(new NotificationChannel(
                    GCM_CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
