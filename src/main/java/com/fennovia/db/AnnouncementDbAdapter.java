/*
 * Maps AnnouncementData objects to rows of the "announcements" table and back, following the same
 * base DbAdapter pattern as the other adapters. Reads build a map from column name to string and
 * hand it to the AnnouncementData constructor. createAssociated replaces the whole table with a
 * given list, and getList returns every stored row with no team or type filter.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.models.AnnouncementData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnnouncementDbAdapter extends DbAdapter {

    public AnnouncementDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        this.dbName = "announcements";

    }

    @Override
    protected void setDbColumns() {
        this.dbColumns = new String[]{
                "_id", "i_id", "sam_id", "owner_Id", "team_id", "subject",
                "created_timestamp", "modified_user_id", "modified_timestamp",
                "created_userId",   "text", "sam_team_specific", "league_id",
                "type", "comment_count","id"};
    }

    public ContentValues createContentValues(AnnouncementData announcementData) {
        ContentValues cValues = new ContentValues();
        // Every field the model exposes is written as its own column; _id is left for the table to
        // assign.
        cValues.put("i_id", announcementData.getiId());
        cValues.put("team_id", announcementData.getTeamId());
        cValues.put("subject", announcementData.getSubject());
        cValues.put("sam_id", announcementData.getSamID());
        cValues.put("owner_Id", announcementData.getOwnerID());
        cValues.put("created_timestamp",
                announcementData.getCreatedTimestamp());
        cValues.put("modified_timestamp",
                announcementData.getModifiedTimestamp());
        cValues.put("modified_user_id",
                announcementData.getModifiedUserId());
        cValues.put("created_userId", announcementData.getCreatedUserID());
        cValues.put("text", announcementData.getText());
        cValues.put("sam_team_specific", announcementData.getSamTeamSpecfic());
        cValues.put("league_id", announcementData.getLeagueID());
        cValues.put("type", announcementData.getType());
        cValues.put("comment_count", announcementData.getCommentCount());

        cValues.put("id", announcementData.getId());

        return cValues;

    }

    public long create(AnnouncementData data) {
        return super.create(createContentValues(data));
    }

    public List<AnnouncementData> getList() {
        // Both arguments are null, so no selection is applied. An empty table yields an empty
        // list, and the read runs on the calling thread.
        Cursor cursor = fetchAll(
              null,
                null);
        List<AnnouncementData> listAnnouncementDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            listAnnouncementDatas.add(getResultParamsFromCursor(cursor));
        }
        cursor.close();
        return listAnnouncementDatas;

    }

    public AnnouncementData getResultParamsFromCursor(Cursor cursor) {

        // Keys in the map are the column names exactly as stored, and every value is read as a
        // string.
        String[] DBColumns = {"id", "i_id", "sam_id", "owner_Id", "team_id",
                "subject", "created_timestamp", "modified_user_id",
                "modified_timestamp", "created_userId", "text",
                "sam_team_specific", "league_id", "type", "comment_count","id"};
        HashMap<String, String> hashMap = new HashMap<>();
        for (String DBColumn : DBColumns) {
            hashMap.put(DBColumn, cursor.getString(cursor.getColumnIndex(DBColumn)));
        }
        AnnouncementData announcementData = new AnnouncementData(hashMap);

        return announcementData;
    }

    public void deleteAllAssociated() {
        try {
            db.beginTransaction();
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void createAssociated(List<AnnouncementData> announcementData) {
        if(announcementData!=null) {

            // Existing rows are cleared first, so afterwards the table holds only the given list.
            // An empty list therefore empties the table, while a null list leaves it untouched.
            deleteAllAssociated();
            // One ContentValues per announcement, in the list's order.
            ContentValues[] cVayContentValues = new ContentValues[announcementData
                    .size()];
           for (int i = 0; i < announcementData.size(); i++) {
                cVayContentValues[i] = createContentValues(announcementData .get(i));
            }
           // The whole batch is inserted through the base class's createList.
           createList(cVayContentValues);
        }

    }

}
