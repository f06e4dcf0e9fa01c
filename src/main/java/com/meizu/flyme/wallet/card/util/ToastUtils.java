/*
 * Shows a custom-styled toast built from a plain TextView on the application context, keeping at
 * most one toast alive. Every show cancels the previous toast before creating a new one, and
 * cancel dismisses the current one.
 */
package com.meizu.flyme.wallet.card.util;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public final class ToastUtils {

    /**
     * Last toast shown; kept so the next show or cancel can dismiss it.
     */
    private static Toast mToast;

    public static void showShort(@StringRes int resourceId) {
        showShort(InitApp.getAppContext().getString(resourceId));
    }


    public static void showLong(@StringRes int resourceId) {
        showLong(InitApp.getAppContext().getString(resourceId));
    }

    public static void showShort(CharSequence content) {
        show(content, false);
    }

    public static void cancel() {
        if (mToast != null)
            mToast.cancel();
    }

    public static void showLong(CharSequence content) {
        show(content, true);
    }

    /**
     * Builds a fresh Toast each time rather than reusing one. It sits bottom-centre, 80 dp above
     * the edge. The text view gets 15 dp horizontal and 11 dp vertical padding, 14 dp white text
     * with 6 dp extra line spacing, and the custom background drawable.
     */
    private static void show(CharSequence content, boolean isLong) {
        if (mToast != null)
            mToast.cancel();
        mToast = new Toast(InitApp.getAppContext());
        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, DisplayUtils.dp2px(80));

        mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView textView = new TextView(InitApp.getAppContext());
        textView.setText(content);
        textView.setGravity(Gravity.CENTER);
        int paddingVer = DisplayUtils.dp2px(11);
        int paddingHor = DisplayUtils.dp2px(15);
        textView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.WHITE);
        textView.setLineSpacing(DisplayUtils.dp2px(6), 1.0f);
        textView.setBackground(InitApp.getAppContext().getResources().getDrawable(R.drawable.custom_toast_bg));

        mToast.setView(textView);
        mToast.show();
    }
}
