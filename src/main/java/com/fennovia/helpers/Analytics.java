/*
 * Wraps the Fabric Answers and Crashlytics kits behind one lazily created shared instance.
 * initialize starts Fabric with both kits and then creates the shared instance. Its constructor
 * captures Answers.getInstance() once, so Fabric must have registered Answers before the first
 * getInstance call. Callers then use getInstance() and the track methods to log three things: a
 * launch event, content views under one fixed content type, and login outcomes. Events supplies
 * the name strings these calls pass to Answers.
 */
package com.fennovia.helpers;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

public class Analytics {

    /**
     * Name strings handed to Answers. APP_LAUNCH serves as both the custom event name and its
     * attribute key, and VIEW_ACTIVITY is the content type of every content view. Fields declared
     * without final can be reassigned at runtime, and every later read sees the new text.
     */
    public static class Events{

        public static final String APP_LAUNCH = "App Launch";
        public static final String VIEW_TEAM_MAIN = "Viewed Team Main Page";
        public static final String VIEW_TEAM_FEED = "Viewed Team Feed";
        public static final String VIEW_TEAM_FEED_DETAIL = "Viewed Team Feed Detail";
        public static String VIEW_SETTINGS = "Viewed Team Settings";

        public static String VIEW_ANNOUNCEMENTS = "Viewed Announcements";
        public static String VIEW_ADD_FORM = "Viewed Add Form";
        public static String VIEW_ANNOUNCEMENT_DETAILS = "Viewed Announcement Details";
        public static String VIEW_ANNOUNCEMENT_RECIPIENTS = "Viewed Announcement Recipients";
        public static String VIEW_ADD_ANNOUNCEMENTS = "Viewed Add Announcements";
        public static String VIEW_FORMS = "Viewed Forms";


        public static String VIEW_SCHEDULES = "Viewed Schedules";
        public static String VIEW_SCHEDULE_DETAILS = "Viewed Schedule Details";
        public static String VIEW_EDIT_SCHEDULE = "Viewed Edit Schedule";
        public static String VIEW_ADD_SCHEDULE = "Viewed Add Schedule";
        public static String VIEW_ADD_SCHEDULE_TO_CALENDAR = "Viewed Add Schedule To Calendar";
        public static String VIEW_REPEAT_EDIT = "Viewed Repeat Edit";
        public static String VIEW_ATTENDANCE_MSG = "Viewed Attendance Message";
        public static String VIEW_ATTENDANCE = "Viewed Attendance";
        public static String VIEW_OPPONENT_LOCATION = "Viewed Opponent Location";
        public static String VIEW_EDIT_OPPONENT_LOCATION = "Viewed Edit Opponent Location";
        public static String VIEW_MAPS = "Viewed Maps";


        public static String VIEW_ROSTERS = "Viewed Rosters";
        public static String VIEW_ROSTER_DETAILS = "Viewed Roster Details";
        public static String VIEW_GDR = "Viewed Game Day Roster";
        public static String VIEW_ROSTER_ADD = "Viewed Add Roster";
        public static String VIEW_EDIT_ROSTER_INFO = "Viewed Edit Roster Info";
        public static String VIEW_TEXT_ALERT = "Viewed Text Alert";
        public static String VIEW_TEXT_ALERTS = "Viewed Text Alert List";
        public static String VIEW_MESSAGE = "Viewed Message";
        public static String VIEW_JERSEY = "Viewed Jersey";

        public static String VIEW_ALBUM = "Viewed Photo Album";
        public static String VIEW_PHOTOS = "Viewd Photos";
        public static String VIEW_CREATE_ALBUM = "Viewed Create Photo Album";

        public static final String VIEW_SELECT_TEAM = "Viewed Team Select";
        public static final String VIEW_ACTIVITY = "Activity Viewed";

        public static String VIEW_CREATE_TEAM_CREATE = "Viewed Create Team Create";
        public static String VIEW_CREATE_TEAM_INFO = "Viewed Create Team Info";
        public static String VIEW_CREATE_TEAM_PHOTO = "Viewed Create Team Photo";
        public static String VIEW_TEAM_DELETE = "Viewed Team Delete";

        public static String VIEW_FORGOT_PASSWORD = "Viewed Forgot Password";
        public static String VIEW_CREATE_ACCOUNT = "Viewed Create Account";

        /**
         * Holds the same text as VIEW_SETTINGS, so events logged with either field carry an
         * identical name.
         */
        public static String VIEW_TEAM_SETTINGS = "Viewed Team Settings";
        public static String VIEW_TEAM_INFO = "Viewed Team Info";
        public static String VIEW_TEAM_PRIVACY = "Viewed Team Privacy";
        public static String VIEW_PUBLIC_TEAM_PAGE = "Viewed Public Team Page";
        public static String VIEW_LOGIN = "Viewed Login";

    }

    /**
     * Answers handle taken once in the constructor and reused by every track method on this
     * instance.
     */
    private Answers answers;
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static Analytics analytics;

    /**
     * Creates the instance only while the field is still null, so every caller after the first
     * gets the same object.
     */
    public static Analytics getInstance(){
        if(analytics == null){
            analytics = new Analytics();
        }
        return analytics;
    }

    /**
     * Initializes Fabric with Answers and Crashlytics.
     */
    public static void initialize(Application i_application){

        // Set up Crashlytics
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();

        // Initialize Fabric with Answers and Crashlytics
        Fabric.with(i_application, new Answers(), new Crashlytics.Builder().core(crashlyticsCore).build());

        // Initialize our analytics object
        Analytics.getInstance();
    }

    /**
     * Public, so further instances can be built. Each one captures whatever Answers.getInstance()
     * returns at the moment it is constructed.
     */
    public Analytics(){
        this.answers = Answers.getInstance();
    }


    /**
     * Logs one custom event whose single attribute is the current epoch time in milliseconds. The
     * long is autoboxed to a Number for putCustomAttribute.
     */
    public void trackAppLaunch(){
        this.answers.logCustom(
                new CustomEvent(Events.APP_LAUNCH)
                        .putCustomAttribute(Events.APP_LAUNCH, new Date().getTime())
        );
    }

    /**
     * The caller's place string becomes the content name. The content type is always
     * VIEW_ACTIVITY, so views are grouped by place under one type.
     */
    public void trackViewActivity(String i_place){

        this.answers.logContentView(new ContentViewEvent()
                .putContentName(i_place)
                .putContentType(Events.VIEW_ACTIVITY)
        );

    }

    /**
     * The success flag goes to Answers on every call, but the username and id are never sent
     * there. Only a successful login attaches them to Crashlytics, so crash reports after that
     * point carry the user.
     */
    public void trackLoginAttempt(boolean i_successful, String i_username, String i_userId){

        this.answers.logLogin(new LoginEvent()
                .putSuccess(i_successful));

        if(i_successful){
            try{
            Crashlytics.setUserIdentifier(i_userId);
            Crashlytics.setUserName(i_username);

            }catch (IllegalStateException e){
                // An IllegalStateException from the Crashlytics static calls is printed and
                // swallowed, so the login path carries on without user tagging.
                e.printStackTrace();
            }
        }

    }

}
