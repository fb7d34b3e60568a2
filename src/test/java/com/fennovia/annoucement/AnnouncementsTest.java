/*
 * Robolectric tests that drive the announcements tab of the home activity through its real views:
 * list rows, detail screen, comments, deletion, compose checks and the recipients picker. Each
 * test builds a new team with AppRun.teamHome and opens the tab with announcements(), which waits
 * for the first refresh to end. The helpers follow every click with pass or await, so the app's
 * background tasks finish before anything is asserted. One test points Constants.INSTANCE.BASE_URL
 * at its own StubServer so it can read stored items and sent mail, and tearDown puts the old URL
 * back and stops that server.
 */
package com.fennovia.annoucement;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.pass;
import static com.fennovia.AppRun.rows;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.RostersData;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.webservices.AddRosterWebService;
import com.fennovia.webservices.CreateAccountWebservice;
import com.fennovia.webservices.EditRosterWebService;
import com.fennovia.webservices.JoinTeamWebService;
import com.fennovia.webservices.SendSmsWebService;
import com.fennovia.webservices.WebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * Positions in the compose screen's mode spinner, passed straight to setSelection, so they
     * must match the order of the spinner's entries. Position 0 (BOTH) is the one compose starts
     * on and the one that asks for recipients.
     */
    private static final int BOTH = 0, EMAIL = 1, ANNOUNCEMENT = 2;
    /**
     * Started only by the mail test; it stays null in the other tests, so tearDown restores
     * nothing for them.
     */
    private StubServer own;
    /**
     * BASE_URL as it was before the mail test redirected it, put back in tearDown.
     */
    private String baseUrl;

    @After
    public void tearDown() {
        // Background tasks are settled first, so no request still in flight meets a stopped server
        // or a restored URL.
        AppRun.settle();
        if (own != null) {
            Constants.INSTANCE.BASE_URL = baseUrl;
            own.stop();
        }
    }

    /**
     * An item stored by the send task alone is not listed until a pull-to-refresh fetches it
     * again.
     */
    @Test
    public void listShowsStoredAnnouncementsAfterPullToRefresh() {
        BonziNativeActivity home = announcements("Ada");
        assertTrue(AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.nothing_in_announcements_pull_down)) != null);
        sendWithoutRefresh(home, "Practice", "<b>Bring</b> water");
        // The send finished (sendWithoutRefresh waited for its toast), yet the list still has no
        // rows, which proves nothing refreshed it.
        assertEquals(0, rows(home, R.id.listviewAnnoucements).size());
        ((PullToRefreshListView) home.findViewById(R.id.listviewAnnoucements)).setRefreshing();
        await(() -> rows(home, R.id.listviewAnnoucements).size() == 1);
        View row = rows(home, R.id.listviewAnnoucements).get(0);
        assertEquals("Practice", text(row, R.id.textViewAnnouncementHeader));
        // The body was sent as "<b>Bring</b> water" and the row shows it with the tags removed.
        assertEquals("Bring water", text(row, R.id.textViewAnnouncementSubject));
        // Only the end of the line is checked: the sender's full name after the " | " separator.
        assertTrue(text(row, R.id.textViewAnnouncementSent).endsWith(" | Ada Tester"));
        // The creator sees the delete icon on their own item.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDeleteAnnouncement).getVisibility());
    }

    @Test
    public void detailsShowTheAnnouncementAndItsComments() {
        BonziNativeActivity home = announcements("Bea");
        compose(home, ANNOUNCEMENT, "Tournament", "Bring jerseys\nat 9", true, false);
        open(home, 0);
        assertEquals("Tournament", text(home, R.id.textViewAnnouncementDetailsUserName));
        assertEquals(AppRun.string(R.string.added_by) + " Bea Tester", text(home, R.id.tvCreatedBy));
        assertTrue(text(home, R.id.textViewAnnouncementDetailsSent).startsWith("Added "));
        WebView web = home.findViewById(R.id.webViewAnnouncmentSubjectInfo);
        // The newline in the body comes out as "<p></p>" in the HTML handed to the WebView.
        assertTrue(shadowOf(web).getLastLoadData().data.startsWith("Bring jerseys<p></p>at 9"));
        comment(home, "First");
        comment(home, "Second");
        // Comments are listed newest first, so "Second" is above "First".
        assertEquals(Arrays.asList("Second", "First"), comments(home));
        // Child 0 is the newest comment, and its name view shows the author's full name.
        View newest = ((LinearLayout) home.findViewById(R.id.linearLayoutAnnouncementComment)).getChildAt(0);
        assertEquals("Bea Tester", text(newest, R.id.textViewRosterUserName));
    }

    @Test
    public void emptyCommentIsRefused() {
        BonziNativeActivity home = announcements("Cid");
        compose(home, ANNOUNCEMENT, "Rain", "Practice is off", true, false);
        open(home, 0);
        // The toast count is taken before the empty send so the test can show that the refusal
        // comes as a dialog and raises no toast.
        int toasts = ShadowToast.shownToastCount();
        click(home, R.id.textViewAnnouncementDetailsSend);
        assertTrue(shown(ShadowDialog.getLatestDialog(), AppRun.string(R.string.comment_cant_be_empty)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        comment(home, "Thanks");
        assertEquals(home.getString(R.string.message_delivered_successfully), AppRun.toast());
        // the comment is stored: a fresh visit reads it back
        home.onBackPressed();
        pass(100);
        open(home, 0);
        await(() -> comments(home).equals(Arrays.asList("Thanks")));
    }

    @Test
    public void deletingACommentKeepsTheOthersNewestFirst() {
        BonziNativeActivity home = announcements("Dee");
        compose(home, ANNOUNCEMENT, "Snacks", "Who brings what", true, false);
        open(home, 0);
        comment(home, "one");
        comment(home, "two");
        comment(home, "three");
        LinearLayout box = home.findViewById(R.id.linearLayoutAnnouncementComment);
        box.getChildAt(1).findViewById(R.id.imageViewUserCommentDelete).performClick();
        // The row goes at once; the toast confirming the server delete is awaited after it.
        assertEquals(Arrays.asList("three", "one"), comments(home));
        await(() -> AppRun.string(R.string.message_deleted_successfully).equals(AppRun.toast()));
        home.onBackPressed();
        pass(100);
        open(home, 0);
        // Reopening checks that the server kept the same two comments in the same order.
        await(() -> comments(home).equals(Arrays.asList("three", "one")));
    }

    @Test
    public void deleteAnnouncementFromListAndFromDetails() {
        BonziNativeActivity home = announcements("Eve");
        compose(home, ANNOUNCEMENT, "Old news", "x", true, false);
        compose(home, ANNOUNCEMENT, "Older news", "y", true, false);
        rows(home, R.id.listviewAnnoucements).get(0).findViewById(R.id.ivDeleteAnnouncement).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(home, R.id.listviewAnnoucements).size() == 1);
        assertEquals(AppRun.string(R.string.message_deleted_successfully), AppRun.toast());

        open(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageViewDelete).getVisibility());
        click(home, R.id.imageViewDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        await(() -> rows(home, R.id.listviewAnnoucements).isEmpty());
        // Once the last item is gone, the details delete icon is hidden and the list fragment is
        // on top.
        assertEquals(View.GONE, home.findViewById(R.id.imageViewDelete).getVisibility());
        assertTrue(home.getLastFragment() instanceof AnnouncementsFragment);
    }

    @Test
    public void composeChecksItsFieldsThenSendsAndTheListShowsIt() {
        BonziNativeActivity home = announcements("Fay");
        click(home, R.id.imageButtonAdd);
        pass(100);
        click(home, R.id.buttonMainText);
        // With nothing typed, the subject is checked before anything else.
        assertEquals(home.getString(R.string.subject_is_required), AppRun.toast());
        type(home, R.id.editTextAddAnnouncementSubject, "Photos");
        type(home, R.id.editTextAddAnnouncementMessage, "Picture day");
        // 3989 is 4000 less the 11 characters of "Picture day". The 6 characters of the subject do
        // not reduce the count.
        assertEquals("3989 " + home.getString(R.string.characters_remaining_for_this_message), text(home, R.id.textViewCharLimit));
        click(home, R.id.buttonMainText);
        // In the default BOTH mode a subject and a message are not enough: recipients are
        // required.
        assertEquals(home.getString(R.string.email_recipients_required), AppRun.toast());
        ((Spinner) home.findViewById(R.id.spinnerEmailAndAnnouncements)).setSelection(ANNOUNCEMENT);
        // pass(0) lets the spinner's selection callback run. In ANNOUNCEMENT mode it hides the
        // recipients row, so no recipients are asked for.
        pass(0);
        assertEquals(View.GONE, home.findViewById(R.id.linearLayoutAnnouncementAdd).getVisibility());
        click(home, R.id.buttonMainText);
        await(() -> rows(home, R.id.listviewAnnoucements).size() == 1);
        assertEquals(home.getString(R.string.message_delivered_successfully), AppRun.toast());
        assertEquals("Photos", text(rows(home, R.id.listviewAnnoucements).get(0), R.id.textViewAnnouncementHeader));
        assertTrue(home.getLastFragment() instanceof AnnouncementsFragment);
    }

    @Test
    public void recipientsComeByGroupWithThePickedPlayersParents() {
        BonziNativeActivity home = announcements("Gus");
        // Adds Cole, Pia, Pam and Pat to the roster.
        members(home);
        click(home, R.id.imageButtonAdd);
        pass(100);
        click(home, R.id.textViewAnnouncementDetailsAdd);
        pass(100);
        expand(home);
        assertEquals(Arrays.asList("Cole\nCoach"), buttons(home, R.id.gridLayoutCoaches, false));
        assertEquals(Arrays.asList("Pat\nNomail", "Pia\nPlayer"), buttons(home, R.id.gridLayoutPlayers, false));
        assertEquals(Arrays.asList("Pam\nParent"), buttons(home, R.id.gridLayoutParents, false));
        // Pat has no e-mail, so his button is shown but cannot be picked.
        assertTrue(!button(home, "Pat\nNomail").isEnabled());
        button(home, "Pia\nPlayer").performClick();
        click(home, R.id.buttonMainText);
        pass(100);
        // Only Pia was tapped, yet the count is 2, since her parent Pam is added with her.
        assertEquals(AppRun.string(R.string.recipients) + " (2)", text(home, R.id.textViewAnnouncementDetailsAdd));

        click(home, R.id.textViewAnnouncementDetailsAdd);
        pass(100);
        expand(home);
        // Reopening the picker keeps the earlier choice.
        assertTrue(button(home, "Pia\nPlayer").isChecked());
        // "Everyone" checks every enabled button; Pat stays out because his button is disabled.
        click(home, R.id.radioButtonEveryone);
        assertEquals(Arrays.asList("Cole\nCoach", "Pia\nPlayer", "Pam\nParent"), checked(home));
        // After the players radio, Cole and Pam stay checked and Pia does not.
        click(home, R.id.radioButtonPlayers);
        assertEquals(Arrays.asList("Cole\nCoach", "Pam\nParent"), checked(home));
        // Tapping a group bar again collapses its grid.
        click(home, R.id.linearLayoutCoachesBar);
        assertEquals(View.GONE, home.findViewById(R.id.gridLayoutCoaches).getVisibility());
        click(home, R.id.buttonMainText);
        pass(100);
        // The count stays 2, matching Cole and Pam, who are still checked.
        assertEquals(AppRun.string(R.string.recipients) + " (2)", text(home, R.id.textViewAnnouncementDetailsAdd));
    }

    @Test
    public void eachComposeModeStoresItsTypeRecipientsAndMails() throws Exception {
        AppRun.server();
        // Port 0 lets the stub pick a free port, which is then read back with own.port().
        own = StubServer.start(0);
        baseUrl = Constants.INSTANCE.BASE_URL;
        // The app's requests now go to the stub, which records each mail in its outbox.
        Constants.INSTANCE.BASE_URL = "https://localhost:" + own.port() + "/api/";
        BonziNativeActivity home = announcements("Hal");
        members(home);
        // me is the creator's user id and cole is Cole's roster id; together they make up the
        // expected toUser values.
        String me = AppStatus.getSharedStringValue("user_id", home), cole = rosterId(home, "Cole");
        // Mails already in the outbox are skipped, so only mail from these six sends is compared.
        int mails = own.outbox().size();

        // Each line maps the mode and the show and self checkboxes to the stored type, publish and
        // toUser values. For example, BOTH with both boxes ticked stores "Announcement true" to
        // the creator and Cole.
        compose(home, BOTH, "m1", "t", true, true, "Cole\nCoach");
        assertEquals("Announcement true " + me + "," + cole, stored(home, "m1"));
        compose(home, BOTH, "m2", "t", false, false, "Cole\nCoach");
        assertEquals("Post false " + cole, stored(home, "m2"));
        compose(home, BOTH, "m3", "t", false, true, "Cole\nCoach");
        assertEquals("DirectMessage false " + me + "," + cole, stored(home, "m3"));
        compose(home, EMAIL, "m4", "t", false, false, "Cole\nCoach");
        assertEquals("DirectMessage false " + cole, stored(home, "m4"));
        compose(home, ANNOUNCEMENT, "m5", "t", true, false);
        assertEquals("Announcement true " + me, stored(home, "m5"));
        compose(home, ANNOUNCEMENT, "m6", "t", false, true);
        assertEquals("Post false " + me, stored(home, "m6"));

        // Per subject the mails are: m1 to hal and cole, m2 to cole, m3 to hal and cole, m4 to
        // cole, m5 none and m6 to hal. That is seven in all.
        List<String> sent = own.outbox().subList(mails, own.outbox().size());
        assertEquals(Arrays.asList("hal", "cole", "cole", "hal", "cole", "cole", "hal"), mailedTo(sent));
        // The first mail ends with the subject and then the text, each after ": ".
        assertTrue(sent.get(0).endsWith(": m1: t"));
    }

    @Test
    public void aMemberWhoJoinedAfterTheRosterWasCachedKeepsTheirNameOnEveryPull() throws Exception {
        BonziNativeActivity home = announcements("Ivo");
        String code = new TeamsDbAdapter(home).getTeam(AppStatus.getSharedStringValue("current_team", home)).getInviteCode();
        String coach = AppStatus.getSharedStringValue("auth_key", home);
        // A suffix taken from nanoTime makes repeated runs less likely to reuse an existing
        // username.
        String user = "ines" + System.nanoTime() % 100000;     // Ines joins with the team code on her own phone
        assertTrue(CreateAccountWebservice.createAccount(home, new String[]{user, "Ines", "Varga", "secret1", user + "@example.com"}));
        // Signs in as Ines, so the join, the announcement and the SMS below are sent as her.
        WebService.upLoadPostMethod(Arrays.asList(new Pair<>("cmd", "signin"), new Pair<>("username", user), new Pair<>("password", "secret1")), false, home);
        JoinTeamWebService.sendJoinTeam(home, new String[]{code, "false"});
        sendWithoutRefresh(home, "Lost water bottle", "Blue one");
        assertTrue(SendSmsWebService.sendSms("Found it", home));
        // The coach's key saved above is put back, so the pulls below run as the team creator.
        AppStatus.saveSharedStringValue("auth_key", coach, home);
        PullToRefreshListView list = home.findViewById(R.id.listviewAnnoucements);
        // Two pulls: Ines's name must show on the first fetch and still show once the roster has
        // been cached.
        for (int pull = 0; pull < 2; pull++) {
            AppRun.pull(list);
            assertTrue(text(rows(home, R.id.listviewAnnoucements).get(0), R.id.textViewAnnouncementSent).endsWith(" | Ines Varga"));
        }
        open(home, 0);
        assertEquals(AppRun.string(R.string.added_by) + " Ines Varga", text(home, R.id.tvCreatedBy));
        home.onBackPressed();
        pass(100);
        home.onBackPressed();
        AppRun.settle();
        // On the text alerts tab the header line shows the sender's name, again checked over two
        // pulls.
        AppRun.clickText(home, home.getString(R.string.text_alerts));
        AppRun.settle();
        for (int pull = 0; pull < 2; pull++) {
            AppRun.pull(home.findViewById(R.id.listviewAnnoucements));
            assertEquals("Ines Varga", text(rows(home, R.id.listviewAnnoucements).get(0), R.id.textViewAnnouncementHeader));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A new team's creator on the announcements tab. */
    private static BonziNativeActivity announcements(String first) {
        // Each call makes a new user and team ("Larks"), so tests do not share items.
        BonziNativeActivity home = AppRun.teamHome(first, "Larks");
        AppRun.clickText(home, home.getString(R.string.announcements));
        pass(400);
        // The first refresh must end first; otherwise it could land later and change the row
        // counts that tests compare.
        await(() -> home.getLastFragment() instanceof AnnouncementsFragment && !refreshing(home));
        return home;
    }

    private static boolean refreshing(BonziNativeActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.listviewAnnoucements)).isRefreshing();
    }

    /** Writes and sends an item on the compose screen, picking the recipients shown by these labels. */
    private static void compose(BonziNativeActivity home, int mode, String subject, String text, boolean show, boolean self,
                                String... recipients) {
        // The row count is read before sending, so the await below knows when the new item has
        // arrived.
        int count = rows(home, R.id.listviewAnnoucements).size();
        click(home, R.id.imageButtonAdd);
        pass(100);
        ((Spinner) home.findViewById(R.id.spinnerEmailAndAnnouncements)).setSelection(mode);
        // Lets the mode change redraw the form before recipients are picked or fields are filled.
        pass(0);
        // Recipients are opened only when labels are given. The groups start collapsed, so they
        // are expanded before their buttons are clicked.
        if (recipients.length > 0) {
            click(home, R.id.textViewAnnouncementDetailsAdd);
            pass(100);
            expand(home);
            for (String label : recipients) {
                button(home, label).performClick();
            }
            // On the recipients screen buttonMainText confirms the choice; at the end of compose
            // the same id sends the item.
            click(home, R.id.buttonMainText);
            pass(100);
        }
        type(home, R.id.editTextAddAnnouncementSubject, subject);
        type(home, R.id.editTextAddAnnouncementMessage, text);
        ((CheckBox) home.findViewById(R.id.checkboxShowAnnouncement)).setChecked(show);
        ((CheckBox) home.findViewById(R.id.checkboxSendEmailToSelf)).setChecked(self);
        click(home, R.id.buttonMainText);
        pass(100);
        // Waits for one more row and for the refresh to have ended, so the next step starts from a
        // settled list.
        await(() -> rows(home, R.id.listviewAnnoucements).size() == count + 1 && !refreshing(home));
    }

    /** Sends an announcement with the app's send task alone (as another device would): the list is not refreshed. */
    private static void sendWithoutRefresh(BonziNativeActivity home, String subject, String text) {
        // The task shows a toast when it ends, so a rise in the toast count is the only finish
        // signal used here.
        int toasts = ShadowToast.shownToastCount();
        String me = AppStatus.getSharedStringValue("user_id", home);
        // Positional arguments for the task; the type is "Announcement" and the current user's id
        // goes third.
        new com.fennovia.tasks.SendAnnouncementEmailTask(home).execute(new Object[]{
                AppStatus.getSharedStringValue("current_team", home), "Announcement", me, true, subject, text, false, 0, null, null});
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static void open(BonziNativeActivity home, int index) {
        ListView list = home.findViewById(R.id.listviewAnnoucements).findViewById(android.R.id.list);
        // The ListView position is one more than the rows index, so row 0 is clicked at position
        // 1.
        list.performItemClick(rows(home, R.id.listviewAnnoucements).get(index), index + 1, 0);
        pass(100);
        await(() -> home.getLastFragment() instanceof AnnouncementDetailsActivity);
    }

    private static void comment(BonziNativeActivity home, String text) {
        // The comment count before sending lets the await end once exactly one more comment is
        // shown.
        int count = comments(home).size();
        type(home, R.id.editTextAddCommentMessage, text);
        click(home, R.id.textViewAnnouncementDetailsSend);
        await(() -> comments(home).size() == count + 1);
    }

    private static List<String> comments(BonziNativeActivity home) {
        LinearLayout box = home.findViewById(R.id.linearLayoutAnnouncementComment);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            // Read top to bottom, which is newest first.
            texts.add(text(box.getChildAt(i), R.id.textViewCommentMessage));
        }
        return texts;
    }

    /** Adds Cole (coach), Pia (player, child of Pam), Pam (parent) and Pat (player without e-mail) to the roster. */
    private static void members(BonziNativeActivity home) {
        String team = AppStatus.getSharedStringValue("current_team", home);
        // Each entry holds first name, last name, e-mail and role. Pat's empty e-mail is what
        // disables his recipient button.
        String[][] people = {{"Cole", "Coach", "cole@example.com", "Coach"}, {"Pia", "Player", "pia@example.com", "Player"},
                {"Pam", "Parent", "pam@example.com", "Parent"}, {"Pat", "Nomail", "", "Player"}};
        for (String[] p : people) {
            assertTrue(AddRosterWebService.addRoster(new String[]{p[0], p[1], p[2], p[3], team, "false"}, home));
        }
        home.getRosters();
        // Five rows: the team's creator plus the four people added above.
        await(() -> new RostersDbAdapter(home).getList().size() == 5);
        RostersData pia = roster(home, "Pia");
        // Pia's parents field is set to Pam's roster id. clearNulls runs before the edit is sent.
        pia.setParents(rosterId(home, "Pam"));
        pia.clearNulls();
        assertTrue(EditRosterWebService.editRoster(home, pia));
        home.getRosters();
        // Waits until a fresh roster fetch shows the parent link in the local store.
        await(() -> roster(home, "Pia").getParents().equals(rosterId(home, "Pam")));
        AppRun.settle();
    }

    /**
     * Returns null when no first name matches; callers pass only names added by members.
     */
    private static RostersData roster(BonziNativeActivity home, String first) {
        for (RostersData r : new RostersDbAdapter(home).getList()) {
            if (r.getFirstName().equals(first)) {
                return r;
            }
        }
        return null;
    }

    private static String rosterId(BonziNativeActivity home, String first) {
        return roster(home, first).getiId();
    }

    /** Opens the three collapsed groups of the recipients screen. */
    private static void expand(BonziNativeActivity home) {
        // Each visit to the recipients screen must start with its groups collapsed, since clicking
        // a bar toggles it and would otherwise close it.
        assertEquals(View.GONE, home.findViewById(R.id.gridLayoutPlayers).getVisibility());
        click(home, R.id.linearLayoutCoachesBar);
        click(home, R.id.linearLayoutPlayersBar);
        click(home, R.id.linearLayoutParentsBar);
    }

    private static android.widget.RadioButton button(BonziNativeActivity home, String label) {
        // Finds the button by its label anywhere in the split view, whatever group it is in.
        return (android.widget.RadioButton) AppRun.find(home.findViewById(R.id.linearLayoutSplitView), label);
    }

    private static List<String> buttons(BonziNativeActivity home, int grid, boolean onlyChecked) {
        android.widget.GridLayout g = home.findViewById(grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            android.widget.RadioButton b = (android.widget.RadioButton) g.getChildAt(i);
            // With onlyChecked false every label is kept, giving the full group in grid order.
            if (!onlyChecked || b.isChecked()) {
                labels.add(b.getText().toString());
            }
        }
        return labels;
    }

    private static List<String> checked(BonziNativeActivity home) {
        // Labels in group order: coaches, then players, then parents.
        List<String> all = new ArrayList<>(buttons(home, R.id.gridLayoutCoaches, true));
        all.addAll(buttons(home, R.id.gridLayoutPlayers, true));
        all.addAll(buttons(home, R.id.gridLayoutParents, true));
        return all;
    }

    /** "type publish toUser" of the stored item with this subject, read back with the list's own request. */
    private static String stored(BonziNativeActivity home, String subject) throws Exception {
        String team = AppStatus.getSharedStringValue("current_team", home);
        String raw = WebService.upLoadPostMethod(Arrays.asList(new Pair<>("cmd", "TSQL"),
                new Pair<>("args", JsonBuilder.getAnnouncementArgs(new String[]{"0", team, "Announcement"}))), false, home);
        JSONArray items = new JSONObject(raw).getJSONArray("results");
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            if (o.getString("cSubject").equals(subject)) {
                return o.getString("type") + " " + o.getString("publish") + " " + o.getString("toUser");
            }
        }
        return null;
    }

    private static List<String> mailedTo(List<String> outbox) {
        List<String> to = new ArrayList<>();
        for (String line : outbox) {
            // Cole's and the creator's mails are shortened to "cole" and "hal". Any other line is
            // kept whole, so an unexpected mail shows up in the failed assertion.
            to.add(line.startsWith("mail to cole@") ? "cole" : line.startsWith("mail to hal") ? "hal" : line);
        }
        return to;
    }

    private static boolean shown(Dialog dialog, String text) {
        // False when no dialog has been shown or it is closed; otherwise its views are searched
        // for the text.
        return dialog != null && dialog.isShowing() && AppRun.find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(BonziNativeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
