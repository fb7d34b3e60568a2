package com.fennovia.helpers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fennovia.BonziNativeActivity;
import com.fennovia.models.EventsData;
import com.fennovia.models.RostersData;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-wide state shared between screens, tasks and web services, plus the server URLs.
 * All URLs are built from one setting, the system property "fennovia.server".
 */
public enum Constants {
    INSTANCE;

    // Server URLs; ids and paths are appended to them
    public String BASE_URL = server() + "/api/";
    public String THUMBNAIL_URL = server() + "/thumbnail/";
    public String IMAGE_URL = server() + "/image/";
    public String ALBUM_COVER_URL = server() + "/albumcover/";
    public String FORM_URL = server() + "/form/";
    public String URL = server() + "/";
    public String ABOUT_US_URL = server() + "/about";

    /** Sent as mobileAppVersion; replaced by the installed versionName once it has been read. */
    public String APP_VERSION = "1.0";

    public String ALBUM_NAME;

    // Photo picked or taken, waiting for crop or upload
    public Bitmap IMAGE;
    public Bitmap IMAGE_CROPED;
    public File IMAGE_FILE;
    public Uri IMAGE_PATH;
    public boolean mFromPhotoSelection = false;

    // Form file waiting for upload
    public File FORM_FILE;
    public Uri FORM_PATH;
    public String FORM_OWNER;

    public boolean IS_FIRST_TIME_LOGIN = false;
    public boolean IS_FROM_NOTIFICATION = false;
    public boolean IS_TEAM_CHANGED = false;
    public boolean IS_RELOGGING_IN = false;
    public boolean IS_DISPLAYING_RELOGIN_ALERT = false;

    public BonziNativeActivity bonziNativeActivity;

    public String currentEventId;

    public List<RostersData> fullRosterData;

    /** Ids of roster members being fetched by GetSpecificRosterTask; used from worker threads. */
    public Set<String> rosterIdsBeingQueryied = Collections.synchronizedSet(new HashSet<String>());

    /** Tags of the tab fragments, which stay attached under the fragments opened from them. */
    public static Collection<String> baseFragments = Arrays.asList("navigation", "schedules",
            "rosters", "message", "announcements", "albums", "form", "teamfeed", "settings");

    /** Event to open once the schedules are shown (from a notification or the team feed). */
    public static EventsData notificationEvent;
    public static String albumIdToSwitchTo;
    public static String rosterIdToSwitchTo;
    public static int rosterFilterOption = 0;

    public static String DATABASE_NAME;

    /** Values of the state spinners; "" is no state. */
    public static String[] states = {"", "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC",
            "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI",
            "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK",
            "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"};

    private static String server() {
        String base = System.getProperty("fennovia.server", "https://localhost:8443");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
