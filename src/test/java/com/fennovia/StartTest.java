/*
 * Starts the launcher under Robolectric and captures the intent it fires instead of following it.
 * It then builds the sign-in activity from that intent and checks that its three controls are
 * visible.
 */
package com.fennovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fennovia.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity routes a new user to the sign-in screen, which shows its fields. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The started intent is only recorded and not launched, which is why the test builds
        // LoginActivity itself below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives LoginActivity the same extras the launcher set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText user = login.findViewById(R.id.editTextUsername);
        EditText password = login.findViewById(R.id.editTextPassword);
        Button signIn = login.findViewById(R.id.buttonSignIn);
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        assertTrue(user.isShown() && password.isShown() && signIn.isShown());
        // Prints the hints and button label to the test output, where they can be read.
        System.out.println("Sign-in screen: " + user.getHint() + " | " + password.getHint() + " | " + signIn.getText());
    }
}
