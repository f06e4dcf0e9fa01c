/*
 * Opens ShareActivity by hand, waits until its share content has come from the server, and then
 * taps its targets. A tap on QQ must send the text with the link to a QQ client that the test
 * installs. With neither WeChat nor QQ present, taps on them must start nothing and the picker
 * must stay open, while copying puts the link on the clipboard. CustomShareWindow is also driven
 * on its own: its listener must hear the chosen target and then its closing, in that order.
 * tearDown destroys the WeChat helper the picker uses.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.ui.popup.CustomShareWindow;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.WXUtil;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.Shown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sharing the server's link (ShareActivity, which nothing in the app opens, and CustomShareWindow)
 * to WeChat (its SDK, with no WeChat on this machine), QQ (com.tencent.tauth stand-in) or the
 * clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The link the server's share config is expected to carry; it has to appear at the end of the
     * shared text and as the clipboard text.
     */
    private static final String LINK = "https://www.wallet.example/share/index.html";

    private Application mApp;
    private Activity mPicker;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        Shown.mainScreen();
        ShareActivity.start(mApp);
        // ShareActivity.start only queues an intent on the shadow application; that intent is
        // taken from the queue and built into the running picker.
        mPicker = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());
        // the share content arrives from the server (a tap before it only says to try later)
        Field content = ShareActivity.class.getDeclaredField("shareConfig");
        content.setAccessible(true);
        assertTrue(Shown.until(() -> {
            try {
                return content.get(mPicker) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
    }

    @After
    public void tearDown() {
        // what the picker does when it closes: the share helper (one per process) goes with it
        WXUtil.getInstance(mPicker).destroy();
    }

    @Test
    public void qqGetsTheServersLinkAndThePickerCloses() throws Exception {
        installQq();
        // List equality checks the exact labels and their order on screen, ending with the cancel
        // button.
        assertEquals(List.of("分享到", "微信", "推荐", "朋友圈", "QQ", "QQ空间", "复制链接", "取消"), Shown.texts(mPicker));

        Shown.click(mPicker.getWindow().getDecorView(), "QQ");

        Intent shared = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        // The shared text is the title, the description and the link joined by newlines.
        assertEquals("反诈防骗，守护钱包安全\n识别诈骗电话与风险应用，一起远离电信诈骗。\n" + LINK,
                shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mPicker.isFinishing());
    }

    @Test
    public void withoutWeChatOrQqThePickerStaysAndCopyingPutsTheLinkOnTheClipboard() throws Exception {
        Shown.click(mPicker.getWindow().getDecorView(), "微信");
        // Each click is followed by idling the looper for 600 ms, so anything the click posts has
        // run before the started-activity check.
        Shown.idle(600);
        Shown.click(mPicker.getWindow().getDecorView(), "QQ");
        Shown.idle(600);
        // No started activity means neither the WeChat tap nor the QQ tap launched anything when
        // no client is installed.
        assertNull(Shadows.shadowOf(mApp).getNextStartedActivity());
        assertFalse(mPicker.isFinishing());

        Shown.click(mPicker.getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", Shown.toast());
    }

    @Test
    public void theShareWindowReportsTheChosenTargetAndItsClosing() throws Exception {
        List<ShareBtnBean> targets = new ArrayList<>();
        // Only two targets are added, so the window shows just WeChat and QQ plus its cancel
        // button.
        DZUtils.addShareBtn(targets, ShareBtnBean.SHARE_MEDIA.WEIXIN, ShareBtnBean.SHARE_MEDIA.QQ);
        List<Object> heard = new ArrayList<>();
        CustomShareWindow window = new CustomShareWindow(mPicker, targets, new CustomShareWindow.IShareListener() {
            @Override
            public void confirm(CustomShareWindow w, ShareBtnBean.SHARE_MEDIA media) {
                heard.add(media);
            }

            @Override
            public void canncel(CustomShareWindow w) {
                heard.add("closed");
            }
        });
        window.showAtCenter();
        Shown.idle(100);

        Shown.click(window.getContentView(), "QQ");
        // Choosing a target only notifies the listener; the window stays open until cancel is
        // tapped.
        assertTrue(window.isShowing());
        Shown.click(window.getContentView(), "取消");
        assertFalse(window.isShowing());
        // The listener must hear the chosen target before the closing, in that order, and nothing
        // else.
        assertEquals(List.of(ShareBtnBean.SHARE_MEDIA.QQ, "closed"), heard);
    }

    /** a QQ client that takes shared text */
    private void installQq() {
        // Registering the activity together with an ACTION_SEND text/plain filter lets the share
        // intent resolve to this package.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        Shadows.shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The literal MIME type is well formed, so this branch is not expected to run; if it
            // did, the test would fail instead of going on without the filter.
            throw new AssertionError(e);
        }
        Shadows.shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(qq, send);
    }
}
