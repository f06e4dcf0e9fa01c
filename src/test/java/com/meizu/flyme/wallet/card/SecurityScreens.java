package com.meizu.flyme.wallet.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.FinishAdActivity;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SecurityClearFinishActivity;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The security screens as a person meets them: the app started up to its security tab, what a
 * screen shows, taps by text, and waits that run the app's clock and its background work.
 */
public final class SecurityScreens {
    private SecurityScreens() {
    }

    /**
     * What a new process starts with (LocalServer.freshProcess), plus the security pages' own
     * process state: the scan records' cache, the finish ads' requests in flight, and the last
     * tap (its time is on the clock of an earlier test).
     */
    public static void freshProcess() throws Exception {
        LocalServer.freshProcess();
        ClickDelayUtils.reset();
        setStatic(SecurityInfoManager.class, "sManager", null);
        setStatic(FinishAdActivity.class, "sIsRequestFinishAdIng", false);
        setStatic(FinishAdActivity.class, "mNativeAdPresenter", null);
        setStatic(SecurityClearFinishActivity.class, "isRequestAding", false);
        setStatic(SecurityClearFinishActivity.class, "mNativeAdPresenter", null);
    }

    /** starts the app (its consent given on an earlier start) and taps its security tab */
    public static MainActivity securityTab() throws Exception {
        LocalServer.start();
        SPUtils.setCanUseNetwork(RuntimeEnvironment.getApplication(), true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = LocalServer.follow(LocalServer.start(launch), true,
                a -> a instanceof MainActivity && texts(a).contains("安全"));
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        tap(main, "安全");
        assertTrue(waitFor(() -> texts(main).contains("应用检测") && texts(main).contains("短信链接检查")));
        return (MainActivity) main;
    }

    /**
     * Runs the app, its clock 100 ms a step, until done, for 40 s of real time at most.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end) {
            if (done.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** runs the app's clock on by ms at once */
    public static void pass(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The next screen the app starts, which must be of the given class, started up to resumed.
     */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return expected.cast(LocalServer.start(next[0]));
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** the texts of the visible text views under view, in layout order */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** taps the first visible text view showing text (or the view around it that takes taps) */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text + " takes no tap", view);
        view.performClick();
    }

    /** the visible text view showing text, or null */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
