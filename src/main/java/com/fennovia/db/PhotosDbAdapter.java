/*
 * Stores and reads photo records in the photos table, mirroring the forms adapter except that
 * reads are filtered by owner_id. PhotosData objects become ContentValues for inserts, and rows
 * read through fetchByOwner become PhotosData again. Both getList overloads return null rather
 * than an empty list when the owner has no photos. Deletes by i_id or owner_id share one helper
 * that wraps the delete in a transaction and reports whether any row went.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.PhotosData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotosDbAdapter extends DbAdapter {

    private static final String TAG = "PhotosDbAdapter";

    public PhotosDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        dbName = "photos";
    }

    @Override
    protected void setDbColumns() {
        String[] dbColumns = {"_id", "i_id", "owner_id", "team_id",
                "subject", "md5", "photo_uri", "id",
                "type", "text", "created_by", "modified_by",
                "created_time_stamp", "modified_time_stamp", "photo_size",
                "photo_temp", "photo_mime"};

        this.dbColumns = dbColumns;
    }

    /**
     * Same keys as the forms adapter but with photo_ prefixes; getPhoto_url feeds the photo_uri
     * column.
     */
    public ContentValues createContentValues(PhotosData data) {
        ContentValues values = new ContentValues();

        values.put("i_id", data.getiId());
        values.put("owner_id", data.getOwnerId());
        values.put("team_id", data.getTeamId());
        values.put("subject", data.getSubject());
        values.put("md5", data.getMd5());
        values.put("photo_uri", data.getPhoto_url());
        values.put("id", data.getId());
        values.put("type", data.getType());
        values.put("text", data.getText());
        values.put("created_by", data.getCreatedBy());
        values.put("modified_by", data.getModifiedBy());
        values.put("created_time_stamp", data.getCreatedTimeStamp());
        values.put("modified_time_stamp", data.getModifiedTimeStamp());
        values.put("photo_size", data.getSize());
        values.put("photo_temp", data.getTemp());
        values.put("photo_mime", data.getMime());

        return values;
    }

    public boolean deletePhoto(String iId) {
        return deleteWhere("i_id=?", iId);
    }

    /**
     * Unlike the base delete(String), this binds values through whereArgs, so the number of ?
     * placeholders in whereClause must match the values passed.
     */
    private boolean deleteWhere(String whereClause, String... whereArgs) {
        boolean deleted = false;
        try {
            db.beginTransaction();
            deleted = db.delete(dbName, whereClause, whereArgs) > 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    /**
     * Same recovery as the base fetchAll, but filtered by a bound owner_id. After a failed query
     * the table is recreated empty, so the retry returns an empty cursor.
     */
    private Cursor fetchByOwner(String ownerId, String orderBy) {
        if (unopened()) {
            open(context);
        }
        String[] selectionArgs = {ownerId};
        try {
            return db.query(dbName, dbColumns, "owner_id=?", selectionArgs,
                    null, null, orderBy);
        } catch (SQLiteException sqe) {
            dbHelper.onCreateSpecificDatabase(dbName, db);
            close();
            open(context);
            return db.query(dbName, dbColumns, "owner_id=?", selectionArgs,
                    null, null, orderBy);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert is refused, for example on a duplicate i_id.
     */
    public long create(PhotosData data) {
        ContentValues photos = createContentValues(data);
        return super.create(photos);
    }

    /**
     * Passes no ordering, so rows come in whatever order SQLite returns. An owner with no rows
     * gives null; three matching rows give a list of three in cursor order.
     */
    public List<PhotosData> getList(String ownerId) {
        try {
            Cursor cursor = fetchByOwner(ownerId, null);
            List<PhotosData> result = new ArrayList<>();
            // A list is returned only when there is at least one row, and the cursor is closed on
            // both paths.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(getResultParamsFromCursor(cursor));
                }
                cursor.close();
                return result;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (StackOverflowError ex) {
            LogUtils.LOGE(TAG, ex.toString());
            return null;
        }
    }

    /**
     * Same as the single-argument form but passes orderBy through as the ORDER BY clause. For
     * example, "created_time_stamp DESC" sorts those text timestamps as strings.
     */
    public List<PhotosData> getList(String ownerId,String orderBy) {
        try {
            Cursor cursor = fetchByOwner(ownerId, orderBy);
            List<PhotosData> result = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(getResultParamsFromCursor(cursor));
                }
                cursor.close();
                return result;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (StackOverflowError ex) {
            LogUtils.LOGE(TAG, ex.toString());
            return null;
        }
    }

    /**
     * Reads sixteen columns, all except _id. A name missing from dbColumns makes getColumnIndex
     * return -1 and the read fail.
     */
    public PhotosData getResultParamsFromCursor(Cursor cursor) {
        String[] dbColumns = {"i_id", "owner_id", "team_id",
                "subject", "md5", "photo_uri",
                "id", "type", "text",
                "created_by", "modified_by",
                "created_time_stamp", "modified_time_stamp",
                "photo_size", "photo_temp", "photo_mime"};

        HashMap<String, String> params = new HashMap<String, String>();
        for (String item : dbColumns) {
            params.put(item, cursor.getString(cursor.getColumnIndex(item)));
        }

        PhotosData data = new PhotosData(params);

        return data;
    }

    /**
     * Clears every photo regardless of owner. An IllegalStateException is logged under a fixed tag
     * rather than TAG.
     */
    public void deleteAllAssociated() {
        try {
            try {
                db.beginTransaction();

                delete();
                LogUtils.LOGV(TAG, " all rows Deleted");
                db.setTransactionSuccessful();

            } finally {
                db.endTransaction();
            }
        } catch (IllegalStateException exp) {
            LogUtils.LOGE("PhotosDBAdapter", Log.getStackTraceString(exp));
        }
    }

    /**
     * Removes every photo whose owner_id equals ownerId. The result of deleteWhere is dropped, so
     * callers cannot tell whether anything matched.
     */
    public void deleteSelectedAlbumPhotos(String ownerId){
        deleteWhere("owner_id=?", ownerId);
    }

}
