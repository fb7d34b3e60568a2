// Stand-in for the Answers analytics kit (not served by any registry): lets the app's analytics
// helper run; events are accepted and recorded nowhere.
package com.crashlytics.android.answers;

public class Answers {

    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }
}
