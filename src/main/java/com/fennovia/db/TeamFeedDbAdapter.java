/*
 * Caches team feed items in the local "team_feed" table and converts them to and from
 * TeamFeedData. A single static column array serves both as this adapter's dbColumns and as the
 * list of names that getResultParamsFromCursor reads. Rows are written through createContentValues
 * and the base create or createList. createAssociated replaces the whole table by clearing it in a
 * transaction and then bulk-inserting.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.models.TeamFeedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TeamFeedDbAdapter extends DbAdapter {

    public static String TAG = "TeamFeedDbAdapter";
    /**
     * _id must remain the first entry, because getResultParamsFromCursor drops index 0 and reads
     * the rest.
     */
    private static String[] teamFeedDataBaseVariables = new String[]{
            "_id", "id", "i_id", "sam_id", "team_id", "system", "action", "json", "reference_item_deleted",
            "item_id", "owner_id", "subject", "created_user_id", "created_time_stamp", "text", "item_team_id",
            "photo_ext", "photo_id", "phone", "team_photo_ext", "roles", "start_time", "first_name", "last_name",
            "item_type", "cover_item_id", "child_count", "comment_count", "type"};

    public TeamFeedDbAdapter(Context ctx) {
        super(ctx);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        this.dbName = "team_feed";
    }

    @Override
    protected void setDbColumns() {
        // This assigns a reference to the static array rather than a copy, so every instance
        // shares it, and a change through dbColumns also changes what getResultParamsFromCursor
        // reads.
        this.dbColumns = teamFeedDataBaseVariables;
    }

    /**
     * Maps a feed item's getters to column names for insertion, leaving out _id. Unlike the other
     * adapters, this mapping is public.
     */
    public ContentValues createContentValues(TeamFeedData teamFeedData) {
        ContentValues teamFeedContentValues = new ContentValues();

        teamFeedContentValues.put("id", teamFeedData.getId());
        teamFeedContentValues.put("i_id", teamFeedData.getiID());
        teamFeedContentValues.put("sam_id", teamFeedData.getSamId());
        teamFeedContentValues.put("team_id", teamFeedData.getTeamId());
        teamFeedContentValues.put("system", teamFeedData.getSystem());
        teamFeedContentValues.put("action", teamFeedData.getAction());
        teamFeedContentValues.put("json", teamFeedData.getJson());
        teamFeedContentValues.put("reference_item_deleted", teamFeedData.getReferenceItemDeleted());
        teamFeedContentValues.put("item_id", teamFeedData.getItemId());
        teamFeedContentValues.put("owner_id", teamFeedData.getOwnerId());
        teamFeedContentValues.put("subject", teamFeedData.getSubject());
        teamFeedContentValues.put("created_user_id", teamFeedData.getCreatedUserId());
        teamFeedContentValues.put("created_time_stamp", teamFeedData.getCreatedTimeStamp());
        teamFeedContentValues.put("text", teamFeedData.getText());
        teamFeedContentValues.put("item_team_id", teamFeedData.getItemTeamId());
        teamFeedContentValues.put("photo_ext", teamFeedData.getPhotoExt());
        teamFeedContentValues.put("photo_id", teamFeedData.getPhotoId());
        teamFeedContentValues.put("phone", teamFeedData.getPhone());
        teamFeedContentValues.put("team_photo_ext", teamFeedData.getTeamPhotoExt());
        teamFeedContentValues.put("roles", teamFeedData.getRoles());
        teamFeedContentValues.put("start_time", teamFeedData.getStartTime());
        teamFeedContentValues.put("first_name", teamFeedData.getFirstName());
        teamFeedContentValues.put("last_name", teamFeedData.getLastName());
        teamFeedContentValues.put("item_type", teamFeedData.getItemType());
        teamFeedContentValues.put("cover_item_id", teamFeedData.getCoverItemId());
        teamFeedContentValues.put("child_count", teamFeedData.getChildCount());
        teamFeedContentValues.put("comment_count", teamFeedData.getCommentCount());
        teamFeedContentValues.put("type", teamFeedData.getType());
        return teamFeedContentValues;
    }

    /**
     * Inserts one feed row and returns what the base create returns for it.
     */
    public long create(TeamFeedData teamFeedData) {
        ContentValues schedulesContextValues = createContentValues(teamFeedData);
        return super.create(schedulesContextValues);
    }

    /**
     * Passes "1" as the second fetchAll argument, where the roster and schedule lists pass null;
     * it collects one TeamFeedData per row in cursor order. An empty table gives an empty list.
     */
    public List<TeamFeedData> getList() {
        Cursor fetchedCursor = this.fetchAll(null, "1");
        List<TeamFeedData> scheduleResultList = new ArrayList<>();
        while (fetchedCursor.moveToNext()) {
            scheduleResultList.add(getResultParamsFromCursor(fetchedCursor));
        }
        fetchedCursor.close();
        return scheduleResultList;
    }

    public TeamFeedData getResultParamsFromCursor(Cursor fetchedCursor) {
        //Remove column named _id, just keep others
        String dataBaseVariables[] = Arrays.copyOfRange(teamFeedDataBaseVariables, 1, teamFeedDataBaseVariables.length);
        HashMap<String, String> resultParamsMap = new HashMap<>();
        String tempKey;
        for (String dataVariableName : dataBaseVariables
                ) {
            tempKey = dataVariableName;
            resultParamsMap.put(
                    tempKey,
                    fetchedCursor.getString(fetchedCursor.getColumnIndex(dataVariableName)));
        }
        TeamFeedData resultSetModel = new TeamFeedData(resultParamsMap);
        return resultSetModel;
    }

    /**
     * Deletes every feed row. The transaction commits only when delete() returns normally, and
     * rolls back if it throws.
     */
    public void deleteAllAssociated() {
        try {
            db.beginTransaction();
            // Delete all of the team feed table rows
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the feed with the given list. A null list returns early, so the existing rows stay.
     * An empty list clears the table and passes an empty array to createList. The array keeps list
     * order.
     */
    public void createAssociated(List<TeamFeedData> teamFeedList) {
        // Short-circuit if there's nothing to do
        if (teamFeedList == null)
            return;
        // Delete existing feed items
        deleteAllAssociated();
        // Create each of the rows
        ContentValues[] teamFeedContentValuesList = new ContentValues[teamFeedList.size()];
        for (int index = 0; index < teamFeedList.size(); ++index) {
            ContentValues EventsDataContentValues = createContentValues(teamFeedList.get(index));
            teamFeedContentValuesList[index] = EventsDataContentValues;
        }
        createList(teamFeedContentValuesList);
    }

}
