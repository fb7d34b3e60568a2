package com.fennovia.rosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.DbAdapter;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Constants;
import com.fennovia.models.RostersData;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasks.EditRosterTask;

/** The roster jobs, from the team home of a new team's creator, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {

    /** The app keeps one static database handle; a new test's app gets its own database. */
    @Before
    public void newDatabase() {
        DbAdapter.close();
    }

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

    @Test
    public void addMemberMakesAnInviteAndRefusesAnEmailAlreadyOnTheTeam() {
        BonziNativeActivity home = roster("Ada", "Larks");
        add(home, "Ann", "Lee", "ann@example.org", R.id.radioButtonPlayer);
        assertEquals("Added to roster", AppRun.toast());
        assertEquals("Save", ((TextView) home.findViewById(R.id.buttonMainText)).getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.editTextAddRosterFirstName)).getText().toString());
        add(home, "Ann", "Other", "ann@example.org", R.id.radioButtonParent);
        assertEquals("Email already in use on this team", AppRun.toast());
        back(home);
        pull(home);
        assertEquals(List.of("Ada Tester", "Ann Lee"), names(home));
        open(home, "Ann Lee");
        assertEquals("Player", text(home, R.id.textViewDetailRosterRole));
        assertEquals(8, text(home, R.id.textViewInviteCodeText).length());
    }

    @Test
    public void memberDetailsShowContactsFamilyAndLinksAndStartTheirIntents() {
        BonziNativeActivity home = roster("Dora", "Bees");
        add(home, "Kid", "Player", "kid@example.org", R.id.radioButtonPlayer);
        add(home, "Mom", "Parent", "", R.id.radioButtonParent);
        back(home);
        pull(home);
        RostersData mom = member(home, "Mom Parent");
        save(home, "Kid Player", kid -> {
            kid.setPhone("[{\"tp\":\"mobile\",\"num\":\"5551234567\",\"share\":\"true\"},"
                    + "{\"tp\":\"home\",\"num\":\"5559876543\",\"share\":\"false\"}]");
            kid.setParents(mom.getiId());
            kid.setWebsite("https://kid.example.org");
            kid.setTwitter("@kid");
            kid.setUserBio("<b>Fast</b> runner");
        });
        pull(home);
        open(home, "Mom Parent");
        ViewGroup children = home.findViewById(R.id.linearLayoutRosterChildren);
        assertEquals("Kid Player", text(children.getChildAt(0), R.id.textViewRosterUserName));
        assertTrue(children.getChildAt(0).performClick());           // the row opens the child's details
        settle();

        assertEquals("Kid Player", text(home, R.id.textViewDetailRosterUserName));
        assertEquals("Player", text(home, R.id.textViewDetailRosterRole));
        assertEquals("Last login: Never signed in", text(home, R.id.textViewDetailRosterLastLogin));
        assertEquals("Fast runner", text(home, R.id.textViewMoreAboutMeText).trim());
        assertEquals("Mom Parent", text(((ViewGroup) home.findViewById(R.id.linearLayoutRosterParents)).getChildAt(0), R.id.textViewRosterUserName));
        ListView phones = home.findViewById(R.id.listViewPhones);
        assertEquals(2, phones.getAdapter().getCount());                // an admin sees unshared numbers too
        assertEquals("kid@example.org", text(home, R.id.textViewEmail));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phones.getAdapter().getView(0, null, phones).findViewById(R.id.linearLayoutRosterPhone).performClick();
        confirm();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234567", call.getDataString());
        AppRun.click(home, R.id.linearLayoutRosterPhoneSMS);
        confirm();
        assertEquals("sms:5551234567", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.linearLayoutSendEmail);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kid@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        AppRun.click(home, R.id.imageButtonTwitter);
        assertEquals("https://www.twitter.com/kid", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.imageButtonWebsite);
        assertEquals("https://kid.example.org", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.textViewInviteLinkText);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Constants.INSTANCE.URL + "#invite/" + text(home, R.id.textViewInviteCodeText) + "/kid@example.org",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A new team's creator on the roster tab, once the team home has loaded the team. */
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

    /** Taps the member's row in the roster list and lets the details open. */
    private static void open(BonziNativeActivity home, String name) {
        ListView list = home.findViewById(R.id.listviewrosters).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.textViewRosterUserName) != null && name.equals(text(row, R.id.textViewRosterUserName))) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                settle();
                assertEquals(name, text(home, R.id.textViewDetailRosterUserName));
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The cached roster entry of a member. */
    private static RostersData member(BonziNativeActivity home, String name) {
        for (RostersData r : new RostersDbAdapter(home).getList()) {
            if (name.equals(r.getSubject())) {
                return r;
            }
        }
        throw new AssertionError("not in the roster: " + name);
    }

    /** Saves changes to a member through the app's own edit call (phones are set on the web site only). */
    private static void save(BonziNativeActivity home, String name, Consumer<RostersData> change) {
        RostersData r = member(home, name);
        r.clearNulls();
        change.accept(r);
        int toasts = ShadowToast.shownToastCount();
        new EditRosterTask(home).execute(r);
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Successfully edited roster", AppRun.toast());
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The back button. */
    private static void back(BonziNativeActivity home) {
        home.onBackPressed();
        settle();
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

    /**
     * Runs what is due, including the tab switches the app posts 300 ms ahead, until no background
     * task is left (a tab's late fetch closes the screens opened over it).
     */
    private static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppRun.await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
