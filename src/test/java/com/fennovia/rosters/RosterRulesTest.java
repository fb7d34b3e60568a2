/*
 * Checks, under Robolectric, the helpers and parsers behind the roster screens: RosterFunctions
 * filtering by role, building a family, formatting role and status text and picking a photo, plus
 * PhoneDataParser and RosterDataParser. Each test builds its own members through member and
 * asserts on the lists, views or parsed objects that come back. Tests share no state beyond the
 * application context and the server setup run before each one.
 */
package com.fennovia.rosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennovia.AppRun;
import com.fennovia.R;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.models.PhoneData;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.parser.PhoneDataParser;
import com.fennovia.parser.RosterDataParser;

/** The rules the roster screens rest on: role filters, families, role and status lines, photos, phones, the parser. */
@RunWith(RobolectricTestRunner.class)
public class RosterRulesTest {

    /**
     * Robolectric's application context, used to create the TextView and ImageView and to resolve
     * string resources in statusLine and the roster parser.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app reads the backend address once, when Constants is first used: point it at the stand-in. */
    @Before
    public void server() {
        AppRun.server();
    }

    /**
     * Builds a member whose iId and id both hold the given id, so a lookup by either field finds
     * it. Parents is a comma-separated id string, as currentUsersFamily reads it.
     */
    private static RostersData member(String id, String roles, String parents) {
        RostersData r = new RostersData();
        r.setiId(id);
        r.setId(id);
        r.setRole(roles);
        r.setParents(parents);
        return r;
    }

    @Test
    public void roleFilterMatchesPartOfARoleAndEveryoneKeepsAll() {
        List<RostersData> team = Arrays.asList(member("1", "Coach", ""), member("2", "Assistant Coach", ""),
                member("3", "Player", "5"), member("5", "Team Parent", ""));
        // Matching is by part of the role string: "Coach" picks both "Coach" and "Assistant Coach"
        // but not "Player". The result is an ArrayList, not the input list itself.
        List<RostersData> coaches = RosterFunctions.filterRole(team, "Coach");
        assertTrue(coaches instanceof ArrayList);
        assertEquals(Arrays.asList(team.get(0), team.get(1)), coaches);
        assertEquals(Arrays.asList(team.get(3)), RosterFunctions.filterRole(team, "Parent"));
        // "Everyone" skips the filter and returns all four members in their original order.
        assertEquals(team, RosterFunctions.filterRole(team, "Everyone"));
    }

    @Test
    public void familyIsTheUserThenTheMembersNamingThemAsParentById() {
        RostersData dad = member("1", "Parent", ""), son = member("12", "Player", "1"), other = member("13", "Player", "12,15");
        // The user with id 1 comes first even though listed last. After it come members whose
        // parents list holds 1 as a whole id.
        List<RostersData> family = RosterFunctions.currentUsersFamily(Arrays.asList(son, other, dad), "1");
        assertEquals(Arrays.asList(dad, son), family);                     // "12,15" does not hold "1"
        assertSame(other, RosterFunctions.findRosterData("13", Arrays.asList(son, other)));
        // A null list gives null instead of throwing.
        assertNull(RosterFunctions.findRosterData("13", null));
    }

    @Test
    public void roleLineUsesTheCoachAliasAndStatusLineFollowsTheTeamSetting() {
        TextView line = new TextView(context);
        // Roles may arrive as a JSON array string. The Coach entry is replaced by the coach alias,
        // and entries are joined with a comma and a space.
        RostersData coach = member("1", "[\"Player\",\"Coach\"]", "");
        coach.setCoachAlias("Skipper");
        RosterFunctions.setRosterRolesToViews(line, coach);
        assertEquals("Player, Skipper", line.getText().toString());
        // An empty last login is shown as the never-signed-in text. showStatus "1" turns the
        // status line on, and "0" makes it an empty string.
        coach.setLastLogin("");
        TeamsData team = new TeamsData();
        team.setShowStatus("1");
        assertEquals(AppRun.string(R.string.last_login) + ": " + AppRun.string(R.string.never_signed_in), RosterFunctions.statusLine(team, coach, context));
        team.setShowStatus("0");
        assertEquals("", RosterFunctions.statusLine(team, coach, context));
        // Only these two codes are checked: "YLP" counts as an invite and "Team" does not.
        assertTrue(RosterFunctions.isInvite("YLP"));
        assertFalse(RosterFunctions.isInvite("Team"));
    }

    @Test
    public void onlyATeamPhotoCountsAsTheMembersTeamPhoto() {
        ImageView view = new ImageView(context);
        RostersData m = member("1", "Player", "");
        m.setPhotoID("77");
        // With only a personal photo id and false passed, setRosterImage returns false. Once a
        // team photo id is set and true is passed, it returns true.
        assertFalse(RosterFunctions.setRosterImage(m, view, false));
        m.setTeamPhotoID("88");
        assertTrue(RosterFunctions.setRosterImage(m, view, true));
    }

    @Test
    public void phonesShareByDefaultAndABrokenListGivesNone() {
        // The first phone has no share key and gets "true". The second keeps its explicit "false"
        // and its carrier id.
        List<PhoneData> phones = new PhoneDataParser().parsePhoneData(
                "[{\"tp\":\"mobile\",\"num\":\"5551234567\"},{\"tp\":\"home\",\"num\":\"555\",\"share\":\"false\",\"carrierid\":\"3\"}]");
        assertEquals("true", phones.get(0).getShare());
        assertEquals("false", phones.get(1).getShare());
        assertEquals("3", phones.get(1).getCarrierid());
        // One entry without num makes the whole parse return null rather than a shorter list.
        assertNull(new PhoneDataParser().parsePhoneData("[{\"tp\":\"mobile\"}]"));
    }

    @Test
    public void rosterParserNeedsEveryRequiredKeyAndDefaultsTheOptionalOnes() throws Exception {
        JSONObject row = new JSONObject();
        // Every required key is first set to an empty string, so only the values this test sets
        // carry meaning.
        for (String key : ("iId id type iTeamId iSamId iSamTeamSpecific cSubject iCreatedUserId dCreatedTimestamp dModifiedTimestamp"
                + " iModifiedUserId User.cFirstName User.cLastName User.iGlobalLoginId User.cAddress User.cCity User.cState User.cZip"
                + " User.cPhotoExt User.iPhotoId User.dLastLogin User.isPrimary User.iShareEmail User.cParents User.verified"
                + " User.pendingUsername User.cEmail User.cUsername User.bio User.teamId User.tuCreatedTimestamp"
                + " User.tuModifiedTimestamp User.teamName User.isSamImport User.iHideFamilyAlert User.cPhone User.dBirthdate"
                + " User.iMessagePref User.iAlertPref User.isAdmin").split(" ")) {
            row.put(key, "");
        }
        // User.roles is not in the required set but is still copied to role. The missing invite
        // code defaults to an empty string.
        row.put("iId", "42").put("cSubject", "Ann Lee").put("User.roles", "Player,Coach");
        String reply = new JSONObject().put("status", true).put("results", new org.json.JSONArray().put(row)).toString();
        RostersData ann = new RosterDataParser(context).parseRostersData(reply).get(0);
        assertEquals("42", ann.getiId());
        assertEquals("Player,Coach", ann.getRole());
        assertEquals("", ann.getInviteCode());
        // Dropping a single required key, User.cParents, makes the parser return null for the
        // whole reply.
        row.remove("User.cParents");
        reply = new JSONObject().put("status", true).put("results", new org.json.JSONArray().put(row)).toString();
        assertNull(new RosterDataParser(context).parseRostersData(reply));
        // A reply whose status is false also yields null.
        assertNull(new RosterDataParser(context).parseRostersData("{\"status\":false}"));
    }
}
