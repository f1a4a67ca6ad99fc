package com.telmenia.mark.zxbcoldchain.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the login payload "sn": the UTF-8 bytes XOR'ed cyclically with the key, then Base64.
 */
public class AesUtils {
    private static final byte[] KEY = "zxbcoldchain".getBytes(StandardCharsets.UTF_8);

    public static String XORencode(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ KEY[i % KEY.length]);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
