package com.meizu.flyme.wallet.card.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Text with highlighted parts.
 */
public class SpannableStringUtils {

    /**
     * Shows text in the view with every occurrence of key drawn in color (not underlined) and
     * clickable: a tap on it calls listener. Without a key in the text, the plain text is shown.
     */
    public static void setTextWithColorAndClick(TextView textView, String text, String key, final int color,
                                                final View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key) || !text.contains(key)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(key);
        while (start >= 0) {
            int end = start + key.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, end);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
