/*
 * Pins down, with plain JUnit checks under Robolectric, the conversions the schedule and
 * attendance code relies on: reply words to codes and back, which reply positions need notes,
 * merging roster members into reply lists, parsing attendance and schedule JSON, building the edit
 * payload for a repeating item, and formatting schedule dates. Each test builds its input in
 * memory from literal JSON, the row helper or the member helper, and calls the static helpers or
 * the parsers directly. The parsers get the Robolectric application as their context.
 */
package com.fennovia.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AppData;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.parser.AttendanceDataParser;
import com.fennovia.parser.EventsDataParser;
import com.fennovia.parser.FullAttendanceDataParser;
import com.fennovia.parser.RepeatDataParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The rules the schedule and attendance jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /**
     * Builds a reply row whose user id and i_id are the same string and whose name is M plus that
     * id, so a test can tell which row a copied value came from.
     */
    private static MembersData member(String userId, int reply) {
        MembersData m = new MembersData();
        m.setUser_id(userId);
        m.setI_id(userId);
        m.setName("M" + userId);
        m.setIsAttending(reply);
        return m;
    }

    @Test
    public void replyCodesGoBothWays() {
        // Words map to codes 0 to 2, and anything else, here the text 0, falls to 3, the no-reply
        // code that a new MembersData also starts with.
        assertEquals(0, AttendanceFunctions.findAttendnaceSetting("yes"));
        assertEquals(1, AttendanceFunctions.findAttendnaceSetting("no"));
        assertEquals(2, AttendanceFunctions.findAttendnaceSetting("maybe"));
        assertEquals(3, AttendanceFunctions.findAttendnaceSetting("0"));
        MembersData m = member("1", 3);
        // The reverse lookup takes spinner positions, not stored codes: position 1 gives yes, 2
        // no, 3 maybe and 0 the text 0.
        String[] sent = {AttendanceFunctions.findReverseAttendanceSetting(1, m), AttendanceFunctions.findReverseAttendanceSetting(2, m),
                AttendanceFunctions.findReverseAttendanceSetting(3, m), AttendanceFunctions.findReverseAttendanceSetting(0, m)};
        assertEquals("[yes, no, maybe, 0]", Arrays.toString(sent));
        // Passing the member to the reverse lookup leaves its stored reply at 3.
        assertEquals(3, m.getIsAttending());
        assertEquals(3, new MembersData().getIsAttending());
        // Stored code to spinner position adds one and wraps 3 to 0; for example code 2 (maybe)
        // lands on position 3, and findReverseAttendanceSetting(3) gives maybe back.
        assertEquals("[1, 2, 3, 0]", Arrays.toString(new int[]{AttendanceFunctions.returnAttendanceValueForSpinner(0),
                AttendanceFunctions.returnAttendanceValueForSpinner(1), AttendanceFunctions.returnAttendanceValueForSpinner(2),
                AttendanceFunctions.returnAttendanceValueForSpinner(3)}));
    }

    @Test
    public void notesAreRequiredByStatusPosition() {
        AppData settings = new AppData();
        // Positions follow the spinner order, so with yes and maybe listed, position 1 (yes) and 3
        // (maybe) need notes while 0 and 2 do not.
        settings.setAttendanceNotesRequired("yes,maybe");
        assertEquals("Not Required", AttendanceFunctions.getAttendanceRequirment(0, settings));
        assertEquals("Required", AttendanceFunctions.getAttendanceRequirment(1, settings));
        assertEquals("Not Required", AttendanceFunctions.getAttendanceRequirment(2, settings));
        assertEquals("Required", AttendanceFunctions.getAttendanceRequirment(3, settings));
        // An empty setting, or no settings at all, means notes are never required.
        settings.setAttendanceNotesRequired("");
        assertEquals("Not Required", AttendanceFunctions.getAttendanceRequirment(1, settings));
        assertEquals("Not Required", AttendanceFunctions.getAttendanceRequirment(1, null));
    }

    @Test
    public void rosterMembersWithoutAReplyAreAddedAndRepliesCopiedByUser() {
        RostersData a = new RostersData(), b = new RostersData();
        a.setId("1");
        a.setFirstName("Ann");
        a.setLastName("Lee");
        b.setId("2");

        List<MembersData> replies = new ArrayList<>(Arrays.asList(member("1", 0)));
        // Roster member 1 already has a reply, so only member 2 is appended, with the no-reply
        // code 3; the existing reply's name is replaced by the roster's first and last name joined
        // by a space.
        AttendanceFunctions.inputNoReponseMembers(new ArrayList<>(Arrays.asList(a, b)), replies);
        assertEquals(2, replies.size());
        assertEquals("Ann Lee", replies.get(0).getName());
        assertEquals(3, replies.get(1).getIsAttending());

        ArrayList<MembersData> family = new ArrayList<>(Arrays.asList(member("2", 3)));
        MembersData said = member("2", 2);
        said.setNotes("late");
        // Replies are matched to family rows by user id: user 2's maybe (2) and its note overwrite
        // the family row's no-reply, while user 1's reply has no matching row.
        AttendanceFunctions.addNotesToMembersData(family, Arrays.asList(member("1", 0), said));
        assertEquals(2, family.get(0).getIsAttending());
        assertEquals("late", family.get(0).getNotes());
    }

    @Test
    public void attendanceOfOneItemParses() {
        AttendanceDataParser p = new AttendanceDataParser(RuntimeEnvironment.getApplication());
        // Detail.iItem1 becomes the user id, Detail.cValue the reply code and cText the note; an
        // empty cValue reads as no reply (3).
        List<MembersData> list = p.parseAttendanceData("{\"status\":true,\"results\":["
                + "{\"iId\":\"9\",\"Detail.iItem1\":\"5\",\"Detail.cValue\":\"maybe\",\"cText\":\"sick\"},"
                + "{\"iId\":\"8\",\"Detail.iItem1\":\"6\",\"Detail.cValue\":\"\"}]}");
        assertEquals(2, list.get(0).getIsAttending());
        assertEquals("sick", list.get(0).getNotes());
        assertEquals("5", list.get(0).getUser_id());
        assertEquals(3, list.get(1).getIsAttending());
        // A false status, or a result row without the Detail fields, makes the whole parse return
        // null rather than a partial list.
        assertNull(p.parseAttendanceData("{\"status\":false}"));
        assertNull(p.parseAttendanceData("{\"status\":true,\"results\":[{\"iId\":\"9\"}]}"));
    }

    @Test
    public void teamAttendanceIsKeyedByItemAndOccurrence() {
        FullAttendanceDataParser p = new FullAttendanceDataParser(RuntimeEnvironment.getApplication());
        // Rows are grouped under Detail.iItem2, with Detail.cKey added after a colon unless it is
        // empty or norepeat, so occurrence 40003 of item 40 sits under 40:40003 while both rows of
        // item 42 share one list in input order.
        HashMap<String, List<MembersData>> byItem = p.parseAttendanceData("{\"status\":true,\"results\":["
                + "{\"iId\":\"1\",\"Detail.iItem1\":\"5\",\"Detail.cValue\":\"yes\",\"Detail.iItem2\":\"42\",\"Detail.cKey\":\"norepeat\"},"
                + "{\"iId\":\"2\",\"Detail.iItem1\":\"6\",\"Detail.cValue\":\"no\",\"Detail.iItem2\":\"42\",\"Detail.cKey\":\"\"},"
                + "{\"iId\":\"3\",\"Detail.iItem1\":\"5\",\"Detail.cValue\":\"no\",\"Detail.iItem2\":\"40\",\"Detail.cKey\":\"40003\"}]}");
        assertEquals(2, byItem.get("42").size());
        assertEquals(1, byItem.get("42").get(1).getIsAttending());
        assertEquals(1, byItem.get("40:40003").size());
        // An empty results array gives an empty map, but a missing results key or null input gives
        // null.
        assertTrue(p.parseAttendanceData("{\"status\":true,\"results\":[]}").isEmpty());
        assertNull(p.parseAttendanceData("{\"status\":true}"));
        assertNull(p.parseAttendanceData(null));
    }

    /** A schedule row as the list query gives it ("SimpleEvent." keys) or the series head ("Event."). */
    private static JSONObject row(String prefix) throws Exception {
        JSONObject r = new JSONObject();
        // Each token is key=value, split at the first = only, with underscores turned into spaces:
        // cSubject=Game_vs_Bears stores Game vs Bears and iSamId= stores an empty string.
        for (String k : "iId=42 iOwnerId=0 iSamId= iTeamId=7 cSubject=Game_vs_Bears iCreatedUserId=1 dCreatedTimestamp= dModifiedTimestamp= iModifiedUserId= id=42 type=Event iSamTeamSpecific=0 commentCount=0".split(" "))
            r.put(k.split("=")[0], k.split("=", 2)[1].replace('_', ' '));
        // The schedule fields get the prefix, so one helper serves both the list query shape and
        // the series head.
        for (String k : ("cName= cAddress=1_Elm_St cCity=Springfield cState= cZip= dStartTime=2030-03-21_18:30:00.000000 dEndTime=2030-03-21_19:30:00.000000"
                + " iIsHome=1 iMinutesArrive=30 bNotes= cEventType=Game cLocationName=North_Park cLocationField=2 cLocationWebsite=park.example"
                + " cOpponent=Bears cContactName= cContactPhone= cContactEmail= cRepeatType=Weeks iRepeatsEvery=1 iRepeatDays=42"
                + " iRepeatMonthWeekNumber=0 iRepeatMonthDayOfWeek=0 iRepeatMonthDay=0 iRepeatCount=3 dStopTime= dOverrideTime= iScore=3"
                + " iOpponentScore=1 iThisTeamPlaying=1 iEnableFrontEndScores=0 iCoachScoreEntry=0 pitchCount=0 isLocked=0").split(" "))
            r.put(prefix + k.split("=")[0], k.split("=", 2)[1].replace('_', ' '));
        // Coordinates are JSON null, the cancel and GDR flags numbers and iAllDay a string, the
        // mix of types the parsers must accept.
        r.put(prefix + "cLat", JSONObject.NULL);
        r.put(prefix + "cLng", JSONObject.NULL);
        r.put(prefix + "iIsCancelled", 1);
        r.put(prefix + "iAllowGDR", 0);
        r.put(prefix + "iAllDay", "0");
        return r;
    }

    @Test
    public void scheduleRowsParse() throws Exception {
        JSONObject r = row("SimpleEvent.");
        r.put("SimpleEvent.scoreUrl", JSONObject.NULL);
        r.put("SimpleEvent.iShowInAttendance", 0);
        EventsDataParser p = new EventsDataParser(RuntimeEnvironment.getApplication());
        EventsData e = p.parseEventsData("{\"status\":true,\"results\":[" + r + "]}").get(0);
        assertEquals("Bears", e.getOpponent());
        assertEquals("2030-03-21 18:30:00.000000", e.getStartingAt());
        // A JSON null latitude comes back as the string null.
        assertEquals("null", e.getLatitude());
        // iIsCancelled 1 reads as true, while iAllDay 0 and iShowInAttendance 0 read as false.
        assertTrue(e.getIsCancelled());
        assertFalse(e.getiAllDay());
        assertFalse(e.getShowInAttendance());
        assertEquals("park.example", e.getFieldUrl());
        // Score 3 against the opponent's 1 gives Win.
        assertEquals("Win", e.winTieLossString());
        // Dropping one expected key makes the parse return null for the whole response.
        r.remove("SimpleEvent.iAllDay");
        assertNull(p.parseEventsData("{\"status\":true,\"results\":[" + r + "]}"));
        assertTrue(p.parseEventsData("{\"status\":true,\"results\":[]}").isEmpty());
    }

    @Test
    public void repeatRuleIsSentAsTheServerReadsIt() throws Exception {
        EventsData head = new RepeatDataParser(RuntimeEnvironment.getApplication()).parseEventsData(row("Event.").toString());
        assertEquals("park.example", head.getFieldUrl());
        head.setQueryTypeToBeDone("Update");
        // getEditArgsJson puts the item's fields under a values object.
        JSONObject values = new JSONObject(JsonBuilder.getEditArgsJson(head)).getJSONObject("values");
        // iRepeatDays is sent both as the number and split into its bits, highest first: 42 = 32 +
        // 8 + 2.
        assertEquals("[32,8,2]", values.getJSONArray("repeatDays").toString());
        assertEquals(42, values.getInt("Event.iRepeatDays"));
        assertEquals("[\"2\"]", values.getJSONArray("repeatMonth").toString());
        assertEquals("3", values.getString("Event.iRepeatCount"));
        assertEquals("Weeks", values.getString("Event.cRepeatType"));
        // Null coordinates are left out of the payload.
        assertFalse(values.has("Event.cLat"));

        // With a repeat count of 0 and a stop time set, the count is sent empty and the stop time
        // as given.
        head.setiRepeatCount("0");
        head.setdStopTime("2030-05-01 18:30:00.000000");
        values = new JSONObject(JsonBuilder.getEditArgsJson(head)).getJSONObject("values");
        assertEquals("", values.getString("Event.iRepeatCount"));
        assertEquals("2030-05-01 18:30:00.000000", values.getString("Event.dStopTime"));
        head.setiRepeatCount("");
        head.setdStopTime("");
        // With neither a count nor a stop time, repeatMonth is sent as [0].
        assertEquals("[0]", new JSONObject(JsonBuilder.getEditArgsJson(head)).getJSONObject("values").getJSONArray("repeatMonth").toString());
    }

    @Test
    public void scheduleDatesAndTimes() {
        // Same layout as the server timestamps, with the fraction fixed at zeros.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000", Locale.US);
        assertTrue(TimeFunctions.isPast(f.format(new Date(System.currentTimeMillis() - 60000))));
        assertFalse(TimeFunctions.isPast(f.format(new Date(System.currentTimeMillis() + 60000))));
        // A bare date with no time is reported as past, even though it lies ahead.
        assertTrue(TimeFunctions.isPast("2030-03-21"));
        assertEquals("Thursday, March 21st 2030", TimeFunctions.getScheduleDate("2030-03-21 00:05:00.000000", "t"));
        // Times use a 12-hour clock with no leading zero, so the hour after midnight prints as 12
        // and 13:30 as 1:30pm.
        assertEquals("12:05am", TimeFunctions.getScheduleTime("2030-03-21 00:05:00.000000", "t"));
        assertEquals("1:30pm", TimeFunctions.getScheduleTime("2030-03-22 13:30:00.000000", "t"));
        assertEquals("Friday", TimeFunctions.getWeekDay("2030-03-22 13:30:00.000000"));
        // Suffixes follow the English rule, with 11 to 13 taking th: 11 th, 21 st, 22 nd, 23 rd,
        // 13 th.
        assertEquals("th st nd rd th", String.join(" ", TimeFunctions.getDayOfMonthSuffix(11), TimeFunctions.getDayOfMonthSuffix(21),
                TimeFunctions.getDayOfMonthSuffix(22), TimeFunctions.getDayOfMonthSuffix(23), TimeFunctions.getDayOfMonthSuffix(13)));
    }
}
