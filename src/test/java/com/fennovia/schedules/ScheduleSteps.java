package com.fennovia.schedules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.EventsData;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasks.EditScheduleTask;
import com.fennovia.webservices.WebService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Steps through the schedule screens as a user does them, for the tests. */
public final class ScheduleSteps {

    private ScheduleSteps() {
    }

    /** A phone with Play services (MapsActivity asks before it requests the map). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesThere {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** No call leaves this machine: any host but the stand-in's gets a closed local port (the map's geocoding falls back). */
    static {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("localhost".equals(uri.getHost()) || "127.0.0.1".equals(uri.getHost())) {
                    return direct.select(uri);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Runs the main looper, 300 ms tab switches included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the app's queued background tasks (one after the other) and their results are done. */
    static void drain() {
        AppRun.quiet();
    }

    /** A new admin's team home, on the schedule list. */
    public static BonziNativeActivity schedules(String first, String team) {
        AppStatus.IF_PAST = false;
        BonziNativeActivity home = AppRun.teamHome(first, team);
        home.onScheduleItemClick(null);
        drain();
        return home;
    }

    /** A home game's title in the list. */
    static String vs(String opponent) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.vs__, " ") + opponent;
    }

    /** The title of a home game with no opponent set. */
    static String vs() {
        return vs(AppRun.string(R.string.opponent));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        settle();
    }

    static void pressText(String text) {
        Dialog d = dialog();
        for (int b : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (((AlertDialog) d).getButton(b) != null && ((AlertDialog) d).getButton(b).getText().toString().equals(text)) {
                press(b);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void choose(int item) {
        shadowOf((AlertDialog) dialog()).clickOnItem(item);
        settle();
    }

    /** Menu → Add Game (0) / Practice (1) / Event (2): the edit form, start on the day that many days away. */
    static EditActivity add(BonziNativeActivity home, int kind, int days) {
        AppRun.click(home, R.id.imageButtonMenu);
        choose(kind);
        AppRun.click(home, R.id.relativeLayoutEditStartTime);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((CustomDatePickerDialog) dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        return (EditActivity) home.getSupportFragmentManager().findFragmentByTag("schedule_edit_fragment");
    }

    /** Done, then waits until the screen shows the text. */
    static void save(BonziNativeActivity home, String shown) {
        AppRun.click(home, R.id.buttonMainText);
        waitFor(home, shown);
    }

    static void waitFor(BonziNativeActivity home, String shown) {
        AppRun.await(() -> AppRun.find(home.getWindow().getDecorView(), shown) != null);
        drain();
    }

    static boolean shows(BonziNativeActivity home, String text) {
        settle();
        return AppRun.find(home.getWindow().getDecorView(), text) != null;
    }

    static void tap(BonziNativeActivity home, String text) {
        settle();
        AppRun.clickText(home, text);
        settle();
    }

    /** Taps the row of the schedule list that shows the text. */
    static void open(BonziNativeActivity home, String text) {
        settle();
        ListView list = (ListView) home.findViewById(R.id.listviewschedule).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.find(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                drain();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A full item as the add form hands it to the save, starting that many days away at 12:00. */
    public static EventsData item(BonziNativeActivity home, String type, int days) {
        EventsData e = home.onCreateEventGetBasicEventClick();
        e.setEventType(type);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00.000000", Locale.US);
        e.setStartingAt(f.format(c.getTime()));
        c.add(Calendar.HOUR_OF_DAY, 1);
        e.setEndingAt(f.format(c.getTime()));
        e.setName("");
        e.setOpponent("");
        e.setContactName("");
        e.setContactPhone("");
        e.setContactEmail("");
        e.setLocationName("");
        e.setAddress("");
        e.setCity("");
        e.setState("");
        e.setZip("");
        e.setField("");
        e.setFieldUrl("");
        e.setMinutesToArrive("");
        e.setNotes("");
        e.setShowInAttendance(!type.equals("Event"));
        e.setQueryTypeToBeDone("insert");
        return e;
    }

    /** Saves the item as the add form does and waits until the list shows the text. */
    public static void store(BonziNativeActivity home, EventsData e, String shown) {
        new EditScheduleTask(home).execute(e);
        waitFor(home, shown);
    }

    /** Saves the item from another phone: this one learns of it only on a refresh. */
    static void storeElsewhere(BonziNativeActivity home, EventsData e) {
        String reply = WebService.upLoadPostMethod(Arrays.asList(new Pair<>("cmd", "TSQL"),
                new Pair<>("args", JsonBuilder.getEditArgsJson(e))), false, home);
        assertTrue(reply, reply.contains("\"status\":true"));
    }

    /** The text fields under the view (a dialog's, say), in order. */
    static EditText[] editTexts(View root) {
        List<EditText> found = new ArrayList<>();
        if (root instanceof EditText) found.add((EditText) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            found.addAll(Arrays.asList(editTexts(((ViewGroup) root).getChildAt(i))));
        return found.toArray(new EditText[0]);
    }

    static Intent started(BonziNativeActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return i;
    }
}
