package com.ralnevan.global.android.notification;

/**
 * A posted notification, handed to each observer of its name.
 */
public class Notification {

    private final String name;

    public Notification(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
