/*
 * Drives the schedule screens end to end to check attendance: quick replies from the schedule
 * list, the team attendance list grouped by reply, messaging one group, and notes that team
 * settings require. Each test starts from schedules with a fresh member and team and stores an
 * item through ScheduleSteps. It then clicks views and waits with settle, drain and AppRun.await
 * before reading the activity's attendanceData, or the backend through tsql. The helpers here find
 * a list row by its text, press its attendance buttons and turn the expandable list's group
 * headers into one comparable string.
 */
package com.fennovia.schedules;

import static com.fennovia.schedules.ScheduleSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.MembersData;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.webservices.WebService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /** The row (or group) of the view that shows the text, below root. */
    private static View row(View root, String text) {
        // Pending work is settled first, so rows added by the last action are laid out before the
        // search.
        settle();
        View v = AppRun.find(root, text);
        assertTrue("not shown: " + text, v != null);
        while (!(v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        // The loop climbs from the matched text up to the direct child of the nearest list, which
        // is the row whose buttons callers press. The assertion above keeps that loop from
        // starting at null.
        return v;
    }

    private static void reply(View row, int choice) {
        // The attendance button opens the reply choices. choice is the id of the button to press
        // among them, such as attend or not attend.
        row.findViewById(R.id.openAttendanceButton).performClick();
        row.findViewById(choice).performClick();
        settle();
    }

    /** The group rows of the team attendance list, as the adapter gives them. */
    private static String groups(BonziNativeActivity home) {
        // Each group view is built through the adapter instead of read from visible children, so
        // collapsed or off-screen groups still count.
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.attendanceList);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.getGroupCount(); i++)
            titles.add(((TextView) a.getGroupView(i, false, null, list).findViewById(R.id.textViewChecked)).getText().toString());
        return titles.toString();
    }

    /** The group titles the team attendance shows, with these counts. */
    private static String titles(int... counts) {
        // Groups are in a fixed order: family, yes, no, maybe, no response. Counts pair with them
        // by position, so titles(1, 0, 0, 0, 0) gives family members (1) and zero for the rest.
        int[] names = {R.string.family_members, R.string.attending, R.string.not_attending, R.string.not_sure, R.string.no_response};
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < counts.length; i++)
            titles.add(AppRun.string(names[i]) + " (" + counts[i] + ")");
        return titles.toString();
    }

    private static String me(BonziNativeActivity home) {
        // The signed-in member's id, as the app keeps it in shared preferences.
        return AppStatus.getSharedStringValue("user_id", home);
    }

    @Test
    public void quickReplyFromTheList() {
        BonziNativeActivity home = schedules("Ari", "Ants");
        store(home, item(home, "Game", 3), vs());
        reply(row(home.getWindow().getDecorView(), vs()), R.id.eventListAttendanceAttend);
        AppRun.await(() -> AppRun.string(R.string.attendance_updated).equals(AppRun.toast()));

        // Clearing the cached replies makes the refresh that follows the only source of
        // attendanceData, so the assertions read what the backend returned.
        home.attendanceData.clear();
        ((PullToRefreshListView) home.findViewById(R.id.listviewschedule)).setRefreshing();
        drain();
        List<MembersData> replies = home.attendanceData.values().iterator().next();
        assertEquals(me(home), replies.get(0).getUser_id());
        // The attend choice comes back stored as 0 for the user's own reply.
        assertEquals(0, replies.get(0).getIsAttending());
    }

    @Test
    public void teamAttendanceByRoleAndAChangedReply() {
        BonziNativeActivity home = schedules("Tia", "Terns");
        store(home, item(home, "Game", 3), vs());
        open(home, vs());
        // Before the full list is opened, the details screen shows the family attendance block
        // naming the user.
        View family = home.findViewById(R.id.linearLayoutAttendanceList);
        assertTrue(AppRun.find(family, "Tia Tester") != null);

        AppRun.click(home, R.id.textViewEditAttendance);
        drain();
        View list = home.findViewById(R.id.attendanceList);
        // Right after opening, only the family group counts one member, and the yes group at
        // position 1 starts expanded.
        assertEquals(titles(1, 0, 0, 0, 0), groups(home));
        assertTrue(((ExpandableListView) list).isGroupExpanded(1));   // the yes group, after the family group
        ((ExpandableListView) list).expandGroup(0);
        // The family group is expanded first so the user's row is laid out and can be found.
        reply(row(list, "Tia Tester"), R.id.eventListAttendanceNotAttend);
        AppRun.await(() -> AppRun.string(R.string.attendance_updated).equals(AppRun.toast()));

        // After the first entry of the filter chooser is picked, the not attending group counts
        // the new reply. A refresh from the server keeps the same counts.
        AppRun.click(home, R.id.attendanceFilterButton);
        choose(0);
        assertEquals(titles(1, 0, 1, 0, 0), groups(home));
        AppRun.click(home, R.id.imageButtonMainRefresh);
        drain();
        assertEquals(titles(1, 0, 1, 0, 0), groups(home));

        // Going through the first header switch still shows the user in the family attendance
        // block.
        AppRun.click(home, R.id.tvHeaderSwitchOne);
        drain();
        assertTrue(AppRun.find(home.findViewById(R.id.linearLayoutAttendanceList), "Tia Tester") != null);
    }

    @Test
    public void messageAnAttendanceGroup() {
        BonziNativeActivity home = schedules("Meg", "Mice");
        store(home, item(home, "Practice", 3), "Practice");
        open(home, "Practice");
        AppRun.click(home, R.id.textViewEditAttendance);
        drain();
        // The send icon on the family group header starts a message to that group's members.
        row(home.findViewById(R.id.attendanceList), AppRun.string(R.string.family_members) + " (1)").findViewById(R.id.sendToAttendanceImageView).performClick();
        settle();
        AppRun.type(home, R.id.editTextAttendanceMessage, "Bring a ball");
        // Sending without a subject is refused with a dialog. The body stays typed, so the second
        // send only needs the subject.
        AppRun.click(home, R.id.buttonSendAttendanceMessage);
        assertEquals(AppRun.string(R.string.subject_is_required), org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        AppRun.type(home, R.id.editTextAttendanceSubject, "Practice");
        AppRun.click(home, R.id.buttonSendAttendanceMessage);
        AppRun.await(() -> AppRun.string(R.string.message_sent).equals(AppRun.toast()));

        // Reads direct messages back from the backend to check that the user, the family group's
        // one member, received the body text.
        String stored = WebService.upLoadPostMethod(Arrays.asList(new Pair<>("cmd", "tsql"),
                new Pair<>("args", "{\"itemType\":\"DirectMessage\",\"options\":{\"queryType\":\"select\"}}")), false, home);
        assertTrue(stored, stored.contains("\"toUser\":\"" + me(home) + "\"") && stored.contains("Bring a ball"));
    }

    private static String tsql(BonziNativeActivity home, String args) {
        // Runs a raw tsql command against the backend, used here to change team data without going
        // through the app's screens.
        return WebService.upLoadPostMethod(Arrays.asList(new Pair<>("cmd", "tsql"), new Pair<>("args", args)), false, home);
    }

    @Test
    public void quickReplyAsksAPlayerForRequiredNotes() throws Exception {
        BonziNativeActivity home = schedules("Nia", "Newts");
        store(home, item(home, "Game", 3), vs());
        // the team's settings ask for notes with "yes" and "maybe"; another admin makes this member a player
        String team = AppStatus.getSharedStringValue("current_team", home);
        // Looks up the iId of the team's settings row so the update below targets that row.
        String settings = new JSONObject(tsql(home, "{\"itemType\":\"AppSettings\",\"options\":{\"queryType\":\"select\",\"teamId\":\"" + team + "\"}}"))
                .getJSONArray("results").getJSONObject(0).getString("iId");
        tsql(home, "{\"itemType\":\"AppSettings\",\"options\":{\"queryType\":\"update\"},\"values\":{\"iId\":\"" + settings
                + "\",\"AppSettings.cSetAttendanceNotesRequired\":\"yes,maybe\"}}");
        tsql(home, "{\"itemType\":\"User\",\"options\":{\"queryType\":\"update\",\"teamId\":\"" + team + "\"},\"values\":{\"iId\":\""
                + me(home) + "\",\"User.roles\":\"Player\"}}");
        // The app sees the new settings and role only after the team refresh and then the schedule
        // list refresh.
        home.refreshTeam(false);
        drain();
        ((PullToRefreshListView) home.findViewById(R.id.listviewschedule)).setRefreshing();
        drain();
        // Confirms the user is no longer an admin before replying, which is the case this test is
        // about.
        assertFalse(ConstantFunctions.isAdmin(home));

        reply(row(home.getWindow().getDecorView(), vs()), R.id.eventListAttendanceAttend);
        // Attend is a "yes" reply, which the settings now require notes for, so a dialog asks for
        // them. Its first text field takes the note.
        editTexts(dialog().getWindow().getDecorView())[0].setText("Running late");
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.await(() -> AppRun.string(R.string.attendance_updated).equals(AppRun.toast()));

        home.attendanceData.clear();
        ((PullToRefreshListView) home.findViewById(R.id.listviewschedule)).setRefreshing();
        drain();
        MembersData mine = home.attendanceData.values().iterator().next().get(0);
        assertEquals(me(home), mine.getUser_id());
        // The note typed in the dialog is stored with the user's reply.
        assertEquals("Running late", mine.getNotes());
    }
}
