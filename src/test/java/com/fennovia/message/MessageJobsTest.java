/*
 * Robolectric tests drive a new team's home screen to compose, send, list, open and delete text
 * alerts, and to send a direct message from a roster member's details. They then check what the
 * backend holds, and check how the message-argument builder turns the email switch into JSON. The
 * helpers open a tab, gather the alert rows, read text views, read the alert dialog on screen, and
 * query the backend with a "tsql" select sent through the app's own web-service call.
 */
package com.fennovia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.DbAdapter;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.webservices.WebService;

/** Text alerts and direct messages, from the team home of a new team's creator, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /** The app keeps one static database handle; a new test's app gets its own database. */
    @Before
    public void newDatabase() {
        // The server comes up first and the database handle is closed second, so the app built by
        // each test opens its database again.
        AppRun.server();
        DbAdapter.close();
    }

    @Test
    public void sendATextAlertWithItsCharacterCounter() {
        BonziNativeActivity home = tab("Tia", "Jays", R.string.text_alerts);
        AppRun.click(home, R.id.imageButtonAdd);
        AppRun.settle();
        TextView counter = home.findViewById(R.id.textViewCharLimit);
        assertEquals(AppRun.string(R.string.send), text(home, R.id.buttonMainText));
        // A limit of 140 follows from the counter: 139 characters leave 140 − 139 = 1 and the
        // counter stays gray, while 140 leave 0 and it turns red.
        AppRun.type(home, R.id.editTextMessage, "x".repeat(139));
        assertEquals("1 " + AppRun.string(R.string.characters_remaining_for_this_message), counter.getText().toString());
        assertEquals(home.getColor(R.color.gray), counter.getCurrentTextColor());
        AppRun.type(home, R.id.editTextMessage, "x".repeat(140));
        assertEquals("0 " + AppRun.string(R.string.characters_remaining_for_this_message), counter.getText().toString());
        assertEquals(home.getColor(R.color.red), counter.getCurrentTextColor());
        // An empty field swaps the count for the prompt text rather than showing "140 characters
        // remaining".
        AppRun.type(home, R.id.editTextMessage, "");
        assertEquals(AppRun.string(R.string.write_a_message_with_up_to_140), counter.getText().toString());

        // Input that is only spaces counts as blank, so it is refused with a toast before anything
        // is sent.
        AppRun.type(home, R.id.editTextMessage, "   ");
        AppRun.click(home, R.id.buttonMainText);
        assertEquals(AppRun.string(R.string.message_cannot_be_blank), AppRun.toast());
        // The surrounding spaces are kept here, and the list later shows the subject without them.
        AppRun.type(home, R.id.editTextMessage, " Practice moved to 6pm ");
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> AppRun.string(R.string.message_sent).equals(AppRun.toast()));
        // A successful send clears the compose field.
        assertEquals("", text(home, R.id.editTextMessage));

        home.onBackPressed();
        AppRun.settle();
        // The list only shows the new alert after a pull-to-refresh fetches it again.
        AppRun.pull(home.findViewById(R.id.listviewAnnoucements));
        View row = rows(home).get(0);
        assertEquals("Tia Tester", text(row, R.id.textViewAnnouncementHeader));
        assertEquals("Practice moved to 6pm", text(row, R.id.textViewAnnouncementSubject));
    }

    @Test
    public void textAlertsListOpensTheAlertAndDeletesIt() {
        BonziNativeActivity home = tab("Lou", "Rams", R.string.text_alerts);
        AppRun.click(home, R.id.imageButtonAdd);
        AppRun.settle();
        AppRun.type(home, R.id.editTextMessage, "Bring water");
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> AppRun.string(R.string.message_sent).equals(AppRun.toast()));
        home.onBackPressed();
        AppRun.settle();
        AppRun.pull(home.findViewById(R.id.listviewAnnoucements));
        assertEquals(1, rows(home).size());
        View row = rows(home).get(0);
        // Only the end of the sent line is checked: " | " followed by the sender's full name.
        assertTrue(text(row, R.id.textViewAnnouncementSent).endsWith(" | Lou Tester"));

        // The clickable list is the inner android.R.id.list inside the pull-to-refresh container.
        ListView list = home.findViewById(R.id.listviewAnnoucements).findViewById(android.R.id.list);
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppRun.settle();
        assertEquals(AppRun.string(R.string.added_by) + " Lou Tester", text(home, R.id.tvCreatedBy));
        home.onBackPressed();
        AppRun.settle();

        // The delete icon asks for confirmation first, and only the positive button deletes.
        rows(home).get(0).findViewById(R.id.ivDeleteAnnouncement).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> AppRun.string(R.string.message_deleted_successfully).equals(AppRun.toast()));
        // The row disappears only once another refresh reloads the list.
        AppRun.pull(home.findViewById(R.id.listviewAnnoucements));
        assertEquals(0, rows(home).size());
    }

    @Test
    public void sendADirectMessageFromAMembersDetails() throws Exception {
        BonziNativeActivity home = tab("Max", "Owls", R.string.roster);
        ListView roster = home.findViewById(R.id.listviewrosters).findViewById(android.R.id.list);
        // The creator's own row is expected at child index 1 of the roster list.
        View me = roster.getChildAt(1);
        roster.performItemClick(me, roster.getPositionForView(me), 0);
        AppRun.settle();
        assertTrue(home.findViewById(R.id.relativeLayoutEmail).isShown());   // the member has an account
        AppRun.click(home, R.id.relativeLayoutEmail);
        AppRun.settle();
        assertEquals(AppRun.string(R.string.message_to) + " Max Tester", text(home, R.id.textViewUserName));
        assertEquals(AppRun.string(R.string.send), text(home, R.id.buttonMainText));
        // With an empty body the app shows an alert dialog rather than a toast, so shownMessage
        // reads the dialog.
        AppRun.click(home, R.id.buttonMainText);
        assertEquals(AppRun.string(R.string.you_should_say_something), shownMessage());
        AppRun.type(home, R.id.editTextContext, "See you at practice");
        AppRun.type(home, R.id.editTextSubject, "Practice");
        ((CheckBox) home.findViewById(R.id.sendEmailNotificaton)).setChecked(true);
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> AppRun.string(R.string.message_sent).equals(AppRun.toast()));

        // On a new team, the message just sent is expected at index 0 of the stored direct
        // messages.
        JSONObject stored = stored(home, "DirectMessage").getJSONObject(0);
        assertEquals("Practice", stored.getString("cSubject"));
        assertEquals("See you at practice", stored.getString("cText"));
        assertEquals("on", stored.getString("forceEmail"));
        // Only the end of the recipients string is checked; whatever precedes ", Max Tester" may
        // vary.
        assertTrue(stored.getString("recipients").endsWith(", Max Tester"));
    }

    @Test
    public void theEmailSwitchForcesAnEmailOnlyWhenOn() throws Exception {
        // Only index 7, the email switch, changes between the two builds; the other seven values
        // stay fixed.
        String[] message = {"7", "1", "max", "2", "Ann Lee", "Hi", "Hello", "on"};
        assertTrue(new JSONObject(JsonBuilder.sendbonziMssageArgs(message)).getJSONObject("options").getBoolean("forceEmailNotification"));
        message[7] = "off";
        // With "off", options.forceEmailNotification becomes false, while values.forceEmail keeps
        // the raw string.
        JSONObject args = new JSONObject(JsonBuilder.sendbonziMssageArgs(message));
        assertEquals(false, args.getJSONObject("options").getBoolean("forceEmailNotification"));
        assertEquals("off", args.getJSONObject("values").getString("forceEmail"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new team's creator on one of the team home's tabs. */
    private static BonziNativeActivity tab(String first, String team, int item) {
        BonziNativeActivity home = AppRun.teamHome(first, team);
        AppRun.clickText(home, home.getString(item));
        AppRun.settle();
        return home;
    }

    /** The rows the text alert list shows. */
    private static List<View> rows(BonziNativeActivity home) {
        ListView list = home.findViewById(R.id.listviewAnnoucements).findViewById(android.R.id.list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without an announcement header view are skipped, so the count covers alert
            // rows only.
            if (list.getChildAt(i).findViewById(R.id.textViewAnnouncementHeader) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** What the stand-in stored of an item type, read through the app's own transport. */
    private static JSONArray stored(Activity activity, String itemType) throws Exception {
        List<Pair<String, String>> call = new ArrayList<>();
        call.add(new Pair<>("cmd", "tsql"));
        // The JSON is built by concatenation, so the item type must not contain a double quote.
        call.add(new Pair<>("args", "{\"itemType\":\"" + itemType + "\",\"options\":{\"queryType\":\"select\"}}"));
        // getJSONArray throws JSONException when the reply has no "results" array.
        return new JSONObject(WebService.upLoadPostMethod(call, false, activity)).getJSONArray("results");
    }

    /** The message of the alert on screen, which is then closed. */
    private static String shownMessage() {
        AppRun.settle();
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        // The dialog is dismissed so that it does not stay open over the compose screen while the
        // test goes on.
        alert.dismiss();
        return message;
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the window, including inside
        // fragments.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass such as Button or EditText; an id missing from
        // the tree makes findViewById return null and the call throw.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
