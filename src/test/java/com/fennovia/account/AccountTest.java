package com.fennovia.account;

import static com.fennovia.AppRun.click;
import static com.fennovia.AppRun.next;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertEquals;

import com.fennovia.AppRun;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.SplashScreen;
import com.fennovia.helpers.AppStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void createAccountSignsIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.textViewCreateAccount);
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        type(create, R.id.editTextFirstName, "Ann");
        type(create, R.id.editTextLastName, "Lee");
        type(create, R.id.editTextEmail, "ann@example.com");
        type(create, R.id.editTextUsername, "ann");
        type(create, R.id.editTextPassword, "secret1");
        click(create, R.id.buttonCreateAccount);
        LoginActivity again = next(create, LoginActivity.class);
        next(again, SelectTeamActivity.class);
        assertEquals("ann", AppStatus.getSharedStringValue("user_name", again));
    }
}
