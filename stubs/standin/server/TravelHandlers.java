// Part of the backend stand-in (see BackendServer): travel-point search, journey search (direct
// trips and trips with one change, computed from the timetables in the data file), journey maps,
// departures from a stop, route links, lines passing and line paths.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

final class TravelHandlers {

    /** One ride on one line: board at index {@code from}, leave at index {@code to}. */
    static final class Ride {
        final Data.Line line;
        final ZonedDateTime start;
        final int from;
        final int to;

        Ride(Data.Line line, ZonedDateTime start, int from, int to) {
            this.line = line;
            this.start = start;
            this.from = from;
            this.to = to;
        }

        ZonedDateTime dep() {
            return start.plusMinutes(line.minutes.get(from));
        }

        ZonedDateTime arr() {
            return start.plusMinutes(line.minutes.get(to));
        }

        /** Identifies the run: line, direction and start time. */
        String key() {
            return line.lineNo + "~" + line.direction + "~" + start.toEpochSecond();
        }
    }

    private final BackendServer server;
    /** Journey search results by result key, for the journey map call. */
    final Map<String, List<List<Ride>>> results = new ConcurrentHashMap<>();
    /** The walk-only journey's from and to stops by result key (it follows the page's rides). */
    final Map<String, Data.Stop[]> walks = new ConcurrentHashMap<>();

    TravelHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "v2/Points", c -> ok(obj("points", search(c.q("name")))));
        server.route("GET", "v2/StopAreas", c -> ok(obj("stopAreas", search(c.q("name")))));
        server.route("GET", "v2/journey", this::journeys);
        server.route("GET", "v1/journey/{key}/journey/{n}", this::journeyMap);
        server.route("GET", "v2/JourneySearchProposal", this::proposal);
        server.route("GET", "v1/LineTypeFilters", c -> ok(obj("categories", server.data.array("lineTypeFilters"))));
        server.route("GET", "v2/StopAreas/{stopAreaId}/RoutesPassing", this::routesPassing);
        server.route("GET", "v3/routelink/{routeLinkId}", this::routeLink);
        server.route("GET", "v2/StopAreas/{stopId}/LinesPassing", this::linesPassing);
        server.route("POST", "v1/Line/CombinedLinePathVariants", this::linePaths);
        server.route("GET", "v2/StopAreasProposal", this::stopAreasProposal);
        server.route("POST", "v1/Geography/Area", this::areas);
        server.route("POST", "v1/Geography/CutCircle", this::cutCircle);
    }

    // ---- points ----

    static JsonObject place(Data.Stop s) {
        return obj("id2", s.id, "name", s.name, "type", "STOP_AREA", "lat", s.lat, "lon", s.lon, "area", s.area);
    }

    /** Stops whose name (or area) contains every word of the query; names starting with it first. */
    JsonArray search(String name) {
        String q = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        List<Data.Stop> hits = new ArrayList<>();
        for (Data.Stop s : server.data.stops.values()) {
            String hay = (s.name + " " + s.area).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : q.split("\\s+")) all &= hay.contains(w);
            if (all) hits.add(s);
        }
        hits.sort(Comparator.comparing((Data.Stop s) -> !s.name.toLowerCase(Locale.ROOT).startsWith(q)).thenComparing(s -> s.name));
        JsonArray a = new JsonArray();
        for (Data.Stop s : hits) a.add(place(s));
        return a;
    }

    /** A point id of the app: a stop id, or "lat#lon" with comma decimals (nearest stop is used). */
    Data.Stop point(String id) {
        if (id == null) return null;
        Data.Stop s = server.data.stops.get(id);
        Data.Stop p = position(id);
        if (s != null || p == null) return s;
        return server.data.stops.values().stream()
                .min(Comparator.comparingDouble(x -> Math.hypot(x.lat - p.lat, (x.lon - p.lon) * Math.cos(Math.toRadians(p.lat)))))
                .orElse(null);
    }

    /** The position of a "lat#lon" point id as a place of its own, or null for any other id. */
    static Data.Stop position(String id) {
        if (id == null || !id.contains("#")) return null;
        String[] p = id.replace(',', '.').replaceAll("[\\s\u202f\u00a0]", "").split("#");
        double lat = Double.parseDouble(p[0]);
        double lon = Double.parseDouble(p[1]);
        return new Data.Stop(obj("id", id, "name", String.format(Locale.ROOT, "%.4f, %.4f", lat, lon), "lat", lat, "lon", lon));
    }

    // ---- journeys ----

    /** All runs of a line passing its stop {@code index} within [from, to). */
    private List<ZonedDateTime> runsAt(Data.Line line, int index, ZonedDateTime from, ZonedDateTime to) {
        List<ZonedDateTime> list = new ArrayList<>();
        for (long day = -1; day <= 1; day++) {
            for (ZonedDateTime start : line.starts(from.toLocalDate().plusDays(day), server.data.zone)) {
                ZonedDateTime t = start.plusMinutes(line.minutes.get(index));
                if (!t.isBefore(from) && t.isBefore(to)) list.add(start);
            }
        }
        return list;
    }

    /** Journeys from a to b leaving in [from, to): direct rides and rides with one change. */
    List<List<Ride>> plan(Data.Stop a, Data.Stop b, ZonedDateTime from, ZonedDateTime to, int excluded) {
        List<Data.Line> lines = new ArrayList<>();
        for (Data.Line l : server.data.lines) {
            if ((l.source.has("lineTypeValue") ? l.source.get("lineTypeValue").getAsInt() & excluded : 0) == 0) lines.add(l);
        }
        List<List<Ride>> found = new ArrayList<>();
        for (Data.Line l1 : lines) {
            int i = l1.indexOf(a.id);
            if (i < 0) continue;
            int j = l1.indexOf(b.id);
            if (j > i) {
                for (ZonedDateTime s : runsAt(l1, i, from, to)) found.add(List.of(new Ride(l1, s, i, j)));
                continue;
            }
            // one change: leave l1 at a later stop k where another line goes on to b
            for (int k = i + 1; k < l1.stops.size(); k++) {
                Data.Stop change = l1.stops.get(k);
                for (Data.Line l2 : lines) {
                    if (l2.lineNo.equals(l1.lineNo)) continue;
                    int m = l2.indexOf(change.id);
                    int n = l2.indexOf(b.id);
                    if (m < 0 || n <= m) continue;
                    for (ZonedDateTime s : runsAt(l1, i, from, to)) {
                        Ride first = new Ride(l1, s, i, k);
                        ZonedDateTime ready = first.arr().plusMinutes(2);
                        List<ZonedDateTime> next = runsAt(l2, m, ready, ready.plusHours(3));
                        next.sort(Comparator.naturalOrder());
                        if (!next.isEmpty()) found.add(List.of(first, new Ride(l2, next.get(0), m, n)));
                    }
                }
            }
        }
        // keep the earliest arrival for each departure time and drop journeys another beats outright
        found.sort(Comparator.comparing((List<Ride> r) -> r.get(0).dep()).thenComparing(r -> r.get(r.size() - 1).arr()));
        List<List<Ride>> best = new ArrayList<>();
        for (List<Ride> r : found) {
            boolean dominated = false;
            for (List<Ride> o : found) {
                if (o == r) continue;
                boolean leavesLaterOrSame = !o.get(0).dep().isBefore(r.get(0).dep());
                boolean arrivesEarlierOrSame = !o.get(o.size() - 1).arr().isAfter(r.get(r.size() - 1).arr());
                boolean strictly = o.get(0).dep().isAfter(r.get(0).dep()) || o.get(o.size() - 1).arr().isBefore(r.get(r.size() - 1).arr())
                        || (o.size() < r.size());
                if (leavesLaterOrSame && arrivesEarlierOrSame && strictly) dominated = true;
            }
            if (!dominated) best.add(r);
        }
        return best;
    }

    private JsonObject pointJson(Data.Stop s, ZonedDateTime t) {
        return obj("id2", s.id, "name", s.name, "time", Data.utc(t), "deviation", "0", "pos", null, "city", s.area,
                "coordinate", obj("lat", s.lat, "lon", s.lon), "passed", t.isBefore(ZonedDateTime.now(server.data.zone)));
    }

    static JsonObject lineJson(Data.Line l, String runNo) {
        return obj("name", l.str("name"), "type", l.str("type"), "lineNo", l.lineNo, "lineNoString", l.str("no"),
                "no", l.str("no"), "color", l.str("color"), "outlineColor", l.str("outlineColor"),
                "towards", l.towards().name, "runNo", runNo, "occupancySupport", false);
    }

    /**
     * A journey of rides; from a position that is not a stop ({@code start}) it first walks to the first stop,
     * and to such a position ({@code end}) it last walks from the last stop.
     */
    private JsonObject journeyJson(List<Ride> rides, int seq, Data.Stop start, Data.Stop end, String speed) {
        JsonArray links = new JsonArray();
        Ride first = rides.get(0);
        Ride last = rides.get(rides.size() - 1);
        if (start != null) {
            Data.Stop s = first.line.stops.get(first.from);
            links.add(walkLink(start, s, walkMetres(start, s), speed, first.dep(), true));
        }
        for (Ride r : rides) {
            List<double[]> coords = new ArrayList<>();
            for (int k = r.from; k <= r.to; k++) coords.add(new double[]{r.line.stops.get(k).lat, r.line.stops.get(k).lon});
            JsonObject link = obj("id", r.key(), "from", pointJson(r.line.stops.get(r.from), r.dep()),
                    "to", pointJson(r.line.stops.get(r.to), r.arr()), "line", lineJson(r.line, r.line.runNo(r.start)),
                    "deviations", new JsonArray(), "canceled", false, "canSubscribeToDeviations", true,
                    "hasVehiclePositionSupport", true, "path", encodePolyline(coords),
                    "operatingDayDate", r.start.toLocalDate().toString());
            links.add(link);
        }
        if (end != null) {
            Data.Stop s = last.line.stops.get(last.to);
            links.add(walkLink(s, end, walkMetres(s, end), speed, last.arr(), false));
        }
        return obj("sequenceNo", seq, "id", seq, "routeLinks", links, "noOfChanges", rides.size() - 1,
                "transportMode", rides.get(0).line.str("type"), "requiresCrossCountyPurchase", false,
                "requiresBoBPurchase", false, "priceZoneList", zones(rides));
    }

    private String zones(List<Ride> rides) {
        java.util.TreeSet<String> set = new java.util.TreeSet<>();
        for (Ride r : rides) {
            for (int k = r.from; k <= r.to; k++) set.add(r.line.stops.get(k).area);
        }
        return String.join(",", set);
    }

    /**
     * Query: fromPointId, toPointId, journeyDateTime, arrival, journeysBefore/After, next/prevCursor,
     * excludedLineTypes (sum of the line type filter values to leave out).
     * A cursor is the epoch second from which to search on (next) or back (prev).
     */
    private BackendServer.Reply journeys(BackendServer.Call c) {
        Data.Stop a = point(c.q("fromPointId"));
        Data.Stop b = point(c.q("toPointId"));
        Data.Stop start = position(c.q("fromPointId"));
        Data.Stop end = position(c.q("toPointId"));
        if (a == null || b == null) {
            return error(200, "UNKNOWN_POINT", "No journeys found", "Unknown from or to point");
        }
        if (a.id.equals(b.id)) {
            return error(200, "SAME_POINT", "No journeys found", "From and to are the same place");
        }
        boolean arrival = Boolean.parseBoolean(c.q("arrival"));
        int after = Math.max(c.qInt("journeysAfter", 5), 1);
        int before = Math.max(c.qInt("journeysBefore", 0), 0);
        ZonedDateTime time = server.data.parseTime(c.q("journeyDateTime"));
        String next = c.q("nextCursor");
        String prev = c.q("prevCursor");
        List<List<Ride>> all = plan(a, b, time.minusHours(6), time.plusHours(12), c.qInt("excludedLineTypes", 0));
        List<List<Ride>> page = new ArrayList<>();
        if (next != null && !next.isEmpty()) {
            ZonedDateTime t = Instant.ofEpochSecond(Long.parseLong(next)).atZone(server.data.zone);
            for (List<Ride> r : all) if (r.get(0).dep().isAfter(t) && page.size() < after) page.add(r);
        } else if (prev != null && !prev.isEmpty()) {
            ZonedDateTime t = Instant.ofEpochSecond(Long.parseLong(prev)).atZone(server.data.zone);
            List<List<Ride>> earlier = new ArrayList<>();
            for (List<Ride> r : all) if (r.get(0).dep().isBefore(t)) earlier.add(r);
            page.addAll(earlier.subList(Math.max(0, earlier.size() - after), earlier.size()));
        } else if (arrival) {
            List<List<Ride>> arriving = new ArrayList<>();
            for (List<Ride> r : all) if (!r.get(r.size() - 1).arr().isAfter(time)) arriving.add(r);
            page.addAll(arriving.subList(Math.max(0, arriving.size() - after - before), arriving.size()));
        } else {
            List<List<Ride>> earlier = new ArrayList<>();
            for (List<Ride> r : all) {
                if (r.get(0).dep().isBefore(time)) earlier.add(r);
                else if (page.size() < after) page.add(r);
            }
            page.addAll(0, earlier.subList(Math.max(0, earlier.size() - before), earlier.size()));
        }
        String key = server.newId();
        results.put(key, page);
        JsonArray journeys = new JsonArray();
        for (int i = 0; i < page.size(); i++) journeys.add(journeyJson(page.get(i), i, start, end, c.q("walkSpeed")));
        // a first search also offers walking the whole way when it is within maxWalkDistance (metres)
        if ((next == null || next.isEmpty()) && (prev == null || prev.isEmpty())) {
            double metres = walkMetres(a, b);
            if (metres <= c.qInt("maxWalkDistance", 2000)) {
                journeys.add(walkJson(a, b, metres, c.q("walkSpeed"), time, arrival, page.size()));
                walks.put(key, new Data.Stop[]{a, b});
            }
        }
        JsonObject answer = obj("usedSearchTime", Data.utc(time), "journeyResultKey", key, "id", key, "journeys", journeys);
        if (!page.isEmpty()) {
            answer.addProperty("prevCursor", Long.toString(page.get(0).get(0).dep().toEpochSecond()));
            answer.addProperty("nextCursor", Long.toString(page.get(page.size() - 1).get(0).dep().toEpochSecond()));
        }
        return ok(answer);
    }

    /** Walking distance between two stops: the straight line with a fifth added for streets. */
    static double walkMetres(Data.Stop a, Data.Stop b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLon = Math.toRadians(b.lon - a.lon) * Math.cos(Math.toRadians((a.lat + b.lat) / 2));
        return 6371000 * Math.hypot(dLat, dLon) * 1.2;
    }

    /** A journey of one walking leg from a to b, leaving at (or, for arrival, arriving by) the time. */
    private JsonObject walkJson(Data.Stop a, Data.Stop b, double metres, String speed, ZonedDateTime time, boolean arrival, int seq) {
        JsonArray links = new JsonArray();
        links.add(walkLink(a, b, metres, speed, time, arrival));
        return obj("sequenceNo", seq, "id", seq, "routeLinks", links, "noOfChanges", 0, "transportMode", "Walk",
                "requiresCrossCountyPurchase", false, "requiresBoBPurchase", false, "priceZoneList", a.area);
    }

    /** A walking link from a to b, leaving at (or, for arrival, arriving by) the time. */
    private JsonObject walkLink(Data.Stop a, Data.Stop b, double metres, String speed, ZonedDateTime time, boolean arrival) {
        double perMinute = "SLOW".equals(speed) ? 60 : "FAST".equals(speed) ? 100 : 80;
        long minutes = Math.max(1, Math.round(metres / perMinute));
        ZonedDateTime dep = arrival ? time.minusMinutes(minutes) : time;
        JsonObject line = obj("name", "Walk", "type", "Walk", "distance", Math.round(metres) + " m", "color", "6E6E6E", "outlineColor", "6E6E6E");
        JsonObject link = obj("id", "walk~" + a.id + "~" + b.id + "~" + dep.toEpochSecond(),
                "from", pointJson(a, dep), "to", pointJson(b, dep.plusMinutes(minutes)), "line", line,
                "deviations", new JsonArray(), "canceled", false, "canSubscribeToDeviations", false,
                "hasVehiclePositionSupport", false,
                "path", encodePolyline(List.of(new double[]{a.lat, a.lon}, new double[]{b.lat, b.lon})));
        return link;
    }

    /** The map of journey n of a search: its legs' paths in the lines' colours, and the bounds. */
    private BackendServer.Reply journeyMap(BackendServer.Call c) {
        List<List<Ride>> page = results.get(c.param("key"));
        int n;
        try {
            n = Integer.parseInt(c.param("n"));
        } catch (NumberFormatException e) {
            n = -1;
        }
        Data.Stop[] walk = walks.get(c.param("key"));
        boolean isWalk = page != null && n == page.size() && walk != null;
        if (page == null || n < 0 || (n >= page.size() && !isWalk)) {
            return error(404, "JOURNEY_NOT_FOUND", "Journey not found", c.path);
        }
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
        JsonArray paths = new JsonArray();
        // the walk-only journey: one path straight from its from stop to its to stop
        List<List<Data.Stop>> legs = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        if (isWalk) {
            legs.add(List.of(walk));
            colors.add(null);
        } else {
            for (Ride r : page.get(n)) {
                legs.add(r.line.stops.subList(r.from, r.to + 1));
                colors.add(r.line.str("color"));
            }
        }
        for (int i = 0; i < legs.size(); i++) {
            JsonArray coords = new JsonArray();
            for (Data.Stop s : legs.get(i)) {
                coords.add(obj("lat", s.lat, "lon", s.lon));
                minLat = Math.min(minLat, s.lat);
                minLon = Math.min(minLon, s.lon);
                maxLat = Math.max(maxLat, s.lat);
                maxLon = Math.max(maxLon, s.lon);
            }
            paths.add(obj("color", colors.get(i), "coordinates", coords));
        }
        return ok(obj("minLat", minLat, "minLon", minLon, "maxLat", maxLat, "maxLon", maxLon, "paths", paths));
    }

    /** Query from/to (names or ids): the best matching stops as from and to points. */
    private BackendServer.Reply proposal(BackendServer.Call c) {
        JsonObject answer = new JsonObject();
        for (String[] k : new String[][]{{"from", "fromPoint"}, {"to", "toPoint"}, {"via", "viaPoint"}}) {
            String v = c.q(k[0]);
            if (v == null) continue;
            Data.Stop s = server.data.stops.get(v);
            JsonArray hits = s != null ? null : search(v);
            if (s != null) answer.add(k[1], place(s));
            else if (hits.size() > 0) answer.add(k[1], hits.get(0));
        }
        return ok(answer);
    }

    // ---- departures ----

    private Data.Stop stop(String id) {
        return server.data.stops.get(id);
    }

    private BackendServer.Reply routesPassing(BackendServer.Call c) {
        Data.Stop s = stop(c.param("stopAreaId"));
        if (s == null) return error(404, "STOP_NOT_FOUND", "Stop not found", c.param("stopAreaId"));
        int max = c.qInt("maxResults", 30);
        int minutes = c.qInt("minutes", 60);
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        List<Ride> rides = new ArrayList<>();
        for (Data.Line l : server.data.lines) {
            int i = l.indexOf(s.id);
            if (i < 0 || i == l.stops.size() - 1) continue;
            for (ZonedDateTime start : runsAt(l, i, now, now.plusMinutes(minutes))) rides.add(new Ride(l, start, i, l.stops.size() - 1));
        }
        rides.sort(Comparator.comparing(Ride::dep));
        JsonArray list = new JsonArray();
        for (Ride r : rides.subList(0, Math.min(max, rides.size()))) {
            String runNo = r.line.runNo(r.start);
            JsonObject lineInfo = obj("time", Data.utc(r.dep()), "deviation", 0, "lineNo", r.line.lineNo, "no", r.line.str("no"),
                    "name", r.line.str("name"), "color", r.line.str("color"), "outlineColor", r.line.str("outlineColor"),
                    "description", r.line.str("name") + " " + r.line.str("no"), "towards", r.line.towards().name,
                    "via", null, "type", r.line.str("type"));
            list.add(obj("time", Data.utc(r.dep()), "deviation", 0, "runNo", runNo, "lineInfo", lineInfo,
                    "routeLinkKey", r.key(), "pos", r.line.str("pos") == null ? "A" : r.line.str("pos")));
        }
        return ok(obj("routesPassing", list));
    }

    /** A run's stops with their times; the key is the routeLinkKey of a departure (or a route link id). */
    private BackendServer.Reply routeLink(BackendServer.Call c) {
        String[] p = c.param("routeLinkId").split("~");
        Data.Line l = p.length == 3 ? server.data.line(p[0], Integer.parseInt(p[1])) : null;
        if (l == null) return error(404, "ROUTE_LINK_NOT_FOUND", "Departure not found", c.param("routeLinkId"));
        ZonedDateTime start = Instant.ofEpochSecond(Long.parseLong(p[2])).atZone(server.data.zone);
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        JsonArray stops = new JsonArray();
        for (int k = 0; k < l.stops.size(); k++) {
            ZonedDateTime t = start.plusMinutes(l.minutes.get(k));
            JsonObject time = obj("time", Data.utc(t), "deviation", 0, "passed", t.isBefore(now), "canceled", false,
                    "timePoint", true, "timeOmitted", false);
            stops.add(obj("name", l.stops.get(k).name, "id", l.stops.get(k).id,
                    "arrival", k == 0 ? null : time, "departure", k == l.stops.size() - 1 ? null : time));
        }
        return ok(obj("time", Data.utc(now), "refreshRateSeconds", 30, "stops", stops));
    }

    private BackendServer.Reply linesPassing(BackendServer.Call c) {
        Data.Stop s = stop(c.param("stopId"));
        if (s == null) return error(404, "STOP_NOT_FOUND", "Stop not found", c.param("stopId"));
        JsonArray list = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Data.Line l : server.data.lines) {
            if (l.indexOf(s.id) < 0 || !seen.add(l.lineNo)) continue;
            list.add(obj("city", s.area, "color", l.str("color"), "description", l.str("name") + " " + l.str("no"),
                    "lineNo", l.lineNo, "no", l.str("no"), "outlineColor", l.str("outlineColor"), "name", l.str("name"),
                    "subType", l.str("subType"), "type", l.str("type")));
        }
        return ok(obj("linesPassing", list));
    }

    /** Body {"combinedLinePaths": [{"lineNo", "cacheTag"}]}: each line's path, or notModified. */
    private BackendServer.Reply linePaths(BackendServer.Call c) {
        JsonArray asked = c.json().has("combinedLinePaths") ? c.json().getAsJsonArray("combinedLinePaths") : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject q = e.getAsJsonObject();
            String lineNo = q.get("lineNo").getAsString();
            Data.Line l = server.data.line(lineNo, 0);
            if (l == null) continue;
            List<double[]> coords = new ArrayList<>();
            for (Data.Stop s : l.stops) coords.add(new double[]{s.lat, s.lon});
            String path = encodePolyline(coords);
            String tag = Data.tag(new com.google.gson.JsonPrimitive(path));
            String clientTag = q.has("cacheTag") && !q.get("cacheTag").isJsonNull() ? q.get("cacheTag").getAsString() : null;
            JsonObject p = obj("lineNo", lineNo, "cacheTag", tag, "notModified", tag.equals(clientTag));
            if (!tag.equals(clientTag)) {
                JsonArray paths = new JsonArray();
                paths.add(path);
                p.add("polyLinePaths", paths);
            }
            out.add(p);
        }
        return ok(obj("combinedLinePaths", out, "usePolyLines", true));
    }

    /**
     * The stops of one line in one direction (query lineNo, direction 0|1, or from/to stop ids),
     * with the lines passing each stop.
     */
    private BackendServer.Reply stopAreasProposal(BackendServer.Call c) {
        Data.Line line = null;
        if (c.q("lineNo") != null) {
            line = server.data.line(c.q("lineNo"), c.qInt("direction", 0));
        } else if (c.q("fromLoc") != null && c.q("toLoc") != null) {
            for (Data.Line l : server.data.lines) {
                int i = l.indexOf(c.q("fromLoc")), j = l.indexOf(c.q("toLoc"));
                if (i >= 0 && j > i) line = l;
            }
        }
        if (line == null) return error(404, "LINE_NOT_FOUND", "No line found", c.path);
        JsonArray stops = new JsonArray();
        for (Data.Stop s : line.stops) {
            JsonArray passing = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (Data.Line l : server.data.lines) {
                if (l.indexOf(s.id) >= 0 && seen.add(l.lineNo)) {
                    passing.add(obj("city", s.area, "color", l.str("color"), "lineNo", l.lineNo, "no", l.str("no"),
                            "outlineColor", l.str("outlineColor"), "name", l.str("name"), "type", l.str("type")));
                }
            }
            JsonObject stop = place(s);
            stop.add("linesPassing", passing);
            stops.add(stop);
        }
        return ok(obj("direction", line.towards().name, "stopAreas", stops, "transportMode", line.str("type")));
    }

    /** A zone's outline: the convex hull of its stops, widened by about 1 km; [lon, lat] points. */
    private JsonArray zonePolygon(String zone) {
        List<double[]> pts = new ArrayList<>();
        for (Data.Stop s : server.data.stops.values()) {
            if (!s.area.equals(zone)) continue;
            for (int k = 0; k < 8; k++) {
                double a = Math.PI * k / 4;
                pts.add(new double[]{s.lon + 0.017 * Math.cos(a), s.lat + 0.009 * Math.sin(a)});
            }
        }
        if (pts.isEmpty()) return new JsonArray();
        pts.sort(Comparator.<double[]>comparingDouble(p -> p[0]).thenComparingDouble(p -> p[1]));
        List<double[]> hull = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            int start = hull.size();
            for (double[] p : pass == 0 ? pts : reversed(pts)) {
                while (hull.size() >= start + 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0) {
                    hull.remove(hull.size() - 1);
                }
                hull.add(p);
            }
            hull.remove(hull.size() - 1);
        }
        JsonArray ring = new JsonArray();
        for (double[] p : hull) {
            JsonArray point = new JsonArray();
            point.add(p[0]);
            point.add(p[1]);
            ring.add(point);
        }
        return ring;
    }

    private static List<double[]> reversed(List<double[]> l) {
        List<double[]> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private static double cross(double[] o, double[] a, double[] b) {
        return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
    }

    /** Body {"areas": [{id, cacheTag}]}: each zone's polygon, or notModified when the tag is current. */
    private BackendServer.Reply areas(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        JsonArray asked = c.json().has("areas") ? c.json().getAsJsonArray("areas") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            String id = a.get("id").getAsString();
            JsonArray ring = zonePolygon(id);
            if (ring.size() == 0) continue;
            JsonArray polygons = new JsonArray();
            polygons.add(ring);
            String tag = Data.tag(polygons);
            boolean same = a.has("cacheTag") && !a.get("cacheTag").isJsonNull() && tag.equals(a.get("cacheTag").getAsString());
            JsonObject area = obj("id", id, "cacheTag", tag, "notModified", same);
            if (!same) area.add("coordinates", polygons);
            out.add(area);
        }
        return ok(obj("areas", out));
    }

    /** Body {"circle": {circleOrigo: {lat, lon}, diameter (km)}}: the circle as a 48-point polygon. */
    private BackendServer.Reply cutCircle(BackendServer.Call c) {
        JsonObject circle = c.json().has("circle") ? c.json().getAsJsonObject("circle") : null;
        if (circle == null || !circle.has("circleOrigo") || !circle.has("diameter")) {
            return error(400, "INVALID_CIRCLE", "Could not draw the area", "circle is missing");
        }
        JsonObject o = circle.getAsJsonObject("circleOrigo");
        double lat = (o.has("lat") ? o.get("lat") : o.get("latitude")).getAsDouble();
        double lon = (o.has("lon") ? o.get("lon") : o.get("longitude")).getAsDouble();
        double radiusKm = circle.get("diameter").getAsDouble() / 2;
        JsonArray ring = new JsonArray();
        for (int k = 0; k <= 48; k++) {
            double a = 2 * Math.PI * k / 48;
            JsonArray point = new JsonArray();
            point.add(lon + radiusKm / (111.32 * Math.cos(Math.toRadians(lat))) * Math.cos(a));
            point.add(lat + radiusKm / 110.57 * Math.sin(a));
            ring.add(point);
        }
        JsonArray polygons = new JsonArray();
        polygons.add(ring);
        return ok(obj("polygons", polygons));
    }

    /** Google's encoded polyline format (what the app decodes with PolyUtil.decode). */
    static String encodePolyline(List<double[]> coords) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] c : coords) {
            long lat = Math.round(c[0] * 1e5);
            long lon = Math.round(c[1] * 1e5);
            encode(lat - lastLat, sb);
            encode(lon - lastLon, sb);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static long minutesBetween(ZonedDateTime a, ZonedDateTime b) {
        return Duration.between(a, b).toMinutes();
    }
}
