/*
 * Drives the team home's settings, team settings, jersey colours, reminders and push messages end
 * to end under Robolectric, with AppRun.server called before each test. Each test opens a team
 * home through AppRun.teamHome with its own names, taps through screens with the AppRun helpers,
 * and polls with await until background work, toasts and stored values appear. Checks then read
 * shared preferences, the local team and schedule tables, scheduled alarms and posted
 * notifications. Screens opened from the home menu switch late, so menu and teamSettingsRow run
 * the main looper before the next step. tearDown settles leftover work and clears the static
 * notification fields.
 */
package com.fennovia.settings;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.clickText;
import static com.fennovia.AppRun.next;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fennovia.AlarmReceiver;
import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.FcmMessagingService;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.SplashScreen;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.AppData;
import com.fennovia.models.EventsData;
import com.fennovia.schedules.ScheduleSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One hour in milliseconds; event starts and reminder times are whole hours from now.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        AppRun.server();
    }

    @After
    public void tearDown() {
        // Remaining queued work is run out before the static notification fields are reset.
        AppRun.settle();
        // These are static, so a test that opens the app from a notification would leave them set
        // for the next test without this reset.
        Constants.INSTANCE.IS_FROM_NOTIFICATION = false;
        Constants.notificationEvent = null;
    }

    @Test
    public void settingsShowVersionSwitchRemindersAboutAndLogOut() {
        BonziNativeActivity home = AppRun.teamHome("Jo", "Jays");
        // The event starts 72 hours out, so its reminder, due 24 hours before, still lies in the
        // future.
        long start = System.currentTimeMillis() + 72 * HOUR;
        new SchedulesDbAdapter(home).create(event("501", AppStatus.getSharedStringValue("current_team", home), start));
        menu(home, R.string.settings);
        // The version line is the version_ string filled with 1.0.
        assertEquals(home.getString(R.string.version_, "1.0"), ((TextView) home.findViewById(R.id.textViewVersion)).getText().toString());
        Switch notifications = home.findViewById(R.id.switchNotification);
        assertTrue(notifications.isChecked());

        // Each click on the row toggles both the switch and the is_notification_enabled
        // preference: off, then on, then off again below.
        click(home, R.id.linearLayoutNotification);
        assertFalse(notifications.isChecked());
        assertFalse(AppStatus.getSharedBoolValue("is_notification_enabled", home));
        click(home, R.id.linearLayoutNotification);
        assertTrue(AppStatus.getSharedBoolValue("is_notification_enabled", home));
        // Turning reminders on schedules one alarm for the stored event, 24 hours before its start
        // within a second; await polls because the alarm is not in place as soon as the click
        // returns.
        await(() -> alarms(home).size() == 1);
        assertEquals(start - 24 * HOUR, alarms(home).get(0).getTriggerAtMs(), 1000);
        click(home, R.id.linearLayoutNotification);
        // Turning them off again cancels that alarm.
        assertTrue(alarms(home).isEmpty());

        ListView list = home.findViewById(android.R.id.list);
        // List row 1 starts an activity whose data is ABOUT_US_URL; row 0 logs out, which ends
        // registration and starts LoginActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Constants.INSTANCE.ABOUT_US_URL, shadowOf(home).getNextStartedActivity().getDataString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> !AppStatus.isRegistered(home));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamInformationIsCheckedSavedAndRefused() {
        BonziNativeActivity home = AppRun.teamHome("Ned", "Newts");
        teamSettingsRow(home, R.id.linearLayoutTeamInfoButton);
        await(() -> home.findViewById(R.id.saveTeamInfoButton) != null);
        assertEquals("Newts", ((TextView) home.findViewById(R.id.editTextTeamName)).getText().toString());

        // An empty team name is refused with a toast.
        type(home, R.id.editTextTeamName, "");
        click(home, R.id.saveTeamInfoButton);
        await(() -> "Team Name are Required For Teams".equals(AppRun.toast()));
        type(home, R.id.editTextTeamName, "Newts United");
        type(home, R.id.editTextleagueWebsite, "league.example");
        click(home, R.id.saveTeamInfoButton);
        assertEquals(home.getString(R.string.invalid_web_address), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        type(home, R.id.editTextleagueWebsite, "https://league.example");
        type(home, R.id.editTextCity, "Springfield");
        ((Spinner) home.findViewById(R.id.spinnerSports)).setSelection(10);
        click(home, R.id.saveTeamInfoButton);
        // Success shows a toast, then the new name reaches shared preferences and the city, sport
        // and league URL reach the local team row.
        await(() -> ShadowToast.showedToast(home.getString(R.string.successfully_updated_team_settings)));
        await(() -> "Newts United".equals(AppStatus.getSharedStringValue("team_name", home)));
        com.fennovia.models.TeamsData saved = new TeamsDbAdapter(home).getTeam(AppStatus.getSharedStringValue("current_team", home));
        assertEquals("Springfield", saved.getCity());
        assertEquals("Soccer", saved.getSport());
        assertEquals("https://league.example", saved.getLeagueUrl());
    }

    @Test
    public void teamLogoIsUploadedFromTheGalleryAndSaved() throws Exception {
        BonziNativeActivity home = AppRun.teamHome("Uma", "Urchins");
        teamSettingsRow(home, R.id.linearLayoutTeamInfoButton);
        await(() -> home.findViewById(R.id.saveTeamInfoButton) != null);
        // A 60 by 40 PNG in the cache folder stands for the picture picked from the gallery.
        java.io.File picture = new java.io.File(home.getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(home, R.id.linearLayoutTeamSponsorLogo);
        // Item 1 of the logo dialog starts the gallery for a result, which the test answers with
        // RESULT_OK and the file's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The logo's delete button turns visible once the picture has loaded.
        await(() -> home.findViewById(R.id.relativeLayoutDeleteTeamSponsorLogo).getVisibility() == View.VISIBLE);
        AppRun.settle();
        click(home, R.id.saveTeamInfoButton);
        String team = AppStatus.getSharedStringValue("current_team", home);
        // Saving uploads the logo; once the local team row holds a logo id, that id after
        // IMAGE_URL must answer HTTP 200.
        await(() -> !com.fennovia.models.BonziTeamModel.isEmpty(new TeamsDbAdapter(home).getTeam(team).getLogo_id()));
        java.net.HttpURLConnection image = (java.net.HttpURLConnection) new java.net.URL(Constants.INSTANCE.IMAGE_URL
                + new TeamsDbAdapter(home).getTeam(team).getLogo_id()).openConnection();
        assertEquals(200, image.getResponseCode());
    }

    @Test
    public void publicPageAndPrivacySwitchesAreStored() {
        BonziNativeActivity home = AppRun.teamHome("Vic", "Vipers");
        teamSettingsRow(home, R.id.linearLayoutTeamPageButton);
        await(() -> home.findViewById(R.id.switchEnablePublicTeamPage) != null);
        ((CompoundButton) home.findViewById(R.id.switchEnablePublicTeamPage)).setChecked(true);
        await(() -> ShadowToast.showedToast(home.getString(R.string.successfully_updated_team_settings)));
        AppRun.settle();

        ((TeamSettingsActivity) ConstantFunctions.getFragmentFromTag(home, "team_settings")).onClickPrivacy();
        await(() -> home.findViewById(R.id.switchHideContactInfo) != null);
        CompoundButton hide = home.findViewById(R.id.switchHideContactInfo);
        assertTrue(hide.isChecked());     // a public page hides the contacts
        // Hide contacts also saves as soon as it changes.
        hide.setChecked(false);
        AppRun.settle();

        // A team refresh pulls the team back from the server, so the local row ends with public 1
        // and hide contacts 0.
        home.onRefreshTeamClick(null);
        String team = AppStatus.getSharedStringValue("current_team", home);
        await(() -> "1".equals(new TeamsDbAdapter(home).getTeam(team).getPublic()));
        assertEquals("0", new TeamsDbAdapter(home).getTeam(team).getHideContacts());
    }

    @Test
    public void coachDeletesTheTeam() {
        BonziNativeActivity home = AppRun.teamHome("Pia", "Pumas");
        teamSettingsRow(home, R.id.linearLayoutDeleteTeamHolder);
        await(() -> home.findViewById(R.id.onSendAnnouncementView) != null);
        // The delete view asks first; the positive button deletes the team, finishes the home and
        // moves to team selection, whose local team list ends up empty.
        click(home, R.id.onSendAnnouncementView);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SelectTeamActivity teams = next(home, SelectTeamActivity.class);
        assertTrue(home.isFinishing());
        await(() -> ShadowToast.showedToast(home.getString(R.string.successfully_deleted_team)));
        await(() -> new TeamsDbAdapter(teams).getList().isEmpty());
    }

    @Test
    public void jerseyColoursSaveAndNothingChangedIsRefused() {
        BonziNativeActivity home = AppRun.teamHome("Oli", "Otters");
        home.onJerseyColorsClick(null);
        JerseyActivity jersey = next(home, JerseyActivity.class);
        await(() -> jersey.findViewById(R.id.scrollViewJerseyColors).getVisibility() == View.VISIBLE);
        // Saving with nothing changed is refused with a toast.
        clickText(jersey, jersey.getString(R.string.save));
        assertEquals(jersey.getString(R.string.no_changes_to_be_saved), AppRun.toast());

        Spinner homeColour = jersey.findViewById(R.id.spinnerHomeColorOne);
        // The spinner takes focus before its selection changes, and the looper then runs 100 ms so
        // the change is in place before Save.
        homeColour.setFocusableInTouchMode(true);
        homeColour.requestFocus();
        homeColour.setSelection(3);   // Red
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        clickText(jersey, jersey.getString(R.string.save));
        await(() -> jersey.getString(R.string.update_uniform_colors_succeeded).equals(AppRun.toast()));
        // Red is stored as the hex colour ff0000 with no leading #.
        assertEquals("ff0000", new TeamsDbAdapter(jersey).getTeam(AppStatus.getSharedStringValue("current_team", jersey)).getHomeTopColorOne());
    }

    @Test
    public void reminderADayBeforeOpensTheEventsTeam() {
        BonziNativeActivity home = AppRun.teamHome("Kim", "Kites");
        String team = AppStatus.getSharedStringValue("current_team", home);
        long start = System.currentTimeMillis() + 72 * HOUR;
        SchedulesDbAdapter events = new SchedulesDbAdapter(home);
        events.create(event("601", team, start));
        events.create(event("602", team, System.currentTimeMillis() + 12 * HOUR));    // less than a day ahead
        events.create(event("603:604", team, start + 24 * HOUR));                     // one occurrence of a series
        // Only events at least a day ahead get an alarm: 601 and the occurrence 603:604, but not
        // 602.
        AlarmReceiver.getInstance().setAlarms(home);
        List<ScheduledAlarm> alarms = alarms(home);
        assertEquals(2, alarms.size());
        assertEquals(start - 24 * HOUR, alarms.get(0).getTriggerAtMs(), 1000);
        // For an id with a colon, the alarm's ID extra is the part after the colon, here 604.
        assertEquals("604", shadowOf(alarms.get(1).operation).getSavedIntent().getStringExtra("ID"));

        // Delivering the first alarm posts a notification on a registered channel, and its tap
        // intent carries ID 601.
        new AlarmReceiver().onReceive(home, shadowOf(alarms.get(0).operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(notifications.getNotificationChannel(shown.getChannelId()) != null);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("601", tap.getStringExtra("ID"));

        home.finish();
        // From a cold start the tap goes through the splash screen and team selection and lands on
        // a team home with current_team set to the event's team.
        SelectTeamActivity teams = next(Robolectric.buildActivity(SplashScreen.class, tap).setup().get(), SelectTeamActivity.class);
        next(teams, BonziNativeActivity.class);
        assertEquals(team, AppStatus.getSharedStringValue("current_team", teams));
    }

    @Test
    public void pushTokenIsSentAndAMessageOpensItsEvent() {
        // A token that arrives before sign-in is kept under fcm_key and later sent as the
        // deviceToken form field, as the web service log shows.
        Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken("token-1");
        BonziNativeActivity home = ScheduleSteps.schedules("Max", "Moths");
        assertEquals("token-1", AppStatus.getSharedStringValue("fcm_key", home));
        assertTrue(ShadowLog.getLogsForTag("WebServiceClass").stream()
                .anyMatch(l -> l.msg.contains("name=\"deviceToken\"\r\n\r\ntoken-1")));

        String team = AppStatus.getSharedStringValue("current_team", home);
        EventsData picnic = ScheduleSteps.item(home, "Event", 3);
        picnic.setName("Picnic");
        ScheduleSteps.store(home, picnic, "Event: Picnic");
        String id = new SchedulesDbAdapter(home).getList().get(0).getId();
        // The push is a c2dm RECEIVE broadcast in the app's category; its aps extra is JSON naming
        // the team, the event and the message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.fennovia");
        push.putExtra("aps", "{\"teamId\":\"" + team + "\",\"eventId\":\"" + id + "\",\"msg\":\"Picnic moved to 6pm\"}");
        push.putExtra("from", "12345");
        home.sendOrderedBroadcast(push, null);
        // Receiving it stores the event id under schedule_id and the team id under id, and posts
        // the message as the notification text.
        await(() -> id.equals(AppStatus.getSharedStringValue("schedule_id", home)));
        assertEquals(team, AppStatus.getSharedStringValue("id", home));
        Notification shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Picnic moved to 6pm", shadowOf(shown).getContentText().toString());

        home.finish();
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Opened after the home has finished, the tap lands on a team home showing the event's
        // detail with its name.
        BonziNativeActivity opened = next(Robolectric.buildActivity(SplashScreen.class, tap).setup().get(), BonziNativeActivity.class);
        AppRun.quiet();
        TextView name = opened.findViewById(R.id.textViewDetailsEvent);
        assertTrue(name != null && name.isShown());
        assertEquals("Picnic", name.getText().toString());
    }

    @Test
    public void teamAppSettingsAreFetchedWithTheSchedule() {
        // appData is reset first, so a non-null id can only come from the fetch that teamHome
        // triggers.
        AppStatus.appData = new AppData();
        AppRun.teamHome("Ray", "Rams");
        await(() -> AppStatus.appData.getId() != null);
        assertEquals("Game,Practice,Event", AppStatus.appData.getAttendanceDisplayTypes());
    }

    /** Taps a row of the team home's menu; the home switches screens 300 ms later. */
    private static void menu(BonziNativeActivity home, int label) {
        clickText(home, home.getString(label));
        // 400 ms covers the home's screen switch delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens team settings and, once the team has loaded, one of its rows. */
    private static void teamSettingsRow(BonziNativeActivity home, int row) {
        menu(home, R.string.team_settings);
        // The settings holder shows once the team has loaded.
        await(() -> home.findViewById(R.id.linearLayoutTeamSettingsHolder) != null
                && home.findViewById(R.id.linearLayoutTeamSettingsHolder).getVisibility() == View.VISIBLE);
        // The click is repeated on each poll, with 100 ms of looper time, until the holder is gone
        // or hidden, so the test goes on only after the row has opened its screen.
        await(() -> {
            click(home, row);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.findViewById(R.id.linearLayoutTeamSettingsHolder) == null
                    || !home.findViewById(R.id.linearLayoutTeamSettingsHolder).isShown();
        });
    }

    private static List<ScheduledAlarm> alarms(Context context) {
        // Alarms set through the shadow alarm manager, in the order it returns them.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** An event as the schedule fetch stores it. */
    private static EventsData event(String id, String team, long start) {
        // id and iId hold the same value; the start is written in the schedule timestamp layout,
        // using the default time zone.
        EventsData event = new EventsData();
        event.setId(id);
        event.setiId(id);
        event.setTeamId(team);
        event.setSubject("Practice");
        event.setStartingAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000").format(new Date(start)));
        return event;
    }
}
