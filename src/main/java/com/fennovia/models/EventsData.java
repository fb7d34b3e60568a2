/*
 * Holds one schedule item and its attendance summary as a mutable bean. Values arrive either
 * through the map constructor, which reads a schedules-table row and turns flag and number columns
 * into booleans and an int through isTrue and toInt, or through the no-arg constructor followed by
 * setters. equals compares most fields, including the primitives and nearly every string, while
 * hashCode uses only seven identifying ones. The inner Attendance holds response counts and user
 * ids, built either from an attendance-table row or from a single user_attendance row.
 */
package com.fennovia.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * One schedule item (game, practice or event). Values are kept as the strings received from the
 * server or the schedules table, apart from the typed flags isCancelled, iAllDay,
 * showInAttendance, doNotNotify, isRepeatChild and the int allowGDR. Serializable so it can be put
 * into Bundles; clone() gives the snapshot that EditActivity compares with equals().
 */
public class EventsData implements Serializable, Cloneable {
    /**
     * Kept fixed so an instance written into a Bundle still reads back after compatible field
     * changes; changing it makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each value stays the raw string, so numbers, dates and 1/0 flags such as isHomeMatch are not
     * validated, and any of them may be null when the row or the caller left it out.
     */
    private String iId, ownerId, samID, teamId, subject, createdBy, createdAt, name, address, city, state, zip,
            startingAt, endingAt, isHomeMatch, minutesToArrive, notes, eventType, locationName, field, id, type,
            latitude, longitude, opponent, contactName, contactPhone, contactEmail, repeatType, iRepeatsEvery,
            iRepeatDays, iRepeatMonthWeekNumber, iRepeatMonthDayOfWeek, iRepeatMonthDay, iRepeatCount, dStopTime,
            dOverrideTime, score, opponentScore, dModifiedTimeStamp, iModifiedUserId, gdrUrl, scoreUrl, mapImg,
            fieldUrl, samTeamSpecific, commentCount, thisTeamPlaying, enableFrontEndScores, coachScoreEntry,
            pitchCount, locked, queryTypeToBeDone, overrideStartTime, overrideStopTime;
    private boolean isCancelled;
    private boolean iAllDay;
    // The parser leaves this unset when the server sends no value; new games and practices show
    // attendance too.
    private boolean showInAttendance = true;
    /**
     * doNotNotify and isRepeatChild are never read from a table row; they stay false until their
     * setters run.
     */
    private boolean doNotNotify;
    private boolean isRepeatChild;
    /**
     * Parsed with toInt, so a missing or non-numeric allowGDR column gives 0.
     */
    private int allowGDR;
    /**
     * No getter, and neither equals nor hashCode looks at it; clone copies the reference, so a
     * clone and its source share one Attendance object.
     */
    private Attendance attendance;

    /**
     * Leaves every string null; startingAt must stay null here, the add screens test for it.
     */
    public EventsData() {
    }

    /**
     * Reads a row of the schedules table, keyed by column name (see SchedulesDbAdapter). A missing
     * key or SQL NULL leaves the field null. Flags are stored as 1/0 and also accept "true".
     */
    public EventsData(HashMap<String, String> values) {
        // Keys are matched exactly as spelled, and several differ from the field names (event_name
        // to name, is_home_team to isHomeMatch, iSamId to samID); a renamed column silently leaves
        // its field null. queryTypeToBeDone, the two override times, doNotNotify and isRepeatChild
        // are not read here.
        iId = values.get("i_id");
        ownerId = values.get("owner_id");
        teamId = values.get("team_id");
        subject = values.get("subject");
        createdBy = values.get("created_by");
        createdAt = values.get("created_at");
        name = values.get("event_name");
        address = values.get("address");
        city = values.get("city");
        state = values.get("state");
        zip = values.get("zip");
        startingAt = values.get("starting_at");
        endingAt = values.get("ending_at");
        isHomeMatch = values.get("is_home_team");
        minutesToArrive = values.get("mintues_arrive");
        notes = values.get("notes");
        locationName = values.get("location_name");
        field = values.get("field");
        eventType = values.get("event_type");
        latitude = values.get("latitue");
        longitude = values.get("longitude");
        id = values.get("id");
        type = values.get("type");
        mapImg = values.get("map_img");
        fieldUrl = values.get("field_url");
        scoreUrl = values.get("score_url");
        // A missing column leaves the event not cancelled, and "0", "" or "false" also give false.
        isCancelled = isTrue(values.get("is_cancelled"), false);
        allowGDR = toInt(values.get("allowGDR"));
        gdrUrl = values.get("gdrUrl");
        opponent = values.get("opponent");
        contactName = values.get("contact_name");
        contactPhone = values.get("contact_phone");
        contactEmail = values.get("contact_email");
        iRepeatsEvery = values.get("i_repeats_every");
        iRepeatDays = values.get("i_repeat_days");
        iRepeatMonthWeekNumber = values.get("i_repeat_month_week_number");
        iRepeatMonthDayOfWeek = values.get("i_repeat_month_day_of_week");
        iRepeatMonthDay = values.get("i_repeat_month_day");
        iRepeatCount = values.get("i_repeat_count");
        dStopTime = values.get("d_stop_time");
        iAllDay = isTrue(values.get("i_all_day"), false);
        repeatType = values.get("repeat_type");
        dOverrideTime = values.get("d_override_time");
        score = values.get("score");
        opponentScore = values.get("opponent_score");
        dModifiedTimeStamp = values.get("d_modified_time_stamp");
        iModifiedUserId = values.get("i_modified_user_id");
        samID = values.get("iSamId");
        // Passes the field's current value as the fallback; the field initializer has already run,
        // so a missing column keeps true while "0" turns it off.
        showInAttendance = isTrue(values.get("i_show_in_attendance"), showInAttendance);
        samTeamSpecific = values.get("sam_team_specific");
        commentCount = values.get("comment_count");
        thisTeamPlaying = values.get("this_team_playing");
        enableFrontEndScores = values.get("enable_front_end_scores");
        locked = values.get("locked");
        pitchCount = values.get("pitch_count");
        coachScoreEntry = values.get("coach_score_entry");
    }

    /**
     * Only "1" or "true" in any letter case count as true: "TRUE" gives true, but "yes", "2" or "
     * 1" give false; null returns the caller's fallback instead.
     */
    private static boolean isTrue(String value, boolean whenNull) {
        if (value == null) return whenNull;
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well as on bad text, so null, "",
     * "1.5" and " 3" all become 0, which callers cannot tell apart from a real 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "Win", "Tie" or "Loss" from our score against the opponent's; "" when either is not a number.
     */
    public String winTieLossString() {
        try {
            // trim lets " 3" parse, and parsing as double makes "3" and "3.0" equal, giving "Tie";
            // a null score throws NullPointerException at trim and is caught below.
            double ours = Double.parseDouble(score.trim());
            double theirs = Double.parseDouble(opponentScore.trim());
            // Example: score "5" against opponentScore "3" gives "Win", and "2" against "4" gives
            // "Loss".
            return ours > theirs ? "Win" : ours == theirs ? "Tie" : "Loss";
        } catch (NullPointerException | NumberFormatException e) {
            return "";
        }
    }

    /**
     * A shallow copy; strings are immutable and attendance is not edited, so the copy keeps its
     * values while the original is edited.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class check, so an instance of a subclass can compare equal to
        // a plain EventsData.
        if (!(o instanceof EventsData)) return false;
        EventsData e = (EventsData) o;
        // Primitives are compared first, then each string with Objects.equals, where two nulls
        // match. dModifiedTimeStamp, iModifiedUserId, samTeamSpecific, commentCount,
        // thisTeamPlaying, enableFrontEndScores, coachScoreEntry, pitchCount, locked and
        // attendance are left out, so changing only these keeps two instances equal.
        return isCancelled == e.isCancelled && iAllDay == e.iAllDay && showInAttendance == e.showInAttendance
                && doNotNotify == e.doNotNotify && isRepeatChild == e.isRepeatChild && allowGDR == e.allowGDR
                && Objects.equals(iId, e.iId) && Objects.equals(ownerId, e.ownerId) && Objects.equals(samID, e.samID)
                && Objects.equals(teamId, e.teamId) && Objects.equals(subject, e.subject)
                && Objects.equals(createdBy, e.createdBy) && Objects.equals(createdAt, e.createdAt)
                && Objects.equals(name, e.name) && Objects.equals(address, e.address) && Objects.equals(city, e.city)
                && Objects.equals(state, e.state) && Objects.equals(zip, e.zip)
                && Objects.equals(startingAt, e.startingAt) && Objects.equals(endingAt, e.endingAt)
                && Objects.equals(isHomeMatch, e.isHomeMatch) && Objects.equals(minutesToArrive, e.minutesToArrive)
                && Objects.equals(notes, e.notes) && Objects.equals(eventType, e.eventType)
                && Objects.equals(locationName, e.locationName) && Objects.equals(field, e.field)
                && Objects.equals(id, e.id) && Objects.equals(type, e.type) && Objects.equals(latitude, e.latitude)
                && Objects.equals(longitude, e.longitude) && Objects.equals(opponent, e.opponent)
                && Objects.equals(contactName, e.contactName) && Objects.equals(contactPhone, e.contactPhone)
                && Objects.equals(contactEmail, e.contactEmail) && Objects.equals(repeatType, e.repeatType)
                && Objects.equals(iRepeatsEvery, e.iRepeatsEvery) && Objects.equals(iRepeatDays, e.iRepeatDays)
                && Objects.equals(iRepeatMonthWeekNumber, e.iRepeatMonthWeekNumber)
                && Objects.equals(iRepeatMonthDayOfWeek, e.iRepeatMonthDayOfWeek)
                && Objects.equals(iRepeatMonthDay, e.iRepeatMonthDay) && Objects.equals(iRepeatCount, e.iRepeatCount)
                && Objects.equals(dStopTime, e.dStopTime) && Objects.equals(dOverrideTime, e.dOverrideTime)
                && Objects.equals(score, e.score) && Objects.equals(opponentScore, e.opponentScore)
                && Objects.equals(gdrUrl, e.gdrUrl) && Objects.equals(scoreUrl, e.scoreUrl)
                && Objects.equals(mapImg, e.mapImg) && Objects.equals(fieldUrl, e.fieldUrl)
                && Objects.equals(queryTypeToBeDone, e.queryTypeToBeDone)
                && Objects.equals(overrideStartTime, e.overrideStartTime)
                && Objects.equals(overrideStopTime, e.overrideStopTime);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal instances always hash alike. All
        // seven are settable, so changing one while the instance sits in a HashSet or is a HashMap
        // key leaves it stored under its old hash.
        return Objects.hash(iId, id, teamId, name, startingAt, endingAt, eventType);
    }

    @Override
    public String toString() {
        // Shows only the identifying fields, not the whole record; null fields print as "null".
        return "EventsData( id: " + id + ", iId: " + iId + ", team: " + teamId + ", type: " + eventType
                + ", name: " + name + ", start: " + startingAt + ", end: " + endingAt + " )";
    }

    public String getiId() {return iId;}
    public String getOwnerId() {return ownerId;}
    public String getSamID() {return samID;}
    public String getTeamId() {return teamId;}
    public String getSubject() {return subject;}
    public String getCreatedBy() {return createdBy;}
    public String getCreatedAt() {return createdAt;}
    public String getName() {return name;}
    public String getAddress() {return address;}
    public String getCity() {return city;}
    public String getState() {return state;}
    public String getZip() {return zip;}
    /**
     * Format "yyyy-MM-dd HH:mm:ss.SSSSSS"; null until set.
     */
    public String getStartingAt() {return startingAt;}
    public String getEndingAt() {return endingAt;}
    /**
     * "1" home, "0" away.
     */
    public String getIsHomeMatch() {return isHomeMatch;}
    public String getMinutesToArrive() {return minutesToArrive;}
    public String getNotes() {return notes;}
    /**
     * "Game", "Practice" or "Event".
     */
    public String getEventType() {return eventType;}
    public String getLocationName() {return locationName;}
    public String getField() {return field;}
    public String getId() {return id;}
    public String getType() {return type;}
    public String getLatitude() {return latitude;}
    public String getLongitude() {return longitude;}
    public String getOpponent() {return opponent;}
    public String getContactName() {return contactName;}
    public String getContactPhone() {return contactPhone;}
    public String getContactEmail() {return contactEmail;}
    public String getRepeatType() {return repeatType;}
    public String getiRepeatsEvery() {return iRepeatsEvery;}
    public String getiRepeatDays() {return iRepeatDays;}
    public String getiRepeatMonthWeekNumber() {return iRepeatMonthWeekNumber;}
    public String getiRepeatMonthDayOfWeek() {return iRepeatMonthDayOfWeek;}
    public String getiRepeatMonthDay() {return iRepeatMonthDay;}
    public String getiRepeatCount() {return iRepeatCount;}
    public String getdStopTime() {return dStopTime;}
    public String getdOverrideTime() {return dOverrideTime;}
    public String getScore() {return score;}
    public String getOpponentScore() {return opponentScore;}
    public String getdModifiedTimeStamp() {return dModifiedTimeStamp;}
    public String getiModifiedUserId() {return iModifiedUserId;}
    public String getGdrUrl() {return gdrUrl;}
    public String getScoreUrl() {return scoreUrl;}
    public String getMapImg() {return mapImg;}
    public String getFieldUrl() {return fieldUrl;}
    public String getSamTeamSpecific() {return samTeamSpecific;}
    public String getCommentCount() {return commentCount;}
    public String getThisTeamPlaying() {return thisTeamPlaying;}
    public String getEnableFrontEndScores() {return enableFrontEndScores;}
    public String getCoachScoreEntry() {return coachScoreEntry;}
    public String getPitchCount() {return pitchCount;}
    public String getLocked() {return locked;}
    public String getQueryTypeToBeDone() {return queryTypeToBeDone;}
    public boolean getIsCancelled() {return isCancelled;}
    public boolean getiAllDay() {return iAllDay;}
    /**
     * True unless a row had i_show_in_attendance set to something other than 1 or true, or the
     * setter turned it off.
     */
    public boolean getShowInAttendance() {return showInAttendance;}
    public boolean getdoNotNotify() {return doNotNotify;}
    public boolean isRepeatChild() {return isRepeatChild;}
    public int getAllowGDR() {return allowGDR;}

    /**
     * Setters store the value as given, with no trimming, checks or format conversion.
     */
    public void setiId(String iId) {this.iId = iId;}
    public void setOwnerId(String ownerId) {this.ownerId = ownerId;}
    public void setSamID(String samID) {this.samID = samID;}
    public void setTeamId(String teamId) {this.teamId = teamId;}
    public void setSubject(String subject) {this.subject = subject;}
    public void setCreatedBy(String createdBy) {this.createdBy = createdBy;}
    public void setCreatedAt(String createdAt) {this.createdAt = createdAt;}
    public void setName(String name) {this.name = name;}
    public void setAddress(String address) {this.address = address;}
    public void setCity(String city) {this.city = city;}
    public void setState(String state) {this.state = state;}
    public void setZip(String zip) {this.zip = zip;}
    /**
     * Nothing here checks the value against the format noted on getStartingAt or against endingAt.
     */
    public void setStartingAt(String startingAt) {this.startingAt = startingAt;}
    public void setEndingAt(String endingAt) {this.endingAt = endingAt;}
    public void setIsHomeMatch(String isHomeMatch) {this.isHomeMatch = isHomeMatch;}
    public void setMinutesToArrive(String minutesToArrive) {this.minutesToArrive = minutesToArrive;}
    public void setNotes(String notes) {this.notes = notes;}
    public void setEventType(String eventType) {this.eventType = eventType;}
    public void setLocationName(String locationName) {this.locationName = locationName;}
    public void setField(String field) {this.field = field;}
    public void setId(String id) {this.id = id;}
    public void setType(String type) {this.type = type;}
    public void setLatitude(String latitude) {this.latitude = latitude;}
    public void setLongitude(String longitude) {this.longitude = longitude;}
    public void setOpponent(String opponent) {this.opponent = opponent;}
    public void setContactName(String contactName) {this.contactName = contactName;}
    public void setContactPhone(String contactPhone) {this.contactPhone = contactPhone;}
    public void setContactEmail(String contactEmail) {this.contactEmail = contactEmail;}
    public void setRepeatType(String repeatType) {this.repeatType = repeatType;}
    public void setiRepeatsEvery(String iRepeatsEvery) {this.iRepeatsEvery = iRepeatsEvery;}
    public void setiRepeatDays(String iRepeatDays) {this.iRepeatDays = iRepeatDays;}
    public void setiRepeatMonthWeekNumber(String number) {this.iRepeatMonthWeekNumber = number;}
    public void setiRepeatMonthDayOfWeek(String dayOfWeek) {this.iRepeatMonthDayOfWeek = dayOfWeek;}
    public void setiRepeatMonthDay(String iRepeatMonthDay) {this.iRepeatMonthDay = iRepeatMonthDay;}
    public void setiRepeatCount(String iRepeatCount) {this.iRepeatCount = iRepeatCount;}
    public void setdStopTime(String dStopTime) {this.dStopTime = dStopTime;}
    public void setdOverrideTime(String dOverrideTime) {this.dOverrideTime = dOverrideTime;}
    /**
     * winTieLossString reads score and opponentScore, so a non-numeric value in either makes it
     * return an empty string.
     */
    public void setScore(String score) {this.score = score;}
    public void setOpponentScore(String opponentScore) {this.opponentScore = opponentScore;}
    public void setdModifiedTimeStamp(String timeStamp) {this.dModifiedTimeStamp = timeStamp;}
    public void setiModifiedUserId(String iModifiedUserId) {this.iModifiedUserId = iModifiedUserId;}
    public void setGdrUrl(String gdrUrl) {this.gdrUrl = gdrUrl;}
    public void setScoreUrl(String scoreUrl) {this.scoreUrl = scoreUrl;}
    public void setMapImg(String mapImg) {this.mapImg = mapImg;}
    public void setFieldUrl(String fieldUrl) {this.fieldUrl = fieldUrl;}
    public void setSamTeamSpecific(String samTeamSpecific) {this.samTeamSpecific = samTeamSpecific;}
    public void setCommentCount(String commentCount) {this.commentCount = commentCount;}
    public void setThisTeamPlaying(String thisTeamPlaying) {this.thisTeamPlaying = thisTeamPlaying;}
    public void setEnableFrontEndScores(String enable) {this.enableFrontEndScores = enable;}
    public void setCoachScoreEntry(String coachScoreEntry) {this.coachScoreEntry = coachScoreEntry;}
    public void setPitchCount(String pitchCount) {this.pitchCount = pitchCount;}
    public void setLocked(String locked) {this.locked = locked;}
    /**
     * "insert", "update" or "Delete": the options.queryType sent with the edit.
     */
    public void setQueryTypeToBeDone(String queryType) {this.queryTypeToBeDone = queryType;}
    /**
     * overrideStartTime and overrideStopTime have no getters; inside this class only equals reads
     * them, so setting either makes the instance differ from an earlier clone.
     */
    public void setOverrideStartTime(String overrideStartTime) {this.overrideStartTime = overrideStartTime;}
    public void setOverrideStopTime(String overrideStopTime) {this.overrideStopTime = overrideStopTime;}
    public void setIsCancelled(boolean isCancelled) {this.isCancelled = isCancelled;}
    public void setiAllDay(boolean iAllDay) {this.iAllDay = iAllDay;}
    public void setShowInAttendance(boolean showInAttendance) {this.showInAttendance = showInAttendance;}
    /**
     * The only way to set doNotNotify, which getdoNotNotify reads; the map constructor leaves it
     * false.
     */
    public void setDoNotNotifynotify(boolean doNotNotify) {this.doNotNotify = doNotNotify;}
    public void setIsRepeatChild(boolean isRepeatChild) {this.isRepeatChild = isRepeatChild;}
    public void setAllowGDR(int allowGDR) {this.allowGDR = allowGDR;}
    /**
     * The given instance is stored as is and is shared with any clone made afterwards.
     */
    public void setAttendance(Attendance attendance) {this.attendance = attendance;}

    /**
     * Attendance summary of one event: counts and user ids per answer. Gson fills it from the
     * "SimpleEvent.attendance" JSON, whose keys are the field names; the map constructor reads a
     * row of the attendance table, or one row of user_attendance (one user and answer).
     */
    public class Attendance implements Serializable {
        /**
         * Attendance is an inner, non-static class, so serializing it also writes its enclosing
         * EventsData, and creating one needs an EventsData instance, as in event.new
         * Attendance(map).
         */
        private static final long serialVersionUID = 1L;

        /**
         * iTeamId stays null for a user_attendance row.
         */
        private String eventKey, iTeamId;
        private int numYes, numNo, numMaybe, numNa;
        /**
         * Lists stay null unless the user_attendance branch sets one; the attendance-table branch
         * never sets any of them.
         */
        private List<String> usersYes, usersNo, usersMaybe, usersNa;

        public Attendance(HashMap<String, String> values) {
            // The presence of an eventKey key decides the row shape: an attendance-table row
            // carries it, a user_attendance row does not.
            if (values.containsKey("eventKey")) {
                eventKey = values.get("eventKey");
                iTeamId = values.get("team_id");
                // Missing or non-numeric counts become 0 through toInt.
                numYes = toInt(values.get("num_yes"));
                numNo = toInt(values.get("num_no"));
                numMaybe = toInt(values.get("num_maybe"));
                numNa = toInt(values.get("users_na"));
            } else {
                // A user_attendance row: i_id is the event key, isattending 0 yes, 1 no, 2 maybe,
                // 3 no response.
                eventKey = values.get("i_id");
                // The list holds the one user_id, or nothing when user_id is null, so the chosen
                // count is 1 or 0 and the other three lists stay null.
                List<String> user = new ArrayList<>();
                if (values.get("user_id") != null) user.add(values.get("user_id"));
                // A missing or non-numeric isattending parses to 0 and lands in the yes case; only
                // other numbers such as 3, 4 or -1 reach default. Example: i_id "42", user_id "7",
                // isattending "1" gives usersNo ["7"] and numNo 1, with all other counts 0.
                switch (toInt(values.get("isattending"))) {
                    case 0: usersYes = user; numYes = user.size(); break;
                    case 1: usersNo = user; numNo = user.size(); break;
                    case 2: usersMaybe = user; numMaybe = user.size(); break;
                    default: usersNa = user; numNa = user.size(); break;
                }
            }
        }

        public String getEventKey() {return eventKey;}
        public String getiTeamId() {return iTeamId;}
        public int getNumYes() {return numYes;}
        public int getNumNo() {return numNo;}
        public int getNumMaybe() {return numMaybe;}
        public int getNumNa() {return numNa;}
        /**
         * These getters return the stored list itself, possibly null, so changes a caller makes to
         * it show up here.
         */
        public List<String> getUsersYes() {return usersYes;}
        public List<String> getUsersNo() {return usersNo;}
        public List<String> getUsersMaybe() {return usersMaybe;}
        public List<String> getUsersNa() {return usersNa;}
    }
}
