// Stand-in for the app's remote backend: dates, repeating schedule items and the calendar feed.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A series (Event.cRepeatType Days/Weeks/Months) becomes one row per occurrence, "head:n", edited copies in place. */
final class Series {
    /** The app reads the fraction as milliseconds, so it stays 000000. */
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.000000");
    private static final DateTimeFormatter ICS = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    private static final Pattern DATE = Pattern.compile("\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");
    private static final int MAX = 999;

    static String now() { return LocalDateTime.now().format(OUT); }

    /** "yyyy-MM-dd", "yyyy-MM-dd H:mm", "yyyy-MM-dd HH:mm:ss.SSS..." or null. */
    static LocalDateTime parse(String s) {
        Matcher m = s == null ? null : DATE.matcher(s);
        if (m == null || !m.matches()) return null;
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    static String norm(String s) {
        LocalDateTime t = parse(s);
        return t == null ? s : t.format(OUT);
    }

    /** Single items as they are; each series as its occurrences, an edited copy (iOwnerId = head) replacing its occurrence. */
    static List<Map<String, String>> expand(Collection<Map<String, String>> events) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> e : events) {
            if (!"0".equals(e.get("iOwnerId"))) continue;
            if (Store.empty(e.get("Event.cRepeatType"))) {
                rows.add(e);
                continue;
            }
            Map<LocalDateTime, Map<String, String>> edited = new HashMap<>();
            for (Map<String, String> o : events) {
                LocalDateTime t = parse(o.get("Event.dOverrideTime"));
                if (e.get("iId").equals(o.get("iOwnerId")) && t != null) edited.put(t.withSecond(0), o);
            }
            LocalDateTime start = parse(e.get("Event.dStartTime")), end = parse(e.get("Event.dEndTime"));
            long head = Long.parseLong(e.get("iId"));
            List<LocalDateTime> starts = starts(e);
            for (int k = 0; k < starts.size(); k++) {
                LocalDateTime t = starts.get(k);
                Map<String, String> o = edited.get(t.withSecond(0));
                if (o != null) {
                    rows.add(o);
                    continue;
                }
                Map<String, String> r = new LinkedHashMap<>(e);
                String id = head + ":" + (head * 1000 + k);      // after the colon: an int, unique in the team
                r.put("iId", id);
                r.put("id", id);
                r.put("iOwnerId", e.get("iId"));
                r.put("Event.dStartTime", t.format(OUT));
                r.put("Event.dEndTime", end == null ? "" : t.plus(Duration.between(start, end)).format(OUT));
                r.put("Event.dOverrideTime", "");
                rows.add(r);
            }
        }
        return rows;
    }

    /** Start times of a series: every n days, on the marked weekdays (Sun 1 ... Sat 64) of every n-th week,
     *  or on a day (31 = last) or the n-th weekday (1 = Sunday) of every n-th month; until the count or stop time. */
    static List<LocalDateTime> starts(Map<String, String> e) {
        List<LocalDateTime> out = new ArrayList<>();
        LocalDateTime start = parse(e.get("Event.dStartTime")), stop = parse(e.get("Event.dStopTime"));
        if (start == null) return out;
        String rule = e.get("Event.cRepeatType");
        int every = Math.max(1, Store.num(e.get("Event.iRepeatsEvery"))), count = Store.num(e.get("Event.iRepeatCount"));
        int days = Store.num(e.get("Event.iRepeatDays")), monthDay = Store.num(e.get("Event.iRepeatMonthDay"));
        int week = Store.num(e.get("Event.iRepeatMonthWeekNumber")), weekDay = Store.num(e.get("Event.iRepeatMonthDayOfWeek"));
        LocalDateTime until = stop != null ? stop : count > 0 ? LocalDateTime.MAX
                : (start.isAfter(LocalDateTime.now()) ? start : LocalDateTime.now()).plusYears(1);
        if (days == 0) days = 1 << (start.getDayOfWeek().getValue() % 7);
        for (int step = 0; step < 100 * MAX && out.size() < MAX && (count == 0 || out.size() < count); step += every) {
            List<LocalDateTime> batch = new ArrayList<>();
            if (rule.startsWith("Day")) {
                batch.add(start.plusDays(step));
            } else if (rule.startsWith("Week")) {
                LocalDateTime sunday = start.minusDays(start.getDayOfWeek().getValue() % 7).plusWeeks(step);
                for (int d = 0; d < 7; d++) if ((days & (1 << d)) != 0) batch.add(sunday.plusDays(d));
            } else if (rule.startsWith("Month")) {
                YearMonth month = YearMonth.from(start).plusMonths(step);
                LocalDate day = month.atDay(Math.min(monthDay > 0 ? monthDay : start.getDayOfMonth(), month.lengthOfMonth()));
                if (monthDay == 0 && week > 0 && weekDay > 0) {
                    day = month.atDay(1).with(TemporalAdjusters.dayOfWeekInMonth(week, DayOfWeek.of((weekDay + 5) % 7 + 1)));
                    if (!YearMonth.from(day).equals(month)) day = null;     // no fifth such weekday this month
                }
                if (day != null) batch.add(day.atTime(start.toLocalTime()));
            } else {
                break;
            }
            for (LocalDateTime t : batch) {
                if (t.isBefore(start)) continue;
                if (t.isAfter(until)) return out;
                if (out.size() < MAX && (count == 0 || out.size() < count)) out.add(t);
            }
        }
        return out;
    }

    /** An iCalendar feed of the rows whose Event.cEventType is one of the asked types (all when none is named). */
    static String ics(JsonObject args, List<Map<String, String>> rows) {
        Set<String> types = new HashSet<>();
        if (args.has("types") && args.get("types").isJsonArray())
            for (JsonElement t : args.getAsJsonArray("types")) if (!Store.empty(Store.text(t))) types.add(Store.text(t));
        String tz = Store.str(args, "tz");
        StringBuilder b = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//Team//Schedule//EN\r\n");
        b.append("X-WR-CALNAME:").append(escape(Store.str(args, "name"))).append("\r\n");
        if (!tz.isEmpty()) b.append("X-WR-TIMEZONE:").append(tz).append("\r\n");
        String zone = tz.isEmpty() ? ":" : ";TZID=" + tz + ":";
        for (Map<String, String> r : rows) {
            LocalDateTime start = parse(r.get("Event.dStartTime")), end = parse(r.get("Event.dEndTime"));
            if (start == null || !types.isEmpty() && !types.contains(r.get("Event.cEventType"))) continue;
            b.append("BEGIN:VEVENT\r\nUID:").append(r.get("iId")).append("@team\r\n");
            b.append("DTSTART").append(zone).append(start.format(ICS)).append("\r\n");
            if (end != null) b.append("DTEND").append(zone).append(end.format(ICS)).append("\r\n");
            b.append("SUMMARY:").append(escape(r.get("cSubject"))).append("\r\n");
            String place = String.join(", ", List.of(r.get("Event.cLocationName"), r.get("Event.cAddress"), r.get("Event.cCity"))
                    .stream().filter(x -> !Store.empty(x)).toArray(String[]::new));
            if (!place.isEmpty()) b.append("LOCATION:").append(escape(place)).append("\r\n");
            if (!Store.empty(r.get("Event.bNotes"))) b.append("DESCRIPTION:").append(escape(r.get("Event.bNotes"))).append("\r\n");
            if ("1".equals(r.get("Event.iIsCancelled"))) b.append("STATUS:CANCELLED\r\n");
            b.append("END:VEVENT\r\n");
        }
        return b.append("END:VCALENDAR\r\n").toString();
    }

    private static String escape(String s) {
        return Store.nz(s).replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }
}
