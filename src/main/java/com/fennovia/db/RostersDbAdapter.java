/*
 * Stores team roster members in the local "rosters" table and reads them back as RostersData
 * objects. For writes, createContentValues maps a RostersData's getters onto column names, and the
 * result goes to the base adapter's create or createList. For reads, the base fetchAll supplies a
 * cursor, and getResultParamsFromCursor turns each row into a map of column name to string value
 * for the RostersData constructor. createAssociated replaces the whole table: it first clears
 * every row inside a transaction, then bulk-inserts the new list. The dbName and dbColumns values
 * set in the constructor are the table name and column list the inherited queries work from.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.models.RostersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RostersDbAdapter extends DbAdapter {

    /**
     * dbName and dbColumns are assigned here, after super(ctx) has returned. They therefore hold
     * their values for every later call on this adapter, but not while the base constructor itself
     * is running.
     */
    public RostersDbAdapter(Context ctx) {
        super(ctx);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        this.dbName = "rosters";
    }

    @Override
    protected void setDbColumns() {
        // Index 1 must stay i_id because getRoster builds its WHERE clause from dbColumns[1];
        // reordering this array changes which column that lookup filters on.
        this.dbColumns = new String[]{"_id", "i_id", "team_id", "global_login_id",
                "subject", "created_by", "created_at", "first_name", "last_name",
                "sam_specific", "d_modified_time_stamp", "i_modified_user_id",
                "photo_ext", "photo_id", "website", "facebook", "instagram", "twitter",
                "youtube", "last_login", "is_primary", "share_email", "parents", "verified", "pending_username",
                "email", "user_name", "user_bio", "coach_notes", "jersey_number", "id", "team_photo_ext",
                "team_photo_id", "team_photo_global", "photo_set_by", "position",
                "role", "coach_alias", "invite_code", "user_team_id", "tu_created_time_stamp",
                "tu_modified_time_stamp", "status", "team_name", "season", "iSamId", "is_sam_import",
                "hide_family_alert", "address", "city", "state", "zip", "phone", "birthdate",
                "message_pref", "alert_pref", "messageboard_pref", "schedule_pref", "roster_pref",
                "photo_pref", "form_pref", "type", "has_email", "is_admin", "can_sms"};
    }

    /**
     * Builds one insertable row from a roster model, keyed by column name, with _id left out. Both
     * create and createAssociated go through this one mapping, so a column added to dbColumns also
     * needs a put here before it is ever written.
     */
    ContentValues createContentValues(RostersData rosterData) {
        ContentValues rosterContentValues = new ContentValues();
        rosterContentValues.put("i_id", rosterData.getiId());
        rosterContentValues.put("team_id", rosterData.getTeamId());
        rosterContentValues.put("subject", rosterData.getSubject());
        rosterContentValues.put("created_by", rosterData.getCreatedBy());
        rosterContentValues.put("global_login_id", rosterData.getGlobalLoginId());
        rosterContentValues.put("first_name", rosterData.getFirstName());
        rosterContentValues.put("last_name", rosterData.getLastName());
        rosterContentValues.put("sam_specific", rosterData.getsamSpecific());
        rosterContentValues.put("created_at", rosterData.getCreatedAt());
        rosterContentValues.put("address", rosterData.getAddress());
        rosterContentValues.put("city", rosterData.getCity());
        rosterContentValues.put("state", rosterData.getState());
        rosterContentValues.put("zip", rosterData.getZip());
        rosterContentValues.put("id", rosterData.getId());
        rosterContentValues.put("type", rosterData.getType());
        rosterContentValues.put("d_modified_time_stamp", rosterData.getdModifiedTimeStamp());
        rosterContentValues.put("i_modified_user_id", rosterData.getiModifiedUserId());
        rosterContentValues.put("type", rosterData.getType());
        rosterContentValues.put("photo_ext", rosterData.getPhotoExt());
        rosterContentValues.put("photo_id", rosterData.getPhotoID());
        rosterContentValues.put("website", rosterData.getWebsite());
        rosterContentValues.put("facebook", rosterData.getFacebook());
        rosterContentValues.put("instagram", rosterData.getInstagram());
        rosterContentValues.put("twitter", rosterData.getTwitter());
        rosterContentValues.put("youtube", rosterData.getYoutube());
        rosterContentValues.put("last_login", rosterData.getLastLogin());
        rosterContentValues.put("is_primary", rosterData.getIsPrimary());
        rosterContentValues.put("share_email", rosterData.getShareEmail());
        rosterContentValues.put("parents", rosterData.getParents());
        rosterContentValues.put("verified", rosterData.getVerified());
        rosterContentValues.put("pending_username", rosterData.getPendingUsername());
        rosterContentValues.put("email", rosterData.getEmail());
        rosterContentValues.put("user_name", rosterData.getUserName());
        rosterContentValues.put("user_bio", rosterData.getUserBio());
        rosterContentValues.put("coach_notes", rosterData.getCoachNotes());
        rosterContentValues.put("jersey_number", rosterData.getJerseryNumber());
        rosterContentValues.put("team_photo_ext", rosterData.getTeamPhotoExt());
        rosterContentValues.put("team_photo_id", rosterData.getTeamPhotoID());
        rosterContentValues.put("team_photo_global", rosterData.getTeamPhotoGlobal());
        rosterContentValues.put("photo_set_by", rosterData.getPhotoSetBy());
        rosterContentValues.put("position", rosterData.getPosition());
        rosterContentValues.put("role", rosterData.getRole());
        rosterContentValues.put("coach_alias", rosterData.getCoachAlias());
        rosterContentValues.put("invite_code", rosterData.getInviteCode());
        rosterContentValues.put("user_team_id", rosterData.getUserTeamId());
        rosterContentValues.put("tu_created_time_stamp", rosterData.getTuCreatedTimeStamp());
        rosterContentValues.put("tu_modified_time_stamp", rosterData.getTuModifiedTimeStamp());
        rosterContentValues.put("status", rosterData.getStatus());
        rosterContentValues.put("team_name", rosterData.getTeamName());
        rosterContentValues.put("season", rosterData.getSeason());
        rosterContentValues.put("iSamId", rosterData.getSamID());
        rosterContentValues.put("is_sam_import", rosterData.getIsSamImport());
        rosterContentValues.put("hide_family_alert", rosterData.getHideFamilyAlert());
        rosterContentValues.put("phone", rosterData.getPhone());
        rosterContentValues.put("birthdate", rosterData.getBirthdate());
        rosterContentValues.put("message_pref", rosterData.getMessagePref());
        rosterContentValues.put("alert_pref", rosterData.getAlertPref());
        rosterContentValues.put("messageboard_pref", rosterData.getMessageboardPref());
        rosterContentValues.put("schedule_pref", rosterData.getSchedulePref());
        rosterContentValues.put("roster_pref", rosterData.getRosterPref());
        rosterContentValues.put("photo_pref", rosterData.getPhotoPref());
        rosterContentValues.put("form_pref", rosterData.getFormPref());
        rosterContentValues.put("has_email", rosterData.getHasEmail());
        rosterContentValues.put("is_admin", rosterData.getIsAdmin());
        rosterContentValues.put("can_sms", rosterData.getCanSMS());
        return rosterContentValues;
    }

    /**
     * Inserts a single roster row and returns whatever the base create returns for that insert.
     */
    public long create(RostersData rosterData) {
        ContentValues rosterContentValues = createContentValues(rosterData);
        return super.create(rosterContentValues);
    }

    /**
     * Reads every roster row by passing a null selection to fetchAll, then builds one RostersData
     * per cursor row in cursor order. An empty table yields an empty list, not null.
     */
    public List<RostersData> getList() {
        Cursor fetchedCursor = this.fetchAll(null, null);
        List<RostersData> rostersResultList = new ArrayList<>();
        while (fetchedCursor.moveToNext()) {
            rostersResultList.add(getResultParamsFromCursor(fetchedCursor));
        }
        fetchedCursor.close();

        return rostersResultList;
    }

    /**
     * Looks up a roster member by its i_id column. If several rows match, each pass of the loop
     * overwrites the result, so the last row the cursor returns wins. If none match, a fresh
     * RostersData from the no-argument constructor comes back instead of null.
     */
    public RostersData getRoster(String iid) {
        // Quotes are doubled so the id stays a single SQL string literal
        String selectString = this.dbColumns[1] + "= '" + String.valueOf(iid).replace("'", "''") + "'";
        Cursor fetchedCursor = this.fetchAll(selectString, null);
        RostersData rostersResult = new RostersData();
        while (fetchedCursor.moveToNext()) {
            rostersResult = getResultParamsFromCursor(fetchedCursor);
        }
        fetchedCursor.close();

        return rostersResult;
    }

    /**
     * Copies the row the cursor is already positioned on into a map, then builds a RostersData
     * from it; this method never moves the cursor. Every name in the array must exist in the
     * cursor, because getColumnIndex returns -1 for an absent name and getString is then called
     * with that index.
     */
    public RostersData getResultParamsFromCursor(Cursor fetchedCursor) {
        String dataBaseVairables[] = new String[]{"id", "i_id", "team_id", "global_login_id",
                "subject", "created_by", "created_at", "first_name", "last_name",
                "sam_specific", "d_modified_time_stamp", "i_modified_user_id",
                "photo_ext", "photo_id", "website", "facebook", "instagram", "twitter",
                "youtube", "last_login", "is_primary", "share_email", "parents", "verified", "pending_username",
                "email", "user_name", "user_bio", "coach_notes", "jersey_number", "id", "team_photo_ext",
                "team_photo_id", "team_photo_global", "photo_set_by", "position",
                "role", "coach_alias", "invite_code", "user_team_id", "tu_created_time_stamp",
                "tu_modified_time_stamp", "status", "team_name", "season", "iSamId", "is_sam_import",
                "hide_family_alert", "address", "city", "state", "zip", "phone", "birthdate",
                "message_pref", "alert_pref", "messageboard_pref", "schedule_pref", "roster_pref",
                "photo_pref", "form_pref", "type", "has_email", "is_admin", "can_sms"};

        HashMap<String, String> resultParamsMap = new HashMap<>();
        String tempKey;
        // A name that appears twice in the array just writes the same key again, so the map holds
        // one entry per distinct column name.
        for (String dataVairbleName : dataBaseVairables
                ) {
            tempKey = dataVairbleName;
            resultParamsMap.put(
                    tempKey,
                    fetchedCursor.getString(fetchedCursor.getColumnIndex(dataVairbleName)));
        }
        RostersData resultSetModel = new RostersData(resultParamsMap);
        return resultSetModel;
    }

    /**
     * Removes every roster row inside a transaction. setTransactionSuccessful is reached only if
     * delete() returns normally, so the endTransaction in finally commits in that case and rolls
     * back if delete() throws.
     */
    public void deleteAllAssociated() {
        try {
            db.beginTransaction();
            // Delete all of the roster table rows
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the table's contents with the given list. A null list returns before anything is
     * deleted, so the existing rows stay. An empty list still clears the table, then passes an
     * empty array to createList. Here the delete and the inserts are separate steps, not one
     * shared transaction.
     */
    public void createAssociated(List<RostersData> rostersDataList) {
        // Short-circuit if there's nothing to do
        if (rostersDataList == null)
            return;
        // Delete existing rosters
        deleteAllAssociated();
        // Create each of the rows
        ContentValues[] rostersDataContentValuesList = new ContentValues[rostersDataList.size()];
        // Each array slot matches its list index, so element i of the input becomes element i
        // handed to createList.
        for (int index = 0; index < rostersDataList.size(); ++index) {
            ContentValues rostersDataContentValues = createContentValues(rostersDataList.get(index));
            rostersDataContentValuesList[index] = rostersDataContentValues;
        }
        createList(rostersDataContentValuesList);
    }


}
