/*
 * Opens the local "bonzi" database through SQLiteOpenHelper and builds its twelve tables by
 * passing each name to BonziDatabaseCreation. A new database gets every table. A version increase
 * drops all twelve and recreates them empty, so stored rows do not survive an upgrade.
 */
package com.fennovia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BonziDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bonzi";

    /**
     * The version passed in decides when onUpgrade runs. Passing the application context keeps the
     * helper from holding a shorter-lived context.
     */
    public BonziDatabaseHelper(Context context, int databaseVersion) {
        super(context.getApplicationContext(), DATABASE_NAME, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createBonziTables(sqLiteDatabase);
    }

    /**
     * Goes through onCreateSpecificDatabase, so each table is dropped before it is built, even on
     * first creation, where the drop finds nothing.
     */
    private void createBonziTables(SQLiteDatabase sqLiteDatabase) {
        onCreateSpecificDatabase("user", sqLiteDatabase);
        onCreateSpecificDatabase("teams", sqLiteDatabase);
        onCreateSpecificDatabase("schedules", sqLiteDatabase);
        onCreateSpecificDatabase("user_attendance", sqLiteDatabase);
        onCreateSpecificDatabase("attendance", sqLiteDatabase);
        onCreateSpecificDatabase("albums", sqLiteDatabase);
        onCreateSpecificDatabase("photos", sqLiteDatabase);
        onCreateSpecificDatabase("rosters", sqLiteDatabase);
        onCreateSpecificDatabase("announcements", sqLiteDatabase);
        onCreateSpecificDatabase("texts", sqLiteDatabase);
        onCreateSpecificDatabase("forms", sqLiteDatabase);
        onCreateSpecificDatabase("team_feed", sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase,String sql) {
        try {
            Log.v("BONZI", "Creating db: " + sql);
            sqLiteDatabase.execSQL(sql);
        } catch (Exception ex) {
            Log.e("BONZI", "Sql creation failed: " + ex.getMessage());
        }
    }

    /**
     * The table name goes unquoted into the statement. IF EXISTS makes dropping an absent table a
     * no-op, while any other SQL error propagates to the caller.
     */
    private void dropTable(SQLiteDatabase sqLiteDatabase, String table_name){
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table_name);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTable(sqLiteDatabase, "user");
        dropTable(sqLiteDatabase, "teams");
        dropTable(sqLiteDatabase, "schedules");
        dropTable(sqLiteDatabase, "user_attendance");
        dropTable(sqLiteDatabase, "attendance");
        dropTable(sqLiteDatabase, "albums");
        dropTable(sqLiteDatabase, "photos");
        dropTable(sqLiteDatabase, "rosters");
        dropTable(sqLiteDatabase, "announcements");
        dropTable(sqLiteDatabase, "texts");
        dropTable(sqLiteDatabase, "forms");
        dropTable(sqLiteDatabase, "team_feed");
        createBonziTables(sqLiteDatabase);
    }

    /**
     * Drops, then recreates, one table, so every row in it is lost. DbAdapter calls this to
     * recover when a query on the table throws.
     */
    public void onCreateSpecificDatabase(String tableName, SQLiteDatabase sqLiteDatabase) {
        dropTable(sqLiteDatabase, tableName);
        BonziDatabaseCreation.onCreatingDatabase(tableName,sqLiteDatabase);
    }
}
