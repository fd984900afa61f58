package com.ralnevan.android.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its type, its name and the fields that subclasses add.
 */
public class AnalyticsEvent {

    private final String type;
    private final String name;

    public AnalyticsEvent(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Writes this event's fields into the JSON that is posted.
     */
    public void writeTo(JSONObject json) throws JSONException {
        json.put("type", type);
        json.put("name", name);
    }
}
