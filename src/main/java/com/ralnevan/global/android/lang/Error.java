package com.ralnevan.global.android.lang;

/**
 * An SDK error handed to callbacks.
 */
public class Error extends Exception {

    public Error(String message) {
        super(message);
    }

    public Error(Throwable cause) {
        super(cause);
    }
}
