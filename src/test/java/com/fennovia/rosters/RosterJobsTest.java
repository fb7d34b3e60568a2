/*
 * End-to-end Robolectric tests of the roster screens, driven from the team home activity of a
 * freshly created team. Each test builds its team with roster() and adds members through the add
 * form. It then moves around with back() and pull(), and reads results either from the list rows
 * (names) or from the cached database rows (member). The helpers must run in a fixed order: after
 * add or save, a test calls back() and pull() before names, open or member can see the change,
 * because the list and cache are only refetched on a pull. save() skips the edit form and sends a
 * changed cached record through EditRosterTask, which lets tests set fields the form does not
 * offer. Most app work runs asynchronously, so steps are followed by settle() or by an
 * AppRun.await poll on a toast or view.
 */
package com.fennovia.rosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.DbAdapter;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Constants;
import com.fennovia.models.RostersData;
import com.fennovia.tasks.EditRosterTask;
import com.fennovia.tasks.SendSmsTask;

/** The roster jobs, from the team home of a new team's creator, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {

    /** The app keeps one static database handle; a new test's app gets its own database. */
    @Before
    public void newDatabase() {
        AppRun.server();
        DbAdapter.close();
    }

    @Test
    public void rosterShowsMembersFiltersByRoleAndRefreshesOnPull() {
        // The creator always appears as "<first> Tester", the name that roster() waits for.
        BonziNativeActivity home = roster("Rita", "Owls");
        add(home, "Paul", "Pitcher", "", R.id.radioButtonPlayer);
        add(home, "Pam", "Parent", "", R.id.radioButtonParent);
        back(home);
        assertEquals(List.of("Rita Tester"), names(home));     // the list is fetched again on a pull
        pull(home);
        assertEquals(List.of("Rita Tester", "Paul Pitcher", "Pam Parent"), names(home));
        Spinner filter = home.findViewById(R.id.spinnerSelectRosterFilter);
        filter.setSelection(3);                                 // Players
        // settle lets the spinner's selection listener filter the adapter before names() reads it.
        settle();
        assertEquals(List.of("Paul Pitcher"), names(home));
        filter.setSelection(1);                                 // Coaches
        settle();
        // The creator counts as a coach, and the parent shows under neither filter.
        assertEquals(List.of("Rita Tester"), names(home));
    }

    @Test
    public void addMemberMakesAnInviteAndRefusesAnEmailAlreadyOnTheTeam() {
        BonziNativeActivity home = roster("Ada", "Larks");
        add(home, "Ann", "Lee", "ann@example.org", R.id.radioButtonPlayer);
        assertEquals(AppRun.string(R.string.added_to_roster), AppRun.toast());
        // After a successful add, the form stays open with its fields cleared, so add() can type
        // the next member straight in without tapping the add button again.
        assertEquals(AppRun.string(R.string.save), ((TextView) home.findViewById(R.id.buttonMainText)).getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.editTextAddRosterFirstName)).getText().toString());
        // The email alone decides the refusal, since the name and role differ from the first add.
        add(home, "Ann", "Other", "ann@example.org", R.id.radioButtonParent);
        assertEquals(AppRun.string(R.string.email_already_in_use_on_this_team), AppRun.toast());
        back(home);
        pull(home);
        // The refused second entry never reached the roster, so only the creator and Ann are
        // listed.
        assertEquals(List.of("Ada Tester", "Ann Lee"), names(home));
        open(home, "Ann Lee");
        assertEquals("Player", text(home, R.id.textViewDetailRosterRole));
        // A member added with an email gets an eight-character invite code on the detail screen.
        assertEquals(8, text(home, R.id.textViewInviteCodeText).length());
    }

    @Test
    public void memberDetailsShowContactsFamilyAndLinksAndStartTheirIntents() {
        BonziNativeActivity home = roster("Dora", "Bees");
        add(home, "Kid", "Player", "kid@example.org", R.id.radioButtonPlayer);
        add(home, "Mom", "Parent", "", R.id.radioButtonParent);
        back(home);
        pull(home);
        // member() reads the cache, so the pull above must already have stored Mom's row. Her iId
        // is needed to link her as Kid's parent.
        RostersData mom = member(home, "Mom Parent");
        save(home, "Kid Player", kid -> {
            kid.setPhone("[{\"tp\":\"mobile\",\"num\":\"5551234567\",\"share\":\"true\"},"
                    + "{\"tp\":\"home\",\"num\":\"5559876543\",\"share\":\"false\"}]");
            kid.setParents(mom.getiId());
            kid.setWebsite("https://kid.example.org");
            kid.setTwitter("@kid");
            kid.setUserBio("<b>Fast</b> runner");
        });
        // The saved changes only reach the cache and the list after this refetch.
        pull(home);
        open(home, "Mom Parent");
        // Mom's children row comes from the parent link set on Kid, not from anything saved on
        // Mom's record.
        ViewGroup children = home.findViewById(R.id.linearLayoutRosterChildren);
        assertEquals("Kid Player", text(children.getChildAt(0), R.id.textViewRosterUserName));
        assertTrue(children.getChildAt(0).performClick());           // the row opens the child's details
        settle();

        assertEquals("Kid Player", text(home, R.id.textViewDetailRosterUserName));
        assertEquals("Player", text(home, R.id.textViewDetailRosterRole));
        // The label and the never-signed-in text are joined with ": ", because Kid has no login.
        assertEquals(AppRun.string(R.string.last_login) + ": " + AppRun.string(R.string.never_signed_in), text(home, R.id.textViewDetailRosterLastLogin));
        // The bold tags are stripped for display, and trim drops the whitespace around the
        // rendered text.
        assertEquals("Fast runner", text(home, R.id.textViewMoreAboutMeText).trim());
        assertEquals("Mom Parent", text(((ViewGroup) home.findViewById(R.id.linearLayoutRosterParents)).getChildAt(0), R.id.textViewRosterUserName));
        ListView phones = home.findViewById(R.id.listViewPhones);
        assertEquals(2, phones.getAdapter().getCount());                // an admin sees unshared numbers too
        assertEquals("kid@example.org", text(home, R.id.textViewEmail));

        // The permission is granted before the tap, so the call goes through the confirm dialog
        // without a permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // getView builds a fresh row for position 0, the mobile entry, and its phone area is
        // clicked directly.
        phones.getAdapter().getView(0, null, phones).findViewById(R.id.linearLayoutRosterPhone).performClick();
        confirm();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234567", call.getDataString());
        AppRun.click(home, R.id.linearLayoutRosterPhoneSMS);
        confirm();
        // The SMS action also targets the first number, after its own confirm dialog.
        assertEquals("sms:5551234567", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.linearLayoutSendEmail);
        // The email intent is wrapped in a chooser, so the real intent with the recipient list
        // sits under EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kid@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        AppRun.click(home, R.id.imageButtonTwitter);
        // The stored handle "@kid" loses its @ when turned into the profile link.
        assertEquals("https://www.twitter.com/kid", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.imageButtonWebsite);
        assertEquals("https://kid.example.org", shadowOf(home).getNextStartedActivity().getDataString());
        AppRun.click(home, R.id.textViewInviteLinkText);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite link is Constants.INSTANCE.URL, then "#invite/", the shown code, "/"
        // and the member's email.
        assertEquals(Constants.INSTANCE.URL + "#invite/" + text(home, R.id.textViewInviteCodeText) + "/kid@example.org",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editMemberChecksTheFormSavesItAndUploadsACroppedPhoto() throws Exception {
        BonziNativeActivity home = roster("Eve", "Foxes");
        add(home, "Tom", "Tall", "tom@example.org", R.id.radioButtonPlayer);
        add(home, "Pat", "Parent", "", R.id.radioButtonParent);
        back(home);
        pull(home);
        open(home, "Tom Tall");
        AppRun.click(home, R.id.imageViewEditAll);
        settle();
        // The edit form opens prefilled from the member's record.
        assertEquals("Tom", text(home, R.id.editTextFirstName));

        AppRun.type(home, R.id.editTextJersey, "7");
        AppRun.type(home, R.id.editTextPosition, "Pitcher");
        AppRun.click(home, R.id.imageButtonWebsite);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutWebsite).getVisibility());
        AppRun.type(home, R.id.editTextProfilelinkWebsite, "tom.example.org");
        AppRun.click(home, R.id.buttonMainText);
        // An address without a scheme is refused. shownMessage closes the alert so the form can be
        // corrected and saved again.
        assertEquals(AppRun.string(R.string.your_web_address_invalid), shownMessage());
        AppRun.type(home, R.id.editTextProfilelinkWebsite, "https://tom.example.org");
        AppRun.type(home, R.id.editTextProfilelinkFacebook, "https://www.facebook.com/tom");
        AppRun.type(home, R.id.editTextProfilelinkYoutube, "https://www.youtube.com/watch?v=tom");
        AppRun.click(home, R.id.radioButtonTeamManager);
        AppRun.click(home, R.id.radioButtonTeamParent);
        AppRun.click(home, R.id.buttonMainText);
        // Management and team parent chosen together are refused, and nothing is saved.
        assertEquals(AppRun.string(R.string.cant_be_both_management_and_team_parent), shownMessage());
        AppRun.click(home, R.id.radioButtonTeamManager);                 // a second tap clears each
        AppRun.click(home, R.id.radioButtonTeamParent);
        ((Spinner) home.findViewById(R.id.spinnerAddParent)).setSelection(1);   // Pat Parent
        // The parent spinner's listener runs on settle; it shows a toast and adds Pat's row to the
        // parents list at once.
        settle();
        assertTrue(ShadowToast.showedToast(AppRun.string(R.string.added_parent)));
        ViewGroup parents = home.findViewById(R.id.linearLayoutRosterParents);
        assertEquals("Pat Parent", text(parents.getChildAt(0), R.id.textViewRosterUserName));

        AppRun.click(home, R.id.linearLayoutChangeImage);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // from the gallery
        // A real 60x80 PNG is written before the pick result is delivered, so the returned file
        // Uri points at a decodable picture.
        File picture = new File(home.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent[] crop = new Intent[1];
        // The crop screen is started asynchronously after the pick. The poll stores the started
        // intent in a one-slot array, because a lambda cannot assign a local variable.
        AppRun.await(() -> (crop[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Robolectric does not launch started activities, so CropImage is built by hand from the
        // captured intent.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop[0]).setup().get();
        AppRun.click(cropper, R.id.buttonCropSave);
        // Feeding the crop's result code and intent back as the result of that same intent
        // completes the round trip the app expects.
        shadowOf(home).receiveResult(crop[0], shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        AppRun.click(home, R.id.buttonMainText);
        // The save runs off the main thread, so the test polls for the success toast.
        AppRun.await(() -> AppRun.string(R.string.successfully_edited_roster).equals(AppRun.toast()));
        settle();

        pull(home);
        // A row label gains " | #<jersey> <position>" once those fields are set.
        assertTrue(names(home).contains("Tom Tall | #7 Pitcher"));
        RostersData tom = member(home, "Tom Tall");
        assertEquals("https://tom.example.org", tom.getWebsite());
        assertEquals("https://www.youtube.com/watch?v=tom", tom.getYoutube());
        // Both extra roles were toggled off again, so the role stays Player.
        assertEquals("Player", tom.getRole());
        assertEquals(member(home, "Pat Parent").getiId(), tom.getParents());
        // A non-empty photo id shows the cropped picture was uploaded along with the edit.
        assertTrue(tom.getTeamPhotoID().length() > 0);                  // the stand-in kept the cropped photo
    }

    @Test
    public void memberPhotoFromTheCameraAsksForThePermissionAndGoesToTheCrop() throws Exception {
        BonziNativeActivity home = roster("Cam", "Lynx");
        // The creator's own details are enough here, so no members are added.
        open(home, "Cam Tester");
        AppRun.click(home, R.id.imageViewEditAll);
        settle();
        AppRun.click(home, R.id.linearLayoutChangeImage);
        // Item 0 of the image dialog is the camera. Choosing it first requests the camera
        // permission.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests, so the grant is set and the activity's
        // callback is called directly with the request code it asked with.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result below carries no data Intent, so the picture is placed at this path
        // before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(Constants.INSTANCE.IMAGE_FILE)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        assertEquals(CropImage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replacingABioThatHoldsAListAsksFirst() {
        BonziNativeActivity home = roster("Bea", "Moths");
        save(home, "Bea Tester", me -> me.setUserBio("<ul><li>Fast</li></ul>"));   // written on the web site
        pull(home);
        open(home, "Bea Tester");
        AppRun.click(home, R.id.imageViewEditAll);
        settle();
        // The bio editor only appears after its holder is tapped.
        AppRun.click(home, R.id.relativeLayoutMoreAboutMeHolder);
        AppRun.type(home, R.id.editTextMoreAboutMe, "Slow");
        AppRun.click(home, R.id.buttonMainText);
        // The stored bio holds a list, so saving a replacement first asks for confirmation instead
        // of saving at once.
        assertEquals(AppRun.string(R.string.more_about_me_you_sure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        AppRun.await(() -> AppRun.string(R.string.successfully_edited_roster).equals(AppRun.toast()));
        pull(home);
        // The new bio is stored as HTML, wrapped in a left-to-right paragraph.
        assertEquals("<p dir=\"ltr\">Slow</p>", member(home, "Bea Tester").getUserBio().trim());
    }

    @Test
    public void removeMemberAfterConfirming() {
        BonziNativeActivity home = roster("Rex", "Wolves");
        add(home, "Gil", "Gone", "", R.id.radioButtonPlayer);
        back(home);
        pull(home);
        open(home, "Gil Gone");
        AppRun.click(home, R.id.imageViewDelete);
        // The dialog names the member in full.
        assertEquals("Are you sure you want to remove Gil Gone from the team?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        AppRun.await(() -> AppRun.string(R.string.successfully_edited_roster).equals(AppRun.toast()));
        pull(home);
        assertEquals(List.of("Rex Tester"), names(home));
    }

    @Test
    public void resendAPendingInviteAndSendANewOne() {
        BonziNativeActivity home = roster("Ivy", "Hawks");
        add(home, "Nia", "New", "nia@example.org", R.id.radioButtonPlayer);
        add(home, "Ned", "Later", "", R.id.radioButtonPlayer);
        back(home);
        pull(home);
        open(home, "Nia New");
        // Resend is offered for Nia because she was invited with an email and has not joined.
        AppRun.click(home, R.id.textViewResendInvite);
        AppRun.await(() -> AppRun.string(R.string.sent_resend_invite).equals(AppRun.toast()));
        back(home);

        save(home, "Ned Later", ned -> ned.setEmail("ned@example.org"));    // given on the web site
        pull(home);
        open(home, "Ned Later");
        // Ned got his email only through save(), so no invite code exists yet and its section
        // stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.relativeLayoutInviteCode).getVisibility());
        AppRun.click(home, R.id.imageViewEditAll);
        settle();
        AppRun.click(home, R.id.relativeLayoutAdvanced);
        AppRun.click(home, R.id.buttonDeactivateRoster);
        confirm();
        AppRun.await(() -> AppRun.string(R.string.sent_resend_invite).equals(AppRun.toast()));
        back(home);
        pull(home);
        open(home, "Ned Later");
        assertEquals(8, text(home, R.id.textViewInviteCodeText).length());
    }

    @Test
    public void aSenderNoLongerInTheCachedRosterIsFetchedByIdForTheTextAlertList() {
        BonziNativeActivity al = roster("Al", "Doves");
        // Bo is added as a coach with an email, so he gets an invite code and later has the rights
        // to remove Al.
        add(al, "Bo", "Tester", "bo@example.org", R.id.radioButtonCoach);
        back(al);
        pull(al);
        open(al, "Bo Tester");
        String code = text(al, R.id.textViewInviteCodeText);
        boolean[] sent = new boolean[1];
        new SendSmsTask(ok -> sent[0] = ok, al).execute("Bring water");
        AppRun.await(() -> sent[0]);
        back(al);
        al.onBackPressed();                                             // Al signs out
        settle();
        AppRun.clickText(al, al.getString(R.string.settings));
        settle();
        ListView settings = al.findViewById(R.id.linearLayoutMain).findViewById(android.R.id.list);
        // The test taps the first settings row and then expects the login screen.
        settings.performItemClick(settings.getChildAt(0), 0, 0);
        AppRun.next(al, LoginActivity.class);

        SelectTeamActivity teams = AppRun.signedIn("Bo");                // Bo accepts the invite
        AppRun.click(teams, R.id.createJoinButton);
        AppRun.type(teams, R.id.editTextInviteCode, code);
        AppRun.click(teams, R.id.sendInviteCodeButton);
        // The invite code is checked asynchronously, so the test waits until the team name shows
        // in the team list.
        AppRun.await(() -> AppRun.find(teams.getWindow().getDecorView(), "Doves") != null);
        AppRun.clickText(teams, "Doves");
        BonziNativeActivity bo = AppRun.next(teams, BonziNativeActivity.class);
        settle();
        AppRun.clickText(bo, bo.getString(R.string.roster));
        settle();
        open(bo, "Al Tester");                                          // Bo, a coach, removes Al
        AppRun.click(bo, R.id.imageViewDelete);
        confirm();
        AppRun.await(() -> AppRun.string(R.string.successfully_edited_roster).equals(AppRun.toast()));
        pull(bo);
        // Al is gone from the roster, so the alert list can no longer find its sender in the
        // cached roster.
        assertEquals(List.of("Bo Tester"), names(bo));

        bo.onBackPressed();
        settle();
        AppRun.clickText(bo, bo.getString(R.string.text_alerts));
        settle();
        ListView alerts = bo.findViewById(R.id.listviewAnnoucements).findViewById(android.R.id.list);
        // The position is offset by the header count so it points at the first alert row. The poll
        // waits until that row's header shows Al's name.
        AppRun.await(() -> "Al Tester".equals(text(alerts.getAdapter().getView(alerts.getHeaderViewsCount(), null, alerts), R.id.textViewAnnouncementHeader)));
    }

    @Test
    public void addMemberWhenTheTeamHasAnOwner() {
        BonziNativeActivity home = roster("Oli", "Elks");
        // Roles are a comma-separated string. Here the creator also becomes the team's owner
        // before the add.
        save(home, "Oli Tester", me -> me.setRole("Coach,Team Owner"));
        pull(home);
        add(home, "Al", "Lee", "", R.id.radioButtonPlayer);
        assertEquals(AppRun.string(R.string.added_to_roster), AppRun.toast());
    }

    @Test
    public void aPlayerEditingTheirOwnProfileKeepsTheirParents() {
        BonziNativeActivity home = roster("Kai", "Owls");
        add(home, "Mom", "Parent", "", R.id.radioButtonParent);
        back(home);
        pull(home);
        String mom = member(home, "Mom Parent").getiId();
        // Kai becomes a player with Mom as parent, and both fields are set through save() so the
        // edit form does not touch them.
        save(home, "Kai Tester", me -> { me.setRole("Player"); me.setParents(mom); });
        home.refreshTeam(false);                            // the refreshed team opens on its schedule
        AppRun.quiet();
        // After the team refresh, the back button and the roster tab return to the list.
        AppRun.click(home, R.id.tvBackButton);
        settle();
        AppRun.clickText(home, home.getString(R.string.roster));
        settle();
        pull(home);
        open(home, "Kai Tester");
        AppRun.click(home, R.id.imageViewEditAll);
        settle();
        // Only the bio is changed in the form, so the parent link must survive a save that did not
        // show it.
        AppRun.type(home, R.id.editTextMoreAboutMe, "Fast runner");
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> AppRun.string(R.string.successfully_edited_roster).equals(AppRun.toast()));
        pull(home);
        assertEquals(mom, member(home, "Kai Tester").getParents());
    }

    // ------------------------------------------------------------------ helpers

    /** A new team's creator on the roster tab, once the team home has loaded the team. */
    private static BonziNativeActivity roster(String first, String team) {
        BonziNativeActivity home = AppRun.teamHome(first, team);
        AppRun.clickText(home, home.getString(R.string.roster));
        settle();
        // The roster loads asynchronously, so the test polls until the creator's row is present.
        AppRun.await(() -> names(home).contains(first + " Tester"));
        return home;
    }

    /** Adds a member through the add screen and waits for the stand-in's answer. */
    private static void add(BonziNativeActivity home, String first, String last, String email, int role) {
        // The add form is opened only when it is not already on screen, because it stays open
        // after a successful add.
        if (home.findViewById(R.id.editTextAddRosterFirstName) == null) {
            AppRun.click(home, R.id.imageButtonAdd);
            settle();
        }
        AppRun.type(home, R.id.editTextAddRosterFirstName, first);
        AppRun.type(home, R.id.editTextAddRosterLastName, last);
        AppRun.type(home, R.id.editTextAddRosterEmail, email);
        AppRun.click(home, role);
        // The toast count is taken before the tap, so the wait ends on this add's own toast,
        // whether success or refusal. Callers check which one it was.
        int toasts = ShadowToast.shownToastCount();
        AppRun.click(home, R.id.buttonMainText);
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Taps the member's row in the roster list and lets the details open. */
    private static void open(BonziNativeActivity home, String name) {
        // The roster id names a container, and the ListView inside it has the platform list id.
        ListView list = home.findViewById(R.id.listviewrosters).findViewById(android.R.id.list);
        // Only rows that are laid out are searched, so the member must be visible. Rows without a
        // name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.textViewRosterUserName) != null && name.equals(text(row, R.id.textViewRosterUserName))) {
                // The adapter position comes from getPositionForView, because a child's index
                // differs from its adapter position once headers or scrolling shift the rows.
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
        // Reads the database cache, not the screen, so it reflects only the last fetch. The match
        // uses the full name held in the subject.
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
        // The task sends the record through the app's own edit call. Checking the toast text makes
        // a failed save fail the test here.
        new EditRosterTask(home).execute(r);
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(AppRun.string(R.string.successfully_edited_roster), AppRun.toast());
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        // This acts on the most recently created alert dialog, so the dialog to confirm must be
        // the latest one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The message of the alert on screen, which is then closed. */
    private static String shownMessage() {
        // settle first lets the alert raised by the previous click appear. Dismissing it
        // afterwards uncovers the form again.
        settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.dismiss();
        return message;
    }

    private static String text(Activity activity, int id) {
        // Searching the decor view finds ids anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The back button, until the roster list shows. */
    private static void back(BonziNativeActivity home) {
        // Presses back at most three times, stopping as soon as the list is shown, and fails if it
        // still is not.
        for (int i = 0; i < 3 && !home.findViewById(R.id.listviewrosters).isShown(); i++) {
            home.onBackPressed();
            settle();
        }
        assertTrue(home.findViewById(R.id.listviewrosters).isShown());
    }

    /** Drags the roster list down and lets the refetch finish. */
    private static void pull(BonziNativeActivity home) {
        AppRun.pull(home.findViewById(R.id.listviewrosters));
    }

    /** The names on the roster rows, top to bottom. */
    private static List<String> names(BonziNativeActivity home) {
        List<String> names = new ArrayList<>();
        View box = home.findViewById(R.id.listviewrosters);
        // Returns an empty list when the roster container is not in the view tree, which roster()
        // polls through while the tab loads.
        ListView list = box == null ? null : (ListView) box.findViewById(android.R.id.list);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Builds each row through the adapter, so unlike open() it also covers rows
                // scrolled out of view. Rows without a name view are left out.
                View row = list.getAdapter().getView(i, null, list);
                TextView name = row.findViewById(R.id.textViewRosterUserName);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    private static void settle() {
        AppRun.settle();
    }
}
