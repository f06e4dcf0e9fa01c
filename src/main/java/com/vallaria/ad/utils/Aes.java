package com.vallaria.ad.utils;

import android.content.Context;

import com.vallaria.ad.confusion.AdSdkInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the ad server's requests: AES/ECB/PKCS5Padding, the key's UTF-8 bytes cut or padded
 * with zeros to 16 bytes, the result as upper-case hex.
 */
public class Aes {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** data encrypted with key, as hex; "" when it fails */
    public static String encode(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** the reward signing key, handed on as it is stored */
    public static String getRK(Context context) {
        return AdSdkInfo.REWARD_K;
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(bytes, "AES");
    }
}
