package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What a person does with the settings and profile screens: starts the app, opens the mine tab
 * and its rows, reads what is shown and taps texts, at a person's pace (a second between taps,
 * which the app's double-tap guard asks for).
 */
final class Person {

    private Person() {
    }

    /** the main screen of a started app whose consent was given on an earlier start, its interstitial closed */
    static MainActivity startApp() throws Exception {
        SPUtils.setCanUseNetwork(RuntimeEnvironment.getApplication(), true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = LocalServer.follow(LocalServer.start(launch), true, a -> a instanceof MainActivity);
        assertTrue(shown.toString(), shown instanceof MainActivity);
        // the server's interstitial shows once its image is in, and is closed
        assertTrue(waitFor(() -> top(shown).findViewById(R.id.iv_close) != null));
        top(shown).findViewById(R.id.iv_close).performClick();
        return (MainActivity) shown;
    }

    /** the mine tab of the started app */
    static MainActivity mineTab() throws Exception {
        MainActivity main = startApp();
        tap(main, "我的");
        assertTrue("tab " + MainActivity.getCurrentTabId() + " shows " + texts(main),
                LocalServer.await(() -> MainActivity.getCurrentTabId() == 2 && find(main, "设置中心") != null));
        return main;
    }

    /**
     * the credit SDK as the splash leaves it when its ad has run (it starts the SDK then, and not
     * when it times out)
     */
    static void creditSdkStarted() {
        SamoyedManager.initSamoyedIfNeed(InitApp.getInstance(), false);
        assertTrue(SamoyedManager.isInitSamoyed());
    }

    /** the settings screen, from the mine tab's settings row */
    static SettingsActivity settings() throws Exception {
        MainActivity main = mineTab();
        tap(main, "设置中心");
        return (SettingsActivity) next();
    }

    /** starts the screen the app started last (up to resumed), failing when there is none */
    static Activity next() throws Exception {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        Activity activity = LocalServer.start(next);
        LocalServer.await(() -> true);
        return activity;
    }

    /** the intent of the screen the app started last, or null */
    static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** taps the text on the activity, or on the dialog or popup window shown over it */
    static void tap(Activity activity, String text) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View view = find(activity, text);
        assertNotNull("no \"" + text + "\" shown: " + texts(activity), view);
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? view : target).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** the switch of the row with this title */
    static Switch toggle(Activity activity, String title) {
        TextView row = find(activity, title);
        assertNotNull("no \"" + title + "\" shown: " + texts(activity), row);
        return ((View) row.getParent()).findViewById(R.id.item_switch);
    }

    /** taps the link text inside the shown text that contains it */
    static void tapLink(Activity activity, String text, String link) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView view = find(activity, text);
        assertNotNull("no \"" + text + "\" shown: " + texts(activity), view);
        Spanned spanned = (Spanned) view.getText();
        int at = text.indexOf(link);
        ClickableSpan[] spans = spanned.getSpans(at, at + link.length(),
                ClickableSpan.class);
        assertTrue("\"" + link + "\" is no link", spans.length > 0);
        spans[0].onClick(view);
        ShadowLooper.idleMainLooper();
    }

    /**
     * waits until done, for 10 s at most, while time goes by on the phone too (what the app
     * posts for later runs when its time comes)
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** the text of the toast shown last, or null */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** types text into the field with this id, replacing what it holds */
    static void type(Activity activity, int field, String text) {
        EditText edit = top(activity).findViewById(field);
        assertNotNull("no field " + field + " shown", edit);
        edit.requestFocus();
        edit.setText(text);
    }

    /** taps the back arrow of the title bar */
    static void back(Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.app_back).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** the texts shown: the activity's, or those of the dialog or popup window over it */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(top(activity), out);
        return out;
    }

    /** the shown text view with this text, or null */
    static TextView find(Activity activity, String text) {
        return find(top(activity), text);
    }

    /** the dialog or popup window shown over the activity, else the activity's window */
    static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return activity.getWindow().getDecorView();
    }

    static TextView find(View view, String text) {
        if (!view.isShown()) {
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

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
