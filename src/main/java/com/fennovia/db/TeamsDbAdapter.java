/*
 * Persists team records in the "teams" table and converts between TeamsData objects and rows.
 * createContentValues turns a TeamsData into column values for create and update.
 * getResultParamsFromCursor rebuilds a TeamsData from a string map of one cursor row, so both key
 * lists have to stay in step with dbColumns. Reads (getList, getTeam) and the i_id lookup in
 * update go through the inherited fetchAll. Writes use the inherited create and delete and the
 * shared db handle.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fennovia.models.TeamsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamsDbAdapter extends DbAdapter {

    /**
     * setDbName and setDbColumns run right after the superclass constructor, so dbName and
     * dbColumns already hold the team values when construction returns and any other method is
     * called.
     */
    public TeamsDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        dbName = "teams";
    }

    @Override
    protected void setDbColumns() {
        // _id heads the list but is never written by createContentValues. The other names match
        // the keys used there and in getResultParamsFromCursor.
        dbColumns = new String[]{"_id", "i_id", "name",
                "sport", "city", "state", "zip",
                "logo_id", "photo_id", "created_at", "subject",
                "show_status", "id", "type", "league", "league_url",
                "season", "i_sam_id", "jersey_colors_enabled",
                "jerseys_editable", "jersey_pattern_top", "jersey_color_bottom",
                "jersey_away_bottom", "jersey_away_top", "home_top_color_one",
                "home_top_color_two", "home_bottom_color", "away_top_color_one",
                "away_top_color_two", "away_bottom_color", "coach_tools",
                "hide_contacts", "allow_coach_remove", "enabled",
                "created_by", "modified_at", "modified_by",
                "public_team_page_url", "division", "is_public",
                "has_logged_in", "season_start",
                "season_end", "fundraising_url", "layout_type", "primary_color","secondary_color","webLink_id",
                "sam_domain","background_url", "allow_color_mod", "advanced_player_profile","sam_group_id","related_to_user",
                "roster_lock","group_theme","invite_code"};
    }

    /**
     * Maps each TeamsData getter onto its column and leaves _id out, so update can address a row
     * by _id without overwriting it. ContentValues keeps one entry per key, so the second
     * "enabled" put just stores the same value again.
     */
    public ContentValues createContentValues(TeamsData teams) {
        ContentValues values = new ContentValues();
        values.put("i_id", teams.getI_id());
        values.put("name", teams.getName());
        values.put("sport", teams.getSport());
        values.put("city", teams.getCity());
        values.put("state", teams.getState());
        values.put("zip", teams.getZip());
        values.put("logo_id", teams.getLogo_id());
        values.put("photo_id", teams.getPhoto_id());
        values.put("created_at", teams.getCreated_at());
        values.put("subject", teams.getSubject());
        values.put("id", teams.getId());
        values.put("type", teams.getType());
        values.put("league", teams.getLeague());
        values.put("league_url", teams.getLeagueUrl());
        values.put("season", teams.getSeason());
        values.put("i_sam_id", teams.getSam_Id());
        values.put("coach_tools", teams.getCoach_tools());
        values.put("hide_contacts", teams.getHideContacts());
        values.put("show_status", teams.getShowStatus());
        values.put("allow_coach_remove", teams.getAllowCoachRemove());
        values.put("invite_code", teams.getInviteCode());

        values.put("jersey_colors_enabled", teams.getJerseyColorsEnabled());
        values.put("jerseys_editable", teams.getJerseyEditable());
        values.put("jersey_pattern_top", teams.getJerseyPatternTop());
        values.put("jersey_color_bottom", teams.getJerseyColorBottom());
        values.put("jersey_away_bottom", teams.getJerseyAwayBottom());
        values.put("jersey_away_top", teams.getJerseyAwayTop());
        values.put("home_top_color_one", teams.getHomeTopColorOne());
        values.put("home_top_color_two", teams.getHomeTopColorTwo());
        values.put("home_bottom_color", teams.getHomeBottomColor());
        values.put("away_top_color_one", teams.getAwayTopColorOne());
        values.put("away_top_color_two", teams.getAwayTopColorTwo());
        values.put("away_bottom_color", teams.getAwayBottomColor());
        values.put("enabled", teams.getEnabled());
        values.put("created_by", teams.getCreated_by());
        values.put("modified_at", teams.getModified_at());
        values.put("modified_by", teams.getModified_by());
        values.put("public_team_page_url", teams.getPublicTeamPageUrl());
        values.put("division", teams.getDivision());
        values.put("is_public", teams.getPublic());
        values.put("has_logged_in", teams.getHasLoggedIn());
        values.put("enabled", teams.getEnabled());
        values.put("season_start", teams.getSeasonStart());
        values.put("season_end", teams.getSeasonEnd());
        values.put("fundraising_url", teams.getFundraisingUrl());
        values.put("layout_type", teams.getLayoutType());
        values.put("primary_color", teams.getPrimaryColor());
        values.put("secondary_color", teams.getSecondaryColor());
        values.put("webLink_id", teams.getWebLinkId());
        values.put("sam_domain", teams.getSamDomain());
        values.put("background_url", teams.getBackgroundUrl());
        values.put("allow_color_mod", teams.getAllowColorMod());
        values.put("advanced_player_profile", teams.getAdvancedPlayerProfile());
        values.put("sam_group_id", teams.getSamGroupId());
        values.put("related_to_user", teams.getRelatedToUser());
        values.put("roster_lock", teams.getRosterLock());
        values.put("group_theme", teams.getGroupTheme());

        return values;
    }

    /**
     * Returns whatever the inherited create returns for the row built by createContentValues.
     */
    public long create(TeamsData teams) {
        return super.create(createContentValues(teams));
    }

    public List<TeamsData> getList() {
        // Passes no selection and "1" as the second fetchAll argument, then converts every row in
        // cursor order. An empty result gives an empty list, and the cursor is closed before
        // returning.
        Cursor cursor = fetchAll(null,"1");
        List<TeamsData> list = new ArrayList<TeamsData>();
        while (cursor.moveToNext()) {
            TeamsData params = getResultParamsFromCursor(cursor);
            list.add(params);
        }
        cursor.close();
        return list;
    }

    /**
     * Finds the stored row with the same i_id, then rewrites it through its _id. Returns false
     * when no row matches i_id or when db.update changes nothing. If several rows share the i_id,
     * only the first one the cursor yields is updated.
     */
    public boolean update(TeamsData teams) {
        // The i_id is turned into a string and quoted by sqlEscapeString, so an i_id of 42 gives
        // the selection i_id= '42'.
        Cursor mcursor = fetchAll("i_id= " + DatabaseUtils.sqlEscapeString(String.valueOf(teams.getI_id())), null);
        if (!mcursor.moveToFirst()) {
            mcursor.close();
            return false;
        }
        // The _id is read and the cursor closed before the write, so no cursor stays open over the
        // update.
        int current = mcursor.getInt(mcursor.getColumnIndex("_id"));
        mcursor.close();
        // db.update returns the number of changed rows: 1 gives true, 0 gives false.
        return db.update(dbName, createContentValues(teams), "_id" + "=" + current, null)> 0;
    }

    /**
     * Linear scan that converts rows one at a time and returns the first whose id equals teamId,
     * closing the cursor on both exits. It returns null if no row matches. Every converted row
     * needs a non-null id, since equals is called on it.
     */
    public TeamsData getTeam(String teamId) {
        Cursor cursor = fetchAll(null,"1");
        TeamsData params;
        while (cursor.moveToNext()) {
            params = getResultParamsFromCursor(cursor);
            if (params.getId().equals(teamId)) {
                cursor.close();
                return params;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Copies every listed column except _id from the current row as a string into a map keyed by
     * column name, then builds the TeamsData from that map. Each name must be a column of the
     * cursor, because getColumnIndex gives -1 for a missing one and getString then throws.
     */
    public TeamsData getResultParamsFromCursor(Cursor cursor) {
        String[] str = {"i_id", "name", "sport", "city",
                "state", "zip", "logo_id", "photo_id", "created_at", "subject", "show_status", "id", "type", "league", "league_url", "season", "i_sam_id",
                "jersey_colors_enabled", "jerseys_editable", "jersey_pattern_top",
                "jersey_color_bottom", "jersey_away_bottom", "jersey_away_top",
                "home_top_color_one", "home_top_color_two", "home_bottom_color",
                "away_top_color_one", "away_top_color_two", "away_bottom_color", "coach_tools", "hide_contacts",
                "allow_coach_remove", "enabled", "created_by", "modified_at", "modified_by",
                "public_team_page_url", "division", "is_public", "has_logged_in",
                "season_start", "season_end", "fundraising_url", "layout_type", "primary_color", "secondary_color","webLink_id", "sam_domain","background_url",
                "allow_color_mod","advanced_player_profile","sam_group_id","related_to_user", "roster_lock", "group_theme","invite_code"};
        HashMap<String, String> map = new HashMap<String, String>();
        for (String s : str) {
            String value = cursor.getString(cursor.getColumnIndex(s));
            map.put(s, value);
        }
        return new TeamsData(map);
    }

    /**
     * Runs the inherited delete inside a transaction. If delete throws, setTransactionSuccessful
     * is skipped and endTransaction in finally rolls the work back. endTransaction runs on every
     * path, so the transaction is never left open.
     */
    public void deleteAllAssociated()
    {
        try
        {
            db.beginTransaction();
            delete();

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
