/* Stand-in for com.baidu.mobads (not served by any registry): the landing-page activity's settings. */
package com.baidu.mobads;

/**
 * Settings of the network's landing pages; the placeholder ads open none.
 */
public class AppActivity {
    private static ActionBarColorTheme sTheme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        sTheme = theme;
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }
}
