// Part of the backend stand-in (see BackendServer): the emergency-message service on its own port
// (default 8090). Answers v1/Messages with the current message for the asking app (from the data
// file, changeable by tests) and v1/System/AppPing.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test calls: PUT test/messages/{applicationTag} with {"title","body"} sets the message,
 * DELETE test/messages/{applicationTag} clears it; GET test/requests lists the queries received.
 */
public class EmergencyServer {

    /** Current message per application tag. */
    public final Map<String, JsonObject> messages = new ConcurrentHashMap<>();
    /** The query parameters of each v1/Messages call, for tests. */
    public final CopyOnWriteArrayList<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public EmergencyServer(Data data) {
        for (JsonElement e : data.array("emergencyMessages")) {
            JsonObject m = e.getAsJsonObject();
            messages.put(m.get("applicationTag").getAsString(), m);
        }
    }

    public EmergencyServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        String method = ex.getRequestMethod();
        String body = BackendServer.readBody(ex.getRequestBody());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (method.equals("GET") && path.equalsIgnoreCase("v1/Messages")) {
            Map<String, String> q = BackendServer.parseQuery(ex.getRequestURI().getRawQuery());
            requests.add(q);
            JsonObject m = messages.get(String.valueOf(q.get("applicationTag")));
            if (m != null) {
                answer.add("title", m.get("title"));
                answer.add("body", m.get("body"));
            }
        } else if (method.equals("GET") && path.equalsIgnoreCase("v1/System/AppPing")) {
            // plain success
        } else if (path.startsWith("test/messages/") && method.equals("PUT")) {
            JsonObject m = JsonParser.parseString(body).getAsJsonObject();
            messages.put(path.substring("test/messages/".length()), m);
        } else if (path.startsWith("test/messages/") && method.equals("DELETE")) {
            messages.remove(path.substring("test/messages/".length()));
        } else if (path.equals("test/requests") && method.equals("GET")) {
            answer.add("requests", BackendServer.GSON.toJsonTree(requests));
        } else {
            status = 404;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        answer.addProperty("api", "http://" + host + "/");
        byte[] bytes = BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
