package com.meizu.flyme.wallet.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * RSA for the credit partner's union login: keys are Base64 (X.509 public, PKCS#8 private), results
 * Base64 without line breaks. A "sign" is the digest encrypted with the private key; the public key
 * decrypts it back.
 */
public class RSASignUtil {
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    /** encrypts data with the partner's public key */
    public static String encryptSignPubKey(String data, String publicKey) throws Exception {
        return encrypt(data, publicKey(publicKey));
    }

    /** signs data (a digest) with the private key */
    public static String encryptSign(String data, String privateKey) throws Exception {
        return encrypt(data, privateKey(privateKey));
    }

    /** what encryptSign signed, read back with the matching public key */
    public static String decryptSign(String sign, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, publicKey(publicKey));
        return new String(cipher.doFinal(Base64.decode(sign, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** the parameters sorted by name as "a=1&b=2", leaving out empty values */
    public static String getSortString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private static String encrypt(String data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static Key publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static Key privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
