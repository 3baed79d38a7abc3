// Stand-in for the vehicle-position SignalR hub (not part of the app): a WebSocket server on 127.0.0.1
// speaking the SignalR JSON hub protocol, computing vehicle positions from the stand-in's timetable data.
package standin.hub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.server.Data;

/**
 * Takes SubscribeV3(lineId, ...) / Unsubscribe(lineId) and pushes "vehiclesOnLines" for the subscribed
 * lines every push interval; takes SubscribeToVehicleLegendV2 / SubscribeToNextStopLegend (lineId, runNo, ...)
 * and UnsubscribeToVehicleLegendV2() and pushes "vehicleLegendInfo" for that run. Vehicles run the data's
 * timetables (both directions); a run between two stops is placed on the straight line between them.
 * The hub URL is ws://127.0.0.1:{port}/vehicles (the app's configuration carries it base64-encoded).
 * Subtype codes sent: 4 tram, 5 bus, 6 train (see DefaultVehicleMapping in the app).
 */
public final class VehicleHub {
    private static final char RS = '\u001e';
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Data data;
    private final Gson gson = new Gson();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<String> invocations = new CopyOnWriteArrayList<>();
    private volatile Clock clock = Clock.systemDefaultZone();
    private ServerSocket server;
    private ScheduledExecutorService pusher;
    private long pushMillis = 2000;

    public VehicleHub(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = 8091;
        String dataPath = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--data")) dataPath = args[i + 1];
        }
        VehicleHub hub = new VehicleHub(Data.load(dataPath));
        hub.start(port);
        System.out.println("Vehicle hub on " + hub.url());
    }

    /** Starts listening (port 0 = any free port) and pushing. */
    public synchronized VehicleHub start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "vehicle-hub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "vehicle-hub-push");
            t.setDaemon(true);
            return t;
        });
        pusher.scheduleAtFixedRate(this::pushAll, pushMillis, pushMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public String url() {
        return "ws://127.0.0.1:" + port() + "/vehicles";
    }

    /** The hub URL as the app's configuration carries it. */
    public String encodedUrl() {
        return Base64.getEncoder().encodeToString(url().getBytes(StandardCharsets.UTF_8));
    }

    /** The time the timetables are run at (tests may fix or move it). */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Pushes positions now to every client, besides the regular pushes. */
    public void pushNow() {
        pushAll();
    }

    /** Hub methods invoked by clients so far, as "Target(arg1, arg2, ...)". */
    public List<String> invocations() {
        return new ArrayList<>(invocations);
    }

    public int connectionCount() {
        return connections.size();
    }

    /** Drops every client connection (the hub keeps listening), as a hub restart would. */
    public void disconnectAll() {
        for (Connection c : connections) {
            c.close();
        }
    }

    public synchronized void stop() {
        disconnectAll();
        if (pusher != null) pusher.shutdownNow();
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Connection c = new Connection(socket);
                Thread t = new Thread(c::run, "vehicle-hub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void pushAll() {
        for (Connection c : connections) {
            try {
                c.push();
            } catch (RuntimeException e) {
                c.close();
            }
        }
    }

    /** The vehicle of the run that left the first stop at {@code start}: position and heading, or null when not on the road. */
    private JsonObject position(Data.Line line, ZonedDateTime start, ZonedDateTime now) {
        double at = Duration.between(start, now).getSeconds() / 60.0;
        List<Integer> mins = line.minutes;
        if (at < 0 || at > mins.get(mins.size() - 1)) return null;
        for (int i = 0; i + 1 < mins.size(); i++) {
            int from = mins.get(i);
            int to = mins.get(i + 1);
            if (at >= from && at <= to) {
                Data.Stop a = line.stops.get(i);
                Data.Stop b = line.stops.get(i + 1);
                double f = to == from ? 0 : (at - from) / (to - from);
                JsonObject v = new JsonObject();
                v.addProperty("runNo", Integer.parseInt(line.runNo(start)));
                v.addProperty("lat", a.lat + (b.lat - a.lat) * f);
                v.addProperty("lon", a.lon + (b.lon - a.lon) * f);
                v.addProperty("heading", (int) Math.round(bearing(a, b)));
                v.addProperty("ghost", false);
                return v;
            }
        }
        return null;
    }

    private static double bearing(Data.Stop a, Data.Stop b) {
        double la1 = Math.toRadians(a.lat);
        double la2 = Math.toRadians(b.lat);
        double dl = Math.toRadians(b.lon - a.lon);
        double y = Math.sin(dl) * Math.cos(la2);
        double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static int subTypeCode(Data.Line line) {
        String type = line.str("type");
        if ("Tram".equals(type)) return 4;
        if ("Bus".equals(type)) return 5;
        if ("Train".equals(type)) return 6;
        return -1;
    }

    private List<ZonedDateTime> starts(Data.Line line, ZonedDateTime now) {
        List<ZonedDateTime> list = new ArrayList<>(line.starts(now.toLocalDate().minusDays(1), data.zone));
        list.addAll(line.starts(now.toLocalDate(), data.zone));
        return list;
    }

    /** The "vehiclesOnLines" payload for the given line ids. */
    String vehiclesOnLines(Set<String> lineIds) {
        ZonedDateTime now = ZonedDateTime.now(clock).withZoneSameInstant(data.zone);
        JsonArray lines = new JsonArray();
        for (String lineId : lineIds) {
            JsonArray vehicles = new JsonArray();
            int subType = -1;
            for (Data.Line line : data.lines) {
                if (!line.lineNo.equals(lineId)) continue;
                subType = subTypeCode(line);
                for (ZonedDateTime start : starts(line, now)) {
                    JsonObject v = position(line, start, now);
                    if (v != null) vehicles.add(v);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("lineId", lineId);
            entry.add("vehicles", vehicles);
            entry.addProperty("subType", subType);
            lines.add(entry);
        }
        JsonObject model = new JsonObject();
        model.add("lines", lines);
        return model.toString();
    }

    /** The "vehicleLegendInfo" payload for one run, or null when the run is unknown. */
    String legend(String lineId, String runNo, String stopId, boolean nextStop) {
        ZonedDateTime now = ZonedDateTime.now(clock).withZoneSameInstant(data.zone);
        for (Data.Line line : data.lines) {
            if (!line.lineNo.equals(lineId)) continue;
            for (ZonedDateTime start : starts(line, now)) {
                // the run number repeats each day: the one not yet at its last stop is meant
                if (!line.runNo(start).equals(runNo)
                        || start.plusMinutes(line.minutes.get(line.minutes.size() - 1)).isBefore(now)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("lineId", lineId);
                info.addProperty("towards", line.towards().name);
                info.addProperty("showTowardsPrefix", true);
                info.addProperty("deviation", 0);
                if (nextStop) {
                    for (int i = 0; i < line.stops.size(); i++) {
                        ZonedDateTime at = start.plusMinutes(line.minutes.get(i));
                        if (at.isAfter(now)) {
                            info.addProperty("nextStopName", line.stops.get(i).name);
                            info.addProperty("nextStopArrTime", Data.utc(at));
                            info.addProperty("nextStopArrivesInMinutes", Duration.between(now, at).toMinutes());
                            info.addProperty("nextStopArrDeviation", 0);
                            break;
                        }
                    }
                } else {
                    int i = stopId == null ? -1 : line.indexOf(stopId);
                    if (i < 0) {
                        info.addProperty("arrTimeOmittedReason", "WILL_NOT_PASS_STOP");
                    } else {
                        ZonedDateTime at = start.plusMinutes(line.minutes.get(i));
                        info.addProperty("stopName", line.stops.get(i).name);
                        if (at.isBefore(now)) {
                            info.addProperty("arrTimeOmittedReason", "HAS_PASSED_STOP");
                        } else {
                            info.addProperty("arrTime", Data.utc(at));
                        }
                    }
                }
                return info.toString();
            }
        }
        return null;
    }

    private final class Connection {
        private final Socket socket;
        private OutputStream out;
        private final Set<String> lines = new LinkedHashSet<>();
        private volatile String[] legend;
        private volatile boolean open;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    socket.close();
                    return;
                }
                DataInputStream din = new DataInputStream(in);
                StringBuilder buffer = new StringBuilder();
                while (true) {
                    int b0 = din.read();
                    if (b0 < 0) break;
                    int b1 = din.readUnsignedByte();
                    int opcode = b0 & 0x0f;
                    long len = b1 & 0x7f;
                    if (len == 126) len = din.readUnsignedShort();
                    else if (len == 127) len = din.readLong();
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) din.readFully(mask);
                    byte[] payload = new byte[(int) len];
                    din.readFully(payload);
                    for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                    if (opcode == 8) break;
                    if (opcode == 9) {
                        send(10, payload);
                        continue;
                    }
                    if (opcode != 1 && opcode != 0) continue;
                    buffer.append(new String(payload, StandardCharsets.UTF_8));
                    if ((b0 & 0x80) == 0) continue;
                    String text = buffer.toString();
                    buffer.setLength(0);
                    for (String record : text.split(String.valueOf(RS))) {
                        if (!record.trim().isEmpty()) onRecord(JsonParser.parseString(record).getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection ends
            } finally {
                close();
            }
        }

        /**
         * Only a WebSocket upgrade is answered. A request without Sec-WebSocket-Key has its socket
         * closed with no reply. That includes the HTTP POST to the negotiate endpoint that SignalR
         * clients send by default, so clients must connect by WebSocket with negotiation skipped.
         * The request path, the Upgrade header and the protocol version are not checked.
         */
        private boolean handshake(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int state = 0;
            while (state < 4) {
                int c = in.read();
                if (c < 0) return false;
                head.write(c);
                state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            }
            String key = null;
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) return false;
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            open = true;
            connections.add(this);
            return true;
        }

        private void onRecord(JsonObject message) {
            // Any handshake gets {} back, even one naming a protocol other than json, which a
            // SignalR server would answer with an error. Binary frames, as MessagePack would use,
            // are skipped unread.
            if (!message.has("type")) {
                // SignalR handshake request: {"protocol":"json","version":1}
                sendText("{}" + RS);
                return;
            }
            int type = message.get("type").getAsInt();
            // Client pings are ignored, and the hub never sends pings of its own, whereas a
            // SignalR server sends them as keep-alives. A client with no subscription hears
            // nothing and may reach its server timeout.
            if (type == 6) return;
            if (type == 7) {
                close();
                return;
            }
            // Stream invocations (type 4) and cancels (type 5) are dropped here, where a SignalR
            // server would run or cancel the stream.
            if (type != 1) return;
            // No completion message (type 3) is ever sent. A SignalR server answers each
            // invocation that carries an invocationId, so a client that invokes and awaits a
            // result, rather than just sending, never gets one. Unknown targets are likewise
            // dropped without an error.
            String target = message.get("target").getAsString();
            JsonArray args = message.has("arguments") ? message.getAsJsonArray("arguments") : new JsonArray();
            List<String> values = new ArrayList<>();
            for (JsonElement a : args) values.add(a.isJsonNull() ? null : a.isJsonPrimitive() ? a.getAsString() : a.toString());
            invocations.add(target + values);
            switch (target) {
                case "SubscribeV3":
                    synchronized (lines) {
                        lines.add(values.get(0));
                    }
                    push();
                    break;
                case "Unsubscribe":
                    synchronized (lines) {
                        lines.remove(values.get(0));
                    }
                    break;
                case "SubscribeToVehicleLegendV2":
                    // lineId, journeyNo, lineName, depStopId, arrStopId, depName, arrName, ...
                    legend = new String[]{values.get(0), values.get(1), values.get(3), "false"};
                    pushLegend();
                    break;
                case "SubscribeToNextStopLegend":
                    legend = new String[]{values.get(0), values.get(1), null, "true"};
                    pushLegend();
                    break;
                case "UnsubscribeToVehicleLegendV2":
                    legend = null;
                    break;
                default:
                    break;
            }
        }

        void push() {
            Set<String> current;
            synchronized (lines) {
                current = new LinkedHashSet<>(lines);
            }
            if (!current.isEmpty()) invoke("vehiclesOnLines", vehiclesOnLines(current));
            pushLegend();
        }

        private void pushLegend() {
            String[] l = legend;
            if (l == null) return;
            String info = legend(l[0], l[1], l[2], Boolean.parseBoolean(l[3]));
            if (info != null) invoke("vehicleLegendInfo", info);
        }

        private void invoke(String target, String payload) {
            JsonObject message = new JsonObject();
            message.addProperty("type", 1);
            message.addProperty("target", target);
            JsonArray arguments = new JsonArray();
            arguments.add(payload);
            message.add("arguments", arguments);
            sendText(gson.toJson(message) + RS);
        }

        private void sendText(String text) {
            send(1, text.getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void send(int opcode, byte[] payload) {
            if (!open) return;
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(0x80 | opcode);
                if (payload.length < 126) {
                    frame.write(payload.length);
                } else if (payload.length < 65536) {
                    frame.write(126);
                    frame.write(payload.length >> 8);
                    frame.write(payload.length & 0xff);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
                frame.write(payload);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        synchronized void close() {
            if (open) {
                try {
                    out.write(new byte[]{(byte) 0x88, 0});
                    out.flush();
                } catch (IOException ignored) {
                }
            }
            open = false;
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
