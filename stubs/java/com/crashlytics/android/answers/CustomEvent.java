// Stand-in for an Answers custom event (not served by any registry); records nothing.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return this;
    }
}
