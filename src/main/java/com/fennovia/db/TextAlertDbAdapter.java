/*
 * Stores AnnouncementData records in the "texts" table. createContentValues and
 * getResultParamsFromCursor convert in each direction, and getList reads back every row.
 * createAssociated replaces the whole table with a new list: it clears the table through
 * deleteAllAssociated, then bulk-inserts through the inherited createList.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.models.AnnouncementData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextAlertDbAdapter extends DbAdapter {

    public TextAlertDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        dbName = "texts";
    }

    @Override
    protected void setDbColumns() {
        dbColumns = new String[]{"_id", "i_id",
                "sam_id", "owner_Id", "team_id",
                "subject", "created_timestamp", "modified_user_id",
                "modified_timestamp", "created_userId",
                "text", "sam_team_specific",
                "league_id", "type","comment_count",
                "id"};
    }

    /**
     * Maps each AnnouncementData getter to its column. _id is not set here.
     */
    public ContentValues createContentValues(AnnouncementData text_object) {
        ContentValues values = new ContentValues();
        values.put("i_id", text_object.getiId());
        values.put("team_id", text_object.getTeamId());
        values.put("subject", text_object.getSubject());
        values.put("sam_id", text_object.getSamID());
        values.put("owner_Id", text_object.getOwnerID());
        values.put("created_timestamp", text_object.getCreatedTimestamp());
        values.put("modified_timestamp", text_object.getModifiedTimestamp());
        values.put("modified_user_id", text_object.getModifiedUserId());
        values.put("created_userId", text_object.getCreatedUserID());
        values.put("text", text_object.getText());
        values.put("sam_team_specific", text_object.getSamTeamSpecfic());
        values.put("league_id", text_object.getLeagueID());
        values.put("type", text_object.getType());
        values.put("comment_count", text_object.getCommentCount());
        values.put("id", text_object.getId());
        return values;
    }

    public long create(AnnouncementData text_object) {
        return super.create(createContentValues(text_object));
    }

    public List<AnnouncementData> getList(){
        // Both fetchAll arguments are null, and every row is converted in cursor order. An empty
        // table gives an empty list.
        Cursor cursor = fetchAll(null,null);
        List<AnnouncementData> list = new ArrayList<AnnouncementData>();
        while (cursor.moveToNext()) {
            AnnouncementData params = getResultParamsFromCursor(cursor);
            list.add(params);
        }
        cursor.close();
        return list;
    }

    /**
     * "id" appears twice in the key list. The second read puts the same column value under the
     * same key, so the map holds one entry for it. Every name must be a cursor column, since
     * getString throws on the -1 that getColumnIndex returns for a missing one.
     */
    public AnnouncementData getResultParamsFromCursor(Cursor cursor) {
        String[] str = {"id", "i_id", "sam_id", "owner_Id",
                "team_id", "subject", "created_timestamp", "modified_user_id",
                "modified_timestamp", "created_userId", "text",
                "sam_team_specific", "league_id", "type","comment_count",
                "id"};
        HashMap<String, String> map = new HashMap<String, String>();
        for (String s : str) {
            String value = cursor.getString(cursor.getColumnIndex(s));
            map.put(s, value);
        }
        return new AnnouncementData(map);
    }

    /**
     * The delete is committed only if it returns normally. endTransaction runs in finally either
     * way, which rolls back a failed delete.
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

    /**
     * A null list leaves the table untouched, but an empty list still clears it and calls
     * createList with a zero-length array. The array holds one ContentValues per announcement in
     * list order, so three announcements fill indexes 0 to 2. The delete commits in its own
     * transaction before the inserts begin.
     */
    public void createAssociated(List<AnnouncementData> announcements)
    {
        if (announcements != null)
        {
            deleteAllAssociated();
            ContentValues[] valueses= new ContentValues[announcements.size()];
            for (int i = 0; i < announcements.size(); i++){
                valueses[i] = createContentValues(announcements.get(i));
            }
            createList(valueses);
        }
    }
}
