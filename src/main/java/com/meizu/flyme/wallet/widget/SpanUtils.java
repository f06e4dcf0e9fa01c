package com.meizu.flyme.wallet.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Text styling helpers.
 */
public class SpanUtils {

    /**
     * Shows a score as goal followed by a smaller unit, e.g. "99" then "分" at a third of the size.
     */
    public static void makeGoalContent(TextView textView, String goal, String unit) {
        SpannableString text = new SpannableString(goal + unit);
        text.setSpan(new RelativeSizeSpan(0.33f), goal.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
