/*
 * Drives the team home through AppRun. Each test signs up a new user, creates a team through the
 * stub server and opens its home, then taps grid or drawer rows, buttons and back. After each
 * action, settle runs the main looper until background tasks and the tab switches posted ahead
 * have finished. Assertions then check which fragment tag is on screen, using shown. LABELS and
 * TAGS are parallel arrays that the tests index together.
 */
package com.fennovia;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.find;
import static com.fennovia.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.account.LoginActivity;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.form.AddFormActivity;
import com.fennovia.helpers.AppStatus;
import com.fennovia.models.TeamsData;
import com.fennovia.settings.JerseyActivity;
import com.fennovia.slidingmenu.animation.MenuDrawer;
import com.fennovia.tasks.UpdateTeamTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The team home: its navigation grid and drawer, back, add buttons, refresh, switching team, log out. */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

    /** Label of each screen in the grid and the drawer, and the tag ActionManager shows it under. */
    private static final int[] LABELS = {R.string.schedule, R.string.roster, R.string.announcements, R.string.text_alerts,
            R.string.photos, R.string.forms, R.string.team_feed, R.string.settings, R.string.team_settings};
    /**
     * In the same order as LABELS, TAGS[i] is the fragment tag expected after LABELS[i] is tapped,
     * so text_alerts at index 3 gives "message".
     */
    private static final String[] TAGS = {"schedules", "rosters", "announcements", "message", "albums", "form",
            "teamfeed", "settings", "team_settings"};

    @Test
    public void createAndOpenTeam() {
        BonziNativeActivity home = AppRun.teamHome("Cara", "Hawks");
        // teamHome ends on the navigation grid, and the header must carry the name the team was
        // created with.
        shown(home, "navigation");
        assertEquals("Hawks", ((TextView) home.findViewById(R.id.tvTeamName)).getText().toString());
    }

    @Test
    public void gridAndDrawerOpenEachScreen() {
        BonziNativeActivity home = AppRun.teamHome("Hal", "Lions");
        // Each screen is opened twice, first from the grid and then from the drawer, and the test
        // returns to the grid after each.
        for (int i = 0; i < TAGS.length; i++) {
            tap(home.findViewById(R.id.linearLayoutButtonHolders), home.getString(LABELS[i]));
            shown(home, TAGS[i]);
            click(home, R.id.tvBackButton);                 // the header's back control
            settle();
            shown(home, "navigation");

            openDrawer(home);
            // Picking a drawer row must close the drawer as well as switch the screen.
            tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(LABELS[i]));
            assertEquals(MenuDrawer.STATE_CLOSED, home.mMenuDrawer.getDrawerState());
            shown(home, TAGS[i]);
            // Back from a top-level tab returns to the grid, just like the header's back control.
            home.onBackPressed();
            settle();
            shown(home, "navigation");
        }
        openDrawer(home);
        // Uniform colors starts a separate activity rather than a fragment, so only the started
        // intent is checked.
        tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(R.string.uniform_colors));
        assertEquals(JerseyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        openDrawer(home);
        tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(R.string.teams));
        // Teams hands over to the team list and finishes the home activity.
        next(home, SelectTeamActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFollowsTheScreenShown() {
        BonziNativeActivity home = AppRun.teamHome("Ida", "Lions");
        openDrawer(home);
        home.onBackPressed();                               // an open drawer only closes
        assertEquals(MenuDrawer.STATE_CLOSED, home.mMenuDrawer.getDrawerState());
        shown(home, "navigation");

        tap(home.findViewById(R.id.linearLayoutButtonHolders), home.getString(R.string.team_settings));
        View privacy = home.findViewById(R.id.linearLayoutTeamPrivacyButton);
        // await keeps running the main looper until the privacy row is visible, and only then is
        // it clicked.
        await(() -> privacy.isShown());
        privacy.performClick();
        settle();
        shown(home, "team_privacy_fragment");
        home.onBackPressed();                               // a team settings page goes back to team settings
        settle();
        shown(home, "team_settings");
        home.onBackPressed();
        settle();
        shown(home, "navigation");

        home.onBackPressed();                               // from the navigation grid to the team list
        next(home, SelectTeamActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void addButtonOfEachTabOpensItsAddScreen() {
        BonziNativeActivity home = AppRun.teamHome("Jay", "Lions");
        // Each pair holds a tab's tag and the fragment tag its add button should open.
        String[][] adds = {{"rosters", "roster_add_fragment"}, {"announcements", "announcement_add_fragment"},
                {"albums", "create_album"}, {"message", "text_alert_fragment"}};
        for (String[] add : adds) {
            // The tag is mapped back to its LABELS index, so "albums" gives index 4 and the label
            // R.string.photos.
            int i = java.util.Arrays.asList(TAGS).indexOf(add[0]);
            tap(home.findViewById(R.id.linearLayoutButtonHolders), home.getString(LABELS[i]));
            click(home, R.id.imageButtonAdd);
            settle();
            shown(home, add[1]);
            home.onBackPressed();                           // an add screen goes back to its tab
            settle();
            shown(home, add[0]);
            // This second back leaves the tab, so the next pair starts from the grid.
            home.onBackPressed();
            settle();
        }
        tap(home.findViewById(R.id.linearLayoutButtonHolders), home.getString(R.string.forms));
        click(home, R.id.imageButtonAdd);
        // Forms is the exception, because its add button starts AddFormActivity instead of showing
        // a fragment.
        assertEquals(AddFormActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        settle();

        tap(home.findViewById(R.id.linearLayoutButtonHolders), home.getString(R.string.schedule));
        click(home, R.id.imageButtonMenu);                  // schedules: the options menu instead
        // The latest dialog is the options menu, and its first item must lead to the schedule edit
        // screen.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        settle();
        shown(home, "schedule_edit_fragment");
    }

    @Test
    public void refreshAndSwitchTeamFromTheDrawer() {
        BonziNativeActivity home = AppRun.teamHome("Kim", "Lions");
        ListView teams = home.findViewById(R.id.listViewTeam);
        TeamsTest.addTeam(home, "Bears");                   // a second team, not yet known to the drawer
        assertEquals(2, teams.getAdapter().getCount());     // the header row and Lions

        openDrawer(home);
        tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(R.string.refresh_team));
        // The refresh ends by switching to schedules, so the test waits on the static tag before
        // it settles.
        await(() -> "schedules".equals(BonziNativeActivity.currentActionTag));
        settle();
        shown(home, "schedules");
        assertEquals("Lions", ((TextView) home.findViewById(R.id.tvTeamName)).getText().toString());
        // The drawer list now holds the header row, Lions and Bears, which makes 3.
        assertEquals(3, teams.getAdapter().getCount());

        click(home, R.id.textViewTeamNameUpperBar);         // the header's team name opens the team list
        settle();
        assertTrue(teams.isShown());
        // The drawer's team header is the first child of the layout that holds relativeLayoutTeam.
        View drawerHeader = ((ViewGroup) home.findViewById(R.id.relativeLayoutTeam).getParent()).getChildAt(0);
        assertTrue(drawerHeader.performClick());            // the drawer's team header closes and opens it
        assertFalse(teams.isShown());
        // Clicking the header again reopens the list so Bears can be picked.
        drawerHeader.performClick();
        settle();
        View bears = find(teams, "Bears");
        // The click goes through performItemClick with the row's real adapter position, as a tap
        // on the list would.
        teams.performItemClick(bears, teams.getPositionForView(bears), 0);
        // The test waits until the header shows Bears and the progress dialog exists and has been
        // dismissed, so the switch has fully ended.
        await(() -> "Bears".equals(((TextView) home.findViewById(R.id.tvTeamName)).getText().toString())
                && home.mProgressDialog != null && !home.mProgressDialog.isShowing());
        // The switch is also persisted, so the team_name preference must now read Bears.
        assertEquals("Bears", AppStatus.getSharedStringValue("team_name", home));
        assertFalse(teams.isShown());
    }

    @Test
    public void refreshOpensTheFirstTeamWhenTheCurrentOneIsGone() {
        BonziNativeActivity home = AppRun.teamHome("Lee", "Lions");
        TeamsTest.addTeam(home, "Bears");
        TeamsData lions = new TeamsDbAdapter(home).getTeam(AppStatus.getSharedStringValue("current_team", home));
        // The current team is read from the database by its current_team preference and passed to
        // UpdateTeamTask, and the test waits for the deleted-team toast.
        new UpdateTeamTask(home, true).execute(lions);      // deleted meanwhile
        await(() -> home.getString(R.string.successfully_deleted_team).equals(AppRun.toast()));

        openDrawer(home);
        tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(R.string.refresh_team));
        // With Lions gone, the refresh must select Bears, the remaining team, and finish with its
        // progress dialog closed.
        await(() -> "Bears".equals(AppStatus.getSharedStringValue("team_name", home)) && !home.mProgressDialog.isShowing());
        settle();
        shown(home, "schedules");
        assertEquals("Bears", ((TextView) home.findViewById(R.id.tvTeamName)).getText().toString());
    }

    @Test
    public void logOutFromTheTeamHomeAndSettings() {
        BonziNativeActivity home = AppRun.teamHome("Lou", "Lions");
        openDrawer(home);
        tap(home.findViewById(R.id.sliderMenuOptionHolder), home.getString(R.string.logout));
        // The logout dialog's positive button confirms and leads to the sign-in screen.
        TeamsTest.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logging out must clear the login_status preference.
        assertFalse(AppStatus.getSharedBoolValue("login_status", home));

        // A second user and team check the other path, logging out from the settings list.
        BonziNativeActivity again = AppRun.teamHome("Mia", "Owls");
        tap(again.findViewById(R.id.linearLayoutButtonHolders), again.getString(R.string.settings));
        ListView settings = again.findViewById(android.R.id.list);
        settings.performItemClick(settings.getChildAt(0), 0, 0);  // the first row: log out
        next(again, LoginActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTeamWithoutTheUsersRowAsksToJoinOrCreateOne() {
        BonziNativeActivity home = AppRun.teamHome("Noa", "Owls");
        new UserDbAdapter(home).deleteAllAssociated();      // no user row for the current team
        // A new BonziNativeActivity is built so that its setup runs while the user row is missing.
        Robolectric.buildActivity(BonziNativeActivity.class).setup();
        settle();
        // The most recent dialog must carry the not-a-member message.
        assertEquals(home.getString(R.string.you_are_not_currently_a_member_of_any_teams),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Runs the tab switches ActionManager posts 300 ms ahead, and lets the screens' requests finish. */
    static void settle() {
        AppRun.quiet();
    }

    /** Taps the row showing the label inside the given holder and lets the screen change. */
    private static void tap(View holder, String label) {
        View view = find(holder, label);
        assertTrue("no row " + label, view != null);
        // The label TextView may sit inside a clickable row, so the loop climbs parents until it
        // reaches one that takes the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The drawer's menu button, the first control of the header. */
    private static void openDrawer(BonziNativeActivity home) {
        ((ViewGroup) home.findViewById(R.id.imageViewTeamLogo).getParent()).getChildAt(0).performClick();
        // Asserting the state here makes every caller fail at once if the header button did not
        // open the drawer.
        assertEquals(MenuDrawer.STATE_OPEN, home.mMenuDrawer.getDrawerState());
    }

    private static void shown(BonziNativeActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        // findFragmentByTag can return a fragment that is detached or whose view is hidden, so the
        // extra checks insist on one that is actually visible.
        assertTrue(tag + " not shown", fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getView() != null && fragment.getView().isShown());
    }
}
