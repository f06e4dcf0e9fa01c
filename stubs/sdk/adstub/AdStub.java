/* Part of the ad SDK stand-ins (com.baidu.mobads, com.baidu.mobad.feeds, com.qq.e, com.bytedance.sdk.openadsdk; none served by any registry): the shared pieces of their placeholder ads. */
package adstub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * Placeholder ads of the stand-ins: a solid-colour box with a title, in each network's own colour,
 * shown in place or over the whole activity. Answers go out on the main thread, after the call
 * that asked for them.
 */
public final class AdStub {
    public static final String TITLE = "Ad placeholder";
    public static final AdStub BAIDU = new AdStub(0xFF3D8BFF);
    public static final AdStub TENCENT = new AdStub(0xFF2DB84D);
    public static final AdStub BYTEDANCE = new AdStub(0xFFE8453C);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int mColor;

    private AdStub(int color) {
        mColor = color;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** a solid-colour box with the title in the middle */
    public FrameLayout view(Context context, String title) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(mColor);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    /** a data: URL of a small PNG in the placeholder colour */
    public String imageUrl() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(mColor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Shows content over the whole activity with a close button at the top right; onClose runs
     * once the overlay is removed.
     */
    public static View showOverlay(Activity activity, View content, Runnable onClose) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            decor.removeView(overlay);
            if (onClose != null) {
                onClose.run();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }
}
