package com.meizu.flyme.wallet.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.SpannableStringBuilderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * True for null, empty, blank or the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Builds prefix + text + suffix (null parts left out), colours every place of each key in it
     * and, when textSize (px) is above 0, sets the keys to that size. The result is set on the
     * TextView and returned with the place of each key, so callers can add their own spans
     * (links) there.
     */
    public static SpannableStringBuilderBean StringInterceptionChange(TextView textView, String prefix, String suffix,
                                                                      String text, int color, int textSize,
                                                                      String... keys) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        if (text != null) {
            sb.append(text);
        }
        if (suffix != null) {
            sb.append(suffix);
        }
        String all = sb.toString();
        List<SpannableStringBuilderBean.SiteBean> sites = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int start = all.indexOf(key);
                while (start >= 0) {
                    int end = start + key.length();
                    sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (textSize > 0) {
                        sb.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sites.add(new SpannableStringBuilderBean.SiteBean(key, start, end));
                    start = all.indexOf(key, end);
                }
            }
        }
        if (textView != null) {
            textView.setText(sb);
        }
        return new SpannableStringBuilderBean(sb, sites);
    }
}
