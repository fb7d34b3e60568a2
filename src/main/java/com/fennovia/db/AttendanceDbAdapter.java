/*
 * Stores per-event attendance summaries in the "attendance" table, keyed by eventKey, while
 * per-user detail goes to a UserAttendanceDbAdapter. create writes the user rows first and then
 * the summary row. deleteAllAssociated clears both inside a transaction on this adapter's db.
 * Reads turn each row into an EventsData.Attendance built from a map of column name to string.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.fennovia.models.EventsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttendanceDbAdapter extends DbAdapter {

    public AttendanceDbAdapter(Context context) {
        super(context);
        setDbName();
        setDbColumns();

    }

    @Override
    protected void setDbName() {

        dbName = "attendance";
    }

    @Override
    protected void setDbColumns() {
        this.dbColumns = new String[]{
                "_id",
                "eventKey",
                "team_id",
                "num_yes",
                "num_no",
                "num_maybe",
                "users_na"
        };
    }

    /**
     * Package-private; outside callers go through create, which also stores the per-user rows.
     */
    ContentValues createContentValues(EventsData.Attendance attendance) {
        ContentValues cValues = new ContentValues();
        cValues.put("eventKey", attendance.getEventKey());
        cValues.put("team_id", attendance.getiTeamId());
        cValues.put("num_yes", attendance.getNumYes());
        cValues.put("num_no", attendance.getNumNo());
        cValues.put("num_maybe", attendance.getNumMaybe());
        // The users_na column holds getNumNa, so its name differs from the other counts.
        cValues.put("users_na", attendance.getNumNa());
        return cValues;
    }

    public long create(EventsData.Attendance attendance) {
        ContentValues values = createContentValues(attendance);
        // User rows are written before the summary insert, and the two writes are not wrapped in a
        // shared transaction here.
        UserAttendanceDbAdapter userAttendanceDbAdapter = new UserAttendanceDbAdapter(context);
        userAttendanceDbAdapter.createRecords(attendance);
        return super.create(values);
    }

    public List<EventsData.Attendance> getList(String eventKey) {
        // Returns every summary row stored for the event key, possibly more than one, or an empty
        // list if there are none.
        Cursor cursor = db.query(dbName,
                dbColumns,
                "eventKey" + "= ?",
                new String[]{eventKey},
                null,
                null,
                null);
        List<EventsData.Attendance> attendanceList = new ArrayList<>();
        while (cursor.moveToNext()) {
            attendanceList.add(getResultParamsFromCursor(cursor));
        }
        cursor.close();
        return attendanceList;
    }

    /**
     * Runs a distinct query and returns the first matching row, or null when there is no match.
     * The finally block closes the cursor whether conversion succeeds or throws.
     */
    public EventsData.Attendance fetchScheduleAttendance(String eventKey) throws SQLException {
        Cursor cursor =
                db.query(true,
                        dbName,
                        dbColumns,
                        "eventKey" + "= ?",
                        new String[]{eventKey},
                        null,
                        null,
                        null,
                        null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? getResultParamsFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public EventsData.Attendance getResultParamsFromCursor(Cursor cursor) {
        String[] DBColumns = {
                "eventKey",
                "team_id",
                "num_yes",
                "num_no",
                "num_maybe",
                "users_na"};
        HashMap<String, String> hashMap = new HashMap<>();
        for (String DBColumn : DBColumns) {
            hashMap.put(DBColumn, cursor.getString(cursor
                    .getColumnIndex(DBColumn)));
        }
        EventsData eventsData = new EventsData();
        // Attendance is an inner class, so a fresh EventsData instance is created only to serve as
        // its outer object.
        EventsData.Attendance attendance = eventsData.new Attendance(hashMap);
        return attendance;
    }

    public void deleteAllAssociated() {
        try {
            db.beginTransaction();
            // Per-user attendance rows are cleared first, then this table's rows, and both are
            // committed when this transaction succeeds.
            UserAttendanceDbAdapter userAttendanceDbAdapter = new UserAttendanceDbAdapter(context);
            userAttendanceDbAdapter.deleteAllAssociated();
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
