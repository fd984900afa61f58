package com.ralnevan.ww.android.network.lang;

/**
 * The credentials lack the consumer key or secret.
 */
public class InvalidCredentialsConfigurationException extends Exception {
}
