/*
 * A process-wide registry that maps notification names to callbacks. Posting a name creates one
 * Notification and hands it to each callback registered for that name, in the order they were
 * registered.
 */
package com.ralnevan.global.android.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the observers of each notification name and calls them when that name is posted.
 */
public final class NotificationCenter {

    public interface INotificationCenterCallback {
        void onNotificationReceived(Notification note);
    }

    private static final Map<String, List<INotificationCenterCallback>> observers =
            new HashMap<String, List<INotificationCenterCallback>>();

    /**
     * A callback that is added twice is called twice per post.
     */
    public static synchronized void addObserver(String name, INotificationCenterCallback callback) {
        observers.computeIfAbsent(name, k -> new ArrayList<INotificationCenterCallback>()).add(callback);
    }

    /**
     * Callbacks run on the posting thread while the class lock is held. Posting a name that has no
     * observers does nothing.
     */
    public static synchronized void postNotification(String name) {
        Notification note = new Notification();
        for (INotificationCenterCallback callback : observers.getOrDefault(name, new ArrayList<INotificationCenterCallback>())) {
            callback.onNotificationReceived(note);
        }
    }
}
