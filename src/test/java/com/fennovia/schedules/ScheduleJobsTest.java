/*
 * Exercises the schedule list and details screens: the upcoming and past tabs and pull-to-refresh,
 * item details with the opponent card and website, the map fallback, adding to the device
 * calendar, subscribing to the team calendar feed, scores, and adding, editing and deleting items.
 * The class runs with ScheduleSteps.PlayServicesThere as a shadow. game builds a fully filled game
 * so details tests can check each field. Items arrive through store, which waits for their row, or
 * through storeElsewhere, whose items stay hidden until a refresh, as the first test shows.
 */
package com.fennovia.schedules;

import static com.fennovia.schedules.ScheduleSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.models.EventsData;
import com.fennovia.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScheduleSteps.PlayServicesThere.class)
public class ScheduleJobsTest {

    private static EventsData game(BonziNativeActivity home, int days) {
        // These are the fields the details, map, calendar and edit tests assert on, such as the 30
        // arrival minutes and the field shown after the location name.
        EventsData g = item(home, "Game", days);
        g.setOpponent("Bears");
        g.setContactName("Bo Brown");
        g.setContactPhone("(555) 123-4567");
        g.setLocationName("North Park");
        g.setField("Field 2");
        g.setFieldUrl("northpark.example");
        g.setNotes("Bring water");
        g.setMinutesToArrive("30");
        return g;
    }

    @Test
    public void listShowsUpcomingAndPastAndPullsNewItems() {
        BonziNativeActivity home = schedules("Lia", "Larks");
        store(home, item(home, "Practice", 2), "Practice");
        storeElsewhere(home, game(home, -2));
        EventsData picnic = item(home, "Event", 5);
        picnic.setName("Picnic");
        storeElsewhere(home, picnic);
        // An item stored elsewhere does not appear until the list refreshes.
        assertFalse(shows(home, "Event: Picnic"));

        ((PullToRefreshListView) home.findViewById(R.id.listviewschedule)).setRefreshing();
        waitFor(home, "Event: Picnic");
        // The game two days ago stays off the upcoming tab. The second header tab shows past items
        // and hides the future practice.
        assertFalse(shows(home, vs("Bears")));

        AppRun.click(home, R.id.tvHeaderSwitchTwo);
        assertTrue(shows(home, vs("Bears")));
        assertFalse(shows(home, "Practice"));
    }

    @Test
    public void detailsShowTheItemTheOpponentCardAndTheWebsite() {
        BonziNativeActivity home = schedules("Dan", "Doves");
        store(home, game(home, 3), vs("Bears"));
        open(home, vs("Bears"));
        // Location name and field are joined with a spaced dash.
        assertTrue(shows(home, "North Park - Field 2"));
        assertEquals("Notes\nBring water", ((TextView) home.findViewById(R.id.textViewNotes)).getText().toString());
        // The arrival minutes are shown as a sentence about arriving before the game.
        assertTrue(shows(home, "Arrive 30 minutes before the game"));

        AppRun.click(home, R.id.linearLayoutShowOpponent);
        // Tapping the opponent opens a dialog titled with its name, whose message holds the
        // contact name.
        assertTrue(shadowOfDialog().getTitle().toString().equals("Bears"));
        assertTrue(shadowOfDialog().getMessage().toString().contains("Bo Brown"));

        AppRun.click(home, R.id.textViewLocWebsite);
        assertEquals(Uri.parse("http://northpark.example"), started(home).getData());
    }

    private static ShadowAlertDialog shadowOfDialog() {
        // Shadow of the dialog currently shown, used to read its title and message.
        return org.robolectric.Shadows.shadowOf((AlertDialog) dialog());
    }

    @Test
    public void mapFallsBackWithoutTheWebGeocoderAndOffersTheWebsite() {
        BonziNativeActivity home = schedules("Mia", "Moths");
        EventsData g = game(home, 3);
        g.setAddress("1 Elm St");
        g.setCity("Springfield");
        store(home, g, vs("Bears"));
        open(home, vs("Bears"));
        // With an address set, the details include the map fragment. The location lookup then
        // fails, and a toast says so.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("schedule_map_fragment"));
        AppRun.await(() -> AppRun.string(R.string.could_not_find_location).equals(AppRun.toast()));

        AppRun.click(home, R.id.viewToHandleOnClickMap);
        // Tapping the map still offers the location website, which opens the same link as in the
        // details test.
        pressText(AppRun.string(R.string.view_location_website));
        assertEquals(Uri.parse("http://northpark.example"), started(home).getData());
    }

    @Test
    public void addToDeviceCalendar() {
        BonziNativeActivity home = schedules("Cal", "Crows");
        store(home, game(home, 3), vs("Bears"));
        open(home, vs("Bears"));
        AppRun.click(home, R.id.imageButtonMenu);
        pressText(AppRun.string(R.string.subscribe_to_calendar));
        // Confirming the prompt starts an edit intent. Its title joins the type and the opponent,
        // and its begin time lies in the future.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent i = started(home);
        assertEquals(Intent.ACTION_EDIT, i.getAction());
        assertEquals("Game vs Bears", i.getStringExtra("title"));
        assertTrue(i.getLongExtra("beginTime", 0) > System.currentTimeMillis());
    }

    @Test
    public void subscribeToTheTeamCalendar() throws Exception {
        BonziNativeActivity home = schedules("Sam", "Swans");
        store(home, game(home, 3), vs("Bears"));
        store(home, item(home, "Practice", 4), "Practice");
        AppRun.click(home, R.id.imageButtonMenu);
        // The fourth menu choice opens the calendar subscription screen. Unticking practices
        // should leave them out of the feed.
        choose(3);
        ((CheckBox) home.findViewById(R.id.checkBoxCalendarPractice)).setChecked(false);
        AppRun.click(home, R.id.linearLayoutAddToCalendar);
        AppRun.await(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
        // The started link carries the feed address in its cid parameter, and that feed is fetched
        // and read as UTF-8 text.
        Uri render = started(home).getData();
        assertEquals("www.google.com", render.getHost());
        try (InputStream in = new URL(render.getQueryParameter("cid")).openStream()) {
            String ics = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The feed holds a summary for the game but, with practices unticked, none for the
            // practice.
            assertTrue(ics, ics.contains("SUMMARY:Game vs Bears"));
            assertFalse(ics, ics.contains("SUMMARY:Practice"));
        }
    }

    @Test
    public void enterAGameScore() {
        BonziNativeActivity home = schedules("Sol", "Seals");
        // The past tab is opened first, so the game one day ago shows once stored.
        AppRun.click(home, R.id.tvHeaderSwitchTwo);
        store(home, game(home, -1), vs("Bears"));
        open(home, vs("Bears"));
        AppRun.click(home, R.id.add_score_button);
        EditText[] scores = editTexts(dialog().getWindow().getDecorView());
        // Entering 0 then 1 is shown as "0 to 1" and counted as a loss, so the first field is the
        // team's own score.
        scores[0].setText("0");
        scores[1].setText("1");
        pressText(AppRun.string(R.string.save));
        waitFor(home, AppRun.string(R.string.score) + ": 0 to 1 (Loss)");
        // Back in the list, the row shows the same score line.
        home.onBackBtnClick();
        drain();
        assertTrue(AppRun.find(home.findViewById(R.id.listviewschedule), AppRun.string(R.string.score) + ": 0 to 1 (Loss)") != null);
    }

    @Test
    public void addAnEvent() {
        BonziNativeActivity home = schedules("Ada", "Owls");
        // Kind 2 opens the editor for an event, which is saved and shown as "Event: Picnic".
        add(home, 2, 3);
        AppRun.type(home, R.id.editTextEventName, "Picnic");
        save(home, "Event: Picnic");
    }

    private static void edit(BonziNativeActivity home, String row) {
        // Opens the row's details, then the menu's edit entry. Shared by the edit and delete
        // tests.
        open(home, row);
        AppRun.click(home, R.id.imageButtonMenu);
        pressText(AppRun.string(R.string.edit_schedule_item));
    }

    @Test
    public void editAnItem() {
        BonziNativeActivity home = schedules("Eve", "Egrets");
        store(home, game(home, 3), vs("Bears"));
        edit(home, vs("Bears"));
        AppRun.type(home, R.id.editTextNote, "Meet at the gate");
        ((android.widget.Switch) home.findViewById(R.id.switchCanceled)).setChecked(true);
        // Turning on the canceled switch makes the row read as a cancelled game. The details
        // screen then shows the new note.
        save(home, "This game is cancelled");
        assertEquals("Notes\nMeet at the gate", ((TextView) home.findViewById(R.id.textViewNotes)).getText().toString());
    }

    @Test
    public void deleteAnItem() {
        BonziNativeActivity home = schedules("Del", "Ducks");
        store(home, game(home, 3), vs("Bears"));
        store(home, item(home, "Practice", 4), "Practice");
        edit(home, vs("Bears"));
        AppRun.click(home, R.id.relativeLayoutDelete);
        AppRun.click(home, R.id.Delete);
        // Waits until the deleted game is gone while the practice remains, so only the chosen item
        // was removed.
        AppRun.await(() -> !shows(home, vs("Bears")) && shows(home, "Practice"));
    }
}
