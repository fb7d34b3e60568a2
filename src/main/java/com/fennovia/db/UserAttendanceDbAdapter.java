/*
 * Keeps attendance rows in the "user_attendance" table: one row per user and response for each
 * event, with isattending holding a code from 0 to 3. createRecords fills it from an
 * EventsData.Attendance using a placeholder name and the text "null" in the profile columns.
 * updateDb later fills in those profile columns per user, and getUserIds(false) finds users still
 * carrying the placeholder. Readers select by response code, event i_id, parent text or user id
 * and map rows into AttendanceData or MembersData.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AttendanceData;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAttendanceDbAdapter extends DbAdapter {
    private final static String TAG = "UserAttendanceDbAdapter";


    public UserAttendanceDbAdapter(Context context)
    {
        super(context);
        setDbName();
        setDbColumns();
    }

    /**
     * Response codes stored in isattending are yes 0, no 1, maybe 2 and n/a 3. getResult and
     * getResultCount take the same codes.
     */
    private final int USER_YES = 0;
    private final int USER_NO = 1;
    private final int USER_MAYBE = 2;
    private final int USER_NA = 3;

    @Override
    protected void setDbName() {
        dbName = "user_attendance";
    }

    @Override
    protected void setDbColumns() {
        dbColumns = new String[]{"_id","i_id","user_id", "isattending", "name",
                "jersey_no", "photo_url", "position", "parents"};
    }

    /**
     * Inserts one row per listed user for each of the four responses, all under the event key.
     * Rows already stored for that event are not removed first, so calling it twice for one event
     * stores every row twice.
     */
    public void createRecords(EventsData.Attendance attendance){
        String eventID = attendance.getEventKey();
        int nYes = attendance.getNumYes();
        int nNo = attendance.getNumNo();
        int nMaybe = attendance.getNumMaybe();
        int nNA = attendance.getNumNa();

        createAssociated(nYes, eventID, attendance.getUsersYes(), USER_YES);
        createAssociated(nNo, eventID, attendance.getUsersNo(), USER_NO);
        createAssociated(nMaybe, eventID, attendance.getUsersMaybe(), USER_MAYBE);
        createAssociated(nNA, eventID, attendance.getUsersNa(), USER_NA);
    }

    /**
     * The count only gates the loop. Any positive count inserts one row for every user in the
     * list, whatever its size, and a count of 0 or less inserts none. For example, count 2 with
     * three users inserts three rows. users must be non-null whenever count is positive.
     */
    private void createAssociated(int count, String id, List<String> users, int response){
        // "NO_NAME" is the marker getUserIds(false) selects on to find rows whose name updateDb
        // has not replaced yet.
        String noName = "NO_NAME";
        if(count > 0) {
            for(int i=0;i<users.size();i++){
                create(id, users.get(i), response, noName);
            }
        }
    }

    private long create(String iID, String userID, int isAttend, String name)
    {
        return super.create(createContentValues(iID, userID, isAttend, name));
    }

    /**
     * The four profile columns get the four-letter text "null", not SQL NULL. Readers see that
     * string until updateDb overwrites it.
     */
    private ContentValues createContentValues(String eventID, String userID, int response, String name)
    {
        ContentValues values = new ContentValues();
        values.put("i_id", eventID);
        values.put("user_id", userID);
        values.put("isattending", response);
        values.put("name", name);
        values.put("jersey_no", "null");
        values.put("photo_url", "null");
        values.put("position", "null");
        values.put("parents", "null");
        return values;
    }

    /**
     * Reads the listed columns as strings into a map keyed by column name. Attendance is an inner
     * class of EventsData, so a fresh EventsData is created only to serve as the enclosing
     * instance for eData.new Attendance(map).
     */
    public EventsData.Attendance getResultParamsFromCursor(Cursor cursor) {
        String[] str = {"i_id", "user_id", "isattending", "name", "jersey_no", "photo_url", "position", "parents"};
        HashMap<String, String> map = new HashMap<String, String>();
        for (String s : str) {
            String value = cursor.getString(cursor.getColumnIndex(s));
            map.put(s, value);
        }
        EventsData eData = new EventsData();
        EventsData.Attendance attendance = eData.new Attendance(map);
        return attendance;
    }

    /**
     * Writes the profile fields into every row for userid, across all events at once.
     */
    public void updateDb(String userid, String name, String photoUrl,String jerseyNumber,String position,String parents){
        // Values are bound as arguments; null values are stored as the text "null"
        Cursor c = db.rawQuery("UPDATE " + dbName + " SET name = ?, jersey_no = ?, photo_url = ?, parents = ?, position = ?  WHERE  user_id = ?",
                new String[]{String.valueOf(name), String.valueOf(jerseyNumber), String.valueOf(photoUrl),
                        String.valueOf(parents), String.valueOf(position), String.valueOf(userid)});
        LogUtils.LOGE(TAG, c+"");
        // The cursor from rawQuery runs its statement when it is first moved, so this moveToFirst
        // is what carries out the UPDATE before the cursor is closed.
        c.moveToFirst();
        c.close();
    }

    /**
     * Changes the response code for one user in one event. value is joined into the SQL as a
     * number, while userid and i_id are bound as arguments.
     */
    public void updateAttendanceDb(String userid, int value, String i_id) {
        Cursor c = db.rawQuery("UPDATE " + dbName + " SET isattending = "+ value + " WHERE  user_id = ? AND i_id = ?",
                new String[]{String.valueOf(userid), String.valueOf(i_id)});
        LogUtils.LOGE(TAG, c+"");
        // As in updateDb, moving the cursor is what executes the UPDATE.
        c.moveToFirst();
        c.close();
    }


    /**
     * Returns distinct user ids: all of them when allIds is true, or only those with a row still
     * named "NO_NAME" when false. No matching rows gives null rather than an empty list, so
     * callers must check for null. A null allIds throws on unboxing.
     */
    public ArrayList<String> getUserIds(Boolean allIds){
        Cursor c;
        if(allIds) {
            c = db.rawQuery("SELECT  DISTINCT user_id FROM " + dbName, null);
        }else{
            c = db.rawQuery("SELECT  DISTINCT user_id FROM " + dbName + " WHERE name='NO_NAME'", null);
        }
        if (c.moveToFirst()) {
            ArrayList<String> userIds = new ArrayList<String>();
            int userIdIndex = c.getColumnIndex("user_id");
            do {
                userIds.add(c.getString(userIdIndex));
            } while (c.moveToNext());
            c.close();
            return userIds;
        }
        c.close();
        return null;
    }

    /**
     * Runs delete inside a transaction that is committed only if delete returns normally.
     * endTransaction in finally closes it on every path.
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
     * Lists name, jersey number, photo and position for rows with the given response code and
     * event. isAttending is quoted as text: 2 with "e1" gives the selection isattending='2'AND
     * i_id='e1'. No matching rows gives an empty list, and any exception is logged and turned into
     * null.
     */
    public ArrayList<AttendanceData> getResult(Integer isAttending, String i_id){
        ArrayList<AttendanceData> attList=new ArrayList<>();
        try {
            Cursor cursor = fetchAll("isattending" + "='" +isAttending+ "'"+ "AND " + "i_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(i_id)), null);
            if(cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("name");
                int jersyNoIndex = cursor.getColumnIndex("jersey_no");
                int photoIndex = cursor.getColumnIndex("photo_url");
                int positionIndex = cursor.getColumnIndex("position");
                do {
                    AttendanceData attendData = new AttendanceData();
                    attendData.setName(cursor.getString(nameIndex));
                    attendData.setJerseyNo(cursor.getString(jersyNoIndex));
                    attendData.setPhotoUrl(cursor.getString(photoIndex));
                    attendData.setPosition(cursor.getString(positionIndex));
                    attList.add(attendData);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return attList;
        }catch (Exception e) {
            LogUtils.LOGE(TAG,Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Returns rows for event i_id whose parents text contains parent anywhere, ordered by name.
     * For example, "Ann" and "e1" give parents LIKE '%Ann%'AND i_id='e1' order by name ASC. A % or
     * _ inside parent acts as a LIKE wildcard. On an exception it logs and returns whatever rows
     * were collected so far.
     */
    public ArrayList<MembersData> getParentsData(String parent, String i_id){
        ArrayList<MembersData> attList=new ArrayList<MembersData>();
        try {

            Cursor cursor = fetchAll("parents" + " LIKE " + DatabaseUtils.sqlEscapeString("%" + parent + "%") + "AND " + "i_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(i_id)) + " order by " + "name" + " ASC", null);
            if(cursor.moveToFirst()) {
                int coIndex = cursor.getColumnIndex("i_id");
                int nId = cursor.getColumnIndex("user_id");
                int ui = cursor.getColumnIndex("isattending");
                int nameIndex = cursor.getColumnIndex("name");
                do {
                    MembersData regdata = new MembersData();
                    regdata.setName(cursor.getString(nameIndex));
                    regdata.setUser_id(cursor.getString(nId));
                    regdata.setIsAttending(cursor.getInt(ui));
                    regdata.setI_id(cursor.getString(coIndex));
                    attList.add(regdata);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return attList;
        }catch (Exception e) {
            LogUtils.LOGE(TAG,Log.getStackTraceString(e));
            return attList;
        }
    }


    /**
     * Same mapping as getParentsData, but matches user_id exactly within the event. The result
     * holds one entry per stored row for that user. Errors are logged and the partial list is
     * returned.
     */
    public ArrayList<MembersData> getPlayerData(String user_id, String i_id){
        ArrayList<MembersData> attList=new ArrayList<MembersData>();
        try {

            Cursor cursor = fetchAll("user_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(user_id)) + "AND " + "i_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(i_id)) + " order by " + "name" + " ASC", null);
            if(cursor.moveToFirst()) {
                int coIndex = cursor.getColumnIndex("i_id");
                int nId = cursor.getColumnIndex("user_id");
                int ui = cursor.getColumnIndex("isattending");
                int nameIndex = cursor.getColumnIndex("name");
                do {
                    MembersData regdata = new MembersData();
                    regdata.setName(cursor.getString(nameIndex));
                    regdata.setUser_id(cursor.getString(nId));
                    regdata.setIsAttending(cursor.getInt(ui));
                    regdata.setI_id(cursor.getString(coIndex));
                    attList.add(regdata);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return attList;
        }catch (Exception e) {
            LogUtils.LOGE(TAG,Log.getStackTraceString(e));
            return attList;
        }
    }
    /**
     * Counts rows using the same selection as getResult. Any exception is logged and reported as
     * 0, so a failure looks the same as having no rows.
     */
    public int getResultCount(Integer isAttending, String i_id){
        try {
            Cursor cursor = this.fetchAll("isattending" + "='" +isAttending+ "'"+ "AND " + "i_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(i_id)), null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        }catch (Exception e) {
            LogUtils.LOGE(TAG,Log.getStackTraceString(e));
            return 0;
        }
    }

}
