// Part of the backend stand-in (see BackendServer): the REST API's endpoints over the state in memory.
package familylocator.backend;

import familylocator.backend.BackendServer.Call;
import familylocator.backend.BackendServer.Refusal;
import familylocator.backend.BackendServer.Reply;
import familylocator.backend.Model.Alert;
import familylocator.backend.Model.Circle;
import familylocator.backend.Model.Event;
import familylocator.backend.Model.InOut;
import familylocator.backend.Model.Message;
import familylocator.backend.Model.Place;
import familylocator.backend.Model.Report;
import familylocator.backend.Model.Room;
import familylocator.backend.Model.User;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import static familylocator.backend.Model.date;
import static familylocator.backend.Model.map;
import static familylocator.backend.Model.now;
import static familylocator.backend.Model.text;

/**
 * The REST API the app calls (MainApiInterface, LoginApiInterface), one method per endpoint family, over state held
 * in memory. A missing or unknown api_key gets 401; a circle, place, room or alert the caller may not touch gets 403
 * or 404; where the app reads the answer's success flag instead, the answer is 200 with success false.
 */
final class Api {
    /** Items per page of events and of chat messages. */
    static final int PAGE = 15;
    /** A battery level under this fires a battery alert. */
    static final int LOW_BATTERY = 20;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private final BackendServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Circle> circles = new LinkedHashMap<>();
    private final Map<Integer, Place> places = new LinkedHashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final List<InOut> inOuts = new ArrayList<>();
    private final List<Alert> alerts = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private int lastId;

    Api(BackendServer server) {
        this.server = server;
    }

    synchronized Reply handle(Call c) {
        return switch (c.segment(0)) {
            case "user" -> user(c);
            case "circle" -> circle(c);
            case "place", "inout" -> place(c);
            case "alert" -> alert(c);
            case "chat" -> chat(c);
            case "events" -> events(c);
            case "steps_competitions" -> steps(c);
            case "purchase" -> purchase(c);
            default -> throw new Refusal(404);
        };
    }

    // region endpoint families

    private Reply user(Call c) {
        if (c.is("GET", "user/check")) {
            User u = byEmail(c.p("email"));
            return u == null ? fail() : ok("name", u.name);
        }
        if (c.is("POST", "user/login")) {
            User u = byEmail(c.p("email"));
            if (u == null || !u.password.equals(c.p("password"))) throw new Refusal(401);
            if (u.apiKey == null) u.apiKey = newKey();
            return ok("data", userJson(u, u.currentCircle, true));
        }
        if (c.is("POST", "user")) {
            if (c.p("email") == null || c.p("password") == null || byEmail(c.p("email")) != null) throw new Refusal(401);
            User u = new User();
            u.id = ++lastId;
            u.email = c.p("email");
            u.password = c.p("password");
            u.apiKey = newKey();
            users.put(u.id, u);
            return ok("data", userJson(u, null, true));
        }
        if (c.is("POST", "user/forgot")) {
            User u = byEmail(c.p("email"));
            if (u == null) return fail();
            u.resetCode = String.valueOf(100_000 + random.nextInt(900_000));
            // The real server mails the code; the stand-in prints it.
            System.out.println("Backend stand-in: password reset code for " + u.email + ": " + u.resetCode);
            return ok();
        }
        if (c.is("POST", "user/reset")) {
            User u = byEmail(c.p("email"));
            if (u == null || u.resetCode == null || !u.resetCode.equals(c.p("reset_code")) || blank(c.p("new_pass"))) throw new Refusal(403);
            u.password = c.p("new_pass");
            u.resetCode = null;
            return ok();
        }
        User me = auth(c);
        if (c.is("GET", "user")) return ok("data", userJson(me, me.currentCircle, true));
        if (c.is("PUT", "user")) return updateUser(me, c);
        if (c.is("DELETE", "user")) {
            circlesOf(me).forEach(k -> removeMember(k, me.id));
            events.removeIf(e -> e.to() == me.id);
            users.remove(me.id);
            return ok();
        }
        if (c.is("GET", "user/logout")) {
            // A logged-out phone reports nothing, so its user stops sharing.
            me.apiKey = null;
            me.fcmKey = null;
            circlesOf(me).forEach(k -> k.members.put(me.id, 0));
            return ok();
        }
        if (c.is("POST", "user/location_permission")) {
            me.locationPermission = c.number("status");
            return ok();
        }
        if (c.is("PUT", "user/steps_permission")) {
            me.stepsPermission = Objects.equals(c.number("status"), 1);
            return ok();
        }
        if (c.is("GET", "user/encourage_enable_steps/*")) {
            User member = mate(me, c.id(2));
            event(member.id, "EncourageEnableSteps", "Steps competition", me.display() + " invites you to the steps competition",
                    me, commonCircle(me, member), me.last());
            return ok();
        }
        if (c.is("GET", "user/locations/*/*/*/*")) {
            Circle k = circle(me, c.id(5));
            User member = users.get(c.id(2));
            if (member == null || !k.members.containsKey(member.id)) throw new Refusal(404);
            ZoneId zone = ZoneId.systemDefault();
            long from = LocalDate.parse(c.segment(3)).atStartOfDay(zone).toInstant().toEpochMilli();
            long to = LocalDate.parse(c.segment(4)).atStartOfDay(zone).toInstant().toEpochMilli();
            return ok("data", Model.history(member.reports, from, to, placesOf(k)));
        }
        if (c.is("GET", "user/*")) {
            User u = mate(me, c.id(1));
            return ok("data", userJson(u, me.currentCircle, u == me));
        }
        throw new Refusal(404);
    }

    /** PUT user: profile, password (with the old one), fcmKey and location reports, each only when sent. */
    private Reply updateUser(User me, Call c) {
        if (c.p("fcmKey") != null) me.fcmKey = c.p("fcmKey");
        if (c.p("oldPassword") != null) {
            if (!me.password.equals(c.p("oldPassword")) || blank(c.p("password"))) throw new Refusal(403);
            me.password = c.p("password");
        }
        String email = c.p("email");
        if (!blank(email) && !email.equalsIgnoreCase(me.email)) {
            if (byEmail(email) != null) throw new Refusal(409);
            me.email = email;
        }
        if (c.p("name") != null) me.name = c.p("name");
        if (c.p("phone_number") != null) me.phone = c.p("phone_number");
        // The photo comes as Base64 PNG; a data URL lets the app's image loader show it.
        if (!blank(c.p("photo"))) me.picture = "data:image/png;base64," + c.p("photo").replaceAll("\\s", "");
        if (c.p("lat") != null && c.p("lng") != null) report(me, reportOf(c));
        return ok();
    }

    private Reply circle(Call c) {
        User me = auth(c);
        if (c.is("GET", "circle")) return ok("data", circlesOf(me).stream().map(k -> circleJson(k, me)).toList());
        if (c.is("POST", "circle")) {
            String name = c.p("name");
            if (blank(name) || circlesOf(me).stream().anyMatch(k -> k.name.equalsIgnoreCase(name))) return fail();
            Circle k = new Circle();
            k.id = ++lastId;
            k.name = name;
            k.creator = me.id;
            k.code = newCode();
            k.members.put(me.id, 1);
            circles.put(k.id, k);
            newRoom(k.id, true, Set.of(me.id));
            me.currentCircle = k.id;
            return ok("data", map("id", k.id, "name", k.name, "creator_uid", k.creator, "invitation_code", k.code,
                    "created_at", date(k.created), "updated_at", date(k.updated)));
        }
        if (c.is("PUT", "circle")) {
            Circle k = circle(me, c.number("circle_id"));
            if (k.creator != me.id) throw new Refusal(403);
            if (blank(c.p("name"))) throw new Refusal(422);
            k.name = c.p("name");
            k.updated = now();
            return ok("data", invitationJson(k));
        }
        if (c.is("DELETE", "circle")) {
            Circle k = circle(me, c.number("circleId"));
            if (k.creator != me.id) throw new Refusal(403);
            deleteCircle(k);
            return ok();
        }
        // Nothing can be bought here (purchase/google refuses), so the user has no purchases.
        if (c.is("GET", "circle/subscribed")) return new Reply(200, map("data", map("data", List.of())));
        if (c.is("GET", "circle/invitation/*")) {
            Circle k = byCode(c.segment(2));
            return k == null ? new Reply(200, map("success", false, "error", "Invitation code not found")) : ok("data", invitationJson(k));
        }
        if (c.is("PUT", "circle/invitation/*")) {
            Circle k = byCode(c.segment(2));
            if (k == null) throw new Refusal(404);
            if (!k.members.containsKey(me.id)) {
                k.members.put(me.id, 1);
                rooms.values().stream().filter(r -> r.circle == k.id && r.circleRoom).forEach(r -> r.users.add(me.id));
            }
            me.currentCircle = k.id;
            return ok();
        }
        Circle k = circles.get(c.id(1));
        if (k == null || !k.members.containsKey(me.id)) {
            // The main screen sends a user who is no member to create or join a circle.
            if (c.is("GET", "circle/*") || c.is("POST", "circle/*/current")) return fail();
            throw new Refusal(k == null ? 404 : 403);
        }
        if (c.is("GET", "circle/*")) return ok("data", map("id", k.id, "name", k.name, "subscribed", false, "users", membersJson(k)));
        if (c.is("GET", "circle/*/code")) return ok("data", invitationJson(k));
        if (c.is("GET", "circle/*/places")) return ok("data", placesOf(k).stream().map(Place::json).toList());
        if (c.is("GET", "circle/*/chats")) {
            return ok("data", rooms.values().stream().filter(r -> r.circle == k.id && r.users.contains(me.id)).map(r -> roomJson(r, me)).toList());
        }
        if (c.is("POST", "circle/*/location_sharing")) {
            k.members.put(me.id, Objects.equals(c.number("status"), 0) ? 0 : 1);
            return ok();
        }
        if (c.is("POST", "circle/*/current")) {
            me.currentCircle = k.id;
            return ok();
        }
        if (c.is("POST", "circle/*/leave")) {
            removeMember(k, me.id);
            return ok();
        }
        if (c.is("DELETE", "circle/*/user") || c.is("POST", "circle/*/admin")) {
            Integer member = c.number("user_id");
            if (k.creator != me.id) throw new Refusal(403);
            if (!k.members.containsKey(member)) throw new Refusal(404);
            if (c.method.equals("DELETE")) removeMember(k, member);
            else k.creator = member;
            return ok();
        }
        // No promotion codes are known here, so circle/{id}/promocode answers "not found" like any unknown call.
        throw new Refusal(404);
    }

    private Reply place(Call c) {
        User me = auth(c);
        if (c.is("POST", "place")) {
            Place p = new Place();
            p.id = ++lastId;
            p.circle = circle(me, c.number("circle_id")).id;
            p.creator = me.id;
            p.address = c.p("address");
            places.put(p.id, editPlace(p, c));
            return ok("data", p.json());
        }
        if (c.is("PUT", "place") || c.is("DELETE", "place/*")) {
            Place p = place(me, c.method.equals("PUT") ? c.number("place_id") : Integer.valueOf(c.id(1)));
            if (p.creator != me.id) throw new Refusal(403);
            if (c.method.equals("PUT")) return ok("data", editPlace(p, c).json());
            places.remove(p.id);
            inOuts.removeIf(io -> io.place == p.id);
            return ok();
        }
        if (c.is("GET", "inout/*")) return ok("data", inOutsJson(place(me, c.id(1)), me));
        if (c.is("POST", "inout")) {
            Place p = place(me, c.number("place_id"));
            int tracked = c.number("tracked_uid");
            if (!circles.get(p.circle).members.containsKey(tracked)) throw new Refusal(404);
            InOut io = inOuts.stream().filter(x -> x.place == p.id && x.observer == me.id && x.tracked == tracked).findFirst().orElseGet(() -> {
                inOuts.add(new InOut(++lastId, p, me.id, tracked));
                return inOuts.get(inOuts.size() - 1);
            });
            io.in = c.number("notify_in");
            io.out = c.number("notify_out");
            return ok("data", map("id", io.id, "tracked_uid", io.tracked, "notify_in", io.in, "notify_out", io.out));
        }
        if (c.is("PUT", "inout")) {
            InOut io = inOuts.stream().filter(x -> x.id == c.number("id") && x.observer == me.id).findFirst().orElseThrow(() -> new Refusal(404));
            io.in = c.number("notify_in");
            io.out = c.number("notify_out");
            return ok("data", inOutsJson(places.get(io.place), me));
        }
        throw new Refusal(404);
    }

    private Reply alert(Call c) {
        User me = auth(c);
        if (c.is("GET", "alert/fire")) {
            Circle k = circle(me, me.currentCircle);
            String type = switch (String.valueOf(c.p("type"))) {
                case "checkIn" -> "CheckIn";
                case "emergency" -> "Emergency";
                default -> throw new Refusal(422);
            };
            String body = me.display() + (type.equals("CheckIn") ? " checked in" : " needs help!");
            // Only the position matters here: "time" comes as a date and the report itself comes by PUT user.
            Report at = new Report(c.decimal("lat"), c.decimal("lng"), null, null, null, 0, 0, now());
            k.members.keySet().stream().filter(m -> m != me.id).forEach(m -> event(m, type, type.equals("CheckIn") ? "Check-in" : "Emergency", body, me, k.id, at));
            return ok();
        }
        if (c.is("GET", "alert/request_check_in/*")) {
            User member = mate(me, c.id(2));
            event(member.id, "RequestCheckIn", "Check-in request", me.display() + " asks you to check in", me, commonCircle(me, member), me.last());
            return ok();
        }
        String kind = c.segment(1);
        if (!kind.equals("battery") && !kind.equals("speed")) throw new Refusal(404);
        if (c.is("GET", "alert/" + kind)) {
            Circle k = circle(me, c.number("circleId"));
            return ok("data", alerts.stream().filter(a -> a.kind.equals(kind) && a.circle == k.id && a.observer == me.id).map(this::alertJson).toList());
        }
        if (c.is("POST", "alert/" + kind)) {
            Circle k = circle(me, c.number("circle_id"));
            int tracked = c.number("user_id");
            if (!k.members.containsKey(tracked)) throw new Refusal(404);
            Alert a = alerts.stream().filter(x -> x.kind.equals(kind) && x.circle == k.id && x.observer == me.id && x.tracked == tracked).findFirst().orElseGet(() -> {
                alerts.add(new Alert(++lastId, kind, k.id, me.id, tracked));
                return alerts.get(alerts.size() - 1);
            });
            if (kind.equals("speed")) {
                a.speed = c.number("speed");
                a.unit = c.p("unit");
            }
            a.updated = now();
            return ok("data", alertJson(a));
        }
        if (c.is("DELETE", "alert/" + kind + "/*")) {
            if (!alerts.removeIf(a -> a.id == c.id(2) && a.kind.equals(kind) && a.observer == me.id)) throw new Refusal(404);
            return ok();
        }
        throw new Refusal(404);
    }

    private Reply chat(Call c) {
        User me = auth(c);
        if (c.is("GET", "chat/rooms")) return ok("data", rooms.values().stream().filter(r -> r.users.contains(me.id)).map(r -> roomJson(r, me)).toList());
        if (c.is("POST", "chat")) {
            Circle k = circle(me, c.number("circle_id"));
            Set<Integer> members = new TreeSet<>(List.of(me.id));
            c.all("users[]").forEach(id -> members.add(Integer.valueOf(id)));
            if (!k.members.keySet().containsAll(members)) throw new Refusal(403);
            Room room = rooms.values().stream().filter(r -> r.circle == k.id && r.users.equals(members)).findFirst()
                    .orElseGet(() -> newRoom(k.id, false, members));
            return ok("data", roomJson(room, me));
        }
        Room room = rooms.get(c.id(1));
        if (room == null || !room.users.contains(me.id)) throw new Refusal(404);
        if (c.is("GET", "chat/*/messages")) {
            return new Reply(200, map("data", page(newestFirst(room.messages.stream().map(Message::json).toList()), c, "chat/" + room.id + "/messages")));
        }
        if (c.is("POST", "chat/*/message")) {
            if (blank(c.p("message"))) throw new Refusal(422);
            Message m = new Message(++lastId, room.id, room.circle, me.id, c.p("message"), now());
            room.messages.add(m);
            room.lastRead.put(me.id, m.id());
            room.users.stream().filter(u -> u != me.id).forEach(u -> server.emit(u, map("type", "NewMessage", "message", m.json())));
            return ok("data", m.json());
        }
        if (c.is("POST", "chat/*/last_read")) {
            room.lastRead.put(me.id, room.messages.isEmpty() ? 0 : room.messages.get(room.messages.size() - 1).id());
            return ok();
        }
        throw new Refusal(404);
    }

    private Reply events(Call c) {
        User me = auth(c);
        if (!c.is("GET", "events")) throw new Refusal(404);
        return ok("data", page(newestFirst(events.stream().filter(e -> e.to() == me.id).map(Event::json).toList()), c, "events"));
    }

    private Reply steps(Call c) {
        User me = auth(c);
        if (c.is("PUT", "steps_competitions/set_goal")) {
            Circle k = circle(me, c.number("circle_id"));
            Integer goal = c.number("steps_goal");
            // A goal runs until someone reaches it; then only that winner sets the next one.
            if (goal == null || goal <= 0 || k.goal != null && (k.goal > 0 || !Objects.equals(k.winner, me.id))) throw new Refusal(403);
            k.goal = goal;
            return ok();
        }
        if (c.is("GET", "steps_competitions/*")) {
            Circle k = circle(me, c.id(1));
            if (k.goal == null) return fail();
            Map<String, Object> steps = new LinkedHashMap<>();
            k.members.keySet().forEach(id -> steps.put(String.valueOf(id), users.get(id).stepsToday()));
            User winner = k.winner == null ? null : users.get(k.winner);
            return ok("data", map("last_winner", winner == null ? null : userJson(winner, k.id, false), "last_winner_steps", k.winnerSteps,
                    "steps_goal", k.goal, "users_steps", steps));
        }
        throw new Refusal(404);
    }

    /** No store purchase can be verified here, so every one is refused. */
    private Reply purchase(Call c) {
        auth(c);
        throw new Refusal(c.is("POST", "purchase/google/*") ? 403 : 404);
    }

    // endregion

    // region location reports and the events they make

    private Report reportOf(Call c) {
        Integer speed = c.number("speed"), time = c.number("time");
        Double steps = c.decimal("steps");
        return new Report(c.decimal("lat"), c.decimal("lng"), c.number("bat"), c.decimal("acc"), c.decimal("alt"),
                speed == null ? 0 : speed, steps == null ? 0 : steps.longValue(), time == null ? now() : time * 1000L);
    }

    /**
     * Stores a report, makes the events it causes (low battery, speed over a limit, arriving at or leaving a place,
     * reaching the steps goal) and sends the new position to the other members of the circles where its user shares.
     */
    private void report(User u, Report r) {
        Report previous = u.last();
        u.reports.add(r);
        for (Circle k : circlesOf(u)) {
            for (Alert a : alerts) {
                if (a.circle != k.id || a.tracked != u.id || a.kind.equals("battery") && r.bat() == null) continue;
                boolean over = a.kind.equals("battery") ? r.bat() < LOW_BATTERY
                        : r.speed() > ("mph".equals(a.unit) ? a.speed * 1.609 : a.speed);
                if (over && !a.fired) {
                    if (a.kind.equals("battery")) event(a.observer, "LowBattery", "Low battery", u.display() + "'s battery is at " + r.bat() + "%", u, k.id, r);
                    else event(a.observer, "Speed", "Speed limit", u.display() + " is moving at " + r.speed() + " km/h", u, k.id, r);
                }
                a.fired = over;
            }
            for (Place p : placesOf(k)) {
                boolean in = p.contains(r);
                if (in == (previous != null && p.contains(previous))) continue;
                inOuts.stream().filter(io -> io.place == p.id && io.tracked == u.id && (in ? io.in : io.out) == 1).forEach(io ->
                        event(io.observer, "InOut", in ? "Arrived" : "Left", u.display() + (in ? " arrived at " : " left ") + p.name, u, k.id, r));
            }
            if (k.goal != null && k.goal > 0 && r.steps() >= k.goal) {
                k.winner = u.id;
                k.winnerSteps = (int) r.steps();
                k.goal = 0;
            }
        }
        if (previous != null && previous.lat() == r.lat() && previous.lng() == r.lng()) return;
        Set<Integer> to = new TreeSet<>();
        circlesOf(u).stream().filter(k -> k.members.get(u.id) == 1).forEach(k -> to.addAll(k.members.keySet()));
        to.remove(u.id);
        Map<String, Object> update = map("type", "UserLocationUpdated", "user", userJson(u, u.currentCircle, false));
        to.forEach(id -> server.emit(id, update));
    }

    private void event(int to, String type, String title, String body, User about, Integer circle, Report at) {
        events.add(new Event(to, type, title, body, about.id, circle, at, now()));
    }

    // endregion

    // region lookups and changes

    private User auth(Call c) {
        String key = c.p("api_key");
        return users.values().stream().filter(u -> key != null && key.equals(u.apiKey)).findFirst().orElseThrow(() -> new Refusal(401));
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Circle byCode(String code) {
        return circles.values().stream().filter(k -> k.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    /** The circle, when the caller is one of its members. */
    private Circle circle(User me, Integer id) {
        Circle k = id == null ? null : circles.get(id);
        if (k == null) throw new Refusal(404);
        if (!k.members.containsKey(me.id)) throw new Refusal(403);
        return k;
    }

    private Place place(User me, Integer id) {
        Place p = id == null ? null : places.get(id);
        if (p == null) throw new Refusal(404);
        circle(me, p.circle);
        return p;
    }

    /** The user, when it is the caller or shares a circle with the caller. */
    private User mate(User me, int id) {
        User u = users.get(id);
        if (u == null || u != me && commonCircle(me, u) == null) throw new Refusal(404);
        return u;
    }

    /** A circle of both, the caller's current one first. */
    private Integer commonCircle(User me, User other) {
        List<Circle> shared = circlesOf(me).stream().filter(k -> k.members.containsKey(other.id)).toList();
        return shared.stream().filter(k -> Objects.equals(k.id, me.currentCircle)).findFirst().or(() -> shared.stream().findFirst())
                .map(k -> k.id).orElse(null);
    }

    private List<Circle> circlesOf(User u) {
        return circles.values().stream().filter(k -> k.members.containsKey(u.id)).toList();
    }

    private List<Place> placesOf(Circle k) {
        return places.values().stream().filter(p -> p.circle == k.id).toList();
    }

    private Place editPlace(Place p, Call c) {
        p.name = c.p("name");
        p.lat = c.decimal("lat");
        p.lng = c.decimal("lng");
        p.radius = c.number("radius");
        return p;
    }

    private Room newRoom(int circle, boolean circleRoom, Set<Integer> members) {
        Room r = new Room();
        r.id = ++lastId;
        r.circle = circle;
        r.circleRoom = circleRoom;
        r.users.addAll(members);
        rooms.put(r.id, r);
        return r;
    }

    /** Takes a member out of a circle, its rooms and alerts; an admin who goes passes the circle on, the last one ends it. */
    private void removeMember(Circle k, int id) {
        k.members.remove(id);
        rooms.values().stream().filter(r -> r.circle == k.id).forEach(r -> r.users.remove(id));
        alerts.removeIf(a -> a.circle == k.id && (a.observer == id || a.tracked == id));
        inOuts.removeIf(io -> io.circle == k.id && (io.observer == id || io.tracked == id));
        moveCurrentCircle(users.get(id), k);
        if (k.members.isEmpty()) deleteCircle(k);
        else if (k.creator == id) k.creator = k.members.keySet().iterator().next();
    }

    private void deleteCircle(Circle k) {
        circles.remove(k.id);
        places.values().removeIf(p -> p.circle == k.id);
        rooms.values().removeIf(r -> r.circle == k.id);
        inOuts.removeIf(io -> io.circle == k.id);
        alerts.removeIf(a -> a.circle == k.id);
        users.values().forEach(u -> moveCurrentCircle(u, k));
    }

    private void moveCurrentCircle(User u, Circle gone) {
        if (Objects.equals(u.currentCircle, gone.id)) {
            u.currentCircle = circlesOf(u).stream().filter(k -> k != gone).map(k -> k.id).findFirst().orElse(null);
        }
    }

    private String newKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 40; i++) key.append(Character.forDigit(random.nextInt(16), 16));
        return key.toString();
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        while (code.isEmpty() || byCode(code.toString()) != null) {
            code.setLength(0);
            for (int i = 0; i < 6; i++) code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }

    // endregion

    // region JSON in the shapes the app's Gson models read

    private static Reply ok(Object... keysAndValues) {
        Map<String, Object> body = map("success", true);
        body.putAll(map(keysAndValues));
        return new Reply(200, body);
    }

    private static Reply fail() {
        return new Reply(200, map("success", false));
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> oldestFirst) {
        List<Map<String, Object>> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        return list;
    }

    /** The asked page of items, with the URL of the next one (the app appends "&api_key="). */
    private static Map<String, Object> page(List<Map<String, Object>> items, Call c, String path) {
        Integer asked = c.number("page");
        int page = asked == null ? 1 : Math.max(1, asked), from = (page - 1) * PAGE, to = Math.min(items.size(), from + PAGE);
        return map("data", from < to ? items.subList(from, to) : List.of(),
                "next_page_url", to < items.size() ? "http://" + c.host + "/api/v1/" + path + "?page=" + (page + 1) : null);
    }

    /** A user as a member of circle (its location_sharing there); self adds the api key. */
    private Map<String, Object> userJson(User u, Integer circle, boolean self) {
        Report r = u.last();
        Circle k = circle == null ? null : circles.get(circle);
        Integer sharing = k == null ? null : k.members.get(u.id);
        return map("id", u.id, "name", u.name, "email", u.email, "picture", u.picture, "phone_number", u.phone,
                "api_key", self ? u.apiKey : null, "current_circle_id", u.currentCircle,
                "lat", r == null ? null : text(r.lat()), "lng", r == null ? null : text(r.lng()), "bat", r == null ? null : text(r.bat()),
                "location_sharing", sharing == null ? 1 : sharing, "location_permission", u.locationPermission,
                "steps_permission", u.stepsPermission,
                "parameters", r == null ? null : map("speed", text(r.speed()), "acc", text(r.acc()), "bat", text(r.bat()), "steps", text(u.stepsToday())),
                "created_at", date(u.created), "updated_at", date(r == null ? u.created : r.time()));
    }

    private List<Map<String, Object>> membersJson(Circle k) {
        return k.members.keySet().stream().map(id -> userJson(users.get(id), k.id, false)).toList();
    }

    /** A circle is never subscribed here: no purchase can be verified. */
    private Map<String, Object> circleJson(Circle k, User me) {
        Integer chat = rooms.values().stream().filter(r -> r.circle == k.id && r.circleRoom).map(r -> r.id).findFirst().orElse(null);
        return map("id", k.id, "name", k.name, "invitation_code", k.code, "creator_uid", k.creator,
                "created_at", date(k.created), "updated_at", date(k.updated), "chat_id", chat, "subscribed", false,
                "pivot", map("uid", me.id, "circle_id", k.id, "location_sharing", k.members.get(me.id)), "users", membersJson(k));
    }

    private Map<String, Object> invitationJson(Circle k) {
        return map("id", k.id, "name", k.name, "invitation_code", k.code, "users", membersJson(k));
    }

    private List<Map<String, Object>> inOutsJson(Place p, User me) {
        return inOuts.stream().filter(io -> io.place == p.id && io.observer == me.id).map(io -> map("id", io.id, "tracked_uid", io.tracked,
                "notify_in", io.in, "notify_out", io.out, "tracked_user", userJson(users.get(io.tracked), p.circle, false))).toList();
    }

    private Map<String, Object> alertJson(Alert a) {
        return map("id", a.id, "observer_uid", a.observer, "tracked_uid", a.tracked, "circle_id", a.circle, "is_enabled", 1,
                "was_fired", a.fired ? 1 : 0, "speed", a.speed, "unit", a.unit, "tracked_user", userJson(users.get(a.tracked), a.circle, false),
                "created_at", date(a.created), "updated_at", date(a.updated));
    }

    /** unreaded: a message from someone else came after the user's last read. */
    private Map<String, Object> roomJson(Room r, User me) {
        int read = r.lastRead.getOrDefault(me.id, 0);
        Message last = r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
        return map("id", r.id, "circle_id", r.circle, "users", r.users.stream().map(id -> userJson(users.get(id), r.circle, false)).toList(),
                "last_message", last == null ? null : last.json(), "unreaded", r.messages.stream().anyMatch(m -> m.sender() != me.id && m.id() > read));
    }

    // endregion
}
