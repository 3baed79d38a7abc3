// Part of the backend stand-in (see BackendServer): app registration (challenge, register, update),
// tickets and bundles reported received, information sync with cache tags, push registration and tags, deviations and their
// subscriptions, and the small system calls (ping, ping-back, log, feedback, user agreement,
// images, mobile number validation).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

final class AppHandlers {

    private final BackendServer server;
    /** Deviation subscriptions of each app: id -> subscription. */
    final Map<String, Map<String, JsonObject>> subscriptions = new ConcurrentHashMap<>();
    /** Log lines and feedback the app sent, for tests to read. */
    final CopyOnWriteArrayList<JsonObject> logs = new CopyOnWriteArrayList<>();
    /** Each information sync: the cache tags asked with and the resources answered not modified. */
    final CopyOnWriteArrayList<JsonObject> informationSyncs = new CopyOnWriteArrayList<>();
    /** Tickets and bundles the apps report received: {appId, ticketId or bundleId, hasSignedMtb, receivedDateTime}. */
    final CopyOnWriteArrayList<JsonObject> received = new CopyOnWriteArrayList<>();

    AppHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "v1/Application/Challenge", this::challenge);
        server.route("POST", "v1/Application", this::registerApp);
        server.route("PUT", "v1/Application", this::updateApp);
        server.route("GET", "v1/System/AppPing", c -> ok());
        server.route("POST", "v1/System/PingBack", c -> {
            logs.add(obj("pingBack", c.q("operation")));
            return ok();
        });
        server.route("POST", "v2/Application/Information", this::information);
        server.route("PUT", "v2/Application/{appId}/Push", this::push);
        server.route("PUT", "v1/Application/{appId}/Push/Tags", this::pushTags);
        server.route("POST", "v2/Log", c -> {
            logs.add(obj("code", c.q("code"), "body", c.rawBody));
            return ok();
        });
        server.route("POST", "v1/Feedback", c -> {
            logs.add(obj("feedback", c.q("body"), "email", c.q("email"), "phone", c.q("phone")));
            return ok();
        });
        server.route("GET", "v2/UserAgreement", this::userAgreement);
        server.route("POST", "v1/Image", this::image);
        server.route("POST", "v1/MobileNumber/Validate", this::validateMobileNumber);
        server.route("GET", "v2/Application/{appId}/Deviations", this::deviations);
        server.route("GET", "v2/Application/{appId}/DeviationSubscriptions", this::listSubscriptions);
        server.route("POST", "v2/Application/{appId}/DeviationSubscriptions", this::addSubscription);
        server.route("PUT", "v1/Application/{appId}/DeviationSubscriptions/{id}", this::updateSubscription);
        server.route("DELETE", "v1/Application/{appId}/DeviationSubscriptions/{id}", this::deleteSubscription);
        server.route("POST", "v1/Journey/DeviationSubscriptionOptions", this::subscriptionOptions);
        server.route("POST", "v1/application/{appId}/TicketsReceived", c -> received(c, "receivedTickets"));
        server.route("POST", "v1/application/{appId}/BundlesReceived", c -> received(c, "receivedBundles"));
        server.route("GET", "test/received", c -> {
            JsonArray a = new JsonArray();
            received.forEach(a::add);
            return ok(obj("received", a));
        });
        server.route("GET", "test/information", c -> {
            JsonArray a = new JsonArray();
            informationSyncs.forEach(a::add);
            return ok(obj("syncs", a));
        });
        server.route("GET", "test/logs", c -> {
            JsonArray a = new JsonArray();
            logs.forEach(a::add);
            return ok(obj("logs", a));
        });
    }

    // ---- registration ----

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The app's hash is md5(guid + platform + challenge key); checked only when the key is configured. */
    private boolean hashMatches(String guid, BackendServer.Call c) throws Exception {
        if (server.challengeKey == null) return true;
        String hash = c.q("hash");
        return hash != null && hash.equalsIgnoreCase(md5(guid + c.q("platform") + server.challengeKey));
    }

    private BackendServer.Reply challenge(BackendServer.Call c) throws Exception {
        String clientGuid = c.q("clientGuid");
        if (clientGuid == null || clientGuid.isEmpty()) {
            return error(400, "MISSING_CLIENT_GUID", "Registration failed", "clientGuid is missing");
        }
        if (!hashMatches(clientGuid, c)) {
            return error(403, "INVALID_HASH", "Registration failed", "The hash does not match");
        }
        String serverGuid = UUID.randomUUID().toString();
        server.challenges.put(clientGuid, serverGuid);
        return ok(obj("guid", serverGuid));
    }

    private BackendServer.Reply registerApp(BackendServer.Call c) throws Exception {
        String clientGuid = c.q("clientGuid");
        String serverGuid = clientGuid == null ? null : server.challenges.remove(clientGuid);
        if (serverGuid == null) {
            return error(403, "INVALID_CHALLENGE", "Registration failed", "No challenge was issued for this client");
        }
        if (!hashMatches(serverGuid, c)) {
            return error(403, "INVALID_HASH", "Registration failed", "The hash does not match");
        }
        BackendServer.Registration r = new BackendServer.Registration(server.newId(), UUID.randomUUID().toString());
        r.device.putAll(c.query);
        server.registrations.put(r.id, r);
        return ok(obj("id", r.id, "guid", r.guid));
    }

    private BackendServer.Reply updateApp(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null || !r.guid.equals(c.header("appGuid"))) return BackendServer.invalidAppId();
        r.device.putAll(c.query);
        return ok();
    }

    /** Body {listKey: [{ticketId or bundleId, hasSignedMtb, receivedDateTime}]}: each entry kept with the app's id. */
    private BackendServer.Reply received(BackendServer.Call c, String listKey) {
        JsonElement list = c.json().get(listKey);
        if (list == null || !list.isJsonArray()) return error(400, "MISSING_" + listKey.toUpperCase(), "Could not report", listKey + " is missing");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("appId", c.appId());
            received.add(entry);
        }
        return ok();
    }

    // ---- push ----

    private BackendServer.Reply push(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        String handle = c.json().has("handle") ? c.json().get("handle").getAsString() : null;
        if (handle == null || handle.isEmpty()) {
            return error(400, "MISSING_HANDLE", "Push registration failed", "handle is missing");
        }
        r.pushHandle = handle;
        return ok();
    }

    /** Body {"operation": "Follow"|"Unfollow", "tag": deviation tag}. */
    private BackendServer.Reply pushTags(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        JsonObject body = c.json();
        String tag = body.has("tag") ? body.get("tag").getAsString() : null;
        String operation = body.has("operation") ? body.get("operation").getAsString() : "";
        if (tag == null) return error(400, "MISSING_TAG", "Could not follow", "tag is missing");
        if ("Follow".equalsIgnoreCase(operation)) {
            r.pushTags.add(tag);
        } else if ("Unfollow".equalsIgnoreCase(operation)) {
            r.pushTags.remove(tag);
        } else {
            return error(400, "INVALID_OPERATION", "Could not follow", "Unknown operation " + operation);
        }
        return ok();
    }

    // ---- information sync ----

    /** A cached list: only the tag with notModified when the app's tag is current, else the values. */
    private static JsonObject cached(String clientTag, JsonArray values) {
        String tag = Data.tag(values);
        JsonObject o = new JsonObject();
        o.addProperty("cacheTag", tag);
        if (tag.equals(clientTag)) {
            o.addProperty("notModified", true);
        } else {
            o.addProperty("notModified", false);
            o.add("values", values);
        }
        return o;
    }

    private static String tagOf(JsonObject tags, String key) {
        JsonElement e = tags.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Body: the app's CacheTags. Each resource whose tag key is present comes back, either as
     * notModified or in full; absent keys are not asked for.
     */
    private BackendServer.Reply information(BackendServer.Call c) {
        JsonObject tags = c.json();
        JsonObject answer = new JsonObject();
        Data d = server.data;
        if (tags.has("infoObjectsCacheTag")) {
            JsonObject info = cached(tagOf(tags, "infoObjectsCacheTag"), d.array("infoObjects"));
            info.addProperty("urgentInfoObjectsLastUpdated", Data.utc(java.time.ZonedDateTime.now(d.zone).withHour(0).withMinute(0).withSecond(0).withNano(0)));
            answer.add("infoObjects", info);
        }
        if (tags.has("stopAreasCacheTag")) {
            JsonArray stops = new JsonArray();
            for (Data.Stop s : d.stops.values()) {
                // the lowest map zoom that shows the stop (every zoom here)
                JsonObject stop = TravelHandlers.place(s);
                stop.addProperty("zoomLevel", 0);
                stops.add(stop);
            }
            answer.add("stopAreas", cached(tagOf(tags, "stopAreasCacheTag"), stops));
        }
        if (tags.has("textsCacheTag")) answer.add("texts", cached(tagOf(tags, "textsCacheTag"), d.array("texts")));
        if (tags.has("ticketOffersCacheTag")) {
            answer.add("ticketOffers", cached(tagOf(tags, "ticketOffersCacheTag"), TicketHandlers.catalogOffers(d)));
        }
        if (tags.has("deviationsCacheTag")) {
            answer.add("deviations", cached(tagOf(tags, "deviationsCacheTag"), deviationCases(d)));
        }
        if (tags.has("settingsCacheTag")) {
            JsonObject settings = d.object("settings").deepCopy();
            String tag = Data.tag(settings);
            boolean same = tag.equals(tagOf(tags, "settingsCacheTag"));
            JsonObject s = same ? new JsonObject() : settings;
            s.addProperty("cacheTag", tag);
            s.addProperty("notModified", same);
            answer.add("settings", s);
        }
        if (tags.has("features") && tags.get("features").getAsBoolean()) {
            answer.add("features", d.object("features"));
        }
        JsonArray notModified = new JsonArray();
        for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
            JsonElement flag = e.getValue().getAsJsonObject().get("notModified");
            if (flag != null && flag.getAsBoolean()) notModified.add(e.getKey());
        }
        informationSyncs.add(obj("cacheTags", tags, "notModified", notModified));
        BackendServer.Registration r = server.registration(c);
        if (r != null) {
            Map<String, JsonObject> subs = subscriptions.getOrDefault(r.id, Map.of());
            JsonArray all = new JsonArray();
            subs.values().forEach(all::add);
            answer.addProperty("appDeviationsCacheTag", Data.tag(all));
        }
        return ok(answer);
    }

    // ---- deviations ----

    /**
     * The traffic deviations as the inbox reads them (cases with their versions, newest first):
     * urgent at prio 2, major from prio 1, every case followable by its push tag.
     */
    static JsonArray deviationCases(Data d) {
        JsonArray cases = new JsonArray();
        for (JsonElement e : d.array("deviations")) {
            JsonObject dev = e.getAsJsonObject();
            int prio = dev.has("prio") ? dev.get("prio").getAsInt() : 0;
            JsonArray versions = new JsonArray();
            if (dev.has("versions")) {
                versions = dev.getAsJsonArray("versions").deepCopy();
            } else {
                versions.add(obj("details", dev.get("details"), "timeStamp", dev.get("timeStamp"), "prio", prio));
            }
            String id = dev.get("deviationCaseId").getAsString();
            cases.add(obj("id", id, "header", dev.get("header"), "timeStamp", dev.get("timeStamp"),
                    "urgent", prio >= 2, "major", prio >= 1, "follow", true,
                    "pushTag", dev.has("pushTag") ? dev.get("pushTag").getAsString() : id, "versions", versions));
        }
        return cases;
    }

    /** The app's personal deviations: those on the lines of its deviation subscriptions. */
    private BackendServer.Reply deviations(BackendServer.Call c) {
        java.util.Set<String> lines = new java.util.HashSet<>();
        for (JsonObject s : subs(c).values()) {
            for (JsonElement l : s.getAsJsonArray("deviationSubscriptionRouteLinks")) {
                JsonObject link = l.getAsJsonObject();
                if (link.has("lineNumber")) lines.add(link.get("lineNumber").getAsString());
            }
        }
        JsonArray values = new JsonArray();
        for (JsonElement e : server.data.array("deviations")) {
            JsonObject dev = e.getAsJsonObject();
            if (dev.has("lineNo") && lines.contains(dev.get("lineNo").getAsString())) values.add(dev);
        }
        String tag = Data.tag(values);
        if (tag.equals(c.q("cacheTag"))) return ok(obj("cacheTag", tag, "notModified", true));
        return ok(obj("cacheTag", tag, "notModified", false, "deviations", values, "routeEmergencyDeviations", new JsonArray()));
    }

    private Map<String, JsonObject> subs(BackendServer.Call c) {
        return subscriptions.computeIfAbsent(c.appId(), k -> new ConcurrentHashMap<>());
    }

    private BackendServer.Reply listSubscriptions(BackendServer.Call c) {
        JsonArray all = new JsonArray();
        subs(c).values().forEach(all::add);
        String tag = Data.tag(all);
        if (tag.equals(c.q("cacheTag"))) return ok(obj("cacheTag", tag, "notModified", true));
        return ok(obj("deviationSubscriptions", all, "cacheTag", tag, "notModified", false));
    }

    /**
     * Body {deviationSubscriptionCreateObject: {deviationSubscriptionRouteLinksCreateObject: [{lineNumber,
     * runNo, departureTime, arrivalTime, ...}], trip, weekDays}}; the line's details come from the data.
     */
    private BackendServer.Reply addSubscription(BackendServer.Call c) {
        JsonObject create = c.json().has("deviationSubscriptionCreateObject")
                ? c.json().getAsJsonObject("deviationSubscriptionCreateObject") : new JsonObject();
        JsonArray links = new JsonArray();
        JsonArray asked = create.has("deviationSubscriptionRouteLinksCreateObject")
                ? create.getAsJsonArray("deviationSubscriptionRouteLinksCreateObject") : new JsonArray();
        if (asked.size() == 0) return error(400, "INVALID_SUBSCRIPTION", "Could not follow the trip", "No route links given");
        for (JsonElement e : asked) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            String lineNo = l.has("lineNumber") ? l.get("lineNumber").getAsString() : "";
            Data.Line line = server.data.line(lineNo, 0);
            if (line == null) return error(400, "UNKNOWN_LINE", "Could not follow the trip", "Unknown line " + lineNo);
            l.addProperty("lineNo", lineNo.matches("\\d+") ? Integer.parseInt(lineNo) : 0);
            l.addProperty("name", line.str("name"));
            l.addProperty("no", line.str("no"));
            l.addProperty("color", line.str("color"));
            l.addProperty("type", line.str("type"));
            links.add(l);
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", Integer.parseInt(server.newId()));
        s.add("deviationSubscriptionRouteLinks", links);
        s.add("weekDays", create.has("weekDays") ? create.get("weekDays") : new JsonArray());
        s.addProperty("trip", create.has("trip") && create.get("trip").getAsBoolean());
        subs(c).put(s.get("id").getAsString(), s);
        return ok();
    }

    /** Body {weekDays}. */
    private BackendServer.Reply updateSubscription(BackendServer.Call c) {
        JsonObject s = subs(c).get(c.param("id"));
        if (s == null) return error(404, "NOT_FOUND", "Subscription not found", c.param("id"));
        if (c.json().has("weekDays")) s.add("weekDays", c.json().get("weekDays"));
        return ok();
    }

    private BackendServer.Reply deleteSubscription(BackendServer.Call c) {
        if (subs(c).remove(c.param("id")) == null) {
            return error(404, "NOT_FOUND", "Subscription not found", c.param("id"));
        }
        return ok();
    }

    /** Body {routeLinks}: whether and on which days the trip can be followed. */
    private BackendServer.Reply subscriptionOptions(BackendServer.Call c) {
        JsonArray links = c.json().has("routeLinks") ? c.json().getAsJsonArray("routeLinks") : new JsonArray();
        JsonArray days = new JsonArray();
        for (String d : new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}) days.add(d);
        // no restriction: none sent (the app then offers to follow this departure)
        String restriction = links.size() == 0 ? "NoRouteLinks" : links.size() > 3 ? "TooManyChanges" : null;
        return ok(obj("deviationSubscriptionOptions", obj("htmlInfoMessage", "<p>You get a message when your trip is affected.</p>",
                "subscribableWeekdays", days, "startEndText", links.size() + " route links", "tripSubscriptionRestriction", restriction)));
    }

    // ---- misc ----

    private BackendServer.Reply userAgreement(BackendServer.Call c) {
        JsonObject agreement = server.data.object("userAgreement");
        return ok(agreement.deepCopy());
    }

    /** Body {"id", "width"}: the image of that id from the data (base64 text in "image"). */
    private BackendServer.Reply image(BackendServer.Call c) {
        JsonObject body = c.json();
        int id = body.has("id") ? body.get("id").getAsInt() : 0;
        for (JsonElement e : server.data.array("images")) {
            JsonObject img = e.getAsJsonObject();
            if (img.get("id").getAsInt() == id) {
                return ok(img.deepCopy());
            }
        }
        return error(404, "IMAGE_NOT_FOUND", "Image not found", String.valueOf(id));
    }

    /**
     * Swedish mobile numbers: 07x followed by 7 digits, with or without +46/0046; answers the
     * normalized +46 form.
     */
    static String normalizeMobile(String number) {
        if (number == null) return null;
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.startsWith("+46")) digits = "0" + digits.substring(3);
        else if (digits.startsWith("0046")) digits = "0" + digits.substring(4);
        if (!digits.matches("07[02369]\\d{7}")) return null;
        return "+46" + digits.substring(1);
    }

    private BackendServer.Reply validateMobileNumber(BackendServer.Call c) {
        JsonObject body = c.json();
        String number = body.has("mobileNumber") ? body.get("mobileNumber").getAsString() : null;
        String normalized = normalizeMobile(number);
        if (normalized == null) {
            BackendServer.Reply reply = error(200, "INVALID_MOBILE_NUMBER", "Invalid mobile number", "Enter a Swedish mobile number");
            reply.body.getAsJsonObject().getAsJsonObject("error").addProperty("displayHint", "Inline");
            return reply;
        }
        return ok(obj("normalizedNumber", normalized));
    }
}
