package com.ralnevan.ww.android.ui.mobageweb;

import android.content.Intent;

/**
 * Manages the SDK's web screens.
 */
public final class RalnevanWebManager {

    /**
     * The request code that the SDK's web screens are started with.
     */
    public static final int REQUEST_CODE = 0x52a1;

    /**
     * True when the result belongs to one of the SDK's web screens.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }
}
