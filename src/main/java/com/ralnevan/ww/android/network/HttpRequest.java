package com.ralnevan.ww.android.network;

import org.json.JSONObject;

/**
 * One request: its method, its path below the client's base URL, and its JSON body.
 */
public class HttpRequest {

    private String method;
    private String path;
    private JSONObject body;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }
}
