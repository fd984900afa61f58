package com.ralnevan.global.android;

/**
 * Holds the SDK implementation that RalnevanImpl registers when it loads.
 */
public final class Ralnevan {

    private static IRalnevanImpl ralnevanImpl;

    public static void setRalnevanImpl(IRalnevanImpl impl) {
        ralnevanImpl = impl;
    }

    public static boolean isInitialized() {
        return ralnevanImpl != null && ralnevanImpl.isInitialized();
    }
}
