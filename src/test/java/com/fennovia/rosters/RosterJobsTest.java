package com.fennovia.rosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.pullrefresh.PullToRefreshListView;

/** The roster jobs, from the team home of a new team's creator, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {

    @Test
    public void rosterShowsMembersFiltersByRoleAndRefreshesOnPull() {
        BonziNativeActivity home = roster("Rita", "Owls");
        add(home, "Paul", "Pitcher", "", R.id.radioButtonPlayer);
        add(home, "Pam", "Parent", "", R.id.radioButtonParent);
        assertEquals(List.of("Rita Tester"), names(home));     // the list refetches only on a pull
        pull(home);
        assertEquals(List.of("Rita Tester", "Paul Pitcher", "Pam Parent"), names(home));
        Spinner filter = home.findViewById(R.id.spinnerSelectRosterFilter);
        filter.setSelection(3);                                 // Players
        settle();
        assertEquals(List.of("Paul Pitcher"), names(home));
        filter.setSelection(1);                                 // Coaches
        settle();
        assertEquals(List.of("Rita Tester"), names(home));
    }

    // ------------------------------------------------------------------ helpers

    /** A new team's creator on the roster tab. */
    private static BonziNativeActivity roster(String first, String team) {
        BonziNativeActivity home = AppRun.teamHome(first, team);
        settle();
        AppRun.clickText(home, home.getString(R.string.roster));
        settle();
        AppRun.await(() -> names(home).contains(first + " Tester"));
        return home;
    }

    /** Adds a member through the add screen and waits for the stand-in's answer. */
    private static void add(BonziNativeActivity home, String first, String last, String email, int role) {
        if (home.findViewById(R.id.editTextAddRosterFirstName) == null) {
            AppRun.click(home, R.id.imageButtonAdd);
            settle();
        }
        AppRun.type(home, R.id.editTextAddRosterFirstName, first);
        AppRun.type(home, R.id.editTextAddRosterLastName, last);
        AppRun.type(home, R.id.editTextAddRosterEmail, email);
        AppRun.click(home, role);
        int toasts = ShadowToast.shownToastCount();
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Drags the roster list down and lets the refetch finish. */
    private static void pull(BonziNativeActivity home) {
        PullToRefreshListView list = home.findViewById(R.id.listviewrosters);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue(list.isRefreshing());
        AppRun.await(() -> !list.isRefreshing());
    }

    /** The names on the roster rows, top to bottom. */
    private static List<String> names(BonziNativeActivity home) {
        List<String> names = new ArrayList<>();
        View box = home.findViewById(R.id.listviewrosters);
        ListView list = box == null ? null : (ListView) box.findViewById(android.R.id.list);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView name = row.findViewById(R.id.textViewRosterUserName);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    /** Runs what is due, including the tab switches the app posts 300 ms ahead. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.await(() -> true);
    }
}
