package com.ralnevan.android.analytics.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds fields to a JSON object.
 */
public interface IJSONObjectHandler {
    void process(JSONObject json) throws JSONException;
}
