package com.ralnevan.global.android.notification;

/**
 * A posted notification, handed to each observer of its name.
 */
public class Notification {
}
