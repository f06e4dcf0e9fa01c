package com.meizu.flyme.wallet.ui.activity.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.uber.autodispose.AutoDisposeConverter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A tap on a push shown by a phone maker's push channel: the system starts MipushTestActivity,
 * whose push-SDK base decodes the maker's payload and hands the message over in onMessage. The
 * payload comes encrypted from the push servers, which can't be had here, so the test hands over
 * the decoded message as the SDK does.
 */
@RunWith(RobolectricTestRunner.class)
public class MipushTestActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.endBackgroundWork();
    }

    @Test
    public void aTapOnAVendorPushStoresTheMessageAndOpensItsTarget() throws Exception {
        // the process the tap starts, after the terms were agreed to on an earlier run
        SPUtils.setCanUseNetwork(mApp, true);
        InitApp.getInstance().init();
        MipushTestActivity tapped = Robolectric.buildActivity(MipushTestActivity.class,
                new Intent(mApp, MipushTestActivity.class)).setup().get();
        JSONObject message = new JSONObject().put("msg_id", "v1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "Card alert").put("text", "A payment was blocked")
                        .put("after_open", "go_custom"))
                .put("extra", new JSONObject().put("pushType", "1")
                        .put("goContent", SecurityHomeActivity.class.getName()));

        tapped.onMessage(new Intent().putExtra("body", message.toString()));
        ShadowLooper.idleMainLooper();

        assertNotNull(started(SecurityHomeActivity.class));
        MessageBean stored = stored(1, "Card alert");
        assertNotNull(stored);
        assertEquals("A payment was blocked", stored.getContent());
        assertEquals("通知提醒", stored.getPushDesc());
    }

    /** the message of a kind with this title in the app's store */
    private MessageBean stored(int pushType, String title) {
        List<MessageBean> out = new ArrayList<>();
        new MessagePresenter(mApp, new MessageContract.View() {
            @Override
            public void onLoadMsgResult(boolean success, MessageBean message, String msg) {
            }

            @Override
            public void onLoadAllMsgResult(boolean success, List<MessageBean> messages, String msg) {
                out.addAll(messages);
            }

            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return LocalServer.unbound();
            }
        }).getMsgs(pushType);
        for (MessageBean bean : out) {
            if (title.equals(bean.getTitle())) {
                return bean;
            }
        }
        return null;
    }

    private Intent started(Class<? extends Activity> cls) {
        Intent next;
        while ((next = Shadows.shadowOf(mApp).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
