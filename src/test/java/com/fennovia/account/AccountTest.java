/*
 * Walks sign-up, sign-in, password recovery, silent re-login, version refusal and invite handling
 * through the real activities, and also calls the login reply parser directly by reflection. setUp
 * calls AppRun.server and saves Constants.INSTANCE.BASE_URL. Tests that must read sent mail or set
 * a minimum app version start their own StubServer through ownServer, which repoints BASE_URL at
 * it. tearDown settles pending work, puts the saved URL back and stops that server. BASE_URL is a
 * shared mutable field, so this restore keeps one test's server from carrying into the next.
 * Helpers wait for dialogs by title and type into their first text field.
 */
package com.fennovia.account;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.next;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.NotSupportedActivity;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.SplashScreen;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.Constants;
import com.fennovia.models.LoginResult;
import com.fennovia.tasks.AddRosterTask;
import com.fennovia.webservices.LoginWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * BASE_URL as it was when the test started, written back in tearDown.
     */
    private String baseUrl;
    /**
     * JUnit makes a new instance for each test, so this starts null each time and is set only by
     * tests that call ownServer.
     */
    private StubServer own;

    @Before
    public void setUp() {
        AppRun.server();
        baseUrl = Constants.INSTANCE.BASE_URL;
    }

    @After
    public void tearDown() {
        AppRun.settle();
        Constants.INSTANCE.BASE_URL = baseUrl;
        // Tests that use the shared server leave own null, so only a server started by this test
        // is stopped.
        if (own != null) {
            own.stop();
        }
    }

    @Test
    public void createAccountSignsIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen is expected to lead to sign-in here, before anyone has signed in.
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.textViewCreateAccount);
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        type(create, R.id.editTextFirstName, "Ann");
        type(create, R.id.editTextLastName, "Lee");
        type(create, R.id.editTextEmail, "ann@example.com");
        type(create, R.id.editTextUsername, "ann");
        type(create, R.id.editTextPassword, "secret1");
        click(create, R.id.buttonCreateAccount);
        // After the account is created, the app goes back to sign-in, which moves on to the team
        // list by itself; user_name then holds the chosen username.
        LoginActivity again = next(create, LoginActivity.class);
        next(again, SelectTeamActivity.class);
        assertEquals("ann", AppStatus.getSharedStringValue("user_name", again));
    }

    @Test
    public void signInOpensTeamListAndStartGoesThereNext() {
        // signedOut gives a sign-in screen for an account whose user_name is still kept in
        // preferences.
        LoginActivity login = signedOut("Bea");
        type(login, R.id.editTextUsername, AppStatus.getSharedStringValue("user_name", login));
        type(login, R.id.editTextPassword, "secret1");
        click(login, R.id.buttonSignIn);
        SelectTeamActivity teams = next(login, SelectTeamActivity.class);
        // A successful sign-in registers the app, stores a non-empty user_id and keeps the
        // password as typed.
        assertTrue(AppStatus.isRegistered(teams));
        assertFalse(AppStatus.getSharedStringValue("user_id", teams).isEmpty());
        assertEquals("secret1", AppStatus.getSharedStringValue("password", teams));

        // Signed in, the launcher opens the team list, which now asks the server again.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // With the session kept, the splash screen skips sign-in and opens the team list directly.
        SelectTeamActivity later = next(splash, SelectTeamActivity.class);
        String fetching = later.getString(R.string.fetching_app_data);
        // Every dialog shown so far is scanned for a ProgressDialog with the fetching_app_data
        // message, because a later dialog may sit on top of it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && fetching.equals(shadowOf((ProgressDialog) d).getMessage().toString())));
    }

    @Test
    public void signInRefusesEmptyFieldsWrongPasswordAndNoConnection() {
        LoginActivity login = signedOut("Cal");
        click(login, R.id.buttonSignIn);
        // Both fields empty gives the username_and_password_required toast.
        assertEquals(login.getString(R.string.username_and_password_required), AppRun.toast());

        type(login, R.id.editTextUsername, AppStatus.getSharedStringValue("user_name", login));
        type(login, R.id.editTextPassword, "wrong");
        click(login, R.id.buttonSignIn);
        // The wrong-password text comes from the server's reply, not from a string resource, so it
        // is compared literally.
        await(() -> "Invalid username or password".equals(AppRun.toast()));

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sign-in shows cant_connect_right_now and the app stays
        // unregistered, even though the password is right.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login, R.id.editTextPassword, "secret1");
        click(login, R.id.buttonSignIn);
        await(() -> login.getString(R.string.cant_connect_right_now).equals(AppRun.toast()));
        assertFalse(AppStatus.isRegistered(login));
    }

    @Test
    public void forgotPasswordThenTemporaryPasswordAsksForANewOne() {
        // This test needs its own server so it can read the reset mail from that server's outbox.
        own = ownServer(null);
        LoginActivity login = signedOut("Dan");
        String user = AppStatus.getSharedStringValue("user_name", login);
        type(login, R.id.editTextUsername, "nobody");
        click(login, R.id.textViewForgotPassword);
        // An unknown username gets no_account_matching, with the name filled into the format.
        await(() -> login.getString(R.string.no_account_matching, "nobody").equals(AppRun.toast()));

        type(login, R.id.editTextUsername, user);
        click(login, R.id.textViewForgotPassword);
        await(() -> login.getString(R.string.password_reset_sent).equals(AppRun.toast()));
        List<String> mails = own.outbox();
        // The newest mail is last in the outbox. Its last space-separated word is taken as the
        // temporary password: a text ending "is abc123" gives abc123.
        String mail = mails.get(mails.size() - 1);
        type(login, R.id.editTextPassword, mail.substring(mail.lastIndexOf(' ') + 1));
        click(login, R.id.buttonSignIn);

        // Signing in with the temporary password opens a dialog asking for a new one; answering it
        // signs in and stores the new password.
        answer(dialog(login.getString(R.string.enter_a_new_password)), "newpass1");
        SelectTeamActivity teams = next(login, SelectTeamActivity.class);
        assertEquals("newpass1", AppStatus.getSharedStringValue("password", teams));
    }

    @Test
    public void silentReloginWhenTheSessionIsGoneAndAskingWithoutAPassword() {
        BonziNativeActivity home = AppRun.teamHome("Fay", "Foxes");
        // Two rounds show that silent re-login works again after it has already happened once.
        for (int i = 0; i < 2; i++) {
            // Toasts are reset so that showedToast sees only this round's messages.
            ShadowToast.reset();
            // With an auth_key the server does not accept, the refresh must end in the re-login
            // success toast and a different auth_key.
            AppStatus.saveSharedStringValue("auth_key", "PHP_SSL_TS=expired", home);
            home.onRefreshTeamClick(null);
            await(() -> ShadowToast.showedToast(home.getString(R.string.attempt_to_re_login_succeeded)));
            assertNotEquals("PHP_SSL_TS=expired", AppStatus.getSharedStringValue("auth_key", home));
        }

        // With the stored password emptied, the app asks for it in a dialog instead, and typing it
        // finishes the re-login.
        AppStatus.saveSharedStringValue("password", "", home);
        AppStatus.saveSharedStringValue("auth_key", "PHP_SSL_TS=expired", home);
        ShadowToast.reset();
        home.onRefreshTeamClick(null);
        String asked = home.getString(R.string.you_were_logged_out_enter_your_password);
        // The prompt text is searched for anywhere in the dialog's view tree.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), asked));
        answer(ShadowAlertDialog.getLatestAlertDialog(), "secret1");
        await(() -> ShadowToast.showedToast(home.getString(R.string.attempt_to_re_login_succeeded)));
    }

    @Test
    public void oldAppVersionOpensNotSupported() {
        // The server's minimum app version is set to 99, so sign-in is refused: the app opens
        // NotSupportedActivity and shows cant_connect_right_now.
        own = ownServer("99");
        LoginActivity login = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), LoginActivity.class);
        type(login, R.id.editTextUsername, "someone");
        type(login, R.id.editTextPassword, "secret1");
        click(login, R.id.buttonSignIn);
        next(login, NotSupportedActivity.class);
        await(() -> login.getString(R.string.cant_connect_right_now).equals(AppRun.toast()));
    }

    @Test
    public void newerReleaseOpensNotSupported() {
        AppRun.signedIn("Una");
        // With stub.updateAvailable set, a freshly built team list must open NotSupportedActivity;
        // finally clears the property even if that check fails.
        System.setProperty("stub.updateAvailable", "true");
        try {
            next(Robolectric.buildActivity(SelectTeamActivity.class).setup().get(), NotSupportedActivity.class);
        } finally {
            System.clearProperty("stub.updateAvailable");
        }
    }

    @Test
    public void inviteForSomebodyElseOpensCreateAccountWithTheirNames() {
        own = ownServer(null);
        BonziNativeActivity coach = AppRun.teamHome("Gus", "Gulls");
        String team = AppStatus.getSharedStringValue("current_team", coach);
        // Adding a member with an e-mail makes this test's server send exactly one mail, whose
        // last word is the invite code.
        new AddRosterTask(coach).execute(new String[]{"Hal", "Ray", "hal@example.com", "Player", team, "false"});
        await(() -> own.outbox().size() == 1);
        String mail = own.outbox().get(0);

        // Pending work is settled and the coach screen finished before another user signs in, as
        // if on a second phone.
        AppRun.settle();
        coach.finish();
        AppStatus.saveSharedBoolValue("login_status", false, coach);   // another phone
        SelectTeamActivity teams = AppRun.signedIn("Ivy");
        click(teams, R.id.createJoinButton);
        type(teams, R.id.editTextInviteCode, mail.substring(mail.lastIndexOf(' ') + 1));
        click(teams, R.id.sendInviteCodeButton);
        // Choosing no in the mismatch dialog leads to account creation for the invitee.
        dialog(teams.getString(R.string.invitation_name_mismatch)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);

        Intent create = shadowOf(teams).getNextStartedActivity();
        // Other activities may have been started first, so started intents are taken in order
        // until the create-account one; if none is left, getNextStartedActivity returns null and
        // the loop throws.
        while (!create.getComponent().getClassName().equals(CreateAccountActivity.class.getName())) {
            create = shadowOf(teams).getNextStartedActivity();
        }
        // The intent is launched by hand so the new screen's fields can be checked for the
        // invitee's names.
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, create).setup().get();
        assertEquals("Hal", ((TextView) screen.findViewById(R.id.editTextFirstName)).getText().toString());
        assertEquals("Ray", ((TextView) screen.findViewById(R.id.editTextLastName)).getText().toString());
    }

    @Test
    public void loginReplyStoresParentFamilyAndReadsFailures() throws Exception {
        // parseLoginResult is not public, so it is reached by reflection; invoke with a null
        // receiver shows it is static.
        Method parse = LoginWebService.class.getDeclaredMethod("parseLoginResult", String.class, Context.class);
        parse.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        // Parsing a parent's reply also writes preferences: is_parent, the family ids joined by
        // one space (12 and 34 give "12 34"), and the registered flag.
        LoginResult parent = (LoginResult) parse.invoke(null, "{\"status\":true,\"id\":\"7\",\"isParent\":true,"
                + "\"family\":[\"12\",\"34\"],\"email\":\"a@b.c\",\"username\":\"ann\",\"temporaryPassword\":true,"
                + "\"superUser\":false,\"adminTeamId\":0,\"teams\":{\"5\":\"Hawks\"}}", app);
        assertEquals("7", parent.getId());
        assertTrue(parent.getTemporaryPassword());
        assertTrue(AppStatus.getSharedBoolValue("is_parent", app));
        assertEquals("12 34", AppStatus.getSharedStringValue("family_memebers_id", app));
        assertTrue(AppStatus.isRegistered(app));

        // A refused reply keeps status false and the server's error text, while an empty body
        // yields null rather than an exception.
        LoginResult refused = (LoginResult) parse.invoke(null, "{\"status\":false,\"error\":\"Bad password\"}", app);
        assertFalse(refused.getStatus());
        assertEquals("Bad password", refused.getError());
        assertNull(parse.invoke(null, "", app));
    }

    /** A new account, signed in and signed out again through the app: the sign-in screen. */
    private static LoginActivity signedOut(String first) {
        SelectTeamActivity teams = AppRun.signedIn(first);
        // Logging out through the team list leaves the account's user_name in preferences for the
        // sign-in tests to read.
        teams.onLogoutClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(teams, LoginActivity.class);
    }

    /** A stand-in backend for this test alone, whose outbox the test reads; minAppVersion sets its 426 floor. */
    private static StubServer ownServer(String minAppVersion) {
        // The property is set only around StubServer.start and cleared right after, so it shapes
        // this one server's start; start gets 0, and the actual port is read back through port().
        if (minAppVersion != null) {
            System.setProperty("stub.minAppVersion", minAppVersion);
        }
        StubServer server = StubServer.start(0);
        System.clearProperty("stub.minAppVersion");
        // From here on the app talks to this server until tearDown restores the saved URL.
        Constants.INSTANCE.BASE_URL = "https://localhost:" + server.port() + "/api/";
        return server;
    }

    /** Waits for a dialog with this title. */
    private static AlertDialog dialog(String title) {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the dialog's text field and presses its positive button. */
    private static void answer(AlertDialog dialog, String text) {
        // The text goes into the first EditText found depth-first in the dialog's view tree.
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null if the tree has
     * none.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns AppRun.find's view-or-null result into a yes or no.
     */
    private static boolean find(View root, String text) {
        return AppRun.find(root, text) != null;
    }
}
