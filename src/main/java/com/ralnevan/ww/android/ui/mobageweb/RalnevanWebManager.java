/*
 * handleActivityResult claims a result only by its request code, without reading resultCode or
 * data.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.content.Intent;

/**
 * Manages the SDK's web screens.
 */
public final class RalnevanWebManager {

    public static final int REQUEST_CODE = 0x52a1;

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }
}
