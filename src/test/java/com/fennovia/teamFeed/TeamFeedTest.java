/*
 * Drives the whole app under Robolectric through the AppRun helpers. Each test opens a team home,
 * creates items with the app's own send tasks or web service, opens the feed tab and pulls it,
 * then reads the rows, the detail screen and the comments. The helpers wait by polling rather than
 * by fixed delays: announce waits for a new toast, feed until refreshing stops, and comment until
 * the comment count grows. The team and user ids are read from the shared string values
 * current_team and user_id, which AppRun.teamHome is expected to have set.
 */
package com.fennovia.teamFeed;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.pass;
import static com.fennovia.AppRun.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.form.FormsListFragment;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasks.SendAnnouncementEmailTask;
import com.fennovia.tasks.SendFormTask;
import com.fennovia.webservices.AddRosterWebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamFeedTest {

    /**
     * Runs AppRun.settle after every test, as the tests do themselves after navigating.
     */
    @After
    public void tearDown() {
        AppRun.settle();
    }

    @Test
    public void theFeedListsWhatHappenedNewestFirst() {
        // The title assertions below show that the first argument becomes the user's first name,
        // with "Tester" as the last name.
        BonziNativeActivity home = AppRun.teamHome("Nia", "Rooks");
        announce(home, "Bus leaves at 8", "Be early");
        // The member is added after the announcement, so its "Created" item is expected first in
        // the feed.
        assertTrue(AddRosterWebService.addRoster(new String[]{"Cole", "Coach", "cole@example.com", "Coach",
                AppStatus.getSharedStringValue("current_team", home), "false"}, home));
        feed(home);
        assertEquals(Arrays.asList("Cole Coach Created by Nia Tester", "Announcement Created by Nia Tester"), titles(home));
        // Row 1 is the older announcement; its created-at line reads "Created Now".
        View row = rows(home, R.id.listviewTeamFeed).get(1);
        assertEquals("Bus leaves at 8", text(row, R.id.textViewTeamFeedMessage));
        assertEquals("Created Now", text(row, R.id.textViewTeamFeedCreatedAt));

        announce(home, "Rain", "Game is off");
        ((PullToRefreshListView) home.findViewById(R.id.listviewTeamFeed)).setRefreshing();
        await(() -> rows(home, R.id.listviewTeamFeed).size() == 3);
        assertEquals("Rain", text(rows(home, R.id.listviewTeamFeed).get(0), R.id.textViewTeamFeedMessage));
    }

    @Test
    public void aFeedItemShowsItsDetailAndLeadsToTheItem() throws Exception {
        BonziNativeActivity home = AppRun.teamHome("Oto", "Rooks");
        AppRun.clickText(home, home.getString(R.string.forms));           // the forms tab learns the team's form library
        pass(400);
        AppRun.settle();
        // Writes a three-byte file to the app's external files directory and sets it as
        // Constants.INSTANCE.FORM_FILE, which SendFormTask sends.
        File file = new File(home.getExternalFilesDir(null), "waiver.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Constants.INSTANCE.FORM_FILE = file;
        int toasts = ShadowToast.shownToastCount();
        // The arguments are the team id, the form owner, the subject "Waiver" and the text "Sign
        // it".
        new SendFormTask(home).execute(new String[][]{{AppStatus.getSharedStringValue("current_team", home), Constants.INSTANCE.FORM_OWNER, "Waiver", "Sign it"}});
        // The toast count is taken before the task starts, so only a toast shown afterwards ends
        // the wait.
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The text holds HTML and a newline. The detail web view must keep the tags and turn the
        // newline into <p></p>.
        announce(home, "Picture day", "Wear <b>blue</b>\nand smile");
        feed(home);

        // The announcement was sent after the form, so it is row 0 and the form is row 1.
        open(home, 0);
        assertEquals("Announcement Created by Oto Tester", text(home, R.id.textViewTeamFeedDetailTitle));
        WebView web = home.findViewById(R.id.webViewTeamFeedAnnouncementDetails);
        assertEquals("Wear <b>blue</b><p></p>and smile", shadowOf(web).getLastLoadData().data);
        // The link to the item is hidden for announcements.
        assertEquals(View.GONE, home.findViewById(R.id.textViewTeamFeedNavigate).getVisibility());

        home.onBackPressed();
        pass(100);
        open(home, 1);
        assertEquals("Form Created by Oto Tester", text(home, R.id.textViewTeamFeedDetailTitle));
        assertEquals("Waiver", text(home, R.id.textViewTeamFeedDetailMessage));
        // Form items hide the comment area, unlike the announcement in commentOnAFeedItem.
        assertEquals(View.GONE, home.findViewById(R.id.linearLayoutTeamFeedCommentsHolder).getVisibility());
        // The link opens the forms list, whose first row is the sent form.
        AppRun.clickText(home, home.getString(R.string.click_to_view_in_forms));
        pass(400);
        AppRun.settle();
        assertTrue(home.getLastFragment() instanceof FormsListFragment);
        assertEquals("Waiver", text(rows(home, R.id.listviewForms).get(0), R.id.textViewSubject));
    }

    @Test
    public void commentOnAFeedItem() {
        BonziNativeActivity home = AppRun.teamHome("Pau", "Rooks");
        announce(home, "Carpool", "Who drives?");
        feed(home);
        open(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutTeamFeedCommentsHolder).getVisibility());
        comment(home, "I can");
        comment(home, "Me too");
        // Comments are listed newest first.
        assertEquals(Arrays.asList("Me too", "I can"), comments(home));
        ((LinearLayout) home.findViewById(R.id.linearLayoutTeamFeedComments)).getChildAt(0)
                .findViewById(R.id.imageViewUserCommentDelete).performClick();
        // The deleted comment leaves the list at once, before the success toast is awaited.
        assertEquals(Arrays.asList("I can"), comments(home));
        await(() -> AppRun.string(R.string.message_deleted_successfully).equals(AppRun.toast()));
    }

    // ---------------------------------------------------------------- helpers

    /** Stores a published announcement with the app's send task. */
    private static void announce(BonziNativeActivity home, String subject, String text) {
        int toasts = ShadowToast.shownToastCount();
        // The first value is the current team id, the third is the current user id, then come the
        // subject and the text; the other values are passed as they stand.
        new SendAnnouncementEmailTask(home).execute(new Object[]{AppStatus.getSharedStringValue("current_team", home),
                "Announcement", AppStatus.getSharedStringValue("user_id", home), true, subject, text, false, 0, null, null});
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Opens the team feed tab and pulls it (the tab shows what it fetched when the team opened). */
    private static void feed(BonziNativeActivity home) {
        // Opens the team feed tab, then pulls the list so that items created after the team opened
        // are fetched.
        home.onTeamFeedItemClick(null);
        pass(400);
        assertTrue(home.getLastFragment() instanceof TeamFeedListFragment);
        ((PullToRefreshListView) home.findViewById(R.id.listviewTeamFeed)).setRefreshing();
        // Blocks until the pull finishes, so the rows read afterwards are from the new fetch.
        await(() -> !((PullToRefreshListView) home.findViewById(R.id.listviewTeamFeed)).isRefreshing());
    }

    private static void open(BonziNativeActivity home, int index) {
        // The pull-to-refresh view wraps a plain ListView under android.R.id.list, which takes the
        // click.
        ListView list = home.findViewById(R.id.listviewTeamFeed).findViewById(android.R.id.list);
        // The click position is passed as index + 1, one ahead of the index of the row view that
        // rows returns.
        list.performItemClick(rows(home, R.id.listviewTeamFeed).get(index), index + 1, 0);
        pass(100);
        AppRun.settle();
        assertTrue(home.getLastFragment() instanceof TeamFeedDetailFragment);
    }

    private static void comment(BonziNativeActivity home, String text) {
        // Counts the comments first; the wait ends only when exactly one more is shown.
        int count = comments(home).size();
        AppRun.type(home, R.id.editTextAddCommentMessage, text);
        AppRun.click(home, R.id.addCommentView);
        await(() -> comments(home).size() == count + 1);
    }

    /**
     * Collects the title of each feed row in list order, top first.
     */
    private static List<String> titles(BonziNativeActivity home) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(home, R.id.listviewTeamFeed)) {
            titles.add(text(row, R.id.textViewTeamFeedTitle));
        }
        return titles;
    }

    /**
     * Reads each comment row in the comments box, top first.
     */
    private static List<String> comments(BonziNativeActivity home) {
        LinearLayout box = home.findViewById(R.id.linearLayoutTeamFeedComments);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            texts.add(text(box.getChildAt(i), R.id.textViewCommentMessage));
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(BonziNativeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
