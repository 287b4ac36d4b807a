package com.rennetec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;

/**
 * Opens WebSocket connections to the ad server. Every exchange (waterfall request, tag request,
 * report) uses a connection of its own. The server's address is the system property
 * {@value #SERVER_PROPERTY}, read at each connect; its default points at this machine.
 */
public class SocketClient {
    public static final String SERVER_PROPERTY = "rennetec.server";
    public static final String DEFAULT_SERVER = "ws://localhost:8517/waterfall";

    private final OkHttpClient client = new OkHttpClient();

    public void connect(WebSocketListener listener) {
        Request request = new Request.Builder()
                .url(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
                .build();
        client.newWebSocket(request, listener);
    }
}
