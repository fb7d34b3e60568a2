/*
 * Maps AlbumsData objects to rows of the "albums" table and back, using the base DbAdapter's db
 * handle together with its create, fetchAll and delete helpers. The constructor sets dbName and
 * dbColumns right after super, and the base methods depend on both. Reads turn each row into a map
 * from column name to string value, then build an AlbumsData from that map.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDbAdapter extends DbAdapter {
    public static String TAG = "AlbumDbAdapter";

    public AlbumDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        this.dbName = "albums";

    }

    @Override
    protected void setDbColumns() {
        // The query projection includes _id, but createContentValues never writes it, so each
        // insert gets _id from the table.
        this.dbColumns = new String[]{"_id", "i_id", "team_id", "subject",
                "created_at", "child_count", "category", "coveritem_id",
                "album_date", "cover_uri", "id", "type", "iCreatedUserId",
                "owner_id", "text", "modified_user_id", "modified_at"};
    }

    public ContentValues createContentValues(AlbumsData data) {
        ContentValues values = new ContentValues();
        values.put("i_id", data.getiID());
        values.put("team_id", data.getTeamId());
        values.put("subject", data.getSubject());
        values.put("created_at", data.getCreatedAt());
        values.put("child_count", data.getChildCount());
        values.put("category", data.getCategory());
        values.put("coveritem_id", data.getCoverItemId());
        values.put("album_date", data.getDate());
        values.put("cover_uri", data.getCoverUri());
        values.put("id", data.getId());
        values.put("type", data.getType());
        values.put("iCreatedUserId", data.getCreatedUserId());
        values.put("owner_id", data.getOwnerId());
        values.put("text", data.getText());
        values.put("modified_user_id", data.getModifiedUserId());
        values.put("modified_at", data.getModifiedAt());

        return values;
    }

    public long create(AlbumsData data) {
        return super.create(createContentValues(data));
    }

    public List<AlbumsData> getList() {
        // Reads every row returned into a new list; an empty table gives an empty list.
        Cursor cursor = fetchAll(null, "1");
        List<AlbumsData> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            results.add(getResultParamsFromCursor(cursor));
        }
        cursor.close();
        return results;
    }

    public boolean deleteAlbum(String albumId) {
        // Matches on the "id" column, not _id, and returns true only if at least one row was
        // removed.
        return db.delete(dbName, "id = ?", new String[]{albumId}) > 0;
    }

    public AlbumsData getAlbum(String albumId) {
        Cursor cursor = db.query(dbName, dbColumns, "id = ?",
                new String[]{albumId}, null, null, null);
        // Returns null when no row has this id. If several rows share the id, only the first is
        // returned.
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null)
                cursor.close();
            return null;
        }
        cursor.moveToFirst();
        AlbumsData albumsData = getResultParamsFromCursor(cursor);
        cursor.close();
        return albumsData;
    }

    public AlbumsData getResultParamsFromCursor(Cursor cursor) {
        // _id is left out of the map, and every column is read with getString, so numeric values
        // such as child_count reach AlbumsData as text.
        String[] DBColumns = {"i_id", "team_id", "subject", "created_at",
                "child_count", "category", "coveritem_id", "album_date",
                "cover_uri", "id", "type", "iCreatedUserId", "owner_id", "text",
                "modified_user_id", "modified_at"};
        HashMap<String, String> hashMap = new HashMap<>();
        for (String DBColumn : DBColumns)
            hashMap.put(DBColumn, cursor.getString(cursor.getColumnIndex(DBColumn)));

        return new AlbumsData(hashMap);
    }

    public void updateAlbumDb(String id, String coverId, String uri) {
        // Changes only the two cover columns of the rows whose id matches.
        String query = "UPDATE " + dbName + " SET coveritem_id = ?, cover_uri = ? WHERE  id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{coverId, uri, id});
        LogUtils.LOGE(TAG, cursor + "");
        // rawQuery only compiles the statement; stepping the cursor is what runs the UPDATE before
        // it is closed.
        cursor.moveToFirst();
        cursor.close();
    }

    public void deleteAllAssociated() {
        try {
            // The delete runs inside a transaction, so it is committed only if it finishes.
            db.beginTransaction();
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
