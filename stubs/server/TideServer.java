/*
 * Stand-in web server for the tide data servers that the apps call and that can't be had here
 * (tides.example, station-data.example, stations.example, the station search service
 * {app}-dsn.algolia.net and the older REST API of RestClient). JDK only; run it as a single file:
 *
 *     java stubs/server/TideServer.java [port] [stations.tsv]
 *
 * Every answer is computed from its request and the station file beside this one: tide heights and
 * current speeds from a small harmonic model per station, sun and moon rise and set from the
 * station's position, all relative to the time of the request.
 *   GET  /api/v2/stations/tide/{id}, /api/v2/stations/current/{id}
 *   POST /1/indexes/{index}/query        (an index whose name holds "current" searches currents)
 *   GET  /countries/{id}, /states/{id}, /cities/{id}, /stations/{id}   (the older REST API)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TideServer {

    /** Angular speeds of the constituents, degrees an hour. */
    static final Map<String, Double> SPEEDS = Map.of("M2", 28.9841042, "S2", 30.0, "N2", 28.4397295,
            "K1", 15.0410686, "O1", 13.9430356);

    record Constituent(double speed, double amplitude, double phase) {}

    record Station(String kind, int id, String name, String timezone, double lat, double lng,
            String countryId, String countryName, String countryCode, String stateId, String stateName,
            String cityId, String cityName, boolean metric, Double floodDir, Double ebbDir,
            double mean, List<Constituent> constituents) {

        /** Height in cm (a tide station) or velocity in knots, flood positive (a current station). */
        double level(double t) {
            double h = mean, hours = t / 3600.0;
            for (Constituent c : constituents) h += c.amplitude * Math.cos(Math.toRadians(c.speed * hours - c.phase));
            return h;
        }

        /** d level / dt, per second. */
        double slope(double t) {
            double d = 0, hours = t / 3600.0;
            for (Constituent c : constituents)
                d -= c.amplitude * Math.toRadians(c.speed) / 3600.0 * Math.sin(Math.toRadians(c.speed * hours - c.phase));
            return d;
        }

        ZoneId zone() { return ZoneId.of(timezone); }
    }

    record Event(long t, double value) {}

    static final List<Station> STATIONS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Path.of(args[1]) : Path.of(TideServer.class.getProtectionDomain()
                .getCodeSource().getLocation().getPath()).resolveSibling("stations.tsv");
        if (!Files.exists(data)) data = Path.of("stubs/server/stations.tsv");
        load(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TideServer::handle);
        server.start();
        System.out.println("TideServer: " + STATIONS.size() + " stations on http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            String[] model = f[16].trim().split(" +");
            List<Constituent> cs = new ArrayList<>();
            for (int i = 1; i < model.length; i++) {
                String[] c = model[i].split(":");
                cs.add(new Constituent(SPEEDS.get(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2])));
            }
            STATIONS.add(new Station(f[0], Integer.parseInt(f[1]), f[2], f[3], Double.parseDouble(f[4]),
                    Double.parseDouble(f[5]), f[6], f[7], f[8], opt(f[9]), opt(f[10]), opt(f[11]), opt(f[12]),
                    Boolean.parseBoolean(f[13]), num(f[14]), num(f[15]), Double.parseDouble(model[0]), cs));
        }
    }

    static String opt(String s) { return s.equals("-") ? null : s; }
    static Double num(String s) { return s.equals("-") ? null : Double.valueOf(s); }

    // ---- requests ----

    static void handle(HttpExchange ex) throws IOException {
        Object body;
        try {
            body = route(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Instant.now().getEpochSecond());
        } catch (RuntimeException e) {
            // Any runtime error, such as an aroundLatLng that does not parse, becomes a plain-text
            // 404 here; Algolia reports a bad request as JSON with a message and a 4xx status.
            body = null;
        }
        byte[] out = (body == null ? "Not found" : json(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The answer to one request at time now (epoch seconds), or null for 404. */
    static Object route(String method, String path, String requestBody, long now) {
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        // Any index name is answered here, with no check of the application id and API key
        // headers; Algolia rejects a request without valid credentials and answers an unknown
        // index with an error.
        if (method.equals("POST") && p.length == 4 && p[0].equals("1") && p[1].equals("indexes") && p[3].equals("query"))
            return search(p[2].contains("current") ? "current" : "tide", requestBody);
        if (!method.equals("GET")) return null;
        if (p.length == 5 && p[0].equals("api") && p[1].equals("v2") && p[2].equals("stations")) {
            Station s = find(p[3], p[4]);
            if (s == null) return null;
            return s.kind.equals("tide") ? tideV2(s, now) : currentV2(s, now);
        }
        if (p.length != 2) return null;
        switch (p[0]) {
            case "countries": return area(st -> p[1].equals(st.countryId), st -> st.stateId, st -> st.stateName, "states");
            case "states": return area(st -> p[1].equals(st.stateId), st -> st.cityId, st -> st.cityName, "cities");
            case "cities": return area(st -> p[1].equals(st.cityId), st -> null, st -> null, null);
            case "stations": Station s = find("tide", p[1]); return s == null ? null : stationV1(s, now);
            default: return null;
        }
    }

    static Station find(String kind, String id) {
        for (Station s : STATIONS) if (s.kind.equals(kind) && String.valueOf(s.id).equals(id)) return s;
        return null;
    }

    // ---- the harmonic model ----

    /** Times where f changes sign in [from, to], found on a 10-minute grid and refined by bisection. */
    static List<Long> roots(DoubleUnaryOperator f, long from, long to) {
        List<Long> out = new ArrayList<>();
        double a = from, fa = f.applyAsDouble(a);
        for (double b = from + 600; b <= to; b += 600) {
            double fb = f.applyAsDouble(b);
            if ((fa < 0) != (fb < 0)) {
                double lo = a, hi = b, flo = fa;
                for (int i = 0; i < 30; i++) {
                    double mid = (lo + hi) / 2, fm = f.applyAsDouble(mid);
                    if ((fm < 0) == (flo < 0)) { lo = mid; flo = fm; } else hi = mid;
                }
                out.add(Math.round((lo + hi) / 2));
            }
            a = b; fa = fb;
        }
        return out;
    }

    /** High and low waters, or maximum flood and ebb (value: the level there). */
    static List<Event> extrema(Station s, long from, long to) {
        List<Event> out = new ArrayList<>();
        for (long t : roots(s::slope, from, to)) out.add(new Event(t, s.level(t)));
        return out;
    }

    /** Tide events: high flag from the neighbours' levels. */
    static boolean isHigh(Station s, Event e) { return s.slope(e.t - 60) > 0; }

    // ---- sun and moon (low-precision positions) ----

    static double days(double t) { return t / 86400.0 - 10957.5; } // days since J2000.0

    /** Altitude in degrees of a body at ecliptic longitude lon, latitude lat (deg) at time t. */
    static double altitude(Station s, double t, double lon, double lat) {
        double eps = Math.toRadians(23.439), l = Math.toRadians(lon), b = Math.toRadians(lat);
        double ra = Math.atan2(Math.sin(l) * Math.cos(eps) - Math.tan(b) * Math.sin(eps), Math.cos(l));
        double dec = Math.asin(Math.sin(b) * Math.cos(eps) + Math.cos(b) * Math.sin(eps) * Math.sin(l));
        double gmst = Math.toRadians(280.46061837 + 360.98564736629 * days(t));
        double h = gmst + Math.toRadians(s.lng) - ra, phi = Math.toRadians(s.lat);
        return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(dec) + Math.cos(phi) * Math.cos(dec) * Math.cos(h)));
    }

    static double sunLongitude(double t) {
        double d = days(t), g = Math.toRadians(357.528 + 0.9856003 * d);
        return 280.460 + 0.9856474 * d + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
    }

    static double[] moonPosition(double t) {
        double d = days(t);
        double m = Math.toRadians(134.963 + 13.064993 * d), f = Math.toRadians(93.272 + 13.229350 * d);
        return new double[] {218.316 + 13.176396 * d + 6.289 * Math.sin(m), 5.128 * Math.sin(f)};
    }

    /** Rises (true) and sets of the sun or the moon in [from, to]. */
    static List<Map.Entry<Long, Boolean>> riseSet(Station s, boolean sun, long from, long to) {
        DoubleUnaryOperator alt = sun
                ? t -> altitude(s, t, sunLongitude(t), 0) + 0.833
                : t -> { double[] m = moonPosition(t); return altitude(s, t, m[0], m[1]) - 0.125; };
        List<Map.Entry<Long, Boolean>> out = new ArrayList<>();
        for (long t : roots(alt, from, to)) out.add(Map.entry(t, alt.applyAsDouble(t + 60) > 0));
        return out;
    }

    static double elongation(long t) {
        return ((moonPosition(t)[0] - sunLongitude(t)) % 360 + 360) % 360;
    }

    static double illumination(long t) {
        return Math.round((1 - Math.cos(Math.toRadians(elongation(t)))) / 2 * 1000) / 1000.0;
    }

    static String phase(long t) {
        String[] names = {"new_moon", "waxing_crescent", "first_quarter", "waxing_gibbous", "full_moon",
                "waning_gibbous", "last_quarter", "waning_crescent"};
        return names[(int) Math.floor((elongation(t) + 22.5) / 45) % 8];
    }

    // ---- /api/v2/stations ----

    static double round(double v, int places) {
        double k = Math.pow(10, places);
        return Math.round(v * k) / k;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> tideEvent(Station s, Event e) {
        return obj("high", isHigh(s, e), "timestamp", e.t, "height_cm", round(e.value, 1),
                "height_ft", round(e.value / 30.48, 2));
    }

    static Map<String, Object> lunarEvent(long t, boolean rise) {
        return obj("rise", rise, "timestamp", t, "percentage", illumination(t), "phase", phase(t));
    }

    static Map<String, Object> currentEvent(Station s, long t, Double velocity) {
        return obj("timestamp", t, "max_velocity", velocity == null ? null : round(velocity, 2));
    }

    /** Current events: slack waters (no velocity) and the maximum flood (positive) or ebb between. */
    static List<Map<String, Object>> currentEvents(Station s, long from, long to, List<Long> times) {
        List<long[]> all = new ArrayList<>();
        for (long t : roots(s::level, from, to)) all.add(new long[] {t, 0});
        for (Event e : extrema(s, from, to)) all.add(new long[] {e.t, 1});
        all.sort(Comparator.comparingLong(a -> a[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (long[] a : all) {
            out.add(currentEvent(s, a[0], a[1] == 0 ? null : s.level(a[0])));
            times.add(a[0]);
        }
        return out;
    }

    /** The seven local days from today: [date, start, end]. */
    static List<Object[]> week(Station s, long now) {
        List<Object[]> out = new ArrayList<>();
        LocalDate today = Instant.ofEpochSecond(now).atZone(s.zone()).toLocalDate();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            out.add(new Object[] {d.toString(), d.atStartOfDay(s.zone()).toEpochSecond(),
                    d.plusDays(1).atStartOfDay(s.zone()).toEpochSecond()});
        }
        return out;
    }

    static Map<String, Object> tideV2(Station s, long now) {
        Map<String, Object> days = new LinkedHashMap<>();
        for (Object[] day : week(s, now)) {
            long start = (long) day[1], end = (long) day[2];
            List<Object> tides = new ArrayList<>(), extrema = new ArrayList<>(), segments = new ArrayList<>();
            for (Event e : extrema(s, start, end)) {
                tides.add(tideEvent(s, e));
                extrema.add(obj("t", e.t, "kind", isHigh(s, e) ? "H" : "L", "h", round(e.value, 1)));
            }
            // hourly cubic Hermite segments of the level in centimetres, the unit of the chart's
            // heights (extrema, y): h(u) = a u^3 + b u^2 + c u + d
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (long t0 = start; t0 < end; t0 += 3600) {
                long t1 = Math.min(t0 + 3600, end);
                double h0 = s.level(t0), h1 = s.level(t1);
                double m0 = s.slope(t0) * (t1 - t0), m1 = s.slope(t1) * (t1 - t0);
                segments.add(obj("t0", t0, "t1", t1, "a_i", Math.round((2 * (h0 - h1) + m0 + m1) * 1e6),
                        "b_i", Math.round((3 * (h1 - h0) - 2 * m0 - m1) * 1e6), "c_i", Math.round(m0 * 1e6),
                        "d_i", Math.round(h0 * 1e6)));
                min = Math.min(min, Math.min(h0, h1));
                max = Math.max(max, Math.max(h0, h1));
            }
            List<Object> solar = new ArrayList<>(), lunar = new ArrayList<>();
            for (var e : riseSet(s, true, start, end)) solar.add(obj("rise", e.getValue(), "timestamp", e.getKey()));
            for (var e : riseSet(s, false, start, end)) lunar.add(lunarEvent(e.getKey(), e.getValue()));
            double pad = (max - min) * 0.1;
            days.put((String) day[0], obj("tidal_events", tides, "solar_events", solar, "lunar_events", lunar,
                    "segments", segments, "segments_scale", 1000000, "extrema", extrema, "day_start", start,
                    "day_end", end, "y", obj("y_min", round(min - pad, 1), "y_max", round(max + pad, 1))));
        }
        Event last = null, next = null;
        for (Event e : extrema(s, now - 86400, now + 86400)) {
            if (e.t <= now) last = e;
            else if (next == null) next = e;
        }
        var sun = riseSet(s, true, now, now + 2 * 86400).get(0);
        var moon = riseSet(s, false, now, now + 3 * 86400).get(0);
        return obj("id", s.id, "name", s.name, "timezone", s.timezone, "latitude", s.lat, "longitude", s.lng,
                "last_tide", tideEvent(s, last), "next_tide", tideEvent(s, next),
                "next_solar", obj("rise", sun.getValue(), "timestamp", sun.getKey()),
                "next_lunar", lunarEvent(moon.getKey(), moon.getValue()), "next_seven_days", days);
    }

    static Map<String, Object> currentV2(Station s, long now) {
        Map<String, Object> days = new LinkedHashMap<>();
        for (Object[] day : week(s, now))
            days.put((String) day[0], obj("current_events", currentEvents(s, (long) day[1], (long) day[2], new ArrayList<>())));
        List<Long> times = new ArrayList<>();
        List<Map<String, Object>> around = currentEvents(s, now - 86400, now + 86400, times);
        int next = 0;
        while (times.get(next) <= now) next++;
        return obj("id", s.id, "name", s.name, "timezone", s.timezone, "latitude", s.lat, "longitude", s.lng,
                "flood_dir", s.floodDir, "ebb_dir", s.ebbDir, "last_current", around.get(next - 1),
                "next_current", around.get(next), "following_current", around.get(next + 1), "next_seven_days", days);
    }

    // ---- station search ----

    static Object search(String kind, String requestBody) {
        // Search parameters are read only from the "params" string of the body; Algolia also takes
        // them as top-level JSON fields, which are ignored here.
        Matcher m = Pattern.compile("\"params\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(requestBody);
        Map<String, String> params = new LinkedHashMap<>();
        if (m.find()) {
            for (String kv : m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\").split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) params.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] words = params.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Station> hits = new ArrayList<>();
        for (Station s : STATIONS) {
            String text = String.join(" ", s.name, String.valueOf(s.cityName), String.valueOf(s.stateName),
                    s.countryName, s.countryCode).toLowerCase(Locale.ROOT);
            boolean all = s.kind.equals(kind);
            // Every query word must occur as a substring of the station's name, city, state,
            // country name or code; Algolia ranks by relevance with typo tolerance on by default,
            // so it also finds near misses that this test leaves out.
            for (String w : words) all &= text.contains(w);
            if (all) hits.add(s);
        }
        String around = params.get("aroundLatLng");
        if (around != null) {
            String[] ll = around.split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            hits.sort(Comparator.comparingDouble(s -> distanceKm(lat, lng, s.lat, s.lng)));
        } else {
            // Without aroundLatLng, hits come in name order, not in Algolia's relevance order.
            hits.sort(Comparator.comparing(s -> s.name));
        }
        int perPage = Integer.parseInt(params.getOrDefault("hitsPerPage", "20"));
        List<Object> out = new ArrayList<>();
        // Only the first page is returned: a page parameter is ignored, while Algolia serves later
        // pages.
        for (Station s : hits.subList(0, Math.min(perPage, hits.size()))) {
            // Hits here carry no objectID, which Algolia adds to every hit.
            Map<String, Object> hit = obj("id", s.id, "name", s.name, "city_name", s.cityName, "state_name", s.stateName,
                    "country_code", s.countryCode, "country_name", s.countryName, "timezone", s.timezone,
                    "_geoloc", obj("lat", s.lat, "lng", s.lng));
            hit.values().removeIf(v -> v == null); // a station with no city or state has no such key
            out.add(hit);
        }
        // The answer lacks fields that Algolia sends, such as page, nbPages and processingTimeMS.
        return obj("hits", out, "nbHits", hits.size(), "hitsPerPage", perPage, "query", params.getOrDefault("query", ""));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- the older REST API ----

    interface Field { String of(Station s); }

    /** An area's children (states or cities, by id and name) and the tide stations directly in it. */
    static Object area(java.util.function.Predicate<Station> in, Field childId, Field childName, String childKey) {
        Map<String, Object> children = new LinkedHashMap<>();
        List<Object> stations = new ArrayList<>();
        for (Station s : STATIONS) {
            if (!s.kind.equals("tide") || !in.test(s)) continue;
            if (childId.of(s) != null) children.putIfAbsent(childId.of(s), obj("id", childId.of(s), "name", childName.of(s)));
            else stations.add(obj("id", String.valueOf(s.id), "name", s.name));
        }
        if (children.isEmpty() && stations.isEmpty()) return null;
        Map<String, Object> out = obj("tide_stations", stations);
        if (childKey != null) out.put(childKey, new ArrayList<>(children.values()));
        return out;
    }

    static final DateTimeFormatter V1_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    static String v1Time(Station s, long t) { return Instant.ofEpochSecond(t).atZone(s.zone()).format(V1_TIME); }

    static Map<String, Object> v1Tide(Station s, Event e) {
        return obj("highlow", isHigh(s, e) ? "H" : "L", "date_time", v1Time(s, e.t),
                "predictions_in_cm", Math.round(e.value), "predictions_in_ft", round(e.value / 30.48, 1));
    }

    static Map<String, Object> stationV1(Station s, long now) {
        Map<String, Object> days = new LinkedHashMap<>();
        for (Object[] day : week(s, now)) {
            long start = (long) day[1], end = (long) day[2];
            List<Object> tides = new ArrayList<>(), solar = new ArrayList<>(), lunar = new ArrayList<>();
            for (Event e : extrema(s, start, end)) tides.add(v1Tide(s, e));
            for (var e : riseSet(s, true, start, end))
                solar.add(obj("date_time", v1Time(s, e.getKey()), "event_type", e.getValue() ? "rise" : "set"));
            for (var e : riseSet(s, false, start, end))
                lunar.add(obj("date_time", v1Time(s, e.getKey()), "event_type", e.getValue() ? "rise" : "set",
                        "percentage", illumination(e.getKey())));
            days.put((String) day[0], obj("tides", tides, "solar_events", solar, "lunar_events", lunar));
        }
        Event last = null, next = null;
        for (Event e : extrema(s, now - 86400, now + 86400)) {
            if (e.t <= now) last = e;
            else if (next == null) next = e;
        }
        var sun = riseSet(s, true, now, now + 2 * 86400).get(0);
        var moon = riseSet(s, false, now, now + 3 * 86400).get(0);
        return obj("id", String.valueOf(s.id), "name", s.name, "metric", s.metric,
                "previous_tide", v1Tide(s, last), "next_tide", v1Tide(s, next),
                "next_solar_event", obj("date_time", v1Time(s, sun.getKey()), "event_type", sun.getValue() ? "rise" : "set"),
                "next_lunar_event", obj("date_time", v1Time(s, moon.getKey()), "event_type", moon.getValue() ? "rise" : "set",
                        "percentage", illumination(moon.getKey())),
                "tides_next_seven_days", days);
    }

    // ---- JSON ----

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (var e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) { if (i > 0) sb.append(','); write(sb, l.get(i)); }
            sb.append(']');
        } else if (v instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else sb.append(v);
    }
}
