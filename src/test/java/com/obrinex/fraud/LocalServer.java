package com.obrinex.fraud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.BaseTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.notification.NotificationToastUtil;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.base.RunApplication;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.PushUtils;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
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
    private static final Map<Activity, ActivityController<? extends Activity>> sControllers = new WeakHashMap<>();

    private LocalServer() {
    }

    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = ReplacementServer.start(0);
        }
        System.setProperty("wallet.server", sServer.url());
        return sServer.url();
    }

    /** the running server, for what it has recorded */
    public static synchronized ReplacementServer server() {
        return sServer;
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
     * wait under way, no tap counted yet by the double-tap guard or the views' debounce, no
     * storage folders of an earlier test known to the file provider (each test has its own), no
     * tab card list fetched lately or being fetched (the stored one went with the earlier test's
     * preferences, and the answer to a request of an earlier test never comes), no push,
     * notification or configuration state and no background work of an earlier test's process.
     */
    public static void freshProcess() {
        AppManager.getInstance().mActivityStack.clear();
        InitApp.initTime = 0;
        // the last click's time, on a clock that starts again in each test
        ClickDelayUtils.reset();
        // the views' tap debounce, left closed when a test ended before it opened again
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        // the push, notification and config singletons and timers of an earlier test's process
        setStatic(NotificationUtils.class, "mNotificationManager",
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        setStatic(PushUtils.class, "mPushUtils", null);
        setStatic(RunApplication.class, "sStartedCount", 0);
        setStatic(NotificationToastUtil.class, "mInstance", null);
        ConfigUtils config = ConfigUtils.getInstance();
        set(config, "mConfigBean", null);
        set(config, "mRequesting", false);
        set(config, "mLastSuccessTime", 0L);
        try {
            endBackgroundWork();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        Intent screen = Shadows.shadowOf(activity).peekNextStartedActivity();
        if (screen != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.getAction())) {
            // the system's permission screen, which its answer closes
            Shadows.shadowOf(activity).getNextStartedActivity();
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // the system's answer, through the activity's dispatchRequestPermissionsResult
        Shadows.shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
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
                Activity previous = activity;
                activity = start(next);
                destroyIfFinishing(previous);
            } else if (activity.isFinishing()) {
                break;
            }
        }
        return activity;
    }

    /** starts the activity the intent names, up to resumed and focused */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        sControllers.put(controller.get(), controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** a finished activity is destroyed once the next one shows, as the system does */
    private static void destroyIfFinishing(Activity activity) {
        ActivityController<? extends Activity> controller = sControllers.remove(activity);
        if (controller != null && activity.isFinishing() && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Ends the app's background work as the end of its process does: the notification timers stop,
     * the push SDK's queued tasks (tracking a message, reconnecting to its servers and binding its
     * services on the way) are dropped, and running ones are let finish (10 s at most). Otherwise
     * they would run on into the next test, before its binding is refused.
     */
    public static void endBackgroundWork() throws Exception {
        NotificationUtils.stopTask();
        NotificationUtils.stopNormalTask();
        List<ScheduledThreadPoolExecutor> pools = new ArrayList<>();
        pools.add(ThreadPoolExecutorFactory.getScheduledExecutor());
        pools.add(ThreadPoolExecutorFactory.getSendScheduledExecutor());
        java.lang.reflect.Field umeng = Class.forName("com.umeng.message.common.d").getDeclaredField("b");
        umeng.setAccessible(true);
        if (umeng.get(null) != null) {
            pools.add((ScheduledThreadPoolExecutor) umeng.get(null));
        }
        await(() -> {
            boolean idle = true;
            for (ScheduledThreadPoolExecutor pool : pools) {
                pool.getQueue().clear();
                idle &= pool.getActiveCount() == 0;
            }
            return idle;
        });
    }

    /** starts the app from its launcher as a person would, agreeing to the terms, up to the main screen */
    public static Activity launchToMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(launch), true, a -> a instanceof MainActivity);
    }

    /**
     * the next service the app started, past the ad statistics upload that each closed screen's
     * ad factory starts (RequestService)
     */
    public static Intent startedService() {
        Intent next;
        do {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && next.getComponent().getClassName().equals("com.vallaria.ad.service.RequestService"));
        return next;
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

    /** a presenter's view in a test lives as long as the test */
    public static <X> AutoDisposeConverter<X> unbound() {
        return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
    }
}
