// Stand-in for the Crashlytics core kit (not served by any registry): lets the app's analytics
// helper run; it reports and records nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
