// Stand-in for the app's backend API (and, through EmergencyServer, the emergency-message service):
// a small HTTP server on 127.0.0.1 that does the work from stubs/server/data.json and in-memory
// state. Not part of the app; used by tests and the README's run command.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: {@code java standin.server.BackendServer [--port 8089] [--emergency-port 8090]
 * [--data stubs/server/data.json] [--api http://127.0.0.1:8089/] [--challenge-key KEY]}.
 * Every JSON answer carries {@code "api"}: the configured value, or else {@code http://<Host>/}
 * of the request, which is the base URL the app was pointed at.
 */
public class BackendServer {

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String rawBody;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.rawBody = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String q(String name) {
            return query.get(name);
        }

        public int qInt(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The body as JSON, or an empty object when there is none or it is not JSON. */
        public JsonObject json() {
            JsonElement e = jsonElement();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public JsonElement jsonElement() {
            try {
                return rawBody == null || rawBody.isEmpty() ? null : JsonParser.parseString(rawBody);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The registration id: from the path ({appId} or the app's "*" substitute) or the appId header. */
        public String appId() {
            String id = params.get("appId");
            // "*" in a path (e.g. v1/application/*/ticketsync) stands for the calling app: its appId header
            return id != null && !id.equals("*") ? id : header("appId");
        }
    }

    /** A computed answer: status and JSON body (the "api" field is added on sending). */
    public static final class Reply {
        final int status;
        final JsonElement body;
        final String html;

        Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        Reply(int status, JsonElement body, String html) {
            this.status = status;
            this.body = body;
            this.html = html;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last))).append("/?");
            this.pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Data data;
    public final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    /** Issued challenges: client guid -> server guid. */
    public final Map<String, String> challenges = new ConcurrentHashMap<>();
    public final AtomicInteger ids = new AtomicInteger(1000);
    final String challengeKey;
    TicketHandlers tickets;
    /** Payment orders and saved cards (tests read them). */
    public PaymentHandlers payments;
    AccountHandlers accounts;
    private final String api;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** What the server keeps for one registered app. */
    public static final class Registration {
        public final String id;
        public final String guid;
        public final Map<String, String> device = new ConcurrentHashMap<>();
        public volatile String pushHandle;
        /** Set by the mobile-number registration. */
        public volatile String mobileNumber;
        public final java.util.Set<String> pushTags = ConcurrentHashMap.newKeySet();

        Registration(String id, String guid) {
            this.id = id;
            this.guid = guid;
        }
    }

    public BackendServer(Data data, String api, String challengeKey) {
        this.data = data;
        this.api = api;
        this.challengeKey = challengeKey;
        new AppHandlers(this).register();
        new TravelHandlers(this).register();
        new TicketHandlers(this).register();
        new AccountHandlers(this).register();
        payments = new PaymentHandlers(this);
        payments.register();
        new LoanHandlers(this).register();
    }

    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        String body = readBody(exchange.getRequestBody());
        Reply reply;
        try {
            reply = dispatch(new Call(exchange, path, body));
        } catch (Exception e) {
            reply = error(500, "SERVER_ERROR", "Server error", String.valueOf(e));
        }
        send(exchange, reply);
    }

    /** When non-zero, every call outside test/ is answered with this status (set by POST test/outage). */
    volatile int outage;

    private Reply dispatch(Call call) throws Exception {
        if (call.path.startsWith("test/outage")) {
            outage = call.method.equals("DELETE") ? 0 : call.json().has("status") ? call.json().get("status").getAsInt() : 503;
            return ok(obj("outage", outage));
        }
        if (outage != 0 && !call.path.startsWith("test/")) {
            return error(outage, "SERVICE_UNAVAILABLE", "The service is unavailable", "Try again later");
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(call.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equalsIgnoreCase(call.method)) continue;
            for (int i = 0; i < route.names.size(); i++) {
                call.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            if (call.params.containsKey("appId") && !call.params.get("appId").isEmpty()
                    && (call.appId() == null || !registrations.containsKey(call.appId()))) {
                return invalidAppId();
            }
            return route.handler.handle(call);
        }
        return pathKnown ? error(405, "METHOD_NOT_ALLOWED", "Method not allowed", call.method + " " + call.path)
                : error(404, "NOT_FOUND", "Not found", call.path);
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = new byte[0];
        if (reply.html != null) {
            bytes = reply.html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else if (reply.body != null && !reply.body.isJsonNull()) {
            JsonElement body = reply.body;
            if (body.isJsonObject() && !body.getAsJsonObject().has("api")) {
                body.getAsJsonObject().addProperty("api", apiValue(exchange));
            }
            bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String apiValue(HttpExchange exchange) {
        if (api != null) return api;
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
    }

    // ---- answer helpers ----

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** A plain success (BasicResultModel): only "api". */
    public static Reply ok() {
        return new Reply(200, new JsonObject());
    }

    public static Reply status(int status) {
        return new Reply(status, JsonNull.INSTANCE);
    }

    /**
     * The app's error envelope {"api", "error": {code, recoverable, displayHint, message,
     * messageDetails, messages: [{title, body}]}}. With status 200 the app treats it as a domain
     * error (INVALID_APP_ID, LoggedOut ...); other statuses are parsed from the error body.
     */
    public static Reply error(int status, String code, String title, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("body", body);
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("recoverable", status < 500);
        error.addProperty("displayHint", "Dialog");
        error.addProperty("message", title);
        error.addProperty("messageDetails", body);
        error.add("messages", messages);
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return new Reply(status, envelope);
    }

    public static Reply invalidAppId() {
        return error(200, "INVALID_APP_ID", "Unknown application", "The application is not registered");
    }

    public static Reply loggedOut() {
        return error(200, "LoggedOut", "Logged out", "Log in again");
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    public Registration registration(Call call) {
        String id = call.appId();
        return id == null ? null : registrations.get(id);
    }

    public String newId() {
        return Integer.toString(ids.incrementAndGet());
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        int emergencyPort = 8090;
        String dataPath = null;
        String api = null;
        String key = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--emergency-port": emergencyPort = Integer.parseInt(args[i + 1]); break;
                case "--data": dataPath = args[i + 1]; break;
                case "--api": api = args[i + 1]; break;
                case "--challenge-key": key = args[i + 1]; break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Data data = Data.load(dataPath);
        BackendServer backend = new BackendServer(data, api, key).start(port);
        EmergencyServer emergency = new EmergencyServer(data).start(emergencyPort);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/, emergency messages on http://127.0.0.1:"
                + emergency.port() + "/");
    }
}
