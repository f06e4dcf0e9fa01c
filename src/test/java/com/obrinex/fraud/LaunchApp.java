package com.obrinex.fraud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.util.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

/**
 * The start command (README): starts the replacement server (stubs/server) and points the app at
 * it, boots the manifest's Application, launches the launcher activity,
 * prints the view tree and writes a PNG of the screen to target/screen.png.
 * Not a test: its name is outside surefire's patterns, so only -Dtest=LaunchApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the app's servers: the replacement in stubs/server, on this machine
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("wallet.server", server.url());
        System.out.println("Replacement server at " + server.url());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("The manifest names no launcher activity yet.");
            return;
        }
        // the person using the app grants what it asks for, and answers the consent window
        // (-Dconsent=decline declines it)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        boolean agree = !"decline".equals(System.getProperty("consent"));
        Activity activity = follow(LocalServer.start(launch), agree);
        if (Integer.getInteger("starts", 1) > 1 && !activity.isFinishing()) {
            // a later start, in a new process: the ad config of the first is there, so the splash
            // shows the server's ad
            System.out.println("The app is ended and started again.");
            AppManager.getInstance().appExit(app);
            LocalServer.freshProcess();
            activity = follow(LocalServer.start(launch), agree);
        }
        if (activity.isFinishing()) {
            System.out.println(activity.getClass().getName() + " finished: the app ended.");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getClass().getName());
        print(root, "");
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /** follows the screens the app starts by itself, from activity on, and returns the last */
    private static Activity follow(Activity activity, boolean agree) throws Exception {
        boolean adShown = false;
        // the app moves on by itself (a splash that waits, then starts the next screen): follow it
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                View answer = popup.getContentView().findViewById(agree ? R.id.confirm_tv : R.id.cancel_tv);
                if (answer != null) {
                    System.out.println("Consent window:");
                    print(popup.getContentView(), "  ");
                    System.out.println(agree ? "Agreed." : "Declined.");
                    answer.performClick();
                }
            }
            LocalServer.answerPermissions(activity);
            View skip = activity.findViewById(R.id.skip_btn);
            if (!adShown && skip != null && skip.isShown()) {
                adShown = true;
                System.out.println("Splash ad:");
                print(activity.findViewById(R.id.adv_img), "  ");
                print(activity.findViewById(R.id.adv_img_), "  ");
                print(skip, "  ");
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = LocalServer.start(next);
            }
        }
        return activity;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                : v instanceof ImageView && ((ImageView) v).getDrawable() != null ? " (picture)" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
