/*
 * Keeps scheduled team events in the local "schedules" table and converts them to and from
 * EventsData. For writes, createContentValues maps the model's getters onto columns, and the rows
 * go to the base create or createList. For reads, getResultParamsFromCursor turns every column
 * after _id into a string map for the EventsData constructor. updateScheduleDb changes only the
 * two score columns of one event through raw SQL. deleteAllAssociated clears attendance data
 * before the schedule rows, and createAssociated calls it before bulk-inserting a replacement
 * list.
 */
package com.fennovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SchedulesDbAdapter extends DbAdapter {

    /**
     * dbName and dbColumns are set after super(ctx) returns; every later query on this adapter
     * relies on them.
     */
    public SchedulesDbAdapter(Context ctx) {
        super(ctx);
        setDbName();
        setDbColumns();
    }

    @Override
    protected void setDbName() {
        this.dbName = "schedules";
    }

    @Override
    protected void setDbColumns() {
        // Order matters in two places. _id must stay at index 0, because getResultParamsFromCursor
        // reads everything from index 1 on. i_id must stay at index 1, because getSchedule filters
        // on dbColumns[1]. The column names here must match the keys used in createContentValues
        // exactly.
        this.dbColumns = new String[]{"_id", "i_id", "owner_id", "team_id", "subject", "created_by", "created_at",
                "event_name", "address", "city", "state", "zip", "starting_at", "ending_at", "is_home_team",
                "mintues_arrive", "notes", "location_name", "field", "event_type", "latitue",
                "longitude", "id", "type", "map_img", "field_url", "score_url", "is_cancelled", "allowGDR", "gdrUrl",
                "opponent", "contact_name", "contact_phone", "contact_email",
                "i_repeats_every", "i_repeat_days", "i_repeat_month_week_number",
                "i_repeat_month_day_of_week", "i_repeat_month_day", "i_repeat_count", "d_stop_time", "i_all_day",
                "repeat_type", "d_override_time", "score", "opponent_score", "d_modified_time_stamp",
                "i_modified_user_id", "iSamId", "i_show_in_attendance", "sam_team_specific",
                "comment_count", "this_team_playing", "enable_front_end_scores",
                "locked", "pitch_count", "coach_score_entry"};
    }

    /**
     * Builds one insertable row from an event, keyed by column name, with _id left out. The
     * model's getName value is stored under event_name, and getIsHomeMatch under is_home_team.
     */
    ContentValues createContentValues(EventsData schedulesData) {
        ContentValues scheduleContentValues = new ContentValues();
        scheduleContentValues.put("i_id", schedulesData.getiId());
        scheduleContentValues.put("owner_id", schedulesData.getOwnerId());
        scheduleContentValues.put("team_id", schedulesData.getTeamId());
        scheduleContentValues.put("subject", schedulesData.getSubject());
        scheduleContentValues.put("created_by", schedulesData.getCreatedBy());
        scheduleContentValues.put("created_at", schedulesData.getCreatedAt());
        scheduleContentValues.put("event_name", schedulesData.getName());
        scheduleContentValues.put("address", schedulesData.getAddress());
        scheduleContentValues.put("city", schedulesData.getCity());
        scheduleContentValues.put("state", schedulesData.getState());
        scheduleContentValues.put("zip", schedulesData.getZip());
        scheduleContentValues.put("starting_at", schedulesData.getStartingAt());
        scheduleContentValues.put("ending_at", schedulesData.getEndingAt());
        scheduleContentValues.put("is_home_team", schedulesData.getIsHomeMatch());
        scheduleContentValues.put("mintues_arrive", schedulesData.getMinutesToArrive());
        scheduleContentValues.put("notes", schedulesData.getNotes());
        scheduleContentValues.put("location_name", schedulesData.getLocationName());
        scheduleContentValues.put("field", schedulesData.getField());
        scheduleContentValues.put("event_type", schedulesData.getEventType());
        scheduleContentValues.put("score_url", schedulesData.getScoreUrl());
        scheduleContentValues.put("latitue", schedulesData.getLatitude());
        scheduleContentValues.put("longitude", schedulesData.getLongitude());
        scheduleContentValues.put("id", schedulesData.getId());
        scheduleContentValues.put("type", schedulesData.getType());
        scheduleContentValues.put("map_img", schedulesData.getMapImg());
        scheduleContentValues.put("field_url", schedulesData.getFieldUrl());
        scheduleContentValues.put("is_cancelled", schedulesData.getIsCancelled());
        scheduleContentValues.put("allowGDR", schedulesData.getAllowGDR());
        scheduleContentValues.put("gdrUrl", schedulesData.getGdrUrl());
        scheduleContentValues.put("opponent", schedulesData.getOpponent());
        scheduleContentValues.put("contact_name", schedulesData.getContactName());
        scheduleContentValues.put("contact_phone", schedulesData.getContactPhone());
        scheduleContentValues.put("contact_email", schedulesData.getContactEmail());
        scheduleContentValues.put("i_repeats_every", schedulesData.getiRepeatsEvery());
        scheduleContentValues.put("iSamId", schedulesData.getSamID());
        scheduleContentValues.put("i_repeat_days", schedulesData.getiRepeatDays());
        scheduleContentValues.put("i_repeat_month_week_number", schedulesData.getiRepeatMonthWeekNumber());
        scheduleContentValues.put("i_repeat_month_day_of_week", schedulesData.getiRepeatMonthDayOfWeek());
        scheduleContentValues.put("i_repeat_month_day", schedulesData.getiRepeatMonthDay());
        scheduleContentValues.put("i_repeat_count", schedulesData.getiRepeatCount());
        scheduleContentValues.put("d_stop_time", schedulesData.getdStopTime());
        scheduleContentValues.put("i_all_day", schedulesData.getiAllDay());
        scheduleContentValues.put("repeat_type", schedulesData.getRepeatType());
        scheduleContentValues.put("d_override_time", schedulesData.getdOverrideTime());
        scheduleContentValues.put("score", schedulesData.getScore());
        scheduleContentValues.put("opponent_score", schedulesData.getOpponentScore());
        scheduleContentValues.put("d_modified_time_stamp", schedulesData.getdModifiedTimeStamp());
        scheduleContentValues.put("i_modified_user_id", schedulesData.getiModifiedUserId());
        scheduleContentValues.put("i_show_in_attendance", schedulesData.getShowInAttendance());
        scheduleContentValues.put("sam_team_specific", schedulesData.getSamTeamSpecific());
        scheduleContentValues.put("comment_count", schedulesData.getCommentCount());
        scheduleContentValues.put("this_team_playing", schedulesData.getThisTeamPlaying());
        scheduleContentValues.put("enable_front_end_scores", schedulesData.getEnableFrontEndScores());
        scheduleContentValues.put("coach_score_entry", schedulesData.getCoachScoreEntry());
        scheduleContentValues.put("pitch_count", schedulesData.getPitchCount());
        scheduleContentValues.put("locked", schedulesData.getLocked());

        return scheduleContentValues;
    }

    /**
     * Inserts a single event row and returns whatever the base create returns for that insert.
     */
    public long create(EventsData schedulesData) {
        ContentValues schedulesContentValues = createContentValues(schedulesData);
        return super.create(schedulesContentValues);
    }

    /**
     * Returns every schedule row as an EventsData, in cursor order. An empty table gives an empty
     * list.
     */
    public List<EventsData> getList() {
        Cursor fetchedCursor = this.fetchAll(null, null);
        List<EventsData> scheduleResultList = new ArrayList<>();
        while (fetchedCursor.moveToNext()) {
            scheduleResultList.add(getResultParamsFromCursor(fetchedCursor));
        }
        fetchedCursor.close();

        return scheduleResultList;

    }

    /**
     * Finds an event by i_id alone; the lookup reads only iid. If several rows match, the loop
     * keeps the last one. If none match, the result is a new, empty EventsData rather than null.
     */
    public EventsData getSchedule(String eid, String iid) {
        // Quotes are doubled so the id stays a single SQL string literal
        String selectString = this.dbColumns[1] + "= '" + String.valueOf(iid).replace("'", "''") + "'";
        Cursor fetchedCursor = this.fetchAll(selectString, null);
        EventsData schedulesResults = new EventsData();
        while (fetchedCursor.moveToNext()) {
            schedulesResults = getResultParamsFromCursor(fetchedCursor);
        }
        fetchedCursor.close();

        return schedulesResults;
    }

    /**
     * Reads the cursor's current row without moving it. Every name taken from dbColumns must be
     * present in the cursor, because getColumnIndex returns -1 for a missing column.
     */
    public EventsData getResultParamsFromCursor(Cursor fetchedCursor) {
        //Remove column named _id, just keep others
        String dataBaseVairables[] = Arrays.copyOfRange(this.dbColumns, 1, this.dbColumns.length);
        HashMap<String, String> resultParamsMap = new HashMap<>();
        String tempKey;
        for (String dataVairbleName : dataBaseVairables
                ) {
            tempKey = dataVairbleName;
            resultParamsMap.put(
                    tempKey,
                    fetchedCursor.getString(fetchedCursor.getColumnIndex(dataVairbleName)));
        }
        EventsData resultSetModel = new EventsData(resultParamsMap);
        return resultSetModel;
    }


    /**
     * Sets the two scores of the event whose id column equals eid; unlike getSchedule, this
     * matches on id, not i_id. Example: eid 12 with scores 3 and 1 runs UPDATE schedules SET score
     * = '3', opponent_score = '1' WHERE  id = '12'. A null argument is written as the text null.
     */
    public void updateScheduleDb(String eid, String ourScore, String opponentScore) {
        // Quotes are doubled so each value stays a single SQL string literal
        Cursor eventsCursor = this.db.rawQuery("UPDATE " + this.dbName + " SET score = '"
                + String.valueOf(ourScore).replace("'", "''") + "', opponent_score = '"
                + String.valueOf(opponentScore).replace("'", "''") + "' WHERE  id = '"
                + String.valueOf(eid).replace("'", "''") + "'", null);
        LogUtils.LOGE("DbAdapter", eventsCursor + "");
        // rawQuery hands back a cursor without executing the statement; moving to the first row
        // steps the cursor, and that is what applies the UPDATE before close.
        eventsCursor.moveToFirst();
        eventsCursor.close();

    }

    /**
     * Runs inside a transaction begun on this adapter's db. Attendance data is cleared first, then
     * every schedule row. If either step throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the transaction back.
     */
    public void deleteAllAssociated() {
        try {
            db.beginTransaction();
            // A fresh AttendanceDbAdapter is built from the inherited context on each call, rather
            // than kept as a field.
            AttendanceDbAdapter attendanceDbAdapter = new AttendanceDbAdapter(context);
            attendanceDbAdapter.deleteAllAssociated();
            // Delete all of the schedule table rows
            delete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces all events with the given list. A null list returns before any deletion, so both
     * the schedule and attendance rows stay. An empty list clears them and inserts nothing. The
     * array keeps list order.
     */
    public void createAssociated(List<EventsData> scheduleDataList) {
        // Short-circuit if there's nothing to do
        if (scheduleDataList == null)
            return;
        // Delete events
        deleteAllAssociated();
        // Create each of the rows
        ContentValues[] scheduleDataContentValuesList = new ContentValues[scheduleDataList.size()];
        for (int index = 0; index < scheduleDataList.size(); ++index) {
            ContentValues EventsDataContentValues = createContentValues(scheduleDataList.get(index));
            scheduleDataContentValuesList[index] = EventsDataContentValues;
        }
        createList(scheduleDataContentValuesList);
    }


}
