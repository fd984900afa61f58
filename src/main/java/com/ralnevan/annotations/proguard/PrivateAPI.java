package com.ralnevan.annotations.proguard;

/**
 * Marks an API that only the SDK itself calls.
 */
public @interface PrivateAPI {
}
