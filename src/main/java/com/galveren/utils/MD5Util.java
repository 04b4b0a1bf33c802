/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as hex. A null text
 * throws a NullPointerException.
 */
package com.galveren.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5, as 32 lower-case hex digits
 */
public class MD5Util {

    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives 0 to 255 for each byte, and %02x pads it, so byte 10
                // becomes "0a" and byte -1 becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
