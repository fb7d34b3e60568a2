package com.fennovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovia.account.LoginActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;

/**
 * Launcher: routes to sign-in, the team list or, after a push notification, straight to the
 * current team. An event reminder (AlarmReceiver) passes the event and team ids as "ID" and
 * "teamID"; SelectTeamActivity then opens that team.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().trackAppLaunch();

        Intent intent = getIntent();
        String eventId = intent.getStringExtra("ID");
        if (eventId != null) {
            EventsData event = new EventsData();
            event.setId(eventId);
            event.setTeamId(intent.getStringExtra("teamID"));
            Constants.notificationEvent = event;
        }

        Class<?> next;
        if (!AppStatus.isRegistered(this)) {
            next = LoginActivity.class;
        } else if (Constants.INSTANCE.IS_FROM_NOTIFICATION
                && !BonziTeamModel.isEmpty(AppStatus.getSharedStringValue("current_team", this))) {
            next = BonziNativeActivity.class;
        } else {
            next = SelectTeamActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
