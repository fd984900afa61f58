package com.ralnevan.android.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error that the game reports.
 */
public class ErrorEvent extends AnalyticsEvent {

    private final String error;

    public ErrorEvent(String error) {
        super("error", "error");
        this.error = error;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        super.writeTo(json);
        json.put("error", error);
    }
}
