/*
 * STAND-IN, not the real server: a small tracking server of its own that replaces the outside
 * TAVL tracking server (the WebAPI under /WebAPI/api/..., the device endpoint /api/PT and the
 * change-log file) for local runs and tests. Its data comes from standin/tracking-data.json on
 * the class path; positions sent to /api/PT are kept in memory only. Every reply is computed
 * from that data and the request. The contract it serves is the table in the project notes.
 *
 * Every /WebAPI/ and /api/ request must be signed the way Handlers.HmacAuthenticationHandler
 * signs it (X-ApiAuth-Username, Date, Authorization "ApiAuth <hmac>"), with the user's password
 * (users, username name@clientcode) or the device secret (/api/PT, username = IMEI) as the
 * secret; otherwise the reply is 401 "Unauthorized request".
 *
 * Start alone: main [port] (default 1492). In-process: TrackingServer.start(0).port() / stop().
 */
package standin;

import Handlers.UserSecretService;
import Signature.HmacSignatureCalculator;
import StaticContent.SecurityConfiguration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class TrackingServer {

    public static final int DEFAULT_PORT = 1492;
    private static final String DATA = "/standin/tracking-data.json";
    private static final String CHANGE_LOG = "/standin/AVLChangeLogXml.xml";
    private static final String UNAUTHORIZED = "Unauthorized request";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateTimeFormatter AM_PM = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("yyyy-MM-dd hh:mm:ss a").toFormatter(Locale.US);
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // The data file (tracking-data.json).
    record Client(int id, String code, String name) {}
    record Group(int id, int clientId, String name) {}
    record User(int id, String name, String clientCode, String password, int roleId, Integer masterGroupId) {}
    record Command(int commandId, String description) {}
    record Unit(int id, String imei, String secret, String number, int clientId, int groupId, int smsLimit, List<Command> commands) {}
    record MessageData(int unitId, String time, double lat, double lon, double speed, String ignition, Map<String, String> io) {}
    record Alert(int unitId, String name, String status, String time) {}
    record Place(String name, double lat, double lon) {}
    record Data(String serverTimeZone, List<Client> clients, List<Group> groups, List<User> users, List<Unit> units,
                List<MessageData> messages, List<Alert> alerts, List<Place> places) {}

    /** A stored position report; ids grow with arrival, so the highest id is a unit's latest message. */
    record Message(long id, int unitId, LocalDateTime time, double lat, double lon, double speed, String ignition, Map<String, String> io) {
        boolean hasFix() { return lat != 0 || lon != 0; }
    }
    /** Who signed the request: a user (WebAPI) or a device (/api/PT). */
    record Caller(User user, Unit device) {}
    /** A time window; a null bound is open. */
    record Window(LocalDateTime from, LocalDateTime to) {
        boolean contains(LocalDateTime t) { return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to)); }
    }
    /** Ends a request with this status and plain-text body. */
    static final class Reply extends RuntimeException {
        final int status;
        Reply(int status, String text) { super(text, null, false, false); this.status = status; }
    }

    private final Data data;
    private final ZoneId zone;
    private final HttpServer server;
    private final List<Message> messages = new ArrayList<>();
    private final Map<Integer, Integer> smsSent = new HashMap<>();
    private final HmacSignatureCalculator calculator = new HmacSignatureCalculator();
    private long nextMessageId = 1001;

    private TrackingServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(resource(DATA), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        }
        zone = ZoneId.of(data.serverTimeZone());
        data.units().sort(Comparator.comparingInt(Unit::clientId).thenComparingInt(Unit::groupId).thenComparingInt(Unit::id));
        data.messages().stream().sorted(Comparator.comparing(MessageData::time)).forEach(m -> addMessage(m.unitId(),
                LocalDateTime.parse(m.time(), ISO), m.lat(), m.lon(), m.speed(), m.ignition(), m.io() == null ? Map.of() : m.io()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static TrackingServer start(int port) throws IOException { return new TrackingServer(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        TrackingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Tracking server stand-in listening on http://127.0.0.1:" + s.port() + "/ (zone " + s.zone + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "text/plain; charset=utf-8", body;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            String requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = params(ex, requestBody);
            if (path.equals("/avlchangelogxml.xml")) {
                try (InputStream in = resource(CHANGE_LOG)) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                type = "text/xml; charset=utf-8";
            } else if (path.startsWith("/webapi/") || path.startsWith("/api/")) {
                Object reply = route(path, authenticate(ex, path, requestBody), q);
                if (reply instanceof String text) body = text;
                else { body = GSON.toJson(reply); type = "application/json; charset=utf-8"; }
            } else throw new Reply(404, "Not found");
        } catch (Reply r) {
            status = r.status;
            body = r.getMessage();
        } catch (NumberFormatException | DateTimeParseException e) {
            status = 400;
            body = "Bad request: " + e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            body = "Server error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Query parameters (names case-insensitive), plus form fields of a POST body. */
    private static Map<String, String> params(HttpExchange ex, String body) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String part : (Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + (body.contains("=") ? body : "")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.putIfAbsent(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private Object route(String path, Caller c, Map<String, String> q) {
        if (path.equals("/api/pt")) return storePosition(c.device(), q);
        User u = c.user();
        switch (path) {
            case "/webapi/api/security": return security(u);
            case "/webapi/api/group": return q.containsKey("clientCode") ? groupsOf(u, integer(q, "clientCode")) : clientsAndGroups(u);
            case "/webapi/api/landmark": return landMarks(u, q);
            case "/webapi/api/alert": return q.containsKey("messageId") ? ioElements(u, Long.parseLong(required(q, "messageId")))
                    : alerts(unit(u, q, "unitId"), window(q));
            case "/webapi/api/distance": return distance(unit(u, q, "unitId"));
            case "/webapi/api/trip": return trips(unit(u, q, "unitId"), window(q), geocoding(q));
            case "/webapi/api/track": return track(unit(u, q, "unitId"), window(q));
            case "/webapi/api/command": return command(u, q);
            default: throw new Reply(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- signature

    /** Checks the request the way HmacAuthenticationHandler signs it; /api/ is signed by a device, /webapi/ by a user. */
    private Caller authenticate(HttpExchange ex, String lowerPath, String body) {
        Headers h = ex.getRequestHeaders();
        String username = h.getFirst(SecurityConfiguration.UsernameHeader);
        String date = h.getFirst(SecurityConfiguration.Date);
        String auth = h.getFirst(SecurityConfiguration.Authorization);
        if (username == null || date == null || auth == null || !auth.startsWith(SecurityConfiguration.AuthenticationScheme) || !fresh(date))
            throw unauthorized();
        boolean device = lowerPath.startsWith("/api/");
        User user = device ? null : data.users().stream().filter(x -> fullUsername(x).equals(username)).findFirst().orElse(null);
        Unit unit = device ? data.units().stream().filter(x -> x.imei().equals(username)).findFirst().orElse(null) : null;
        String secret = user != null ? user.password() : unit != null ? unit.secret() : null;
        if (secret == null) throw unauthorized();
        try {
            // A POST signs the MD5 of its body; a GET, which has none, signs the MD5 its Content header carries.
            String md5 = "POST".equals(ex.getRequestMethod()) ? (body.isEmpty() ? "" : calculator.calculateMD5(body))
                    : Objects.toString(h.getFirst(SecurityConfiguration.Content), "");
            String message = ex.getRequestMethod() + "\n" + date + "\n" + md5 + "\n" + username + "\n" + lowerPath;
            String expected = calculator.calculateHMAC(new UserSecretService().GetUserSecret(secret), message);
            String given = auth.substring(SecurityConfiguration.AuthenticationScheme.length());
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8)))
                throw unauthorized();
        } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new Caller(user, unit);
    }

    /** The Date header must parse as RFC 1123 and lie within ValidityPeriodInMinutes of now. */
    private static boolean fresh(String date) {
        try {
            long at = new SimpleDateFormat(SecurityConfiguration.RFC1123, Locale.US).parse(date).getTime();
            return Math.abs(System.currentTimeMillis() - at) <= SecurityConfiguration.ValidityPeriodInMinutes * 60_000L;
        } catch (ParseException e) {
            return false;
        }
    }

    private static Reply unauthorized() { return new Reply(401, UNAUTHORIZED); }

    /** name@clientcode as UserInfo.GetFullUsername builds it ("admin@" for a user without client). */
    private static String fullUsername(User u) { return u.name() + "@" + (u.clientCode() == null ? "" : u.clientCode()); }

    /**
     * Inverse of Conversion.getToken: Base64 text = date (ddyyyyMM, GMT) + "len*" + the value with a
     * mixing character after each of its first nine characters + the date reversed. Returns the value,
     * or null when the token is malformed or its date is not within a day of today (GMT).
     */
    static String tokenValue(String token) {
        String s = new String(org.apache.commons.codec.binary.Base64.decodeBase64(token), StandardCharsets.UTF_8);
        if (s.length() < 18) return null;
        String date = s.substring(0, 8);
        if (!new StringBuilder(date).reverse().toString().equals(s.substring(s.length() - 8))) return null;
        try {
            LocalDate day = LocalDate.parse(date, DateTimeFormatter.ofPattern("ddyyyyMM"));
            if (Math.abs(day.toEpochDay() - LocalDate.now(ZoneOffset.UTC).toEpochDay()) > 1) return null;
            String middle = s.substring(8, s.length() - 8);
            int star = middle.indexOf('*');
            int length = Integer.parseInt(middle.substring(0, star));
            String mixed = middle.substring(star + 1);
            StringBuilder value = new StringBuilder();
            int p = 0;
            for (int i = 0; i < length; i++, p += i <= 9 ? 2 : 1) value.append(mixed.charAt(p));
            return p == mixed.length() ? value.toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- replies

    private Map<String, Object> security(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id());
        m.put("clientId", clientOf(u) == null ? null : clientOf(u).id());
        m.put("username", fullUsername(u));
        m.put("roleId", u.roleId());
        m.put("masterGroupId", u.masterGroupId());
        m.put("serverDateTime", ISO.format(LocalDateTime.now(zone)));
        m.put("serverTimeZone", zone.getId());
        return m;
    }

    /** Group?loginId&roleId&version_1: clients the user may pick (admin: all) and the groups of its own client. */
    private Map<String, Object> clientsAndGroups(User u) {
        Client own = clientOf(u);
        List<Object> clients = new ArrayList<>();
        for (Client c : data.clients()) if (own == null || c == own) clients.add(Map.of("clientName", c.name(), "clientId", c.id()));
        return Map.of("clients", clients, "groups", own == null ? List.of() : groupsOf(u, own.id()));
    }

    /** Group?clientCode=<clientId>: the groups of that client, if the user may see it. */
    private List<Object> groupsOf(User u, int clientId) {
        List<Object> out = new ArrayList<>();
        Client own = clientOf(u);
        for (Group g : data.groups())
            if (g.clientId() == clientId && (own == null || own.id() == clientId)) out.add(Map.of("groupName", g.name(), "groupId", g.id()));
        return out;
    }

    private Map<String, Object> landMarks(User u, Map<String, String> q) {
        boolean geo = geocoding(q);
        if (q.containsKey("ObjectId")) return Map.of("landMarks", List.of(landMark(unit(u, q, "ObjectId"), geo)));
        if (q.containsKey("objectIdList") || q.containsKey("searchStage")) {
            List<String> ids = Arrays.stream(q.getOrDefault("objectIdList", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
            return Map.of("landMarks", landMarksOf(u, x -> ids.isEmpty() || ids.contains(String.valueOf(x.id())), geo));
        }
        if (q.containsKey("clientId")) {
            int clientId = integer(q, "clientId"), groupId = integer(q, "groupId");
            return Map.of("landMarks", landMarksOf(u, x -> x.clientId() == clientId && (groupId == 0 || x.groupId() == groupId), geo));
        }
        // loginId: a plain user's own client, with its groups for the group spinner.
        Client own = clientOf(u);
        List<Object> groups = new ArrayList<>();
        for (Group g : data.groups()) if (own != null && g.clientId() == own.id()) groups.add(Map.of("id", g.id(), "name", g.name()));
        return Map.of("groups", groups, "landMarks", landMarksOf(u, x -> true, geo));
    }

    private List<Object> landMarksOf(User u, Predicate<Unit> filter, boolean geo) {
        List<Object> out = new ArrayList<>();
        for (Unit x : data.units()) if (visible(u, x) && filter.test(x)) out.add(landMark(x, geo));
        return out;
    }

    /** A unit with its latest message (the most recently stored one). */
    private Map<String, Object> landMark(Unit unit, boolean geo) {
        Message m = latest(unit, x -> true);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("messageId", m == null ? 0 : m.id());
        r.put("unitId", unit.id());
        r.put("numberStr", unit.number());
        r.put("latitude", m == null ? 0 : m.lat());
        r.put("longitude", m == null ? 0 : m.lon());
        r.put("speed", m == null ? 0 : num(m.speed()));
        r.put("gpsTime", m == null ? "1970-01-01T00:00:00" : ISO.format(m.time()));
        r.put("landMarksValue", m == null ? "0, 0" : location(m, geo));
        r.put("clientName", data.clients().stream().filter(c -> c.id() == unit.clientId()).findFirst().map(Client::name).orElse(""));
        r.put("groupName", data.groups().stream().filter(g -> g.id() == unit.groupId()).findFirst().map(Group::name).orElse(""));
        return r;
    }

    /** Alert?unitId[&dateFrom&dateTo]: the unit's alerts in time order, placed at the unit's position at that time. */
    private List<Object> alerts(Unit unit, Window w) {
        List<Object> out = new ArrayList<>();
        data.alerts().stream().filter(a -> a.unitId() == unit.id()).sorted(Comparator.comparing(Alert::time)).forEach(a -> {
            LocalDateTime t = LocalDateTime.parse(a.time(), ISO);
            if (!w.contains(t)) return;
            Message at = timeline(unit, new Window(null, t)).stream().reduce((x, y) -> y).orElse(null);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("alertName", a.name());
            r.put("status", a.status());
            r.put("gpsTime", ISO.format(t));
            r.put("latitude", at == null ? 0 : at.lat());
            r.put("longitude", at == null ? 0 : at.lon());
            r.put("speed", at == null ? 0 : num(at.speed()));
            out.add(r);
        });
        return out;
    }

    /** Alert?messageId: the IO elements of that message (ignition and speed first). */
    private List<Object> ioElements(User u, long messageId) {
        Message m = messages.stream().filter(x -> x.id() == messageId).findFirst().orElseThrow(() -> new Reply(404, "Unknown message"));
        unit(u, m.unitId());
        List<Object> out = new ArrayList<>();
        out.add(Map.of("name", "Ignition", "statusOrValue", m.ignition()));
        out.add(Map.of("name", "Speed", "statusOrValue", String.valueOf(num(m.speed()))));
        m.io().forEach((k, v) -> out.add(Map.of("name", k, "statusOrValue", v)));
        return out;
    }

    /** Distance?unitId: totals over all the unit's messages. */
    private List<Object> distance(Unit unit) {
        List<Message> all = timeline(unit, new Window(null, null));
        double max = 0, sum = 0;
        int moving = 0;
        for (Message m : all) {
            max = Math.max(max, m.speed());
            if (m.speed() > 0) { sum += m.speed(); moving++; }
        }
        Message stop = latest(unit, m -> m.speed() == 0), last = latest(unit, m -> true);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("number", unit.number());
        r.put("total_Distance", num(round(km(all), 2)));
        r.put("max_Speed", num(max));
        r.put("avg_Speed", num(round(moving == 0 ? 0 : sum / moving, 1)));
        r.put("last_Stop_Time", stop == null ? "" : ISO.format(stop.time()));
        r.put("ignition", last == null ? "" : last.ignition());
        return List.of(r);
    }

    /** Trip?unitId&dateFrom&dateTo: each run of moving messages in the window, ended by a stop. */
    private List<Object> trips(Unit unit, Window w, boolean geo) {
        List<Message> ms = timeline(unit, w);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < ms.size(); i++) {
            if (ms.get(i).speed() <= 0) continue;
            int start = i;
            while (i < ms.size() && ms.get(i).speed() > 0) i++;
            if (i == ms.size()) break; // still moving when the window ends
            Message a = ms.get(start), b = ms.get(i);
            long s = Duration.between(a.time(), b.time()).getSeconds();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("start_Time", ISO.format(a.time()));
            r.put("start_Location", location(a, geo));
            r.put("end_Time", ISO.format(b.time()));
            r.put("end_Location", location(b, geo));
            r.put("distanceValue", num(round(km(ms.subList(start, i + 1)), 2)));
            r.put("total_Time", String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            out.add(r);
        }
        return out;
    }

    /** Track?unitId&dateFrom&dateTo: the positions in the window (messages without a GPS fix left out). */
    private Map<String, Object> track(Unit unit, Window w) {
        List<Object> out = new ArrayList<>();
        for (Message m : timeline(unit, w)) {
            if (!m.hasFix()) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("X", m.lon());
            r.put("Y", m.lat());
            r.put("GpsTime", ISO.format(m.time()));
            r.put("Speed", num(m.speed()));
            out.add(r);
        }
        return Map.of("messages", out);
    }

    /** Command?keyToken&objectId[&commandId&parameter&clientId]: the unit's commands, or send one. */
    private Object command(User u, Map<String, String> q) {
        // The token is put into the URL unencoded, so a '+' of its Base64 arrives as a space.
        String token = q.getOrDefault("keyToken", "").replace(' ', '+');
        if (!calculator.EncodeBase64(u.password()).equals(tokenValue(token))) throw unauthorized();
        Unit unit = unit(u, q, "objectId");
        if (!q.containsKey("commandId")) return unit.commands();
        int commandId = integer(q, "commandId");
        if (unit.clientId() != integer(q, "clientId")) return "2:Unit does not belong to this client";
        if (unit.commands().stream().noneMatch(c -> c.commandId() == commandId)) return "7:Unknown command";
        int sent = smsSent.getOrDefault(unit.id(), 0);
        if (sent >= unit.smsLimit()) return "3:SMS limit used up";
        smsSent.put(unit.id(), sent + 1);
        return "0:Command queued";
    }

    /** /api/PT: stores the device's position report as a new message and answers its id. */
    private String storePosition(Unit device, Map<String, String> q) {
        String imei = q.get("Imei");
        if (imei != null && !imei.equals(device.imei())) throw new Reply(400, "Imei does not match the signing device");
        double speed = q.containsKey("VectorSpeed") ? number(q, "VectorSpeed") : 0;
        Map<String, String> io = new LinkedHashMap<>();
        if (q.containsKey("Altitude")) io.put("Altitude", q.get("Altitude"));
        if (q.containsKey("VectorAngle")) io.put("Angle", q.get("VectorAngle"));
        if (q.containsKey("VisibleSatelites")) io.put("Satellites", q.get("VisibleSatelites"));
        Message m = addMessage(device.id(), q.containsKey("GpsTime") ? time(q.get("GpsTime")) : LocalDateTime.now(zone).withNano(0),
                number(q, "Y"), number(q, "X"), speed,
                q.getOrDefault("Ignition", speed > 0 ? "ON" : "OFF"), io);
        return String.valueOf(m.id());
    }

    // ---------------------------------------------------------------- helpers

    private Message addMessage(int unitId, LocalDateTime t, double lat, double lon, double speed, String ignition, Map<String, String> io) {
        Message m = new Message(nextMessageId++, unitId, t, lat, lon, speed, ignition, io);
        messages.add(m);
        return m;
    }

    private Client clientOf(User u) {
        return data.clients().stream().filter(c -> c.code().equals(u.clientCode())).findFirst().orElse(null);
    }

    /** Admin sees every unit, everyone else the units of their own client. */
    private boolean visible(User u, Unit x) {
        Client own = clientOf(u);
        return u.roleId() == -1 || own != null && own.id() == x.clientId();
    }

    private Unit unit(User u, Map<String, String> q, String param) { return unit(u, integer(q, param)); }

    private Unit unit(User u, int id) {
        return data.units().stream().filter(x -> x.id() == id && visible(u, x)).findFirst()
                .orElseThrow(() -> new Reply(404, "Unknown unit " + id));
    }

    /** The unit's messages in the window, in time order. */
    private List<Message> timeline(Unit unit, Window w) {
        return messages.stream().filter(m -> m.unitId() == unit.id() && w.contains(m.time()))
                .sorted(Comparator.comparing(Message::time).thenComparingLong(Message::id)).toList();
    }

    /** The most recently stored message of the unit that matches. */
    private Message latest(Unit unit, Predicate<Message> filter) {
        Message found = null;
        for (Message m : messages) if (m.unitId() == unit.id() && filter.test(m)) found = m;
        return found;
    }

    /** "ENABLE": the nearest named place; otherwise "lat, lon". */
    private String location(Message m, boolean geo) {
        if (geo && m.hasFix() && !data.places().isEmpty())
            return data.places().stream().min(Comparator.comparingDouble(p -> km(p.lat(), p.lon(), m.lat(), m.lon()))).get().name();
        return num(m.lat()) + ", " + num(m.lon());
    }

    private static boolean geocoding(Map<String, String> q) { return "ENABLE".equalsIgnoreCase(q.get("isReverseGeocoding")); }

    private static int integer(Map<String, String> q, String name) { return Integer.parseInt(required(q, name)); }

    private static double number(Map<String, String> q, String name) { return Double.parseDouble(required(q, name)); }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new Reply(400, "Missing parameter " + name);
        return v.trim();
    }

    private static Window window(Map<String, String> q) {
        return new Window(q.containsKey("dateFrom") ? time(q.get("dateFrom")) : null, q.containsKey("dateTo") ? time(q.get("dateTo")) : null);
    }

    /** yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd hh:mm:ss a, in the server's zone. */
    private static LocalDateTime time(String s) {
        s = s.trim();
        return LocalDateTime.parse(s, s.contains("T") ? ISO : AM_PM);
    }

    /** Path length in km, skipping messages without a GPS fix. */
    private static double km(List<Message> path) {
        double sum = 0;
        Message prev = null;
        for (Message m : path) {
            if (!m.hasFix()) continue;
            if (prev != null) sum += km(prev.lat(), prev.lon(), m.lat(), m.lon());
            prev = m;
        }
        return sum;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /** Whole numbers as integers (35, not 35.0). */
    private static Object num(double v) { return v == Math.rint(v) ? (Object) (long) v : (Object) v; }

    private static InputStream resource(String name) {
        InputStream in = TrackingServer.class.getResourceAsStream(name);
        if (in == null) throw new UncheckedIOException(new IOException("Missing class-path resource " + name));
        return in;
    }
}
