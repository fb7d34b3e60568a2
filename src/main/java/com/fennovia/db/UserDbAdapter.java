/*
 * Stores UserData records in the "user" table. createContentValues and getResultParamsFromCursor
 * convert between UserData and rows, and getUserData looks a user up by team_id. createAssociated
 * replaces the table's contents with a non-empty list: it clears the table through
 * deleteAllAssociated, then inserts each entry with create.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fennovia.models.UserData;

import java.util.HashMap;
import java.util.List;

public class UserDbAdapter extends DbAdapter {
    public UserDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        dbName = "user";
    }

    @Override
    protected void setDbColumns() {
        dbColumns = new String[]{"_id","i_id","created_at","global_login_id","first_name",
                "last_name", "email","team_id","team_name","is_admin","user_role","id","type"};
    }

    /**
     * Package-private. is_admin goes through Boolean.valueOf before it is stored, and _id is left
     * unset.
     */
    ContentValues createContentValues(UserData user)
    {
        ContentValues values = new ContentValues();
        values.put("i_id", user.getI_id());
        values.put("created_at", user.getCreated_at());
        values.put("global_login_id", user.getGlobal_login_id());
        values.put("first_name", user.getFirst_name());
        values.put("last_name", user.getLast_name());
        values.put("email", user.getEmail());
        values.put("team_id", user.getTeam_id());
        values.put("team_name", user.getTeam_name());
        values.put("is_admin", Boolean.valueOf(user.getIs_admin()));
        values.put("user_role", user.getUser_role());
        values.put("id", user.getId());
        values.put("type", user.getType());
        return values;
    }

    public long create(UserData user)
    {
        return super.create(createContentValues(user));
    }

    public UserData getUserData(String teamId) {
        UserData userData=null;
        // teamId is quoted by sqlEscapeString, so "7" gives team_id='7'. "1" is passed as the
        // second fetchAll argument.
        Cursor cursor = fetchAll("team_id"+"="+DatabaseUtils.sqlEscapeString(String.valueOf(teamId)),"1");
        // Each row overwrites userData, so the last row the cursor yields wins. With no match the
        // method returns null.
        while (cursor.moveToNext()) {
            userData = getResultParamsFromCursor(cursor);
        }
        cursor.close();
        return userData;
    }

    /**
     * Reads each listed column as a string, is_admin included, into a map keyed by column name for
     * UserData. Every name must be a column of the cursor.
     */
    public UserData getResultParamsFromCursor(Cursor cursor) {
        String[] str= {"i_id","created_at","global_login_id","first_name",
                "last_name", "email","team_id","team_name","is_admin","user_role","id","type"};
        HashMap<String, String> map = new HashMap<String, String>();
        for (String s:str)
        {
            String value=cursor.getString(cursor.getColumnIndex(s));
            map.put(s, value);
        }
        return new UserData(map);
    }


    /**
     * The delete commits only if it returns normally. endTransaction in finally rolls it back
     * otherwise.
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
     * A null or empty list leaves the table as it is. Otherwise every row is deleted first, then
     * each user is inserted in list order through its own create call, outside the delete's
     * transaction.
     */
    public void createAssociated(List<UserData> orgData)
    {
        if (orgData != null)
        {
            if (orgData.size() > 0)
            {
                deleteAllAssociated();
                for (int i = 0; i < orgData.size(); i++){
                    create(orgData.get(i));
                }
            }
        }
    }
}
