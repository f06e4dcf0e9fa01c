package com.vallaria.ad.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * String helpers of the ad module.
 */
public class StringUtil {
    /** null, empty, blank or the text "null" */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** str, or "" when isNull */
    public static String notNull(String str) {
        return notNull(str, "");
    }

    /** str, or def when isNull */
    public static String notNull(String str, String def) {
        return isNull(str) ? def : str;
    }

    /**
     * The TextView's text with line breaks put in where a line would be wider than lineMaxWidth
     * (px, measured with the TextView's paint), so lines break at any character. Lines after a
     * break start with indent.
     */
    public static String autoSplitText(TextView textView, int lineMaxWidth, String indent) {
        String rawText = textView.getText().toString();
        Paint paint = textView.getPaint();
        if (lineMaxWidth <= 0) {
            return rawText;
        }
        String lineIndent = indent == null ? "" : indent;
        float indentWidth = TextUtils.isEmpty(lineIndent) ? 0 : paint.measureText(lineIndent);
        if (indentWidth >= lineMaxWidth) {
            lineIndent = "";
            indentWidth = 0;
        }
        String[] lines = rawText.replace("\r", "").split("\n", -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (paint.measureText(line) <= lineMaxWidth) {
                result.append(line);
            } else {
                float width = 0;
                for (int c = 0; c < line.length(); c++) {
                    char ch = line.charAt(c);
                    float chWidth = paint.measureText(String.valueOf(ch));
                    if (width > 0 && width + chWidth > lineMaxWidth) {
                        result.append('\n').append(lineIndent);
                        width = indentWidth;
                    }
                    result.append(ch);
                    width += chWidth;
                }
            }
            if (i < lines.length - 1) {
                result.append('\n');
            }
        }
        return result.toString();
    }
}
