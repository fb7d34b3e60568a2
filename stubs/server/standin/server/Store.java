// Stand-in for the app's remote backend: the in-memory store and its tsql query engine.
// Nothing is seeded; every row comes from what the app sent before.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Items by id (teams, people, events, posts, albums, photos, forms, details), memberships, logins, files, feed. */
final class Store {
    static final String SIGN_IN = "That action requires that you first sign in.";
    /** Keys every row carries, with their values when the item has none. */
    static final String BASE = "iId id type iTeamId=0 iOwnerId=0 cSubject cText iSamId=0 iSamTeamSpecific=0 iLeagueId=0"
            + " iCreatedUserId=0 dCreatedTimestamp iModifiedUserId dModifiedTimestamp";
    /** The "Type.key" fields the parsers read, by stored type, with their values when never set. */
    static final Map<String, String> DEFAULTS = Map.of(
            "Team", "cName cSport cCity cState cZip iLogoId iPhotoId cTeamType cLeague cLeagueUrl cSeason cDivision"
                    + " iActLikeCoachTools=0 iHideContact=0 iShowStatus=1 iAllowCoachRemove=1 cTeamInviteCode"
                    + " iJerseyColorsEnabled=1 iJerseyEditable=1 iJerseyPatternTop=1 iJerseyColorBottom=1"
                    + " iJerseyAwayBottom=1 iJerseyAwayTop=1 cHomeTopColor1 cHomeTopColor2 cHomeBottomColor"
                    + " cAwayTopColor1 cAwayTopColor2 cAwayBottomColor cPublicTeamPageUrl iPublic=0 iHasLoggedIn=1"
                    + " iEnabled=1 dSeasonStart dSeasonEnd cFundraisingUrl cLayoutType cPrimaryColor cSecondaryColor"
                    + " iWebLinksId samDomain cBackgroundUrl iAllowColorMod=0 iAdvancedPlayerProfile=0 iSamGroupId=0"
                    + " iRosterLock=0 relatedToUser=1 groupTheme cOraSid hidden=0",
            "User", "iGlobalLoginId=0 cFirstName cLastName cEmail cUsername cAddress cCity cState cZip cPhotoExt iPhotoId"
                    + " dLastLogin isPrimary=1 iShareEmail=1 cParents verified=0 pendingUsername bio teamId teamName"
                    + " tuCreatedTimestamp tuModifiedTimestamp isSamImport=0 iHideFamilyAlert=0 cPhone dBirthdate"
                    + " iMessagePref=1 iAlertPref=1 roles position jerseyNumber coachNotes cCoachAlias inviteCode"
                    + " teamPhotoId teamPhotoExt teamPhotoGlobal iPhotoSetByUser=0 cStatus cSeason cFacebook cWebsite"
                    + " cInstagram cTwitter cYoutube iMessageBoardPref=1 iSchedulePref=1 iPhotoPref=1 iFormsPref=1"
                    + " iRosterPref=1",
            "Event", "cName cAddress cCity cState cZip dStartTime dEndTime iIsHome=0 iMinutesArrive bNotes"
                    + " cEventType=Event cLocationName cLocationField cLocationWebsite cLat=null cLng=null cOpponent"
                    + " cContactName cContactPhone cContactEmail cRepeatType iRepeatsEvery=0 iRepeatDays=0"
                    + " iRepeatMonthWeekNumber=0 iRepeatMonthDayOfWeek=0 iRepeatMonthDay=0 iRepeatCount=0 dStopTime"
                    + " dOverrideTime iScore iOpponentScore iThisTeamPlaying=1 iEnableFrontEndScores=0"
                    + " iCoachScoreEntry=0 pitchCount=0 isLocked=0 iIsCancelled=0 iAllowGDR=0 iAllDay=0"
                    + " iShowInAttendance=1 map_img",
            "Album", "iCoverItemId=null cCategory dDate cCoverUri",
            "Photo", "cMd5 uri cMime=image/jpeg iSize=0 iIsTemp=0",
            "Form", "cMd5 uri cMime iSize=0 iIsTemp=0",
            "Detail", "cCategory iItem1 iItem2 cKey cValue",
            "AppSettings", "iSetAttendanceNotes=1 iSendEventNotifications=1 cSetAttendanceNotesRequired"
                    + " cSetAttendanceDisplayTypes=Game,Practice,Event cSetAttendanceDisplayRoles=Player");
    /** The per-type keys of a TeamStream row ("Post.cFirstName", "Event.dStartTime" ...). */
    static final String[] FEED_KEYS = {"teamId", "cPhotoExt", "iPhotoId", "cPhone", "teamPhotoExt", "roles",
            "dStartTime", "cFirstName", "cLastName", "cEventType", "iCoverItemId"};
    static final Set<String> FEED = Set.of("Post", "Announcement", "Sms", "Event", "Album", "Form", "User");
    static final Set<String> ADMIN_ROLES = Set.of("team owner", "coach", "assistant coach", "team manager");
    /** User.* keys kept per team membership; the others belong to the person. */
    static final Set<String> MEMBER_KEYS = Set.of("User.roles", "User.position", "User.jerseyNumber",
            "User.coachNotes", "User.cCoachAlias", "User.inviteCode", "User.teamPhotoId", "User.teamPhotoExt",
            "User.teamPhotoGlobal", "User.iPhotoSetByUser", "User.cStatus", "User.cSeason", "User.cParents",
            "User.tuCreatedTimestamp", "User.tuModifiedTimestamp");
    /** User.* keys the server computes: what the app sends back under them is ignored. */
    static final Set<String> USER_COMPUTED = Set.of("User.isAdmin", "User.hasEmail", "User.canSms", "User.teamId",
            "User.teamName", "User.inviteCode", "User.tuCreatedTimestamp", "User.tuModifiedTimestamp",
            "User.iGlobalLoginId", "User.cUsername", "User.dLastLogin", "User.verified", "User.pendingUsername");
    /** Keys an edit form leaves out when they are empty, meaning "clear". */
    static final Set<String> USER_CLEARABLE = Set.of("User.cPhotoExt", "User.iPhotoId", "User.cWebsite",
            "User.cFacebook", "User.cInstagram", "User.cTwitter", "User.cYoutube", "User.teamPhotoGlobal",
            "User.cCoachAlias", "User.cSeason", "User.cAddress", "User.cCity", "User.cState", "User.cZip",
            "User.cPhone", "User.dBirthdate");
    /** Unprefixed value keys an insert or update may set. */
    static final Set<String> WRITABLE = Set.of("cSubject", "cText", "iOwnerId", "iTeamId", "publish", "toUser", "recipients", "forceEmail");
    static final Set<String> DERIVED = Set.of("Album.images", "Album.dDateFriendly", "Event.realStopTime",
            "Event.overrideStartTime", "Event.overrideStopTime", "Team.hidden");

    static final class Login { String uid, username, password, temp, device, lastLogin = ""; }
    static final class Session { String uid, tid; boolean temp; }
    /** One feed line: what happened to which item, kept even after the item is gone. */
    static final class Entry { String id, team, action, uid, time; Map<String, String> item; }

    /** One POST as the store sees it: who is signed in, which host the app called, the uploaded file. */
    static final class Call {
        Session session; String uid, tid, host, cookie; byte[] file; String fileName, fileType;
        String base() { return "https://" + host + "/"; }
    }

    final Map<String, Map<String, String>> items = new LinkedHashMap<>();
    final List<Map<String, String>> members = new ArrayList<>();   // "uid", "tid" and the MEMBER_KEYS
    final Map<String, Login> logins = new LinkedHashMap<>();       // by user id
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, byte[]> pending = new HashMap<>();           // "uid/tid": team photo waiting for its crop
    final List<Entry> stream = new ArrayList<>();
    final Map<String, JsonObject> calendars = new HashMap<>();
    final List<String> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 9999;

    // ---------------------------------------------------------------- tsql

    JsonObject tsql(JsonObject a, Call c) {
        String type = str(a, "itemType");
        JsonObject o = a.has("options") && a.get("options").isJsonObject() ? a.getAsJsonObject("options") : new JsonObject();
        Map<String, String> v = flatten(a.get("values"));
        String q = str(o, "queryType").toLowerCase(Locale.ROOT);
        if (type.equals("User") && q.equals("insert") && bool(o, "createGlobalLogin")) return createAccount(v);
        if (c.uid == null) return fail(SIGN_IN);
        switch (q) {
            case "select": return results(select(type, o, a.get("filters"), a.get("sorts"), c));
            case "insert": return insert(type, o, v, c);
            case "update": return update(type, o, v, c);
            case "delete": return delete(type, o, v, c);
            default: return fail("Unknown queryType " + q);
        }
    }

    List<Map<String, String>> select(String type, JsonObject o, JsonElement filters, JsonElement sorts, Call c) {
        String team = first(text(o.get("teamId")), text(o.get("teamRelated")), c.tid);
        List<Map<String, String>> rows = new ArrayList<>();
        switch (type) {
            case "User":
                String related = text(o.get("teamRelated"));
                for (Map<String, String> r : userRows()) if (related == null || related.equals(r.get("User.teamId"))) rows.add(out(r, type));
                break;
            case "SimpleEvent":
                for (Map<String, String> r : Series.expand(ofType("Event"))) rows.add(out(r, type));
                break;
            case "TeamStream":
                for (int i = stream.size() - 1; i >= 0; i--) if (stream.get(i).team.equals(team)) rows.add(feedRow(stream.get(i)));
                break;
            case "AnnouncementApp":
                for (Map<String, String> it : items.values())
                    if (Set.of("Post", "Announcement", "DirectMessage").contains(it.get("type")) && visible(it, c.uid)) rows.add(out(it, type));
                break;
            case "FormLib": case "AppSettings":
                if (team != null) rows.add(out(perTeam(type, team, c), type));
                break;
            default:
                for (Map<String, String> it : ofType(type)) rows.add(out(it, type));
        }
        rows.removeIf(r -> !match(filters, r));
        JsonArray order = sorts != null && sorts.isJsonArray() ? sorts.getAsJsonArray() : new JsonArray();
        if (order.size() == 0 && type.equals("SimpleEvent")) order = array("[{\"prop\":\"SimpleEvent.dStartTime\",\"op\":\"asc\"}]");
        sort(rows, order);
        int limit = num(text(o.get("limit")));
        return limit > 0 && rows.size() > limit ? new ArrayList<>(rows.subList(0, limit)) : rows;
    }

    JsonObject insert(String type, JsonObject o, Map<String, String> v, Call c) {
        if (type.equals("User")) return addMember(o, v, c);
        Map<String, String> it = newItem(type, c);
        it.put("iTeamId", nz(first(v.get("iTeamId"), text(o.get("teamId")), c.tid, "0")));
        write(it, v);
        switch (type) {
            case "Team":
                it.put("Team.hidden", "0");
                it.put("Team.cTeamInviteCode", code(6));
                items.put(it.get("iId"), it);
                members.add(member(c.uid, it.get("iId"), "Coach"));
                c.session.tid = it.get("iId");
                return results(List.of(out(it, type)));
            case "Photo":
                if (c.file == null) return fail("No file was sent");
                String field = v.get("name");
                if (field != null && field.startsWith("Team.")) {          // a team logo or team photo
                    it.put("iOwnerId", it.get("iTeamId"));
                    Map<String, String> team = items.get(it.get("iTeamId"));
                    if (team != null) team.put(field, it.get("iId"));
                } else {
                    Map<String, String> album = items.get(it.get("iOwnerId"));
                    if (album == null) return fail("No such album");
                    it.put("iTeamId", album.get("iTeamId"));
                }
                it.put("cSubject", "");
                storeFile(it, c);
                items.put(it.get("iId"), it);
                Map<String, String> album = items.get(it.get("iOwnerId"));
                if (album != null && "Album".equals(album.get("type")) && empty(album.get("Album.iCoverItemId"))) setCover(album, it.get("iId"));
                return results(List.of(out(it, type)));
            case "Form":
                if (c.file == null) return fail("No file was sent");
                String name = nz(c.fileName);
                storeFile(it, c);
                it.put("Form.cMime", !empty(c.fileType) ? c.fileType : nz(java.net.URLConnection.guessContentTypeFromName(name)));
                it.put("Form.uri", c.base() + "form/" + it.get("Form.cMd5") + "/fn/" + it.get("iId") + "/name/" + name);
                it.put("Form.iIsTemp", "0");
                break;
            case "Sms":
                it.put("iOwnerId", it.get("iTeamId"));
                for (Map<String, String> m : members)
                    if (m.get("tid").equals(it.get("iTeamId")))
                        for (String phone : phones(items.get(m.get("uid")))) send("text to " + phone, it.get("cText"));
                break;
            case "Post": case "Announcement": case "DirectMessage":
                if (bool(o, "forceEmailNotification"))
                    for (String to : nz(it.get("toUser")).split(",")) {
                        Map<String, String> p = items.get(to.trim());
                        if (p != null && !empty(p.get("User.cEmail"))) send("mail to " + p.get("User.cEmail"), it.get("cSubject") + ": " + it.get("cText"));
                    }
                break;
            default:
        }
        items.put(it.get("iId"), it);
        if (inFeed(it)) log("Created", it, c);
        return results(List.of(out(it, type)));
    }

    JsonObject update(String type, JsonObject o, Map<String, String> v, Call c) {
        if (type.equals("User")) return updateMember(o, v, c);
        String id = first(v.get("iId"), v.get("id"));
        if (type.equals("Event") && id != null && id.contains(":")) {   // one occurrence of a series: save an edited copy
            Map<String, String> head = items.get(id.substring(0, id.indexOf(':')));
            if (head == null) return fail("No such item");
            for (Map<String, String> r : Series.expand(List.of(head)))
                if (r.get("iId").equals(id)) v.putIfAbsent("Event.dOverrideTime", r.get("Event.dStartTime"));
            v.remove("iId");
            v.remove("id");
            v.put("iOwnerId", head.get("iId"));
            return insert(type, o, v, c);
        }
        Map<String, String> it = id == null ? null : items.get(id);
        if (it == null) return fail("No such item");
        if (type.equals("Team") && !isAdmin(c.uid, id)) return fail("Only the team's admins can change it");
        if (type.equals("Photo")) {
            if (c.file != null) {                      // new picture for an existing photo
                storeFile(it, c);
                stamp(it, c);
                Map<String, String> album = items.get(it.get("iOwnerId"));
                if (album != null && id.equals(album.get("Album.iCoverItemId"))) setCover(album, id);
            }
            return ok();                                // a crop box is accepted as is
        }
        write(it, v);
        stamp(it, c);
        if (type.equals("Album")) setCover(it, it.get("Album.iCoverItemId"));
        if (type.equals("Event")) log("Updated", it, c);
        return results(List.of(out(it, type)));
    }

    JsonObject delete(String type, JsonObject o, Map<String, String> v, Call c) {
        String id = first(v.get("iId"), v.get("id"));
        Map<String, String> it = id == null ? null : items.get(id);
        if (it == null) return fail("No such item");
        if (type.equals("Team")) {
            if (!isAdmin(c.uid, id)) return fail("Only the team's admins can delete it");
            it.put("Team.hidden", "1");
            members.removeIf(m -> m.get("tid").equals(id));
            for (Session s : sessions.values()) if (id.equals(s.tid)) s.tid = null;
            return ok();
        }
        if (!c.uid.equals(it.get("iCreatedUserId")) && !isAdmin(c.uid, it.get("iTeamId")))
            return fail("Only the creator or an admin can delete this");
        remove(id);
        if (inFeed(it)) log("Removed", it, c);
        Map<String, String> album = items.get(it.get("iOwnerId"));
        if (album != null && id.equals(album.get("Album.iCoverItemId"))) {
            List<Map<String, String>> left = ofType("Photo").stream().filter(p -> album.get("iId").equals(p.get("iOwnerId"))).collect(Collectors.toList());
            setCover(album, left.isEmpty() ? "null" : left.get(0).get("iId"));
        }
        return ok();
    }

    // ---------------------------------------------------------------- people and teams

    JsonObject createAccount(Map<String, String> v) {
        String username = nz(v.get("cSubject")), email = nz(v.get("User.cEmail"));
        if (username.isEmpty() || empty(v.get("User.cPassword"))) return fail("A username and a password are required");
        if (login(username) != null || (!email.isEmpty() && login(email) != null)) return fail("That username or e-mail is already taken");
        Map<String, String> p = newItem("User", null);
        for (String k : List.of("User.cFirstName", "User.cLastName", "User.cEmail")) p.put(k, nz(v.get(k)));
        p.put("iCreatedUserId", p.get("iId"));
        items.put(p.get("iId"), p);
        Login l = new Login();
        l.uid = p.get("iId");
        l.username = username;
        l.password = v.get("User.cPassword");
        logins.put(l.uid, l);
        return ok();
    }

    /** The login whose username or e-mail is this text (any case). */
    Login login(String name) {
        if (empty(name)) return null;
        for (Login l : logins.values())
            if (l.username.equalsIgnoreCase(name) || name.equalsIgnoreCase(items.get(l.uid).get("User.cEmail"))) return l;
        return null;
    }

    JsonObject addMember(JsonObject o, Map<String, String> v, Call c) {
        String team = first(text(o.get("teamId")), v.get("User.teamId"));
        if (team == null || !items.containsKey(team)) return fail("No such team");
        String email = nz(v.get("User.cEmail"));
        if (bool(o, "rejectDuplicateEmails") && emailOnTeam(email, team, null)) return emailInUse();
        Map<String, String> p = newItem("User", c);
        for (String k : List.of("User.cFirstName", "User.cLastName", "User.cEmail")) p.put(k, nz(v.get(k)));
        items.put(p.get("iId"), p);
        Map<String, String> m = member(p.get("iId"), team, nz(first(v.get("User.roles"), "Player")));
        for (String k : MEMBER_KEYS) if (v.containsKey(k) && !USER_COMPUTED.contains(k)) m.put(k, v.get(k));
        if (!email.isEmpty()) {
            m.put("User.inviteCode", code(8));
            send("mail to " + email, "You are invited to join " + teamName(team) + ". Your invite code: " + m.get("User.inviteCode"));
        }
        members.add(m);
        log("Created", memberRow(p, m), c);
        return ok();
    }

    JsonObject updateMember(JsonObject o, Map<String, String> v, Call c) {
        String uid = first(v.get("iId"), v.get("id")), team = first(text(o.get("teamId")), v.get("iTeamId"), c.tid);
        Map<String, String> p = uid == null ? null : items.get(uid), m = membership(uid, team);
        if (p == null || m == null) return fail("No such team member");
        if (c.file != null) {                               // team photo: kept until its crop box arrives
            pending.put(uid + "/" + team, c.file);
            return ok();
        }
        if (o.has("crop") && o.get("crop").isJsonObject()) {
            byte[] photo = pending.remove(uid + "/" + team);
            if (photo == null) return fail("No photo was sent");
            String id = next();
            files.put(id, photo);
            m.put("User.teamPhotoId", id);
            m.put("User.teamPhotoExt", nz(first(text(o.getAsJsonObject("crop").get("ext")), "jpg")));
            m.put("User.iPhotoSetByUser", "1");
            return ok();
        }
        if (bool(o, "removeFromTeam")) {
            members.remove(m);
            log("Removed", memberRow(p, m), c);
            return ok();
        }
        if (v.containsKey("User.cEmail") && bool(o, "rejectDuplicateEmails") && emailOnTeam(v.get("User.cEmail"), team, uid))
            return emailInUse();
        if (v.containsKey("User.cFirstName")) for (String k : USER_CLEARABLE) v.putIfAbsent(k, "");
        boolean newPhoto = bool(o, "publishTeamPhoto");  // the photo just uploaded stays, whatever the form holds
        for (Map.Entry<String, String> e : v.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("User.") || USER_COMPUTED.contains(k) || newPhoto && k.startsWith("User.teamPhoto")) continue;
            (MEMBER_KEYS.contains(k) ? m : p).put(k, e.getValue());
        }
        stamp(p, c);
        m.put("User.tuModifiedTimestamp", Series.now());
        return ok();
    }

    /** One row per team membership of each person; a person in no team gets one row without a team. */
    List<Map<String, String>> userRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : ofType("User")) {
            boolean any = false;
            for (Map<String, String> m : members) if (m.get("uid").equals(p.get("iId"))) { rows.add(memberRow(p, m)); any = true; }
            if (!any) rows.add(memberRow(p, null));
        }
        return rows;
    }

    Map<String, String> memberRow(Map<String, String> person, Map<String, String> m) {
        Map<String, String> r = new LinkedHashMap<>(person);
        String team = m == null ? "" : m.get("tid");
        if (m != null) m.forEach((k, x) -> { if (k.startsWith("User.")) r.put(k, x); });
        r.put("iTeamId", team.isEmpty() ? "0" : team);
        r.put("User.teamId", team);
        return r;
    }

    Map<String, String> member(String uid, String tid, String roles) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("tid", tid);
        m.put("User.roles", roles);
        m.put("User.tuCreatedTimestamp", Series.now());
        return m;
    }

    Map<String, String> membership(String uid, String tid) {
        for (Map<String, String> m : members) if (m.get("uid").equals(uid) && m.get("tid").equals(tid)) return m;
        return null;
    }

    boolean isAdmin(String uid, String tid) {
        Map<String, String> m = membership(uid, tid);
        return m != null && adminRoles(m.get("User.roles"));
    }

    static boolean adminRoles(String roles) {
        for (String r : nz(roles).split(",")) if (ADMIN_ROLES.contains(r.trim().toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    boolean emailOnTeam(String email, String team, String except) {
        if (empty(email)) return false;
        for (Map<String, String> m : members)
            if (m.get("tid").equals(team) && !m.get("uid").equals(except) && email.equalsIgnoreCase(items.get(m.get("uid")).get("User.cEmail")))
                return true;
        return false;
    }

    String teamName(String tid) {
        Map<String, String> t = tid == null ? null : items.get(tid);
        return t == null ? "" : nz(t.get("Team.cName"));
    }

    /** The numbers in a person's User.cPhone, a JSON array of {"tp","num",...}. */
    static List<String> phones(Map<String, String> person) {
        List<String> out = new ArrayList<>();
        try {
            for (JsonElement e : array(person.get("User.cPhone"))) out.add(str(e.getAsJsonObject(), "num"));
        } catch (RuntimeException ignored) {
            // no phone list
        }
        return out;
    }

    // ---------------------------------------------------------------- rows

    /** The item as the parsers read it: base keys, the type's keys, computed counts; prefixed keys copied for an alias type. */
    Map<String, String> out(Map<String, String> it, String as) {
        String t = it.get("type");
        Map<String, String> r = new LinkedHashMap<>();
        defaults(r, BASE, "");
        it.forEach((k, x) -> { if (x != null) r.put(k, x); });
        defaults(r, DEFAULTS.getOrDefault(t, ""), t + ".");
        String id = r.get("iId"), commentsOf = id.contains(":") ? r.get("iOwnerId") : id;
        int comments = 0, children = 0;
        for (Map<String, String> x : items.values()) {
            if ("Post".equals(x.get("type")) && commentsOf.equals(x.get("iOwnerId"))) comments++;
            else if (id.equals(x.get("iOwnerId"))) children++;
        }
        r.put("commentCount", String.valueOf(comments));
        r.put("childCount", String.valueOf(children));
        switch (t) {
            case "Team":
                r.put("cSubject", r.get("Team.cName"));
                break;
            case "Event":
                for (String k : List.of("dStartTime", "dEndTime", "dStopTime", "dOverrideTime")) r.put("Event." + k, Series.norm(r.get("Event." + k)));
                String kind = r.get("Event.cEventType"), opponent = r.get("Event.cOpponent");
                r.put("cSubject", kind.equals("Game") ? (empty(opponent) ? "Game" : "Game vs " + opponent)
                        : kind.equals("Practice") ? "Practice" : r.get("Event.cName"));
                r.put("Event.realStopTime", empty(r.get("Event.dEndTime")) ? r.get("Event.dStartTime") : r.get("Event.dEndTime"));
                if (empty(r.get("Event.map_img")) && !empty(r.get("Event.cLocationName")) && !empty(r.get("Event.cAddress") + r.get("Event.cCity")))
                    r.put("Event.map_img", "map/" + id + ".png");       // a map of the place, which the details screen then shows
                break;
            case "User":
                Login l = logins.get(id);
                String name = (r.get("User.cFirstName") + " " + r.get("User.cLastName")).trim();
                r.put("cSubject", name.isEmpty() && l != null ? l.username : name);
                r.put("User.iGlobalLoginId", l == null ? "0" : id);
                r.put("User.cUsername", l == null ? "" : l.username);
                r.put("User.dLastLogin", l == null ? "" : l.lastLogin);
                r.put("User.verified", l == null ? "0" : "1");
                r.put("User.teamName", teamName(r.get("User.teamId")));
                r.put("User.isAdmin", String.valueOf(adminRoles(r.get("User.roles"))));
                r.put("User.hasEmail", String.valueOf(!r.get("User.cEmail").isEmpty()));
                r.put("User.canSms", String.valueOf(!phones(r).isEmpty()));
                break;
            default:
        }
        if (as != null && !as.equals(t))
            for (String k : List.copyOf(r.keySet())) if (k.startsWith(t + ".")) r.putIfAbsent(as + k.substring(t.length()), r.get(k));
        return r;
    }

    /** Puts "key=value" pairs (value "" when there is no '=') under prefix + key where the row has none or an empty one. */
    static void defaults(Map<String, String> r, String spec, String prefix) {
        for (String pair : spec.split(" ")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = prefix + (eq < 0 ? pair : pair.substring(0, eq)), x = eq < 0 ? "" : pair.substring(eq + 1);
            if (!r.containsKey(k) || (!x.isEmpty() && empty(r.get(k)))) r.put(k, x);
        }
    }

    Map<String, String> feedRow(Entry e) {
        boolean gone = e.item.get("type").equals("User") ? membership(e.item.get("iId"), e.team) == null : !items.containsKey(e.item.get("iId"));
        Map<String, String> ref = out(e.item, null);
        String t = ref.get("type");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", e.id);
        r.put("iId", e.id);
        r.put("iTeamId", e.team);
        r.put("iSamId", "0");
        r.put("Log.iSystem", "0");
        r.put("Log.cAction", e.action);
        String photos = ofType("Photo").stream().filter(p -> ref.get("iId").equals(p.get("iOwnerId"))).map(p -> p.get("iId")).collect(Collectors.joining(","));
        r.put("Log.cJSON", t.equals("Album") ? "{\"photos\":[" + photos + "]}" : "{}");
        r.put("Log.referenceItemDeleted", gone ? "1" : "0");
        r.put("Log.iItemId", ref.get("iId"));
        r.put("iOwnerId", ref.get("iOwnerId"));
        r.put("cSubject", ref.get("cSubject"));
        r.put("dCreatedTimestamp", e.time);
        r.put("iCreatedUserId", e.uid);
        r.put("cText", ref.get("cText"));
        r.put("type", t);
        for (String k : FEED_KEYS) r.put(t + "." + k, ref.getOrDefault(t + "." + k, k.equals("teamId") ? e.team : ""));
        r.put("childCount", ref.get("childCount"));
        r.put("commentCount", ref.get("commentCount"));
        return r;
    }

    void log(String action, Map<String, String> it, Call c) {
        Entry e = new Entry();
        e.id = next();
        e.team = it.get("iTeamId");
        e.action = action;
        e.uid = c == null ? "0" : c.uid;
        e.time = Series.now();
        e.item = it.get("type").equals("User") ? new LinkedHashMap<>(it) : it;
        stream.add(e);
    }

    /** Feed lines are kept for the team's own items, not for comments, edited occurrences or direct messages. */
    static boolean inFeed(Map<String, String> it) {
        String t = it.get("type");
        return FEED.contains(t) && ("0".equals(it.get("iOwnerId")) || t.equals("Sms") || t.equals("Form") || t.equals("User"));
    }

    boolean visible(Map<String, String> it, String uid) {
        return it.get("type").equals("Announcement") || "true".equals(it.get("publish")) || "1".equals(it.get("publish"))
                || uid.equals(it.get("iCreatedUserId")) || Arrays.asList(nz(it.get("toUser")).split(",")).contains(uid);
    }

    /** The team's one item of this type, made on first use (form library, app settings). */
    Map<String, String> perTeam(String type, String team, Call c) {
        for (Map<String, String> it : ofType(type)) if (team.equals(it.get("iTeamId"))) return it;
        Map<String, String> it = newItem(type, c);
        it.put("iTeamId", team);
        it.put("cSubject", type.equals("FormLib") ? "Forms" : "Settings");
        items.put(it.get("iId"), it);
        return it;
    }

    // ---------------------------------------------------------------- items and files

    Map<String, String> newItem(String type, Call c) {
        Map<String, String> it = new LinkedHashMap<>();
        String id = next();
        it.put("iId", id);
        it.put("id", id);
        it.put("type", type);
        it.put("iOwnerId", "0");
        it.put("iCreatedUserId", c == null || c.uid == null ? "0" : c.uid);
        it.put("dCreatedTimestamp", Series.now());
        it.put("iModifiedUserId", "");
        it.put("dModifiedTimestamp", "");
        return it;
    }

    /** Copies the sent values an item keeps: "Type.field" keys and a few plain ones. */
    static void write(Map<String, String> it, Map<String, String> v) {
        v.forEach((k, x) -> {
            if ((k.contains(".") && !DERIVED.contains(k)) || WRITABLE.contains(k)) it.put(k, x);
        });
    }

    static void stamp(Map<String, String> it, Call c) {
        it.put("iModifiedUserId", c.uid);
        it.put("dModifiedTimestamp", Series.now());
    }

    void storeFile(Map<String, String> it, Call c) {
        String t = it.get("type"), id = it.get("iId"), md5 = md5(c.file);
        files.put(id, c.file);
        it.put(t + ".cMd5", md5);
        it.put(t + ".iSize", String.valueOf(c.file.length));
        if (t.equals("Photo")) {
            it.put("Photo.cMime", "image/jpeg");
            it.put("Photo.uri", c.base() + "image/" + id + "?v=" + md5);
            it.put("Photo.iIsTemp", "0");
        }
    }

    void setCover(Map<String, String> album, String photoId) {
        Map<String, String> photo = photoId == null ? null : items.get(photoId);
        album.put("Album.iCoverItemId", photo == null ? nz(photoId) : photoId);
        album.put("Album.cCoverUri", photo == null ? "" : nz(photo.get("Photo.uri")));
    }

    void remove(String id) {
        items.remove(id);
        files.remove(id);
        for (Map<String, String> child : List.copyOf(items.values())) if (id.equals(child.get("iOwnerId"))) remove(child.get("iId"));
    }

    List<Map<String, String>> ofType(String type) {
        return items.values().stream().filter(it -> type.equals(it.get("type"))).collect(Collectors.toList());
    }

    String next() { return String.valueOf(++lastId); }

    String code(int length) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    /** Records a mail or text the real backend would send; the stand-in only logs it. */
    void send(String to, String text) {
        String line = to + ": " + text;
        outbox.add(line);
        System.out.println("[stand-in backend] " + line);
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- filters and sorts

    /** A filter is a group {"concat","filters":[...]}, a list, a single {"prop","op","val"}, or nothing. */
    static boolean match(JsonElement f, Map<String, String> r) {
        if (f == null || f.isJsonNull()) return true;
        if (f.isJsonArray()) {
            Boolean all = null;
            for (JsonElement e : f.getAsJsonArray()) {
                if (e == null || e.isJsonNull()) continue;
                boolean m = match(e, r), or = e.isJsonObject() && "OR".equalsIgnoreCase(str(e.getAsJsonObject(), "concat"));
                all = all == null ? m : or ? all || m : all && m;
            }
            return all == null || all;
        }
        if (!f.isJsonObject()) return true;
        JsonObject o = f.getAsJsonObject();
        if (o.has("filters")) return match(o.get("filters"), r);
        if (!o.has("prop")) return true;
        return test(value(r, str(o, "prop")), str(o, "op").toLowerCase(Locale.ROOT), o.get("val"));
    }

    static boolean test(String have, String op, JsonElement val) {
        if (val == null || val.isJsonNull()) return empty(have) != op.equals("!=");   // no val: "is null"
        if (op.equals("in") || op.equals("not in")) {
            boolean any = false;
            for (JsonElement e : val.isJsonArray() ? val.getAsJsonArray() : array("[" + val + "]")) any |= same(have, text(e));
            return any == op.equals("in");
        }
        String want = text(val);
        switch (op) {
            case "=": case "==": return same(have, want);
            case "!=": case "<>": return !same(have, want);
            case "like": return have != null && have.toLowerCase(Locale.ROOT).contains(want.replace("%", "").toLowerCase(Locale.ROOT));
            default:
                if (empty(have)) return false;
                int c = compare(have, want);
                return op.equals(">") ? c > 0 : op.equals("<") ? c < 0 : op.equals(">=") ? c >= 0 : op.equals("<=") && c <= 0;
        }
    }

    static boolean same(String a, String b) {
        if (a == null || b == null) return empty(a) && empty(b);
        return a.equals(b) || isNum(a) && isNum(b) && Double.parseDouble(a) == Double.parseDouble(b);
    }

    static int compare(String a, String b) {
        if (isNum(a) && isNum(b)) return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        LocalDateTime x = Series.parse(a), y = Series.parse(b);
        return x != null && y != null ? x.compareTo(y) : a.compareTo(b);
    }

    static void sort(List<Map<String, String>> rows, JsonArray sorts) {
        Comparator<Map<String, String>> by = null;
        boolean desc = false;
        for (JsonElement s : sorts) {
            if (!s.isJsonObject()) continue;
            String prop = str(s.getAsJsonObject(), "prop");
            boolean d = "desc".equalsIgnoreCase(str(s.getAsJsonObject(), "op"));
            Comparator<Map<String, String>> one = (x, y) -> compare(nz(value(x, prop)), nz(value(y, prop)));
            if (d) one = one.reversed();
            if (by == null) desc = d;
            by = by == null ? one : by.thenComparing(one);
        }
        if (by == null) return;
        Comparator<Map<String, String>> age = (x, y) -> compare(x.get("iId"), y.get("iId"));
        rows.sort(by.thenComparing(desc ? age.reversed() : age));
    }

    /** A row's value for a filter or sort property: exact key first, then the key in any case ("Id"). */
    static String value(Map<String, String> r, String prop) {
        if (r.containsKey(prop)) return r.get(prop);
        for (Map.Entry<String, String> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(prop)) return e.getValue();
        return null;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** The values object as flat strings: arrays become "a,b", booleans "true"/"false", JSON null is left out. */
    static Map<String, String> flatten(JsonElement values) {
        Map<String, String> v = new LinkedHashMap<>();
        if (values != null && values.isJsonObject())
            for (Map.Entry<String, JsonElement> e : values.getAsJsonObject().entrySet()) {
                String x = text(e.getValue());
                if (x != null) v.put(e.getKey(), x);
            }
        return v;
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) if (text(x) != null) parts.add(text(x));
            return String.join(",", parts);
        }
        return e.toString();
    }

    static JsonArray array(String json) { return JsonParser.parseString(json).getAsJsonArray(); }

    static String str(JsonObject o, String key) { return nz(text(o.get(key))); }

    static boolean bool(JsonObject o, String key) { return "true".equalsIgnoreCase(text(o.get(key))) || "1".equals(text(o.get(key))); }

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        return r;
    }

    static JsonObject fail(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        r.addProperty("error", error);
        return r;
    }

    static JsonObject emailInUse() {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        r.addProperty("message", "Email already in use on this team");
        return r;
    }

    static JsonObject results(List<Map<String, String>> rows) {
        JsonObject r = ok();
        JsonArray a = new JsonArray();
        for (Map<String, String> row : rows) {
            JsonObject o = new JsonObject();
            row.forEach(o::addProperty);
            a.add(o);
        }
        r.add("results", a);
        return r;
    }

    @SafeVarargs
    static <T> T first(T... xs) {
        for (T x : xs) if (x != null && !"".equals(x)) return x;
        return null;
    }

    static String nz(String s) { return s == null ? "" : s; }

    static boolean empty(String s) { return s == null || s.isEmpty() || s.equals("null"); }

    static boolean isNum(String s) { return s != null && s.matches("-?\\d+(\\.\\d+)?"); }

    static int num(String s) { return isNum(s) ? (int) Double.parseDouble(s) : 0; }
}
