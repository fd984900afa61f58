/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the digest as 40 lowercase hex digits.
 */
package com.ralnevan.ww.android.network.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers.
 */
public final class Crypt {

    public static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive. The zero padding restores leading zero bytes,
            // which BigInteger would otherwise drop.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide SHA-1, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(ex);
        }
    }
}
