/*
 * Hands push messages to the app through the push SDK's message handler and checks what follows:
 * the message stored through MessagePresenter, a posted notification, the pop-up activity, and the
 * screens that taps open. Helpers build the two message shapes, a custom message carrying a
 * MessageBean as JSON and a notification message with its kind and target in the extras. Other
 * helpers find posted notifications by title or ticker and take started activities from
 * Robolectric's queue after idling the main looper. Each test first either launches to the main
 * screen or sets the consent flag and initialises InitApp, so the handlers are installed before
 * anything is delivered.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.activity.dialog.PushNotificationActivity;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.message.MessageCenterDetailActivity;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push messages as the push SDK hands them to the app (its message and notification-click
 * handlers, which PushUtils installs at the start): stored, notified, popped up, opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    /**
     * Used as goContent, so a message's target is this activity.
     */
    private static final String SECURITY_HOME = SecurityHomeActivity.class.getName();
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
    public void aPushedMessageIsStoredNotifiedAndItsPopUpOpensItsTarget() throws Exception {
        LocalServer.launchToMain();

        // showType 2 also asks for a pop-up; m2 in the next test has showType 0 and gets only a
        // notification, which the null check on PushNotificationActivity there confirms.
        deliver(custom("m1", 1, 2, "Card alert", "A payment was blocked", "View", SECURITY_HOME));
        Intent popUp = awaitStarted(PushNotificationActivity.class);

        assertNotNull(stored(1, "Card alert"));
        assertNotNull(notification("Card alert"));
        assertNotNull(popUp);
        // Robolectric only queues a started intent, so the pop-up is started here to get a live
        // activity whose buttons can be tapped.
        Activity shown = LocalServer.start(popUp);
        List<String> texts = LocalServer.texts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("A payment was blocked") && texts.contains("View"));
        // Confirming opens the message's target and finishes the pop-up.
        shown.findViewById(R.id.confirm_tv).performClick();
        assertNotNull(awaitStarted(SecurityHomeActivity.class));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void tappingTheNotificationOpensTheMessageThroughTheSplashAndReadsIt() throws Exception {
        LocalServer.launchToMain();
        deliver(custom("m2", 1, 0, "Weekly tips", "Never share a verification code", null, null));
        assertTrue(LocalServer.await(() -> notification("Weekly tips") != null));
        assertNull(started(PushNotificationActivity.class));

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent. The tap
        // first reaches SplashActivity, and follow then carries on until the detail screen shows.
        Intent tap = Shadows.shadowOf(notification("Weekly tips").contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Activity shown = LocalServer.follow(LocalServer.start(tap), true, a -> a instanceof MessageCenterDetailActivity);

        assertTrue(shown.toString(), shown instanceof MessageCenterDetailActivity);
        assertTrue(LocalServer.texts(shown.getWindow().getDecorView()).contains("Never share a verification code"));
        // Opening the detail screen marks the stored message as read.
        assertTrue(stored(1, "Weekly tips").getIsDetialRead());
    }

    @Test
    public void aTapOnAPushGoesThroughTheSplashAdWhenOneIsDueForItsKind() throws Exception {
        LocalServer.launchToMain();
        // Two notifications that differ in pushType: kind 1 opens its link in WebViewActivity
        // directly, while kind 2 goes through SplashActivity, as the test name says, when a splash
        // ad is due for that kind.
        UMessage notice = notification("n1", "Risk notice", "1", "https://content.example/notice.html");
        UMessage loan = notification("n2", "Loan offer", "2", "https://content.example/loan.html");
        deliver(notice);
        // send() fires the tap as the system would; awaitStarted skips other started activities
        // until one of the expected class appears.
        notification("Risk notice").contentIntent.send();
        Intent opened = awaitStarted(WebViewActivity.class);
        deliver(loan);
        notification("Loan offer").contentIntent.send();
        Intent splash = awaitStarted(SplashActivity.class);

        assertNotNull(stored(1, "Risk notice"));
        assertNotNull(stored(2, "Loan offer"));
        assertNotNull(opened);
        assertNotNull(splash);
        // The splash receives 5 under extra_key_date and the whole MessageBean under
        // extra_key_date1, and that bean's goContent is the loan link.
        assertEquals(5, splash.getIntExtra("extra_key_date", 0));
        assertEquals("https://content.example/loan.html",
                ((MessageBean) splash.getSerializableExtra("extra_key_date1")).getGoContent());
    }

    @Test
    public void aTapOnAPushWithoutExtrasOpensItsActivityOrLink() throws Exception {
        LocalServer.launchToMain();
        // With after_open go_activity, the activity named in the body is what opens; the url in
        // the same body does not, as the SecurityHomeActivity check shows.
        UMessage activity = new UMessage(new JSONObject().put("msg_id", "a1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "Scan").put("ticker", "Scan").put("after_open", "go_activity")
                        .put("url", "https://content.example/ignored.html").put("activity", SECURITY_HOME)));
        // With after_open go_url and no extras, the url is opened in WebViewActivity.
        UMessage link = new UMessage(new JSONObject().put("msg_id", "a2").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "News").put("ticker", "News").put("after_open", "go_url")
                        .put("url", "https://content.example/news.html")));

        deliver(activity);
        notification("Scan").contentIntent.send();
        assertNotNull(awaitStarted(SecurityHomeActivity.class));
        deliver(link);
        notification("News").contentIntent.send();
        Intent page = awaitStarted(WebViewActivity.class);

        assertNotNull(page);
        // toUri(0) writes out the intent together with its extras, so the check finds the link
        // wherever the page intent carries it.
        assertTrue(page.toUri(0), page.toUri(0).contains("news.html"));
    }

    @Test
    public void thePopUpWaitsWhileASignInScreenIsOnTopAndCanBeClosed() throws Exception {
        LocalServer.launchToMain();
        // A LoginActivity set up to the resumed state stands for a sign-in screen on top; while it
        // is there, no pop-up is started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();

        deliver(custom("m3", 1, 2, "Card alert", "A payment was blocked", "View", SECURITY_HOME));
        assertNull(started(PushNotificationActivity.class));
        // Taking the sign-in screen through pause, stop and destroy, then running five seconds of
        // main-looper time, lets the held pop-up start.
        login.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent popUp = awaitStarted(PushNotificationActivity.class);

        assertNotNull(popUp);
        Activity shown = LocalServer.start(popUp);
        // Cancelling finishes the pop-up without opening the message's target.
        shown.findViewById(R.id.cancel_tv).performClick();
        assertTrue(shown.isFinishing());
        assertNull(started(SecurityHomeActivity.class));
    }

    @Test
    public void aMessageDeliveredTwiceIsStoredOnce() throws Exception {
        // the process the push starts, after the terms were agreed to on an earlier run
        SPUtils.setCanUseNetwork(mApp, true);
        // Runs the app's start-up with no activity launched, so the push handlers are in place
        // before messages are delivered.
        InitApp.getInstance().init();

        deliver(custom("m4", 2, 0, "Loan offer", "A new offer", null, null));
        // The same msgId is delivered twice; the kind-2 store must then hold exactly one message.
        deliver(custom("m4", 2, 0, "Loan offer", "A new offer", null, null));
        ShadowLooper.idleMainLooper();

        List<MessageBean> loans = new ArrayList<>();
        new MessagePresenter(mApp, view(loans)).getMsgs(2);
        assertEquals(1, loans.size());
    }

    @Test
    public void aCustomMessageWithAnEmptyBodyIsPassedOver() throws Exception {
        SPUtils.setCanUseNetwork(mApp, true);
        InitApp.getInstance().init();

        // The custom body is the string null, which the handler passes over; the message after it
        // is still notified, which shows the handler goes on working.
        deliver(new UMessage(new JSONObject().put("msg_id", "e1").put("display_type", "custom")
                .put("body", new JSONObject().put("custom", "null"))));
        deliver(custom("m5", 1, 0, "After it", "Still delivered", null, null));
        assertTrue(LocalServer.await(() -> notification("After it") != null));
    }

    @Test
    public void aNoticeInTheAppsOwnLayoutIsPostedInAChannel() throws Exception {
        SPUtils.setCanUseNetwork(mApp, true);
        InitApp.getInstance().init();
        UMessage notice = notification("n3", "Own layout", "1", "https://content.example/notice.html");
        // builder_id 1 asks for the app's own layout; on that path the notification must name a
        // channel that NotificationManager actually holds.
        notice.builder_id = 1;

        deliver(notice);
        assertTrue(LocalServer.await(() -> notification("Own layout") != null));
        String channel = notification("Own layout").getChannelId();
        assertNotNull(channel);
        assertNotNull(((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotificationChannel(channel));
    }

    /** what the push SDK's message service does with a message for this app */
    void deliver(UMessage message) {
        // getMessageHandler returns the handler installed at start-up, so a test must launch to
        // main or initialise InitApp before calling this.
        PushAgent.getInstance(mApp).getMessageHandler().handleMessage(mApp, message);
    }

    /** a custom message: the app's own MessageBean as JSON */
    static UMessage custom(String msgId, int pushType, int showType, String title, String content, String btnText,
                           String goContent) throws Exception {
        // JSONObject.put with a null value removes the key, so a bean built with a null btnText or
        // goContent carries neither field.
        JSONObject bean = new JSONObject().put("msgId", msgId).put("pushType", pushType).put("showType", showType)
                .put("title", title).put("content", content).put("btnText", btnText).put("goContent", goContent);
        // The bean is nested as a string under body.custom, with display_type custom.
        return new UMessage(new JSONObject().put("msg_id", msgId).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", bean.toString())));
    }

    /** a notification message whose extras carry the message's kind and target */
    static UMessage notification(String msgId, String title, String pushType, String goContent) throws Exception {
        // pushType travels as a string in extra, after_open is go_app, and the text is the title
        // plus " text", so the title "Risk notice" gives the text "Risk notice text".
        return new UMessage(new JSONObject().put("msg_id", msgId).put("display_type", "notification")
                .put("body", new JSONObject().put("title", title).put("text", title + " text").put("ticker", title)
                        .put("after_open", "go_app"))
                .put("extra", new JSONObject().put("pushType", pushType).put("goContent", goContent)));
    }

    /** the posted notification with this title (the push SDK's own show it as their ticker) */
    Notification notification(String title) {
        // Matches EXTRA_TITLE or tickerText. String.valueOf turns a null ticker into the text
        // "null", which matches no title used here.
        for (Notification posted : Shadows.shadowOf((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (title.equals(posted.extras.getString(Notification.EXTRA_TITLE))
                    || title.equals(String.valueOf(posted.tickerText))) {
                return posted;
            }
        }
        return null;
    }

    /** the message of a kind with this title in the app's store */
    MessageBean stored(int pushType, String title) {
        // getMsgs must report through onLoadAllMsgResult before it returns, because out is read
        // right afterwards. The first listed message of the kind with an equal title is returned,
        // otherwise null.
        List<MessageBean> out = new ArrayList<>();
        new MessagePresenter(mApp, view(out)).getMsgs(pushType);
        for (MessageBean bean : out) {
            if (title.equals(bean.getTitle())) {
                return bean;
            }
        }
        return null;
    }

    /** a view that collects the messages the store lists */
    private static MessageContract.View view(List<MessageBean> out) {
        return new MessageContract.View() {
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
        };
    }

    /** the next activity of this class the app starts (others started before it are passed over) */
    Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
        // A one-element array lets the lambda pass back the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] found = {null};
        LocalServer.await(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    /** the activity of this class the app has started by now, once what is due has run */
    Intent started(Class<? extends Activity> cls) {
        // Idling first runs posted work so that the starts it causes are queued. Each call drains
        // the queue up to the first match, so any intents it passes over are gone for later calls.
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = Shadows.shadowOf(mApp).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
