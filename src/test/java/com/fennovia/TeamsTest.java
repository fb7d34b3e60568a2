/*
 * Drives the team list through Robolectric, tapping views and then reading what the screen, the
 * shared preferences and the TeamsDbAdapter cache hold afterwards. Each test starts from a
 * SelectTeamActivity handed back by AppRun.signedIn and moves from screen to screen with next,
 * which takes the activity that the previous screen started. Teams and roster members can also be
 * made directly through the app's own tasks (addTeam, inviteCode), so the server holds data the
 * screen has not fetched yet; the refresh, open and join checks rely on that gap. createTeam,
 * addTeam, pullDown, press and inviteCode are package-private, while send and picture are private.
 */
package com.fennovia;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.find;
import static com.fennovia.AppRun.next;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.Team.CreateTeamCreateActivity;
import com.fennovia.Team.CreateTeamInfoActivity;
import com.fennovia.account.CreateAccountActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.tasks.AddRosterTask;
import com.fennovia.tasks.CreateTeamTask;
import com.fennovia.tasks.GetRosterTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The team list: see and refresh it, open, join and create a team, log out. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    @Test
    public void seeMyTeamsAndPullToRefresh() {
        // With logo false, createTeam skips the picture step, and the list it returns is the one
        // opened after creating, already showing the new name.
        SelectTeamActivity list = createTeam(AppRun.signedIn("Dan"), "Zebras", false);
        assertNotNull(find(list.getWindow().getDecorView(), "Zebras"));
        addTeam(list, "apples");                            // made elsewhere: not listed until a refresh
        // The row lookup gives null because the list was drawn before addTeam ran, and nothing has
        // reloaded it since.
        assertNull(find(list.getWindow().getDecorView(), "apples"));

        // The drag starts near the top of the list, which is what triggers its pull-to-refresh;
        // pullDown holds the exact event sequence.
        pullDown(list.findViewById(R.id.listViewTeam));
        await(() -> find(list.getWindow().getDecorView(), "apples") != null);
        List<TeamsData> cached = new TeamsDbAdapter(list).getList();   // sorted, ignoring case
        // With case ignored, lowercase apples sorts before Zebras; a case-sensitive order would
        // put Zebras first, since uppercase letters come before lowercase ones in Unicode.
        assertEquals("apples", cached.get(0).getName());
        assertEquals("Zebras", cached.get(1).getName());
    }

    @Test
    public void aNameBeyondLatin1ComesBackAsTyped() {
        SelectTeamActivity list = createTeam(AppRun.signedIn("Zoe"), "Łódź Żubry", false);
        // The name holds letters outside ISO-8859-1, which a single-byte encoding would lose, so
        // the cached name must equal the typed text exactly.
        assertEquals("Łódź Żubry", new TeamsDbAdapter(list).getList().get(0).getName());
    }

    @Test
    public void openTheTappedTeam() {
        SelectTeamActivity list = AppRun.signedIn("Eli");
        addTeam(list, "Bears");
        addTeam(list, "Cubs");
        // Both teams were made behind the screen, so one pull-down loads both; the wait uses only
        // the later name.
        pullDown(list.findViewById(R.id.listViewTeam));
        await(() -> find(list.getWindow().getDecorView(), "Cubs") != null);

        AppRun.clickText(list, "Cubs");                     // the second row
        // next takes the activity that the row tap started, and the test requires it to be the
        // team home screen.
        BonziNativeActivity home = next(list, BonziNativeActivity.class);
        assertEquals("Cubs", ((TextView) home.findViewById(R.id.tvTeamName)).getText().toString());
        // Besides setting the home title, the tap must store the chosen name in shared preferences
        // under team_name.
        assertEquals("Cubs", AppStatus.getSharedStringValue("team_name", home));
    }

    @Test
    public void joinTeamWithInviteCode() {
        SelectTeamActivity admin = AppRun.signedIn("Ann");
        // The admin makes a team and adds a member under another person's names; that member's
        // invite code is read back from the roster.
        String code = inviteCode(admin, addTeam(admin, "Hawks").getI_id(), "Bob", "Ray");
        // Clearing login_status marks the admin as logged out before a second user signs in on the
        // same app state.
        AppStatus.saveSharedBoolValue("login_status", false, admin);

        SelectTeamActivity list = AppRun.signedIn("Cy");
        click(list, R.id.createJoinButton);
        // The join button reveals the invite-code field, and sending it empty gives the
        // invite_code_required toast.
        assertTrue(list.findViewById(R.id.editTextInviteCode).isShown());
        click(list, R.id.sendInviteCodeButton);
        assertEquals(list.getString(R.string.invite_code_required), AppRun.toast());

        type(list, R.id.editTextInviteCode, "NOPE42");
        click(list, R.id.sendInviteCodeButton);
        // An unknown code is refused with a toast that quotes it: the code in double quotes, a
        // space, then the not_valid_invite text.
        await(() -> ("\"NOPE42\" " + list.getString(R.string.not_valid_invite)).equals(AppRun.toast()));

        type(list, R.id.editTextInviteCode, code);          // the invite names Bob Ray, not Cy Tester
        AlertDialog mismatch = send(list);
        // The mismatch message must name both the signed-in user and the person the invite was
        // made for.
        assertTrue(shadowOf(mismatch).getMessage().toString().contains("Cy Tester"));
        assertTrue(shadowOf(mismatch).getMessage().toString().contains("Bob Ray"));
        press(mismatch, AlertDialog.BUTTON_NEGATIVE);       // no: make an account for Bob
        // Choosing no starts CreateAccountActivity with the invitee's first name in the firstName
        // extra and leaves the current user logged out.
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Bob", create.getStringExtra("firstName"));
        assertFalse(AppStatus.getSharedBoolValue("login_status", list));

        press(send(list), AlertDialog.BUTTON_POSITIVE);     // yes: the same person
        // Sending the same code again and confirming with yes joins the team, which then shows in
        // the list.
        await(() -> find(list.getWindow().getDecorView(), "Hawks") != null);
    }

    @Test
    public void createTeamWithLogo() throws Exception {
        // With logo true, a picture is also chosen on the second create screen before the team is
        // created.
        SelectTeamActivity list = createTeam(AppRun.signedIn("Fay"), "Owls", true);
        TextView row = (TextView) find(list.getWindow().getDecorView(), "Owls");
        assertNotNull(row);
        // The league text sits in the same row view as the name, so the row's parent is searched
        // for it; createTeam always types North League.
        View item = (View) row.getParent();
        assertEquals("North League", ((TextView) item.findViewById(R.id.textViewLeague)).getText().toString());
        String logo = new TeamsDbAdapter(list).getList().get(0).getLogo_id();
        // The stored logo id must be a positive whole number with no leading zero, since the first
        // digit must be 1 to 9: 42 passes, while 0, 042 or an empty id fail. The id itself serves
        // as the failure message.
        assertTrue(logo, logo.matches("[1-9][0-9]*"));
    }

    @Test
    public void logOutFromTheTeamList() {
        SelectTeamActivity list = AppRun.signedIn("Gus");
        // Logging out asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        AppRun.clickText(list, list.getString(R.string.logout));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        next(list, LoginActivity.class);
        assertFalse(AppStatus.getSharedBoolValue("login_status", list));
        // Confirming opens the sign-in screen, clears login_status and finishes the team list, so
        // back does not return to it.
        assertTrue(list.isFinishing());
    }

    /** Creates a team through the two create screens; returns the team list that follows. */
    static SelectTeamActivity createTeam(SelectTeamActivity teams, String name, boolean logo) {
        click(teams, R.id.createTeamButton);
        CreateTeamInfoActivity info = next(teams, CreateTeamInfoActivity.class);
        type(info, R.id.editTextTeamName, name);
        type(info, R.id.editTextLeagueName, "North League");
        // The wait holds Next back until the sports spinner has at least one entry.
        await(() -> ((android.widget.Spinner) info.findViewById(R.id.spinnerSports)).getCount() > 0);
        click(info, R.id.buttonNext);
        CreateTeamCreateActivity create = next(info, CreateTeamCreateActivity.class);
        if (logo) {
            click(create, R.id.linearLayoutTeamLogo);
            // The logo tap starts a picker intent, which Robolectric does not run; the test
            // answers it with RESULT_OK and the picture's URI, as a gallery would.
            Intent pick = shadowOf(create).getNextStartedActivity();
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(create)));
            ImageView shown = create.findViewById(R.id.imageViewTeamLogo);
            // The drawable shown before the result is kept so the wait can tell, by reference,
            // when the chosen image has replaced it.
            android.graphics.drawable.Drawable placeholder = shown.getDrawable();
            await(() -> shown.getDrawable() != placeholder);
        }
        click(create, R.id.buttonCreateTeam);
        SelectTeamActivity list = next(create, SelectTeamActivity.class);
        // Waiting for the new name means callers get a list that already shows the team.
        await(() -> find(list.getWindow().getDecorView(), name) != null);
        return list;
    }

    /** A team made on the stand-in by the app's own create task, away from the list on screen. */
    static TeamsData addTeam(Context context, String name) {
        List<TeamsData> made = new ArrayList<>();
        // The task reports through made::add, so the list receives the created team when the task
        // completes. Of the nine string arguments, only the first, third and fifth are non-empty.
        new CreateTeamTask(context, made::add).execute(name, "", "AL", "", "Soccer", "", "", "", "");
        await(() -> !made.isEmpty());
        // Only the first reported team is returned.
        return made.get(0);
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(View list) {
        // All four events share one down time and event time, t. The sequence runs down at y 5,
        // moves to 200 and then 600, and lifts at 600: a 595-pixel drag from near the top.
        long t = SystemClock.uptimeMillis();
        // x is the horizontal middle of the list; a 480-pixel-wide list gives 240.
        float x = list.getWidth() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // Each row holds the action as a float, cast back to int, and the y position; a
            // metaState of 0 means no modifier keys.
            MotionEvent event = MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0);
            list.dispatchTouchEvent(event);
            // recycle hands the event back to the pool after dispatch, so it must not be used
            // after this line.
            event.recycle();
        }
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs any work the button posted before the caller checks its
        // results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps send and returns the "invite for somebody else" dialog. */
    private static AlertDialog send(SelectTeamActivity list) {
        // The dialog that was latest before the tap is kept, so the wait ends only when a new
        // dialog appears, not on one left by an earlier send.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(list, R.id.sendInviteCodeButton);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The returned dialog must carry the invitation_name_mismatch title.
        assertEquals(list.getString(R.string.invitation_name_mismatch), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** The admin adds a member with an e-mail (the stand-in then makes an invite); returns its code. */
    static String inviteCode(Activity admin, String team, String first, String last) {
        // The lowercased first name followed by System.nanoTime keeps each e-mail different from
        // earlier calls.
        new AddRosterTask(admin).execute(new String[]{first, last, first.toLowerCase() + System.nanoTime() + "@example.com", "Player", team, "true"});
        // The added_to_roster toast is how success is recognised.
        await(() -> admin.getString(R.string.added_to_roster).equals(AppRun.toast()));
        List<RostersData> roster = new ArrayList<>();
        // Only onRostersTaskCompleted collects results. The roster is fetched with the user_id
        // stored for the admin and the given team id.
        new GetRosterTask(new RosterListener() {
            @Override
            public void onRostersTaskCompleted(List<RostersData> result) {
                roster.addAll(result);
            }

            @Override
            public void onSpecificRosterTaskCompleted(List<RostersData> result) {
            }
        }, admin, false).execute(AppStatus.getSharedStringValue("user_id", admin), team);
        await(() -> !roster.isEmpty());
        // Members are matched by first name alone; the first match's code is returned and must not
        // be empty.
        for (RostersData member : roster) {
            if (first.equals(member.getFirstName())) {
                assertNotEquals("", member.getInviteCode());
                return member.getInviteCode();
            }
        }
        // Reaching here means no roster entry had that first name, which fails the test.
        throw new AssertionError("no member " + first);
    }

    /** A small picture file, as a gallery would hand it over. */
    private static Uri picture(Context context) {
        try {
            File file = new File(context.getCacheDir(), "logo.png");
            // A 40 by 40 bitmap filled with one opaque colour is written to logo.png in the cache
            // directory; the quality value 100 has no effect on PNG, which is lossless.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
