package com.ralnevan.android.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its type, its name and the fields that subclasses add, as name and value pairs.
 */
public class AnalyticsEvent {

    private final String type;
    private final String name;
    private final Object[] fields;

    public AnalyticsEvent(String type, String name, Object... fields) {
        this.type = type;
        this.name = name;
        this.fields = fields;
    }

    public void writeTo(JSONObject json) throws JSONException {
        json.put("type", type);
        json.put("name", name);
        for (int i = 0; i < fields.length; i += 2) {
            json.put((String) fields[i], fields[i + 1]);
        }
    }
}
