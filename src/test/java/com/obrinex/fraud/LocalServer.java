package com.obrinex.fraud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.PopupWindow;

import com.meizu.flyme.wallet.card.util.BaseTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Tests' access to the replacement server (stubs/server), started once, with the app pointed at
 * it, and a wait that lets the main looper run while background requests complete.
 */
public final class LocalServer {
    private static ReplacementServer sServer;
    private static final Set<Object> sAnswered = Collections.newSetFromMap(new WeakHashMap<>());

    private LocalServer() {
    }

    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = ReplacementServer.start(0);
        }
        System.setProperty("wallet.server", sServer.url());
        return sServer.url();
    }

    /** runs the main looper until done is true, for 10 s at most */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * What a new process of the app starts with: no activities from an earlier test, no splash
     * wait under way, no tap counted yet by the double-tap guard, no storage folders of an
     * earlier test known to the file provider (each test has its own), no tab card list fetched
     * lately or being fetched (the stored one went with the earlier test's preferences, and the
     * answer to a request of an earlier test never comes).
     */
    public static void freshProcess() {
        AppManager.getInstance().mActivityStack.clear();
        InitApp.initTime = 0;
        ClickDelayUtils.reset();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            for (BaseTabInfoUtils tabInfo : new BaseTabInfoUtils[]{HomeTabInfoUtils.getInstance(), MineTabInfoUtils.getInstance()}) {
                Field fetched = BaseTabInfoUtils.class.getDeclaredField("mLastSuccessTime");
                fetched.setAccessible(true);
                fetched.setLong(tabInfo, 0);
                Field requesting = BaseTabInfoUtils.class.getDeclaredField("mRequesting");
                requesting.setAccessible(true);
                requesting.setBoolean(tabInfo, false);
                Field waiting = BaseTabInfoUtils.class.getDeclaredField("mListeners");
                waiting.setAccessible(true);
                ((List<?>) waiting.get(tabInfo)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The push SDK binds to its own services, which aren't installed here (registration with its
     * servers can't be had): binding fails, as it does where a service isn't declared.
     */
    public static void noPushServices() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .setThrowInBindService(new SecurityException("the push SDK's services aren't installed here"));
    }

    /**
     * Answers the activity's last permission request as the system would, with what is granted
     * (requests already answered are left alone).
     */
    public static void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null || sAnswered.contains(request)) {
            return;
        }
        sAnswered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the app from a started activity as a person would: answers the consent window (agree
     * or decline) and permission requests, follows the screens the app starts, for 15 s at most
     * or until done says so. Returns the screen shown last.
     */
    public static Activity follow(Activity activity, boolean agree, Predicate<Activity> done) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && !done.test(activity)) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                View answer = popup.getContentView().findViewById(agree ? R.id.confirm_tv : R.id.cancel_tv);
                if (answer != null) {
                    answer.performClick();
                }
            }
            answerPermissions(activity);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            } else if (activity.isFinishing()) {
                break;
            }
        }
        return activity;
    }

    /** starts the activity the intent names, up to resumed and focused */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** a presenter's view in a test lives as long as the test */
    public static <X> AutoDisposeConverter<X> unbound() {
        return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
    }
}
