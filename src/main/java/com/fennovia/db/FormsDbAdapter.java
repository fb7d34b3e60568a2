/*
 * Stores and reads form records in the forms table. It supplies the base adapter's table name and
 * column list and turns FormsData objects into ContentValues for inserts. Cursor rows become
 * FormsData again by reading each column as a string into a map. createAssociated replaces the
 * whole table: it clears it, then inserts the new list in a separate transaction.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.FormsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormsDbAdapter extends DbAdapter {

    static final String TAG = "FormsDbAdapter";

    /**
     * dbName and dbColumns are set here, after super has opened the shared database. Inherited
     * methods see nulls until these two calls finish.
     */
    public FormsDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        dbName = "forms";
    }

    @Override
    protected void setDbColumns() {
        String[] dbColumns = {"_id", "i_id", "owner_id", "team_id",
                "subject", "md5", "form_uri", "id",
                "type", "text", "created_by", "modified_by",
                "created_time_stamp", "modified_time_stamp", "form_size",
                "form_temp", "form_mime"};

        this.dbColumns = dbColumns;
    }

    /**
     * Keys must be forms column names. _id is left out so SQLite assigns it.
     */
    public ContentValues createContentValues(FormsData data) {
        ContentValues values = new ContentValues();

        values.put("i_id", data.getiId());
        values.put("owner_id", data.getOwnerId());
        values.put("team_id", data.getTeamId());
        values.put("subject", data.getSubject());
        values.put("md5", data.getMd5());
        values.put("form_uri", data.getForm_url());
        values.put("id", data.getId());
        values.put("type", data.getType());
        values.put("text", data.getText());
        values.put("created_by", data.getCreatedBy());
        values.put("modified_by", data.getModifiedBy());
        values.put("created_time_stamp", data.getCreatedTimeStamp());
        values.put("modified_time_stamp", data.getModifiedTimeStamp());
        values.put("form_size", data.getSize());
        values.put("form_temp", data.getTemp());
        values.put("form_mime", data.getMime());

        return values;
    }

    /**
     * i_id is bound as an argument. Returns true when at least one row was removed.
     */
    public boolean deleteForm(String iId) {
        boolean deleted = false;
        try {
            db.beginTransaction();
            deleted = db.delete(dbName, "i_id=?", new String[]{iId}) > 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    /**
     * Reads every row with no filter or ordering. An empty table gives an empty list, not null.
     */
    public List<FormsData> getList() {
        List<FormsData> result = new ArrayList<FormsData>();

        Cursor cursor = fetchAll(null, null);

        while (cursor.moveToNext()) {
            result.add(getResultParamsFromCursor(cursor));
        }

        cursor.close();

        return result;
    }

    /**
     * Skips _id. Every name here must be in dbColumns, because getColumnIndex returns -1 for a
     * column the cursor lacks, and reading index -1 fails.
     */
    public FormsData getResultParamsFromCursor(Cursor cursor) {
        String[] dbColumns = {"i_id", "owner_id", "team_id",
                "subject", "md5", "form_uri",
                "id", "type", "text",
                "created_by", "modified_by",
                "created_time_stamp", "modified_time_stamp",
                "form_size", "form_temp", "form_mime"};

        HashMap<String, String> params = new HashMap<String, String>();
        for (String item : dbColumns) {
            params.put(item, cursor.getString(cursor.getColumnIndex(item)));
        }

        FormsData data = new FormsData(params);

        return data;
    }

    /**
     * Clears the table in its own transaction. An IllegalStateException, for example from a closed
     * database, is only logged, and rows may remain.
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
            LogUtils.LOGE(TAG, Log.getStackTraceString(exp));
        }


    }

    /**
     * A null list leaves the table alone, while an empty list clears it and inserts nothing.
     * Delete and insert run in two transactions, so a read in between sees an empty table. If two
     * items share one i_id, the UNIQUE constraint rejects the second and only the first is kept.
     */
    public void createAssociated(List<FormsData> params) {
        if (params != null) {
            deleteAllAssociated();

            ContentValues[] list = new ContentValues[params.size()];
            for (int i = 0; i < params.size(); i++) {
                list[i] = createContentValues(params.get(i));
            }

            createList(list);
        }
    }
}
