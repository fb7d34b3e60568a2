/*
 * Checks the opponent and location choosers of the schedule editor. A game is saved with a newly
 * created opponent and location, then a second game reopens both choosers to pick the saved ones,
 * edit the opponent and re-save the location. After saving, it reads the app-wide opponentsData
 * and locationData lists in AppStatus.
 */
package com.fennovia.schedules;

import static com.fennovia.schedules.ScheduleSteps.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.AppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpponentLocationTest {

    private static String text(BonziNativeActivity home, int id) {
        // Reads the current text of a TextView by id, used for the chosen opponent and location
        // titles.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps the chooser's row that shows the name. */
    private static void pick(BonziNativeActivity home, String name) {
        settle();
        ListView list = (ListView) home.findViewById(R.id.listViewAddToEvent);
        // Only laid-out child rows are scanned, so the name must be on a row currently shown. The
        // first matching row is clicked.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.find(list.getChildAt(i), name) != null) {
                list.getChildAt(i).performClick();
                return;
            }
        // Fails the test at once when no shown row holds the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void createThenPickAndEditAnOpponentAndALocation() {
        BonziNativeActivity home = schedules("Opi", "Otters");
        // Kind 0 is the game kind, matching the vs("Bears") row saved below.
        add(home, 0, 2);
        AppRun.click(home, R.id.relativeLayoutEditOpponent);
        settle();
        AppRun.click(home, R.id.createNewButton);
        settle();
        AppRun.type(home, R.id.editTextOpponentTeamName, "Bears");
        AppRun.type(home, R.id.editTextOpponentContactPhone, "5551234567");
        AppRun.click(home, R.id.buttonMainText);
        settle();
        // Saving the new opponent returns to the editor with that opponent already chosen.
        assertEquals("Bears", text(home, R.id.textViewOpponentTitle));

        AppRun.click(home, R.id.relativeLayoutLocation);
        settle();
        AppRun.click(home, R.id.createNewButton);
        settle();
        AppRun.type(home, R.id.editTextLocationName, "North Park");
        AppRun.type(home, R.id.editTextLocationCity, "Springfield");
        AppRun.click(home, R.id.buttonMainText);
        settle();
        assertEquals("North Park", text(home, R.id.textViewLocationTitle));
        save(home, vs("Bears"));
        assertEquals("Bears", AppStatus.opponentsData.get(0).getOpponentName());
        // The phone typed as ten bare digits is stored with the area code in parentheses and a
        // dash.
        assertEquals("(555) 123-4567", AppStatus.opponentsData.get(0).getContactPhone());

        // A second game picks the saved records instead of creating new ones.
        add(home, 0, 3);
        AppRun.click(home, R.id.relativeLayoutEditOpponent);
        pick(home, "Bears");
        // Editing from the menu changes the chosen opponent's contact name.
        AppRun.click(home, R.id.imageButtonMenu);
        pressText(AppRun.string(R.string.edit) + " " + AppRun.string(R.string.opponent));
        AppRun.type(home, R.id.editTextOpponentContactName, "Bo Brown");
        AppRun.click(home, R.id.buttonMainText);
        settle();
        AppRun.click(home, R.id.relativeLayoutLocation);
        pick(home, "North Park");
        AppRun.click(home, R.id.imageButtonMenu);
        // Saving the picked location unchanged keeps it as the selection.
        pressText(AppRun.string(R.string.save) + " " + AppRun.string(R.string.location));
        assertEquals("North Park", text(home, R.id.textViewLocationTitle));
        AppRun.click(home, R.id.buttonMainText);
        drain();
        // Waits until the edit has changed the one opponent rather than added a second. The
        // location keeps the city entered when it was created.
        AppRun.await(() -> AppStatus.opponentsData.size() == 1 && "Bo Brown".equals(AppStatus.opponentsData.get(0).getContactName()));
        assertEquals("Springfield", AppStatus.locationData.get(0).getCity());
    }
}
