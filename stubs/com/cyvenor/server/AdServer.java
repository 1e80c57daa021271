/*
 * Stand-in for the ad server (not rebuilt): an in-memory HTTP server on 127.0.0.1 (free port)
 * that serves the SDK's bootstrap configuration and takes its impression and install
 * notifications. An install is accepted once the impression it names has arrived (the SDK holds an
 * install back while its impression is queued: AdItem.isPendingIn); until then it is answered with
 * body code "404", which the SDK keeps for a retry. A body it can't read gets HTTP 400. Start the
 * SDK with the system property "cyvenor.host" set to host() to point it here.
 */
package com.cyvenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {
    private final HttpServer server;
    private final Set<String> impressions = new HashSet<>();
    private final List<String> received = new ArrayList<>();

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request as "METHOD path[?query][ body]", in the order it came. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JSONObject answer = new JSONObject();
        synchronized (this) {
            received.add(method + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            try {
                if (method.equals("GET") && path.endsWith(".json")) {
                    // The bootstrap: where to send notifications, how often to retry, how long they live.
                    String base = "http://" + host();
                    answer.put("install", base + "/install/{app_key}/{ad_code}");
                    answer.put("impression", base + "/impression/{app_key}");
                    answer.put("ads.notif.sleep", "1");
                    answer.put("ads.notif.validity", "86400");
                } else if (method.equals("POST") && path.startsWith("/impression/")) {
                    impressions.add(new JSONObject(body).getString("impression_id"));
                    answer.put("code", "200");
                } else if (method.equals("POST") && path.startsWith("/install/")) {
                    String imp = new JSONObject(body).getString("imp");
                    answer.put("code", impressions.contains(imp) ? "200" : "404");
                } else {
                    status = 404;
                    answer.put("code", "404");
                }
            } catch (JSONException e) {
                status = 400;
                answer = new JSONObject();
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
