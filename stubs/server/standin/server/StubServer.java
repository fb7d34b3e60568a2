// Stand-in for the app's remote backend: a small HTTPS server on loopback that answers the app's
// multipart POSTs (cmd, args, file) from an in-memory store, and serves the uploaded images and forms.
// A fresh server knows no accounts and no data; the app creates them.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.server.Store.Call;
import standin.server.Store.Login;
import standin.server.Store.Session;

import static standin.server.Store.bool;
import static standin.server.Store.fail;
import static standin.server.Store.first;
import static standin.server.Store.nz;
import static standin.server.Store.ok;
import static standin.server.Store.str;
import static standin.server.Store.text;

/**
 * Serves each HTTPS request through one handler. A POST is split from its raw multipart bytes into
 * text fields plus the last file part, then dispatched on its lowercased cmd field while holding
 * the Store's lock: signin, signout, forgotpassword, getsports and tsql run for anyone, and every
 * other command needs the user of the session named by the PHP_SSL_TS cookie. A GET returns stored
 * images, forms whose path carries their Form.cMd5, a calendar feed for a saved share link, a
 * release flag or two fixed HTML pages, and otherwise 404. An app-version below stub.minAppVersion
 * gets 426, and an uncaught RuntimeException gets 500.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)");
    private static final String[] SPORTS = {"Baseball", "Basketball", "Cheerleading", "Cross Country", "Field Hockey",
            "Football", "Golf", "Ice Hockey", "Lacrosse", "Rugby", "Soccer", "Softball", "Swimming", "Tennis",
            "Track and Field", "Volleyball", "Water Polo", "Wrestling", "Other"};

    private final Store store = new Store();
    private final HttpsServer server;
    private final ExecutorService pool;
    private final String minAppVersion = System.getProperty("stub.minAppVersion", "");

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend did not start", e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8443));
        System.out.println("Stand-in backend at https://localhost:" + s.port() + "/");
    }

    private StubServer(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance(new File(System.getProperty("stub.keystore", "target/stub-server.jks")), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The mails and texts the real backend would have sent (invites, temporary passwords, alerts), oldest first. */
    public List<String> outbox() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestMethod().equals("POST")) post(ex);
            else get(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- POST: the app's web services

    private void post(HttpExchange ex) throws IOException {
        String version = ex.getRequestHeaders().getFirst("app-version");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!minAppVersion.isEmpty() && version != null && compareVersions(version, minAppVersion) < 0) {
            send(ex, 426, "text/plain", "This version of the app is no longer supported".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call c = new Call();
        c.host = nz(first(ex.getRequestHeaders().getFirst("Host"), "localhost:" + port()));
        Map<String, String> fields = multipart(body, nz(ex.getRequestHeaders().getFirst("Content-Type")), c);
        JsonObject reply;
        synchronized (store) {
            c.session = store.sessions.get(token(ex.getRequestHeaders().getFirst("Cookie")));
            c.uid = c.session == null ? null : c.session.uid;
            c.tid = c.session == null ? null : c.session.tid;
            reply = command(nz(fields.get("cmd")).toLowerCase(Locale.ROOT), fields, c);
        }
        if (c.cookie != null) ex.getResponseHeaders().add("Set-Cookie", c.cookie);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject command(String cmd, Map<String, String> f, Call c) {
        JsonObject args = args(f.get("args"));
        switch (cmd) {
            case "signin": return signIn(f, c);
            case "signout": return signOut(c);
            case "forgotpassword": return forgotPassword(str(args, "username"));
            case "getsports": return sports();
            case "tsql": return store.tsql(args, c);
            default:
        }
        if (c.uid == null) return fail(Store.SIGN_IN);
        switch (cmd) {
            case "chooseteam": return chooseTeam(f.get("teamId"), c);
            case "acceptinvite": return acceptInvite(str(args, "code"), bool(args, "confirm"), c);
            case "setattendance": return setAttendance(args, c);
            case "getopponents": return opponentsOrLocations(c.tid, false);
            case "getlocations": return opponentsOrLocations(c.tid, true);
            case "getcalendarsharelink": return calendarLink(args, c);
            case "sendinvite": case "reinvite": return invite(str(args, "userId"), str(args, "teamId"), cmd.equals("reinvite"));
            case "singlesms": return singleSms(args.has("obj") && args.get("obj").isJsonObject() ? args.getAsJsonObject("obj") : new JsonObject());
            default: return fail("Unknown command " + cmd);
        }
    }

    private JsonObject signIn(Map<String, String> f, Call c) {
        Login l = store.login(f.get("username"));
        String password = f.get("password"), newPassword = f.get("new_password");
        boolean temporary = false;
        if (newPassword != null) {                       // a new password, after signing in with a temporary one
            if (l == null || c.session == null || !c.session.temp || !l.uid.equals(c.uid)) return fail("Please sign in with your temporary password first");
            l.password = newPassword;
            l.temp = null;
        } else if (l != null && password != null && password.equals(l.temp)) {
            temporary = true;
        } else if (l == null || password == null || !password.equals(l.password)) {
            return fail("Invalid username or password");
        }
        Session s = new Session();
        s.uid = l.uid;
        s.temp = temporary;
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, s);
        c.cookie = "PHP_SSL_TS=" + token + "; path=/; HttpOnly";
        String device = f.get("deviceToken");
        if (device != null && !device.isEmpty()) l.device = device;
        l.lastLogin = Series.now();
        Map<String, String> person = store.items.get(l.uid);
        JsonObject teams = new JsonObject();
        for (Map<String, String> m : store.members)
            if (m.get("uid").equals(l.uid) && !"1".equals(store.items.get(m.get("tid")).get("Team.hidden")))
                teams.addProperty(m.get("tid"), store.teamName(m.get("tid")));
        JsonArray family = new JsonArray();                // members who name this user as a parent
        for (Map<String, String> m : store.members)
            if (List.of(nz(m.get("User.cParents")).split(",")).contains(l.uid) && !contains(family, m.get("uid"))) family.add(m.get("uid"));
        JsonObject r = ok();
        r.addProperty("id", l.uid);
        r.addProperty("isParent", family.size() > 0);
        if (family.size() > 0) r.add("family", family);
        r.addProperty("email", nz(person.get("User.cEmail")));
        r.addProperty("username", l.username);
        r.addProperty("temporaryPassword", temporary);
        r.addProperty("superUser", false);
        r.addProperty("adminTeamId", 0);
        r.add("teams", teams);
        return r;
    }

    private JsonObject signOut(Call c) {
        if (c.session != null) {
            store.sessions.values().remove(c.session);
            Login l = store.logins.get(c.uid);
            if (l != null) l.device = null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("msg", "You have been logged out.");
        r.addProperty("removeDeviceStatus", true);
        return r;
    }

    private JsonObject forgotPassword(String username) {
        Login l = store.login(username);
        if (l == null) return fail("No account with that username");
        l.temp = store.code(8);
        store.send("mail to " + nz(store.items.get(l.uid).get("User.cEmail")), "Your temporary password for " + l.username + ": " + l.temp);
        return ok();
    }

    private static JsonObject sports() {
        JsonObject r = ok();
        for (int i = 0; i < SPORTS.length; i++) r.addProperty(String.valueOf(i + 1), SPORTS[i]);
        return r;
    }

    private JsonObject chooseTeam(String team, Call c) {
        if (store.membership(c.uid, team) == null) return fail("You are not a member of that team");
        c.session.tid = team;
        return ok();
    }

    /** A member's invite code moves that membership to the signed-in user; a team's code makes them a player. */
    private JsonObject acceptInvite(String code, boolean confirm, Call c) {
        for (Map<String, String> m : List.copyOf(store.members)) {
            if (!code.equalsIgnoreCase(m.get("User.inviteCode"))) continue;
            Map<String, String> invited = store.items.get(m.get("uid")), me = store.items.get(c.uid);
            if (!confirm && !m.get("uid").equals(c.uid) && !(sameText(invited, me, "User.cFirstName") && sameText(invited, me, "User.cLastName"))) {
                JsonObject r = fail("Invite seems to be for somebody else");
                r.addProperty("firstName", nz(invited.get("User.cFirstName")));
                r.addProperty("lastName", nz(invited.get("User.cLastName")));
                return r;
            }
            m.remove("User.inviteCode");
            if (store.membership(c.uid, m.get("tid")) != null && !m.get("uid").equals(c.uid)) store.members.remove(m);
            else m.put("uid", c.uid);
            String old = invited.get("iId");
            if (!store.logins.containsKey(old) && store.members.stream().noneMatch(x -> x.get("uid").equals(old))) store.items.remove(old);
            c.session.tid = m.get("tid");
            return ok();
        }
        for (Map<String, String> team : store.ofType("Team")) {
            if (!code.equalsIgnoreCase(team.get("Team.cTeamInviteCode")) || "1".equals(team.get("Team.hidden"))) continue;
            if (store.membership(c.uid, team.get("iId")) == null) {
                Map<String, String> m = store.member(c.uid, team.get("iId"), "Player");
                store.members.add(m);
                store.log("Created", store.memberRow(store.items.get(c.uid), m), c);
            }
            c.session.tid = team.get("iId");
            return ok();
        }
        return fail(code + " is not a valid invite code");
    }

    private static boolean sameText(Map<String, String> a, Map<String, String> b, String key) {
        return nz(a.get(key)).trim().equalsIgnoreCase(nz(b.get(key)).trim());
    }

    /** One Attendance detail per member and item ("head:n" for an occurrence of a series). */
    private JsonObject setAttendance(JsonObject a, Call c) {
        String event = str(a, "eventId"), user = str(a, "userId");
        if (event.isEmpty() || user.isEmpty()) return fail("An item and a member are required");
        int colon = event.indexOf(':');
        String item = colon < 0 ? event : event.substring(0, colon), key = colon < 0 ? "norepeat" : event.substring(colon + 1);
        Map<String, String> d = null;
        for (Map<String, String> x : store.ofType("Detail"))
            if ("Attendance".equals(x.get("Detail.cCategory")) && user.equals(x.get("Detail.iItem1")) && item.equals(x.get("Detail.iItem2")) && key.equals(x.get("Detail.cKey")))
                d = x;
        if (d == null) {
            d = store.newItem("Detail", c);
            Map<String, String> ev = store.items.get(item);
            d.put("iTeamId", nz(first(ev == null ? null : ev.get("iTeamId"), c.tid, "0")));
            d.put("Detail.cCategory", "Attendance");
            d.put("Detail.iItem1", user);
            d.put("Detail.iItem2", item);
            d.put("Detail.cKey", key);
            store.items.put(d.get("iId"), d);
        } else {
            Store.stamp(d, c);
        }
        d.put("Detail.cValue", str(a, "going"));
        if (a.has("notes")) d.put("cText", str(a, "notes"));
        return ok();
    }

    /** The team's opponents or locations, as saved with its schedule items; keyed by name. */
    private JsonObject opponentsOrLocations(String team, boolean locations) {
        String[] keys = locations
                ? new String[]{"cName=cLocationName", "cAddress=cAddress", "cCity=cCity", "cState=cState", "cZip=cZip", "cField=cLocationField", "cWebsite=cLocationWebsite"}
                : new String[]{"cOpponent=cOpponent", "cContactName=cContactName", "cContactPhone=cContactPhone", "cContactEmail=cContactEmail"};
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (Map<String, String> e : store.ofType("Event")) {
            String name = nz(e.get(locations ? "Event.cLocationName" : "Event.cOpponent")).trim();
            if (Store.empty(name) || !e.get("iTeamId").equals(team)) continue;
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k.substring(0, k.indexOf('=')), nz(e.get("Event." + k.substring(k.indexOf('=') + 1))));
            found.put(name.toLowerCase(Locale.ROOT), o);
        }
        JsonObject r = ok(), results = new JsonObject();
        found.values().forEach(o -> results.add(String.valueOf(results.size() + 1), o));
        r.add("results", found.isEmpty() ? new JsonArray() : results);
        return r;
    }

    private JsonObject calendarLink(JsonObject a, Call c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.calendars.put(token, a);
        JsonObject r = ok();
        r.addProperty("url", c.base() + "calendar/" + token + ".ics");
        return r;
    }

    private JsonObject invite(String user, String team, boolean again) {
        Map<String, String> m = store.membership(user, team), person = store.items.get(user);
        if (m == null || person == null || Store.empty(person.get("User.cEmail"))) return fail("No invite can be sent to this member");
        if (again && Store.empty(m.get("User.inviteCode")) && !store.logins.containsKey(user)) m.put("User.inviteCode", store.code(8));
        if (Store.empty(m.get("User.inviteCode"))) return fail("This member has no pending invite");
        store.send("mail to " + person.get("User.cEmail"), "You are invited to join " + store.teamName(team) + ". Your invite code: " + m.get("User.inviteCode"));
        return ok();
    }

    private JsonObject singleSms(JsonObject o) {
        Map<String, String> person = store.items.get(str(o, "userid"));
        if (person == null || Store.phones(person).isEmpty()) return fail("This member has no phone number");
        for (String phone : Store.phones(person)) store.send("text to " + phone, str(o, "cText"));
        return ok();
    }

    // ---------------------------------------------------------------- GET: images, forms, calendar, web pages

    private void get(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        String route = p.length > 1 ? p[1] : "";
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (store) {
            if (p.length == 3 && List.of("image", "thumbnail", "albumcover").contains(route)) {
                body = store.files.get(p[2]);
                Map<String, String> album = store.items.get(p[2]);        // an album's id stands for its cover
                if (body == null && album != null && "Album".equals(album.get("type"))) body = store.files.get(album.get("Album.iCoverItemId"));
                type = "image/jpeg";
            } else if (p.length >= 5 && route.equals("form") && p[3].equals("fn")) {
                Map<String, String> form = store.items.get(p[4]);
                if (form != null && p[2].equals(form.get("Form.cMd5"))) {
                    body = store.files.get(p[4]);
                    type = Store.empty(form.get("Form.cMime")) ? type : form.get("Form.cMime");
                }
            } else if (p.length == 3 && route.equals("calendar") && store.calendars.containsKey(p[2].replace(".ics", ""))) {
                JsonObject a = store.calendars.get(p[2].replace(".ics", ""));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> r : Series.expand(store.ofType("Event")))
                    if (a.has("teams") && contains(a.getAsJsonArray("teams"), r.get("iTeamId"))) rows.add(store.out(r, null));
                body = Series.ics(a, rows).getBytes(StandardCharsets.UTF_8);
                type = "text/calendar; charset=utf-8";
            } else if (ex.getRequestURI().getPath().equals("/default/ReleaseCheck")) {        // whether a newer release exists: a setting
                body = ("{\"available\":" + Boolean.getBoolean("stub.updateAvailable") + "}").getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (p.length <= 2 && (route.isEmpty() || route.equals("about"))) {
                String title = route.isEmpty() ? "Team" : "About Team";
                body = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>Schedules, rosters, messages, forms and photos for your team.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        if (body == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    // ---------------------------------------------------------------- transport helpers

    /** Text fields of a multipart body (trimmed; the text "null" counts as absent); a file part goes to the call. */
    private static Map<String, String> multipart(byte[] body, String contentType, Call c) {
        Map<String, String> fields = new LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) return fields;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start), end = next < 0 ? body.length : next;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head < 0 || head > end) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            int from = head + 4, to = trimCrlf(body, from, end);
            boolean last = next < 0 || next + delimiter.length + 1 < body.length && body[next + delimiter.length] == '-';
            if (last) to = trimCrlf(body, from, to);                 // the app adds one more CRLF before the end
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers), type = TYPE.matcher(headers);
            String key = name.find() ? name.group(1) : "";
            if (file.find() || key.equals("file") || key.equals("happyfunfile")) {
                c.file = java.util.Arrays.copyOfRange(body, from, to);
                c.fileName = file.find(0) ? file.group(1) : key;
                c.fileType = type.find() ? type.group(1) : null;
            } else {
                String value = new String(body, from, to - from, StandardCharsets.UTF_8).trim();
                if (!value.equals("null")) fields.put(key, value);
            }
            pos = next;
        }
        return fields;
    }

    private static int trimCrlf(byte[] b, int from, int to) {
        return to - 2 >= from && b[to - 2] == '\r' && b[to - 1] == '\n' ? to - 2 : to;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The args JSON; a URL-encoded one (the member photo upload) is decoded first. */
    private static JsonObject args(String raw) {
        if (raw == null || raw.isEmpty()) return new JsonObject();
        String s = raw.startsWith("{") ? raw : URLDecoder.decode(raw, StandardCharsets.UTF_8).trim();
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The session token in a Cookie header ("PHP_SSL_TS=abc; path=/; HttpOnly" is sent back as it was stored). */
    private static String token(String cookie) {
        for (String part : nz(cookie).split(";")) {
            String p = part.trim();
            if (p.startsWith("PHP_SSL_TS=")) return p.substring(11);
        }
        return "";
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (String.valueOf(value).equals(text(e))) return true;
        return false;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Store.num(x[i].replaceAll("\\D.*", "")) : 0, i < y.length ? Store.num(y[i].replaceAll("\\D.*", "")) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
