package com.fennovia.schedules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** Steps through the schedule screens as a user does them, for the tests of this package. */
final class ScheduleSteps {

    private ScheduleSteps() {
    }

    /** Runs the main looper, 300 ms tab switches included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A new admin's team home, on the schedule list. */
    static BonziNativeActivity schedules(String first, String team) {
        BonziNativeActivity home = AppRun.teamHome(first, team);
        home.onScheduleItemClick(null);
        settle();
        return home;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        settle();
    }

    /** Menu → Add Game (0) / Practice (1) / Event (2): the edit form, start on the day that many days away. */
    static EditActivity add(BonziNativeActivity home, int kind, int days) {
        AppRun.click(home, R.id.imageButtonMenu);
        shadowOf((AlertDialog) dialog()).clickOnItem(kind);
        settle();
        AppRun.click(home, R.id.relativeLayoutEditStartTime);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((CustomDatePickerDialog) dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        return (EditActivity) home.getSupportFragmentManager().findFragmentByTag("schedule_edit_fragment");
    }

    /** Done, then waits until the list shows the text. */
    static void save(BonziNativeActivity home, String shown) {
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> AppRun.find(home.getWindow().getDecorView(), shown) != null);
    }

    static void assertShows(BonziNativeActivity home, String text) {
        settle();
        assertTrue("not shown: " + text, AppRun.find(home.getWindow().getDecorView(), text) != null);
    }
}
