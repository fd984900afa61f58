/*
 * Names the login-state notifications. addObserver registers a callback in NotificationCenter
 * under the constant's name.
 */
package com.ralnevan.global.android.notification;

/**
 * Notifications about the user's login state.
 */
public enum AuthNotifications {
    UserLogin, UserLogout, UserSessionReestablished, UserGradeUpgrade;

    public void addObserver(NotificationCenter.INotificationCenterCallback callback) {
        NotificationCenter.addObserver(name(), callback);
    }
}
