package com.ralnevan.annotations.proguard;

/**
 * Marks an API that games call, so obfuscation keeps its names.
 */
public @interface PublicAPI {
}
