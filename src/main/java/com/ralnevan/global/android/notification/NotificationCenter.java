package com.ralnevan.global.android.notification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the observers of each notification name and calls them when that name is posted.
 */
public final class NotificationCenter {

    public interface INotificationCenterCallback {
        void onNotificationReceived(Notification note);
    }

    private static final Map<String, List<INotificationCenterCallback>> observers =
            new ConcurrentHashMap<String, List<INotificationCenterCallback>>();

    public static void addObserver(String name, INotificationCenterCallback callback) {
        observers.computeIfAbsent(name, k -> new CopyOnWriteArrayList<INotificationCenterCallback>()).add(callback);
    }

    public static void postNotification(String name) {
        List<INotificationCenterCallback> list = observers.get(name);
        if (list != null) {
            Notification note = new Notification(name);
            for (INotificationCenterCallback callback : list) {
                callback.onNotificationReceived(note);
            }
        }
    }
}
