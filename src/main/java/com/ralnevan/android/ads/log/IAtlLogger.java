/*
 * Declares the ad layer's single logging call, which takes a message type, a tag and the text.
 */
package com.ralnevan.android.ads.log;

/**
 * The ad layer's logger.
 */
public interface IAtlLogger {

    enum MessageType {
        ConfigProblem, ConfigData, GeneralDebug
    }

    void log(MessageType type, String tag, String message);
}
