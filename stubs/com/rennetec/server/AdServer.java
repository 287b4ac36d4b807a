// Stand-in for the ad server behind com.rennetec.SocketClient (the waterfall service, not served here):
// a WebSocket server on loopback built on OkHttp's MockWebServer. It answers waterfall requests from a
// JSON file, answers DFP tag requests from that file's DFP item, and logs the fill and show reports.
package com.rennetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every WebSocket connection is one exchange: the client sends one JSON message (waterfall request,
 * tag request, fillReport or showAd report) and the server answers the first two with one message.
 * start() sets the system property {@code rennetec.server} that SocketClient reads to the server's
 * address.
 */
public class AdServer {
    /** The port of SocketClient's default address (ws://localhost:8517/waterfall). */
    public static final int DEFAULT_PORT = 8517;
    public static final String PATH = "/waterfall";
    public static final String SERVER_PROPERTY = "rennetec.server";
    /** Path of the waterfall file; default stubs/waterfall.json, else the class path's waterfall.json. */
    public static final String WATERFALL_PROPERTY = "rennetec.waterfall";
    private static final String DEFAULT_WATERFALL = "stubs/waterfall.json";

    /** Kept so MockWebServer's per-request INFO lines stay off. */
    private static final Logger MOCK_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    private final int port;
    private final String waterfallPath;
    private MockWebServer server;
    private String url;
    /** Every message received, in order: the log of requests and reports. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            try {
                handle(webSocket, text);
            } catch (Exception e) {
                log("cannot answer " + text + ": " + e);
                webSocket.close(1000, null);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            log("connection failed: " + t);
        }
    };

    /** On DEFAULT_PORT, with the waterfall file from WATERFALL_PROPERTY or the default. */
    public AdServer() {
        this(DEFAULT_PORT, null);
    }

    /** @param port 0 picks a free port */
    public AdServer(int port) {
        this(port, null);
    }

    /** @param waterfallPath the waterfall JSON file, or null for WATERFALL_PROPERTY or the default */
    public AdServer(int port, String waterfallPath) {
        this.port = port;
        this.waterfallPath = waterfallPath;
    }

    /** Starts serving on localhost, sets {@code rennetec.server} and returns the address. */
    public synchronized String start() throws IOException {
        MOCK_LOGGER.setLevel(Level.WARNING);
        server = new MockWebServer();
        // Each connection is a new request, so every request gets a WebSocket upgrade.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(listener);
            }
        });
        server.start(InetAddress.getByName("localhost"), port);
        url = "ws://localhost:" + server.getPort() + PATH;
        System.setProperty(SERVER_PROPERTY, url);
        log("listening at " + url);
        return url;
    }

    public synchronized void shutdown() throws IOException {
        if (server == null) {
            return;
        }
        server.shutdown();
        server = null;
        if (url.equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
        log("stopped");
    }

    private void handle(WebSocket webSocket, String text) throws IOException {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.has("type") ? message.get("type").getAsString() : "";
        switch (type) {
            case "waterfall":
                webSocket.send(answerWaterfall(message).toString());
                break;
            case "tag":
                webSocket.send(answerTag(message).toString());
                break;
            case "fillReport":
                logFillReport(message);
                break;
            case "showAd":
                log("showAd report: network " + string(message, "network")
                        + " at position " + string(message, "waterfallPositionKey")
                        + " of waterfall " + string(message, "waterfallId")
                        + " (" + message + ")");
                break;
            default:
                log("unknown message: " + text);
        }
    }

    /** The waterfall file's content; a waterfall without an id gets a new one for this request. */
    private JsonObject answerWaterfall(JsonObject request) throws IOException {
        JsonObject reply = readWaterfall();
        JsonObject waterfall = reply.getAsJsonObject("waterfall");
        if (!waterfall.has("waterfallId")) {
            waterfall.addProperty("waterfallId", UUID.randomUUID().toString());
        }
        int items = waterfall.has("items") ? waterfall.getAsJsonArray("items").size() : 0;
        log("waterfall request from " + string(request, "package") + " (key " + string(request, "apiToken")
                + "): waterfall " + string(waterfall, "waterfallId") + " with " + items + " items");
        return reply;
    }

    /**
     * The tag of the DFP item whose clientId is the request's adunit (or the first DFP item): its
     * availableTags entry at startFromTagPosition, else its fallbackTag. With neither the reply
     * holds no tag and the client uses its fallback.
     */
    private JsonObject answerTag(JsonObject request) throws IOException {
        String adunit = string(request, "adunit");
        JsonObject dfp = null;
        JsonObject waterfall = readWaterfall().getAsJsonObject("waterfall");
        JsonArray items = waterfall.has("items") ? waterfall.getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!"dfp".equals(string(item, "type"))) {
                continue;
            }
            if (dfp == null || adunit.equals(string(item, "clientId"))) {
                dfp = item;
            }
        }
        String tag = null;
        if (dfp != null) {
            JsonArray tags = dfp.has("availableTags") ? dfp.getAsJsonArray("availableTags") : new JsonArray();
            int index = dfp.has("startFromTagPosition") ? dfp.get("startFromTagPosition").getAsInt() : 0;
            if (index >= 0 && index < tags.size()) {
                tag = tags.get(index).getAsString();
            } else if (dfp.has("fallbackTag")) {
                tag = dfp.get("fallbackTag").getAsString();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "tag");
        if (tag != null) {
            reply.addProperty("tag", tag);
        }
        log("tag request from client " + string(request, "clientId") + " for adunit " + adunit + ": tag " + tag);
        return reply;
    }

    private void logFillReport(JsonObject report) {
        StringBuilder builder = new StringBuilder("fillReport:");
        JsonArray items = report.has("items") ? report.getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            builder.append(' ').append(string(item, "position")).append(':').append(string(item, "type"))
                    .append('=').append(string(item, "fill"));
        }
        log(builder + " (" + report + ")");
    }

    private JsonObject readWaterfall() throws IOException {
        String path = waterfallPath != null ? waterfallPath : System.getProperty(WATERFALL_PROPERTY, DEFAULT_WATERFALL);
        File file = new File(path);
        if (file.isFile()) {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = AdServer.class.getResourceAsStream("/waterfall.json")) {
            if (in == null) {
                throw new IOException("no waterfall file at " + file.getAbsolutePath() + " nor waterfall.json on the class path");
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void log(String line) {
        System.out.println("[AdServer] " + line);
    }

    /** Runs the server alone: {@code AdServer [port [waterfall.json]]}, until the process ends. */
    public static void main(String[] args) throws Exception {
        final AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : null);
        adServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    adServer.shutdown();
                } catch (IOException ignored) {
                }
            }
        });
        Thread.currentThread().join();
    }
}
