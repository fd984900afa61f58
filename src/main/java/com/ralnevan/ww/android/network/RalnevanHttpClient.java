/*
 * Sends one JSON request per call through HttpURLConnection and adds the client's headers to each
 * request. All clients share one static worker thread, so requests from every client run one after
 * another in the order submitted. The handler runs on that worker thread, not on the caller's
 * thread. A response counts as a success only when its status is 2xx and its body parses as a JSON
 * object.
 */
package com.ralnevan.ww.android.network;

import com.ralnevan.global.android.lang.Error;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON requests with fixed headers to a base URL. Requests run one at a time, in order, off
 * the calling thread, and the handler is called on that worker thread.
 */
public class RalnevanHttpClient {

    /**
     * Shared by all instances, so a slow request delays every later one.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Map<String, String> headers;
    private String baseURL;

    public RalnevanHttpClient(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void sendRequest(final HttpRequest request, final RalnevanJsonHttpResponseHandler handler) {
        worker.execute(new Runnable() {
            public void run() {
                send(request, handler);
            }
        });
    }

    private void send(HttpRequest request, RalnevanJsonHttpResponseHandler handler) {
        JSONObject json = null;
        try {
            // The path is appended directly to the base URL, so the base must end with a slash, as
            // the ServerMode and analytics URLs do.
            HttpURLConnection conn = (HttpURLConnection) new URL(baseURL + request.getPath()).openConnection();
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getBody() != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.getOutputStream().write(request.getBody().toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // A status of 400 or higher is read from the error stream, which may be null when
            // there is no body; the loop below then reads nothing.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            try {
                // An empty or non-JSON body leaves json null.
                json = new JSONObject(text.toString("UTF-8"));
            } catch (JSONException ex) {
                // not JSON
            }
            // For example, status 204 with an empty body is reported as an error, because no JSON
            // parsed.
            if (status / 100 == 2 && json != null) {
                handler.onSuccess(json, conn.getHeaderField("Set-Cookie"));
                return;
            }
            // A non-2xx status passes along the parsed body, if there is one, so the handler can
            // read the server's error details.
            handler.onError(new Error("HTTP " + status + " " + request.getPath()), json);
        } catch (IOException ex) {
            handler.onError(new Error(ex), null);
        }
    }
}
