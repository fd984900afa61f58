package com.ralnevan.android.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the game, with its data and the player's state.
 */
public class GameEvent extends AnalyticsEvent {

    private final JSONObject data;
    private final JSONObject playerState;

    public GameEvent(String name, JSONObject data, JSONObject playerState) {
        super("game", name);
        this.data = data;
        this.playerState = playerState;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        super.writeTo(json);
        json.put("data", data);
        json.put("player_state", playerState);
    }
}
