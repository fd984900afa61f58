package com.ralnevan.global.android.social.util;

import com.ralnevan.global.android.RalnevanResource;

/**
 * A parameter was invalid; the message is the text of a string resource.
 */
public class InvalidParameterException extends Exception {

    public InvalidParameterException(int messageId) {
        super(RalnevanResource.getString(messageId));
    }
}
