package com.meizu.flyme.wallet.util;

/**
 * AES for the credit partner's union login: encodes the business content with a one-off
 * 16-character key (see {@link Aes} for the cipher and output form).
 */
public class AESUtil {

    public static String strEncodBase64(String key, String data) {
        return Aes.encode(data, key);
    }
}
