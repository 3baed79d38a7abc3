// Stand-in for the SignalR client library (not served): a hub connection over a WebSocket speaking the SignalR
// JSON hub protocol (handshake, invocations separated by 0x1E).
package com.smartarmenia.dotnetcoresignalrclientjava;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketHubConnectionP2 {
    private static final char RECORD_SEPARATOR = '\u001e';
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    private final Map<String, String> headers;
    private final List<HubConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private WebSocket socket;
    private volatile boolean connected;

    public WebSocketHubConnectionP2(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** Connects to the hub. */
    public synchronized void connect() {
        if (socket != null) {
            if (connected) {
                return;
            }
            socket.cancel();
        }
        // OkHttp takes http(s) and ws(s) URLs alike for a WebSocket.
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        socket = HTTP.newWebSocket(request.build(), new Listener());
    }

    /** Invokes a hub method. */
    public void invoke(String method, Object... args) {
        WebSocket current = socket;
        if (!connected || current == null) {
            throw new IllegalStateException("Not connected");
        }
        JsonObject invocation = new JsonObject();
        invocation.addProperty("type", 1);
        invocation.addProperty("target", method);
        JsonArray arguments = new JsonArray();
        for (Object arg : args) {
            arguments.add(gson.toJsonTree(arg));
        }
        invocation.add("arguments", arguments);
        current.send(invocation + String.valueOf(RECORD_SEPARATOR));
    }

    /** Adds a listener. */
    public void addListener(HubConnectionListener listener) {
        listeners.add(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
        if (connected) {
            connected = false;
            for (HubConnectionListener listener : listeners) {
                listener.onDisconnected();
            }
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send("{\"protocol\":\"json\",\"version\":1}" + RECORD_SEPARATOR);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket != socket) {
                return;
            }
            for (String record : text.split(String.valueOf(RECORD_SEPARATOR))) {
                if (record.trim().isEmpty()) {
                    continue;
                }
                JsonObject message = JsonParser.parseString(record).getAsJsonObject();
                if (!message.has("type")) {
                    // handshake answer
                    if (message.has("error")) {
                        for (HubConnectionListener listener : listeners) {
                            listener.onError(new RuntimeException(message.get("error").getAsString()));
                        }
                        webSocket.cancel();
                    } else {
                        connected = true;
                        for (HubConnectionListener listener : listeners) {
                            listener.onConnected();
                        }
                    }
                    continue;
                }
                int type = message.get("type").getAsInt();
                if (type == 1) {
                    JsonArray arguments = message.has("arguments") ? message.getAsJsonArray("arguments") : new JsonArray();
                    JsonElement[] args = new JsonElement[arguments.size()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = arguments.get(i);
                    }
                    HubMessage hubMessage = new HubMessage(message.get("target").getAsString(), args);
                    for (HubConnectionListener listener : listeners) {
                        listener.onMessage(hubMessage);
                    }
                } else if (type == 7) {
                    webSocket.close(1000, null);
                    closed(webSocket);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (webSocket != socket) {
                return;
            }
            for (HubConnectionListener listener : listeners) {
                listener.onError(t instanceof Exception ? (Exception) t : new RuntimeException(t));
            }
            closed(webSocket);
        }

        private void closed(WebSocket webSocket) {
            synchronized (WebSocketHubConnectionP2.this) {
                if (webSocket != socket) {
                    return;
                }
                socket = null;
            }
            if (connected) {
                connected = false;
                for (HubConnectionListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }
    }
}
