package com.meizu.flyme.wallet.card.util;

import android.text.TextUtils;

/**
 * Helpers of the H5 games.
 */
public class GameUtils {

    /**
     * The game id: the value of the "vgid" parameter of the game url, or "" when the url has none.
     * For example "https://game.example/play?vgid=42&vdid=abc" gives "42".
     */
    public static String getVgid(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = -1;
        int from = 0;
        while ((from = url.indexOf("vgid=", from)) >= 0) {
            // only a whole parameter name counts
            if (from > 0 && (url.charAt(from - 1) == '?' || url.charAt(from - 1) == '&')) {
                index = from + "vgid=".length();
                break;
            }
            from += "vgid=".length();
        }
        if (index < 0) {
            return "";
        }
        int end = index;
        while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
            end++;
        }
        return url.substring(index, end);
    }
}
