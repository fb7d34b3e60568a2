/*
 * Creates the app's SQLite tables one at a time from a table name. A caller passes a name and an
 * open database to onCreatingDatabase, which stores the database in a static field and picks the
 * matching private builder. Each builder holds one fixed CREATE TABLE IF NOT EXISTS statement and
 * hands it to createDatabase, which runs it on that stored database. Every table has an
 * autoincrement _id key, and nearly every other column is TEXT, so numbers, flags and timestamps
 * are kept as strings.
 */
package com.fennovia.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BonziDatabaseCreation {


    /**
     * Database the builders write to. onCreatingDatabase sets it before any builder runs, and it
     * stays until the next call replaces it, so the private methods only work when reached through
     * that entry point.
     */
    private static SQLiteDatabase sqLiteDatabase;

    private static void createUser() {
        // The only UNIQUE column here is team_id, so SQLite refuses a second row with the same
        // team_id. is_admin is the one INTEGER column besides _id.
        String sql = "CREATE TABLE IF NOT EXISTS user (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, created_at TEXT, global_login_id TEXT, first_name TEXT, last_name TEXT, email TEXT, team_id TEXT UNIQUE, " +
                "team_name TEXT, is_admin INTEGER, user_role TEXT, id TEXT, type TEXT)";

        createDatabase(sql);
    }

    private static void createTeam() {
        // No UNIQUE column apart from _id, so inserting the same team twice adds two rows. Colors,
        // flags and season dates are all stored as text.
        String sql = "CREATE TABLE IF NOT EXISTS teams (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, name TEXT, sport TEXT, city TEXT, state TEXT, zip TEXT, logo_id TEXT, " +
                "photo_id TEXT, created_at TEXT, subject TEXT, show_status TEXT, id TEXT, league TEXT, league_url TEXT, season TEXT, type TEXT, i_sam_id TEXT, coach_tools TEXT, " +
                "hide_contacts TEXT, allow_coach_remove TEXT, jersey_colors_enabled TEXT, jerseys_editable TEXT, jersey_pattern_top TEXT, jersey_color_bottom TEXT, " +
                "jersey_away_bottom TEXT, jersey_away_top TEXT, home_top_color_one TEXT, home_top_color_two TEXT, home_bottom_color TEXT, " +
                "away_top_color_one TEXT, away_top_color_two TEXT, away_bottom_color TEXT, enabled TEXT, created_by TEXT, modified_at TEXT, modified_by TEXT, " +
                "public_team_page_url TEXT, division TEXT, is_public TEXT, has_logged_in TEXT, season_start TEXT, season_end TEXT, fundraising_url TEXT, " +
                "layout_type TEXT, primary_color TEXT, secondary_color TEXT, webLink_id TEXT, sam_domain TEXT, background_url TEXT, allow_color_mod TEXT, " +
                "advanced_player_profile TEXT, sam_group_id TEXT, related_to_user TEXT, roster_lock TEXT, group_theme TEXT, invite_code TEXT)";

        createDatabase(sql);
    }

    private static void createSchedule() {
        // Only is_cancelled and allowGDR are INTEGER. Start and end times and coordinates are
        // text, so ordering on starting_at compares strings, not dates.
        String sql = "CREATE TABLE IF NOT EXISTS schedules (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, owner_id TEXT, team_id TEXT, subject TEXT, created_by TEXT, created_at TEXT, " +
                "event_name TEXT, address TEXT, city TEXT, state TEXT, zip TEXT, starting_at TEXT, ending_at TEXT, is_home_team TEXT, mintues_arrive TEXT, notes TEXT, location_name TEXT, " +
                "field TEXT, event_type TEXT, field_url TEXT, map_img TEXT, latitue TEXT, longitude TEXT, id TEXT, type TEXT, " +
                "is_cancelled INTEGER, allowGDR INTEGER, gdrUrl TEXT, score_url TEXT, i_all_day TEXT, repeat_type TEXT, " +
                "i_repeats_every TEXT, i_repeat_days TEXT, i_repeat_month_week_number TEXT, i_repeat_month_day_of_week TEXT, i_repeat_month_day TEXT, " +
                "i_repeat_count TEXT, d_stop_time TEXT, d_override_time TEXT, score TEXT, opponent_score TEXT, d_modified_time_stamp TEXT, i_modified_user_id TEXT, " +
                "iSamId TEXT, i_show_in_attendance, sam_team_specific TEXT, comment_count TEXT, this_team_playing TEXT, " +
                "enable_front_end_scores TEXT, coach_score_entry TEXT, pitch_count TEXT, locked TEXT, opponent TEXT, contact_name TEXT, contact_phone TEXT, contact_email TEXT)";

        createDatabase(sql);
    }

    private static void createAlbum() {
        // Album rows point to a team through team_id and to a cover image through coveritem_id.
        // child_count is kept as text.
        String sql = "CREATE TABLE IF NOT EXISTS albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, " +
                "team_id TEXT, subject TEXT, created_at TEXT, child_count TEXT, " +
                "category TEXT, coveritem_id TEXT, album_date TEXT, cover_uri TEXT, id TEXT, type TEXT, iCreatedUserId TEXT," +
                "owner_id TEXT, text TEXT, modified_user_id TEXT, modified_at TEXT)";

        createDatabase(sql);
    }

    private static void createPhotos() {
        // Column names must match PhotosDbAdapter's column list and createContentValues keys, or
        // its queries and inserts fail on an unknown column. i_id is UNIQUE, so a second insert
        // with the same i_id is rejected rather than stored twice.
        String sql = "CREATE TABLE IF NOT EXISTS photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT UNIQUE, owner_id TEXT, team_id TEXT, " +
                "subject TEXT, md5 TEXT, photo_uri TEXT, id TEXT, type TEXT, text TEXT, created_by TEXT, modified_by TEXT, " +
                "created_time_stamp TEXT, modified_time_stamp TEXT, photo_size TEXT, photo_temp TEXT, photo_mime TEXT)";

        createDatabase(sql);
    }

    private static void createUserAttendance() {
        // Rows hold a person's attendance answer with roster details. isattending is stored as
        // text.
        String sql = "CREATE TABLE IF NOT EXISTS user_attendance (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, " +
                "user_id TEXT, isattending TEXT, jersey_no TEXT, photo_url TEXT, position TEXT, parents TEXT, name TEXT)";

        createDatabase(sql);
    }

    private static void createAttendance() {
        // Keyed by eventKey and team_id rather than i_id. The yes, no and maybe counts are text,
        // so ordering on num_yes puts "10" before "9".
        String sql = "CREATE TABLE IF NOT EXISTS attendance (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventKey TEXT, " +
                "team_id TEXT, num_yes TEXT, num_no TEXT, num_maybe TEXT, users_na TEXT)";

        createDatabase(sql);
    }

    private static void createRoster() {
        // One flat row per roster member, mixing profile, team membership and the *_pref
        // notification settings, all stored as text.
        String sql = "CREATE TABLE IF NOT EXISTS rosters (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, " +
                "team_id TEXT, global_login_id TEXT, subject TEXT, created_by TEXT, created_at TEXT, " +
                "first_name TEXT, last_name TEXT, sam_specific TEXT, d_modified_time_stamp TEXT, i_modified_user_id TEXT, photo_ext TEXT, " +
                "photo_id TEXT, website TEXT, facebook TEXT, instagram TEXT, twitter TEXT, youtube TEXT, last_login TEXT, is_primary TEXT, share_email TEXT, " +
                "parents TEXT, verified TEXT, pending_username TEXT, email TEXT, user_name TEXT, user_bio TEXT, coach_notes TEXT, jersey_number TEXT, team_photo_ext TEXT, " +
                "team_photo_id TEXT, team_photo_global TEXT, photo_set_by TEXT, position TEXT, role TEXT, coach_alias TEXT, invite_code TEXT, user_team_id TEXT, " +
                "tu_created_time_stamp TEXT, tu_modified_time_stamp TEXT, status TEXT, team_name TEXT, season TEXT, iSamId TEXT, is_sam_import TEXT, hide_family_alert TEXT, " +
                "address TEXT, city TEXT, state TEXT, id TEXT, zip TEXT, phone TEXT, birthdate TEXT, message_pref TEXT, " +
                "alert_pref TEXT, messageboard_pref TEXT, schedule_pref TEXT, roster_pref TEXT, photo_pref TEXT, form_pref TEXT, type TEXT, has_email TEXT, is_admin TEXT, can_sms TEXT)";

        createDatabase(sql);
    }

    private static void createAnnouncement() {
        // Same columns in the same order as the texts table below; only the table name differs.
        String sql = "CREATE TABLE IF NOT EXISTS announcements (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, " +
                "sam_id TEXT, owner_Id TEXT, team_id TEXT, subject TEXT, created_timestamp TEXT, modified_user_id Text, modified_timestamp TEXT, " +
                "created_userId TEXT, text TEXT, sam_team_specific TEXT, league_id TEXT, type TEXT, comment_count TEXT, id TEXT)";

        createDatabase(sql);
    }

    private static void createText() {
        // Mirrors the announcements layout column for column.
        String sql = "CREATE TABLE IF NOT EXISTS texts (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT, " +
                "sam_id TEXT, owner_Id TEXT, team_id TEXT, subject TEXT, created_timestamp TEXT, modified_user_id Text, modified_timestamp TEXT, " +
                "created_userId TEXT, text TEXT, sam_team_specific TEXT, league_id TEXT, type TEXT, comment_count TEXT, id TEXT)";

        createDatabase(sql);
    }

    private static void createForms() {
        // Must stay in step with FormsDbAdapter's column list and createContentValues keys. Like
        // photos, i_id is UNIQUE, with form_ prefixes where photos use photo_.
        String sql = "CREATE TABLE IF NOT EXISTS forms (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT UNIQUE, owner_id TEXT, team_id TEXT, " +
                "subject TEXT, md5 TEXT, form_uri TEXT, id TEXT, type TEXT, text TEXT, created_by TEXT, modified_by TEXT, " +
                "created_time_stamp TEXT, modified_time_stamp TEXT, form_size TEXT, form_temp TEXT, form_mime TEXT)";

        createDatabase(sql);
    }

    private static void createTeamFeed() {
        // Keeps a raw json column beside flattened fields such as names, photo ids and counts.
        // i_id is UNIQUE, so one feed item cannot be stored twice.
        String sql = "CREATE TABLE IF NOT EXISTS team_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_id TEXT UNIQUE, " +
                "id TEXT , sam_id TEXT , team_id TEXT , system TEXT , action TEXT , json TEXT , " +
                "reference_item_deleted TEXT , item_id TEXT , owner_id TEXT , subject TEXT , created_user_id TEXT , " +
                "created_time_stamp TEXT , text TEXT , item_team_id TEXT , photo_ext TEXT , " +
                "photo_id TEXT , phone TEXT , team_photo_ext TEXT , roles TEXT , " +
                "start_time TEXT , first_name TEXT , last_name TEXT , item_type TEXT , " +
                "cover_item_id TEXT , child_count TEXT , comment_count TEXT , type TEXT)";

        createDatabase(sql);
    }

    /**
     * Runs one DDL statement on the stored database. Any exception, such as a syntax error or a
     * closed database, is logged and swallowed, so the caller never learns that a table was not
     * made.
     */
    private static void createDatabase(String sql){
        try {
            Log.v("BONZI", "Creating db: " + sql);
            sqLiteDatabase.execSQL(sql);
        } catch (Exception ex) {
            Log.e("BONZI", "Sql creation failed: " + ex.getMessage());
        }
    }

    /**
     * The database must be non-null and open, because it is stored first and every builder calls
     * execSQL on it. Each statement uses IF NOT EXISTS, so calling this for an existing table
     * leaves it and its rows unchanged.
     */
    public static void onCreatingDatabase(String tableName, SQLiteDatabase sqLiteDatabase) {
        BonziDatabaseCreation.sqLiteDatabase = sqLiteDatabase;
        // Names are matched exactly and case-sensitively. A name with no case, such as "Photos",
        // falls through, creates nothing and logs nothing.
        switch(tableName){
            case "user":
                createUser();
                break;
            case "teams":
                createTeam();
                break;
            case "schedules":
                createSchedule();
                break;
            case "user_attendance":
                createUserAttendance();
                break;
            case "attendance":
                createAttendance();
                break;
            case "albums":
                createAlbum();
                break;
            case "photos":
                createPhotos();
                break;
            case "rosters":
                createRoster();
                break;
            case "announcements":
                createAnnouncement();
                break;
            case "texts":
                createText();
                break;
            case "forms":
                createForms();
                break;
            case "team_feed":
                createTeamFeed();
                break;
        }
    }
}
