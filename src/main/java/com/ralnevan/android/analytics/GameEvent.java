package com.ralnevan.android.analytics;

import org.json.JSONObject;

/**
 * An event of the game, with its data and the player's state.
 */
public class GameEvent extends AnalyticsEvent {

    public GameEvent(String name, JSONObject data, JSONObject playerState) {
        super("game", name, "data", data, "player_state", playerState);
    }
}
