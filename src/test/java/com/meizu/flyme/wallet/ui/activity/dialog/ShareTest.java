package com.meizu.flyme.wallet.ui.activity.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/** Sharing the app's link to WeChat and QQ. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application mApp;
    private Activity mPicker;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.noPushServices();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        Shown.mainScreen();
        ShareActivity.start(mApp);
        mPicker = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());
        Field config = ShareActivity.class.getDeclaredField("shareConfig");
        config.setAccessible(true);
        assertTrue(Shown.until(() -> {
            try {
                return config.get(mPicker) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void explore() throws Exception {
        System.out.println("PICKER " + Shown.texts(mPicker));
        Shown.click(mPicker.getWindow().getDecorView(), "微信");
        Shown.until(() -> false);
        System.out.println("WX " + Shadows.shadowOf(mApp).getNextStartedActivity() + " " + mPicker.isFinishing() + " " + ShadowToast.getTextOfLatestToast());
        Shown.click(mPicker.getWindow().getDecorView(), "复制链接");
        ClipboardManager clip = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("COPY " + clip.getPrimaryClip() + " " + ShadowToast.getTextOfLatestToast());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        Shadows.shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        Shadows.shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(qq, send);
        Shown.click(mPicker.getWindow().getDecorView(), "QQ");
        Intent shared = Shadows.shadowOf(mApp).getNextStartedActivity();
        System.out.println("QQ " + shared + " " + (shared == null ? "" : shared.getStringExtra(Intent.EXTRA_TEXT)) + " " + mPicker.isFinishing());
    }
}
