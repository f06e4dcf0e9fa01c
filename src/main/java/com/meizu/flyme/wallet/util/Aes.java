package com.meizu.flyme.wallet.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes request parameters for the app server: AES/ECB/PKCS5Padding with a 128-bit key made of
 * the key text's UTF-8 bytes (cut or zero-padded to 16 bytes), output as Base64 without line
 * breaks.
 */
public class Aes {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int KEY_LENGTH = 16;

    /**
     * Returns the encoded text, or null when data or key is null or the cipher fails.
     */
    public static String encode(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            com.meizu.flyme.wallet.logger.Log.e("Aes", "encode failed: " + e);
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), KEY_LENGTH);
        return new SecretKeySpec(bytes, "AES");
    }
}
