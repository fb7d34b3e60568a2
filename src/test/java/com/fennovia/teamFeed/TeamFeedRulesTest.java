/*
 * Tests the team feed parser on hand-built JSON responses, and the feed display helper on data
 * objects built in code. Both run under Robolectric so that real TextViews can be filled and read
 * back. row builds one result object whose type-specific keys carry the row's own type as prefix,
 * and parse hands a whole response to a new parser. feed builds an item stamped with the current
 * time. line and show run TeamFeedFunctions.functionSetupTeamFeedDisplay on fresh views: line
 * reads back the title, the subject and the subject's visibility, and show reads the created-at
 * view.
 */
package com.fennovia.teamFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.helpers.TeamFeedFunctions;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamFeedData;
import com.fennovia.parser.TeamFeedDataParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** TeamFeedDataParser and the feed line TeamFeedFunctions writes for each kind of item. */
@RunWith(RobolectricTestRunner.class)
public class TeamFeedRulesTest {

    /**
     * Builds one result row. Every type-specific key is written as "<type>.<key>" with an empty
     * value, except cFirstName, which is "Cole". For example, row("User", "") contains
     * "User.cFirstName":"Cole". extra is spliced in raw before childCount, so a caller passing
     * anything must start it with a comma.
     */
    private static String row(String type, String extra) {
        // Log.cJSON holds JSON escaped inside a string; the parser must hand it back as the plain
        // text {"photos":[11,12]}.
        StringBuilder b = new StringBuilder("{\"id\":\"70\",\"iId\":70,\"iTeamId\":\"55\",\"iSamId\":\"0\",\"Log.iSystem\":\"0\",\"Log.cAction\":\"Created\","
                + "\"Log.cJSON\":\"{\\\"photos\\\":[11,12]}\",\"Log.referenceItemDeleted\":\"0\",\"Log.iItemId\":\"900\",\"iOwnerId\":\"0\","
                + "\"cSubject\":\"Trip\",\"dCreatedTimestamp\":\"2024-05-01 18:30:00.000000\",\"iCreatedUserId\":\"7\",\"cText\":\"\",\"type\":\"" + type + "\"");
        for (String k : new String[]{"teamId", "cPhotoExt", "iPhotoId", "cPhone", "teamPhotoExt", "roles", "dStartTime", "cFirstName", "cLastName", "cEventType"}) {
            b.append(",\"").append(type).append('.').append(k).append("\":\"").append(k.equals("cFirstName") ? "Cole" : "").append('"');
        }
        // iCoverItemId and the two counts are JSON numbers, not strings, yet the test expects
        // getCoverItemId "12" and getCommentCount "1" as strings.
        return b.append(",\"").append(type).append(".iCoverItemId\":12").append(extra).append(",\"childCount\":2,\"commentCount\":1}").toString();
    }

    /**
     * Each call makes a new parser on the Robolectric application context.
     */
    private static List<TeamFeedData> parse(String json) {
        return new TeamFeedDataParser(RuntimeEnvironment.getApplication()).parseTeamFeedResult(json);
    }

    @Test
    public void parserReadsTheKeysOfEachRowsOwnType() {
        // The Album row's keys are read as Album.*, and the User row's as User.*, within one
        // response.
        List<TeamFeedData> feed = parse("{\"status\":true,\"results\":[" + row("Album", "") + "," + row("User", "") + "]}");
        assertEquals("Album", feed.get(0).getType());
        assertEquals("12", feed.get(0).getCoverItemId());
        assertEquals("{\"photos\":[11,12]}", feed.get(0).getJson());
        assertEquals("900", feed.get(0).getItemId());
        assertEquals("Cole", feed.get(1).getFirstName());
        assertEquals("1", feed.get(1).getCommentCount());
        // a row without the keys of its own type spoils the whole feed
        assertNull(parse("{\"status\":true,\"results\":[" + row("Album", "") + "," + row("User", "").replace("\"User.roles\"", "\"Album.roles\"") + "]}"));
        // A response whose status is false yields null, not an empty list.
        assertNull(parse("{\"status\":false}"));
    }

    @Test
    public void eachKindOfItemGetsItsOwnLine() {
        // The roster holds one member with id 7. A creator id of 7 is titled "Ada Tester", and id
        // 3, which is not on the roster, is titled "Administrator".
        RostersData creator = new RostersData();
        creator.setId("7");
        creator.setFirstName("Ada");
        creator.setLastName("Tester");
        List<RostersData> roster = Arrays.asList(creator);

        assertEquals(Arrays.asList("Announcement Created by Ada Tester", "Trip", "VISIBLE"), line(feed("Post", "Created", "Trip", "7"), roster));
        // An Sms item is titled "Alert". Its empty subject leaves the subject view not visible.
        assertEquals(Arrays.asList("Alert Created by Administrator", "", "GONE"), line(feed("Sms", "Created", "", "3"), roster));
        TeamFeedData member = feed("User", "Removed", "Profile", "7");
        member.setFirstName("Cole");
        member.setLastName("Coach");
        // For a User item, the title and subject line use the member's own name instead of the
        // subject "Profile".
        assertEquals(Arrays.asList("Cole Coach Removed by Ada Tester", "Cole Coach", "VISIBLE"), line(member, roster));
        member.setCreatedUserId("3");
        // With a creator who is not on the roster, the User title changes to "Roster Member
        // Removed by Administrator".
        assertEquals("Roster Member Removed by Administrator", line(member, roster).get(0));
        // Album titles quote the subject; Event titles do not.
        assertEquals("Album \"Trip\" Updated by Ada Tester", line(feed("Album", "Updated", "Trip", "7"), roster).get(0));
        assertEquals("Event Created by Ada Tester", line(feed("Event", "Created", "Practice", "7"), roster).get(0));

        TextView when = new TextView(RuntimeEnvironment.getApplication());
        TeamFeedData undated = feed("Form", "Created", "Rules", "7");
        // An empty timestamp must hide the created-at view.
        undated.setCreatedTimeStamp("");
        show(undated, roster, when);
        assertEquals(View.GONE, when.getVisibility());
        show(feed("Form", "Removed", "Rules", "7"), roster, when);
        // A timestamp of the current moment reads as the action followed by "Now".
        assertEquals("Removed Now", when.getText().toString());
    }

    /**
     * Name fields and the cover id are set to empty strings, not left null.
     */
    private static TeamFeedData feed(String type, String action, String subject, String creator) {
        TeamFeedData d = new TeamFeedData();
        d.setType(type);
        d.setAction(action);
        d.setSubject(subject);
        d.setCreatedUserId(creator);
        // The timestamp uses the same layout as the JSON rows, with a fixed fraction of six zeros,
        // formatted in the default locale.
        d.setCreatedTimeStamp(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000", java.util.Locale.getDefault()).format(new java.util.Date()));
        d.setFirstName("");
        d.setLastName("");
        d.setCoverItemId("");
        return d;
    }

    /** Title, subject line and the subject line's visibility. */
    private static List<String> line(TeamFeedData d, List<RostersData> roster) {
        // Fresh views on every call, so no text from an earlier item is carried over.
        TextView title = new TextView(RuntimeEnvironment.getApplication()), subject = new TextView(RuntimeEnvironment.getApplication());
        // The subject starts INVISIBLE, which the return reports as "GONE". "VISIBLE" is therefore
        // reported only if the helper set it.
        subject.setVisibility(View.INVISIBLE);
        TeamFeedFunctions.functionSetupTeamFeedDisplay(d, new ImageView(RuntimeEnvironment.getApplication()), title, subject,
                new TextView(RuntimeEnvironment.getApplication()), roster, ImageLoader.getInstance(), new DisplayImageOptions.Builder().build());
        return Arrays.asList(title.getText().toString(), subject.getText().toString(), subject.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
    }

    /**
     * The caller's view goes into the created-at slot; the title and subject views are thrown
     * away.
     */
    private static void show(TeamFeedData d, List<RostersData> roster, TextView when) {
        TeamFeedFunctions.functionSetupTeamFeedDisplay(d, new ImageView(RuntimeEnvironment.getApplication()), new TextView(RuntimeEnvironment.getApplication()),
                new TextView(RuntimeEnvironment.getApplication()), when, roster, ImageLoader.getInstance(), new DisplayImageOptions.Builder().build());
    }
}
