/*
 * Checks repeating schedule items: building a weekly rule in the repeat screen, editing one
 * occurrence or the whole series, restoring an edited occurrence, and reopening a series' rule.
 * series stores a weekly practice on tomorrow's weekday, three times, and waits for three rows.
 * editOccurrence opens a row, asks to edit it and answers the this-or-all question, which must be
 * shown exactly once. Rows are counted and opened by their position in the schedule list.
 */
package com.fennovia.schedules;

import static com.fennovia.schedules.ScheduleSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.models.EventsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RepeatJobsTest {

    /**
     * Weekday boxes in Sunday-first order, so DAY_OF_WEEK minus one finds a day's box. For
     * example, Monday (2) gives repeatMonday.
     */
    private static final int[] DAYS = {R.id.repeatSunday, R.id.repeatMonday, R.id.repeatTuesday, R.id.repeatWednesday,
            R.id.repeatThursday, R.id.repeatFriday, R.id.repeatSaturday};

    /** How many rows of the schedule list show the text. */
    private static int rows(BonziNativeActivity home, String text) {
        settle();
        // Counts only laid-out children of the inner list, so rows not laid out are not counted.
        ListView list = (ListView) home.findViewById(R.id.listviewschedule).findViewById(android.R.id.list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (AppRun.find(list.getChildAt(i), text) != null) n++;
        return n;
    }

    private static String notes(BonziNativeActivity home) {
        TextView notes = (TextView) home.findViewById(R.id.textViewNotes);
        // A notes view that is not shown counts as empty text.
        return notes.isShown() ? notes.getText().toString() : "";
    }

    /** A weekly practice on tomorrow's weekday, three times. */
    private static void series(BonziNativeActivity home) {
        EventsData e = item(home, "Practice", 1);
        Calendar day = Calendar.getInstance();
        // Tomorrow, the same one-day offset given to item, so the repeat day matches the item's
        // own date.
        day.add(Calendar.DAY_OF_MONTH, 1);
        e.setRepeatType("Weeks");
        e.setiRepeatsEvery("1");
        // Repeat days are a bit mask with Sunday as bit 0. A Wednesday (DAY_OF_WEEK 4) gives 1 <<
        // 3 = 8.
        e.setiRepeatDays("" + (1 << (day.get(Calendar.DAY_OF_WEEK) - 1)));
        e.setiRepeatCount("3");
        store(home, e, "Practice");
        AppRun.await(() -> rows(home, "Practice") == 3);
    }

    private static void openRow(BonziNativeActivity home, int row) {
        ListView list = (ListView) home.findViewById(R.id.listviewschedule).findViewById(android.R.id.list);
        // The list's first child is skipped, so row 0 clicks child and position 1.
        list.performItemClick(list.getChildAt(row + 1), row + 1, 0);
        settle();
    }

    private static void editOccurrence(BonziNativeActivity home, int row, String choice) {
        openRow(home, row);
        AppRun.click(home, R.id.imageButtonMenu);
        pressText(AppRun.string(R.string.edit_schedule_item));
        // Exactly one showing dialog may ask whether to edit this event or the whole series, which
        // catches the question being shown twice.
        assertEquals("asked once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).equals(AppRun.string(R.string.edit_only_this_event_or_all_events_in_series))).count());
        pressText(choice);
        drain();
    }

    @Test
    public void setAWeeklyRule() {
        BonziNativeActivity home = schedules("Rae", "Rooks");
        add(home, 1, 1);
        AppRun.click(home, R.id.releativeLayoutRepeatHolder);
        settle();
        AppRun.click(home, R.id.textViewRepeatWeeks);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Ticks tomorrow's weekday, using the same index rule as DAYS.
        AppRun.click(home, DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
        AppRun.click(home, R.id.linearLayoutAfterCount);
        ((Spinner) home.findViewById(R.id.stopsAfterCountSpinner)).setSelection(2);
        // Spinner position 2 is the third entry, which matches "Ending after 3 Repeats" in the
        // header below.
        settle();
        String weekday = ((CheckBox) home.findViewById(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1])).getText().toString();
        assertEquals(AppRun.string(R.string.events_will_occur) + " week on " + weekday + " Ending after 3 Repeats.",
                ((TextView) home.findViewById(R.id.repeatHeaderTextView)).getText().toString());
        AppRun.click(home, R.id.buttonMainText);
        settle();
        // Back in the editor, the repeat title sums up the rule as every 1 week.
        assertEquals("1 Week", ((TextView) home.findViewById(R.id.textViewRepeatTitle)).getText().toString());
        save(home, "Practice");
        AppRun.await(() -> rows(home, "Practice") == 3);
    }

    @Test
    public void editOneOccurrenceThenRestoreIt() {
        BonziNativeActivity home = schedules("Ona", "Orioles");
        series(home);
        editOccurrence(home, 1, AppRun.string(R.string.only_this_event));
        AppRun.type(home, R.id.editTextNote, "Bring cones");
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> rows(home, "Practice") == 3 && home.getSupportFragmentManager().findFragmentByTag("schedule_edit_fragment") == null);
        drain();
        openRow(home, 0);
        // The first occurrence keeps its empty notes, while the edited second one shows the new
        // note.
        assertEquals("Notes\n", notes(home));
        openRow(home, 1);
        assertEquals("Notes\nBring cones", notes(home));

        editOccurrence(home, 1, AppRun.string(R.string.only_this_event));
        // An edited single occurrence offers restore in the delete slot, and confirming it drops
        // the change.
        assertEquals(AppRun.string(R.string.restore), ((TextView) home.findViewById(R.id.textViewDelete)).getText().toString());
        AppRun.click(home, R.id.relativeLayoutDelete);
        AppRun.click(home, R.id.Delete);
        AppRun.await(() -> rows(home, "Practice") == 3 && home.getSupportFragmentManager().findFragmentByTag("schedule_edit_fragment") == null);
        drain();
        openRow(home, 1);
        // After restoring, the second occurrence's notes are empty again.
        assertEquals("Notes\n", notes(home));
    }

    @Test
    public void editTheWholeSeries() {
        BonziNativeActivity home = schedules("Sia", "Stilts");
        series(home);
        // Editing the whole series from the third row. Saving returns to the details screen with
        // the new note.
        editOccurrence(home, 2, AppRun.string(R.string.all_events_in_this_series));
        AppRun.type(home, R.id.editTextNote, "Bring cones");
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> home.getSupportFragmentManager().findFragmentByTag("schedule_details_fragment") != null);
        drain();
        assertEquals("Notes\nBring cones", notes(home));
    }

    @Test
    public void theRepeatScreenOfASeriesShowsItsWeekdaysAndCount() {
        BonziNativeActivity home = schedules("Uma", "Ukes");
        series(home);
        editOccurrence(home, 0, AppRun.string(R.string.all_events_in_this_series));
        AppRun.click(home, R.id.releativeLayoutRepeatHolder);
        settle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(((CheckBox) home.findViewById(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1])).isChecked());
        // The stored count of three shows as spinner position 2, and tomorrow's weekday box is
        // checked.
        assertEquals(2, ((Spinner) home.findViewById(R.id.stopsAfterCountSpinner)).getSelectedItemPosition());
    }
}
