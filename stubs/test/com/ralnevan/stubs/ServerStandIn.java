package com.ralnevan.stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the SDK's login, analytics and heartbeat servers: on 127.0.0.1 as the JVM's HTTP
 * proxy, it prints and keeps every request. ".../session" answers fresh tokens and a cookie for a
 * gamertag and password or an auth_token, else 401; anything else answers {}.
 */
public final class ServerStandIn {

    public record Request(String url, Headers headers, String body) {
    }

    private static ServerStandIn instance;

    private final List<Request> requests = new CopyOnWriteArrayList<Request>();

    /** Starts the stand-in once per JVM. */
    public static synchronized ServerStandIn start() throws IOException {
        if (instance == null) {
            instance = new ServerStandIn();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", instance::handle);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String url = exchange.getRequestURI().toString();
        System.out.println("[server stand-in] " + exchange.getRequestMethod() + " " + url + " " + body);
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject login = url.endsWith("/session") ? new JSONObject(body) : null;
            if (login != null && (!login.optString("gamertag").isEmpty() && !login.optString("password").isEmpty()
                    || !login.optString("auth_token").isEmpty())) {
                for (String token : new String[] {"auth_token", "oauth_token", "oauth_secret", "oauth2_token"}) {
                    answer.put(token, token + "-" + UUID.randomUUID());
                }
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID());
            } else if (login != null) {
                status = 401;
                answer.put("error", "invalid login");
            }
        } catch (JSONException ex) {
            status = 400;
        }
        requests.add(new Request(url, exchange.getRequestHeaders(), body));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Waits up to ten seconds for count requests that match, and returns those that match. */
    public List<Request> await(Predicate<Request> match, int count) throws InterruptedException {
        for (int i = 0; i < 100 && requests.stream().filter(match).count() < count; i++) {
            Thread.sleep(100);
        }
        return requests.stream().filter(match).toList();
    }
}
