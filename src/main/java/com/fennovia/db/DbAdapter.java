/*
 * Base class for the table adapters. One SQLiteDatabase and one helper live in static fields
 * shared by every subclass instance, and they are opened on first construction. Inserts, updates,
 * deletes, counts and queries all run against the table named in dbName. Subclasses must set
 * dbName and dbColumns in their own constructors after super, because the base constructor does
 * not.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fennovia.helpers.LogUtils;

public abstract class DbAdapter {

    static final String TAG = "DbAdapter";

    protected Context context;

    protected static BonziDatabaseHelper dbHelper;
    /**
     * Shared by all adapters, so close() affects every subclass instance until one of them reopens
     * it.
     */
    protected static SQLiteDatabase db;
    protected String dbName;
    protected String[] dbColumns;


    public DbAdapter(Context mContext) {
        this.context = mContext;
        if(unopened())
        {
            open(context);
        }
    }

    protected abstract void setDbName();
    protected abstract void setDbColumns();

    public static final Boolean unopened(){
        if(db == null || !db.isOpen()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The app's versionCode serves as the schema version, so each new release rebuilds all tables
     * through onUpgrade. SQLite and package errors are only logged, which leaves db as it was,
     * possibly null.
     */
    public static final void open(Context ctxt) throws SQLException {
        try{
            int version = ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionCode;
            dbHelper = new BonziDatabaseHelper(ctxt,version);
            db = dbHelper.getWritableDatabase();
        }catch(SQLiteException sqe){
            Log.w("BONZI", "error: " + sqe.getMessage());
        }catch(PackageManager.NameNotFoundException e){
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
    }

    public static final void close() {
        if(!unopened()){
            dbHelper.close();
        }
    }

    public long create(ContentValues args) {
        return db.insert(dbName, null, args);
    }

    /**
     * All rows go in one transaction. insert returns -1 instead of throwing on a constraint
     * failure, so a rejected row, such as a duplicate i_id, is skipped and the rest still commit.
     */
    public void createList(ContentValues[] args) {
        db.beginTransaction();

        for(ContentValues arg : args)
        {
            db.insert(dbName, null, arg);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public boolean update(Long rowId, ContentValues args) {
        // rowId is concatenated into the clause. A null rowId gives "_id=null", which matches no
        // row, so the method returns false.
        return db.update(dbName, args, "_id=" + rowId, null) > 0;
    }

    public final boolean delete(String whereClause) {
        boolean deleted = false;
        try{
            db.beginTransaction();
            deleted = db.delete(dbName, whereClause, null) > 0;

            db.setTransactionSuccessful();

        }finally{
            db.endTransaction();
        }
        return deleted;
    }

    /**
     * A null WHERE clause removes every row in the table; the deleted count is discarded.
     */
    public final void delete(){
        db.delete(dbName, null, null);
    }

    /**
     * Reopens the shared database if another adapter closed it. In the recovery path the rebuilt
     * table is empty, so the retry returns no rows, and a failure in the retry reaches the caller.
     */
    public Cursor fetchAll(String whereClause, String orderBy) {
        if(unopened())
        {
            open(context);
        }
        try{
            return db.query(dbName, dbColumns, whereClause, null,
                    null, null, orderBy);
        }catch(SQLiteException sqe){
            // the table is missing or broken: recreate it and retry once
            dbHelper.onCreateSpecificDatabase(dbName, db);
            close();
            open(context);
            return db.query(dbName, dbColumns, whereClause, null,
                    null, null, orderBy);
        }
    }

    public Cursor fetch(long rowId) throws SQLException {
        Cursor c = db.query(true, dbName, dbColumns, "_id="
                + rowId, null, null, null, null, null);

        // The cursor sits on the matching row, or past the end when no row has that _id, so
        // callers must check the position before reading.
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public final int getCount(){
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT count(*) AS our_count FROM " + dbName, null);
        if(cursor.moveToFirst())
        {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public final void beginTransaction() {
        db.beginTransaction();
    }

    public final void endTransaction() {
        db.endTransaction();
    }

    /**
     * Needed between beginTransaction and endTransaction for the work to commit; without it,
     * endTransaction rolls the work back.
     */
    public final void succeedTransaction(){
        db.setTransactionSuccessful();
    }
}
