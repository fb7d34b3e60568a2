// Stand-in for an Answers login event (not served by any registry); records nothing.
package com.crashlytics.android.answers;

public class LoginEvent {

    public LoginEvent putSuccess(boolean success) {
        return this;
    }
}
