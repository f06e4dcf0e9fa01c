/*
 * Computes a SHA-256 digest.
 */
package com.vallaria.ad.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256 digests.
 */
public class Sha256 {
    /** the SHA-256 of str's UTF-8 bytes as lower-case hex */
    public static String getSHA256(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives "", the same as a digest that is never produced.
            return "";
        }
    }
}
