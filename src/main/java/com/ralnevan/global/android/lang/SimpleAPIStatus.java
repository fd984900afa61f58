package com.ralnevan.global.android.lang;

/**
 * Outcome of a simple API call.
 */
public enum SimpleAPIStatus {
    success
}
