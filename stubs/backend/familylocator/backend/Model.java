// Part of the backend stand-in (see BackendServer): its state, JSON helpers and history.
package familylocator.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend stand-in's in-memory state, its JSON helpers and the history of stops and drives. */
final class Model {
    /** Reports closer than this to a group's first report stay in that group (meters). */
    static final double STOP_RADIUS = 100;
    /** A group is a stop when it spans STOP_SPAN, or when the next report (or now) comes QUIET after it. */
    static final long STOP_SPAN = 5 * 60_000, QUIET = 10 * 60_000;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private Model() {
    }

    static final class User {
        int id;
        String email, password, name, phone, picture, apiKey, fcmKey, resetCode;
        Integer currentCircle, locationPermission;
        boolean stepsPermission;
        long created = now();
        final List<Report> reports = new ArrayList<>();

        Report last() {
            return reports.isEmpty() ? null : reports.get(reports.size() - 1);
        }

        String display() {
            return name == null || name.isEmpty() ? email : name;
        }

        /** The steps of today's latest report: the phone sends the day's count. */
        long stepsToday() {
            Report r = last();
            return r != null && day(r.time()).equals(LocalDate.now()) ? r.steps() : 0;
        }
    }

    /** One location report; time in epoch milliseconds, speed in km/h. */
    record Report(double lat, double lng, Integer bat, Double acc, Double alt, int speed, long steps, long time) {
    }

    static final class Circle {
        int id, creator;
        String name, code;
        long created = now(), updated = created;
        /** Member id to location_sharing (1 or 0), in joining order. */
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        /** The steps goal: null before anyone set one, 0 after a winner until the winner sets the next. */
        Integer goal, winner, winnerSteps;
    }

    static final class Place {
        int id, circle, creator, radius;
        String name, address;
        double lat, lng;

        boolean contains(Report r) {
            return distance(lat, lng, r.lat(), r.lng()) <= radius;
        }

        Map<String, Object> json() {
            return map("id", id, "creator_id", creator, "name", name, "address", address,
                    "lat", String.valueOf(lat), "lng", String.valueOf(lng), "radius", radius);
        }
    }

    /** An observer's arrive (in) and leave (out) notifications for a tracked member at a place. */
    static final class InOut {
        final int id, observer, tracked, place, circle;
        int in, out;

        InOut(int id, Place place, int observer, int tracked) {
            this.id = id;
            this.place = place.id;
            this.circle = place.circle;
            this.observer = observer;
            this.tracked = tracked;
        }
    }

    /** A battery ("battery") or speed ("speed") alert an observer set for a tracked member. */
    static final class Alert {
        final int id, circle, observer, tracked;
        final String kind;
        int speed;
        String unit;
        boolean fired;
        long created = now(), updated = created;

        Alert(int id, String kind, int circle, int observer, int tracked) {
            this.id = id;
            this.kind = kind;
            this.circle = circle;
            this.observer = observer;
            this.tracked = tracked;
        }
    }

    static final class Room {
        int id, circle;
        boolean circleRoom;
        final Set<Integer> users = new LinkedHashSet<>();
        final Map<Integer, Integer> lastRead = new HashMap<>();
        final List<Message> messages = new ArrayList<>();
    }

    record Message(int id, int room, int circle, int sender, String text, long time) {
        Map<String, Object> json() {
            return map("id", id, "chat_room_id", room, "circle_id", circle, "sender_id", sender, "message", text,
                    "created_at", date(time), "updated_at", date(time));
        }
    }

    /** An event for one recipient (to) about a member (user). */
    record Event(int to, String type, String title, String body, int user, Integer circle, Report at, long time) {
        Map<String, Object> json() {
            Map<String, Object> payload = map("type", type, "user_id", user, "circle_id", circle,
                    "lat", at == null ? null : String.valueOf(at.lat()), "lng", at == null ? null : String.valueOf(at.lng()));
            return map("created_at", date(time), "updated_at", date(time),
                    "data", map("type", type, "title", title, "body", body, "payload", payload));
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis));
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    /**
     * The stops and drives among the reports of [from, to), oldest first. Reports group while they stay within
     * STOP_RADIUS of the group's first one; a group that is no stop (see STOP_SPAN) joins the drive between stops.
     */
    static List<Map<String, Object>> history(List<Report> reports, long from, long to, List<Place> places) {
        List<List<Report>> groups = new ArrayList<>();
        reports.stream().filter(r -> r.time() >= from && r.time() < to).sorted(Comparator.comparingLong(Report::time))
                .forEach(r -> {
                    if (groups.isEmpty() || distance(groups.get(groups.size() - 1).get(0), r) > STOP_RADIUS) groups.add(new ArrayList<>());
                    groups.get(groups.size() - 1).add(r);
                });
        long end = Math.min(now(), to);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Report> drive = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<Report> g = groups.get(i);
            Report first = g.get(0), last = g.get(g.size() - 1);
            boolean latest = i == groups.size() - 1;
            if (last.time() - first.time() < STOP_SPAN && (latest ? end : groups.get(i + 1).get(0).time()) - last.time() < QUIET) {
                drive.addAll(g);
                continue;
            }
            drive.add(first);
            addDrive(out, drive, places);
            // The latest stop lasts until now (or the window's end): the member was last seen there.
            out.add(entry("stop", (latest ? end : last.time()) - first.time(), "0", g, places));
            drive = new ArrayList<>(List.of(last));
        }
        addDrive(out, drive, places);
        return out;
    }

    private static void addDrive(List<Map<String, Object>> out, List<Report> drive, List<Place> places) {
        if (drive.size() < 2) return;
        double max = 0;
        for (int i = 1; i < drive.size(); i++) {
            Report a = drive.get(i - 1), b = drive.get(i);
            long millis = b.time() - a.time();
            max = Math.max(max, Math.max(b.speed(), millis > 0 ? distance(a, b) / millis * 3_600 : 0));
        }
        out.add(entry("drive", drive.get(drive.size() - 1).time() - drive.get(0).time(), String.valueOf(Math.round(max)), drive, places));
    }

    private static Map<String, Object> entry(String status, long millis, String maxSpeed, List<Report> reports, List<Place> places) {
        List<Map<String, Object>> positions = reports.stream().map(r -> map("lat", String.valueOf(r.lat()), "lng", String.valueOf(r.lng()),
                "created_at", date(r.time()),
                "place", places.stream().filter(p -> p.contains(r)).findFirst().map(Place::json).orElse(null))).toList();
        return map("status", status, "duration", millis / 1000, "max_speed", maxSpeed, "positions", positions);
    }

    private static double distance(Report a, Report b) {
        return distance(a.lat(), a.lng(), b.lat(), b.lng());
    }
}
