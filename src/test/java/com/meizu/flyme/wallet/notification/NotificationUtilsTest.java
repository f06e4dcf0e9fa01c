/*
 * Checks the notices that the app builds from the configuration the server sends. The ongoing
 * notice must appear on a start that finds the config already stored, stay posted and be reposted
 * by its refresh after being cancelled, and stop for good once its close button is tapped. The
 * heads-up notice, sent by the app's poll, must be posted, stored as a message and floated as a
 * toast whose tap opens the main screen. A repeat within its interval must not be posted. Each
 * test starts the server and a fresh process, and tearDown ends background work so nothing from
 * one test carries into the next.
 */
package com.meizu.flyme.wallet.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.NotificationBean;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The anti-fraud notices the server configures (stubs/server/data/config_ad.json): the ongoing one
 * with its refresh, and the heads-up one the app's poll sends, with its message-centre copy and
 * floating toast.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    /**
     * Ids under which the app posts the two notices; posted() looks them up in the shadow
     * notification manager.
     */
    private static final int ONGOING_ID = 1235;
    private static final int HEADS_UP_ID = 3001;
    private static final String HEADS_UP_TITLE = "手机尚未做安全检测";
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
    public void theOngoingNoticeShowsOnTheNextStartAndIsKeptPosted() throws Exception {
        startAgainWithTheStoredConfig();

        assertTrue(waitFor(() -> posted(ONGOING_ID) != null));
        Notification ongoing = posted(ONGOING_ID);
        assertTrue(texts(ongoing).contains("反诈骗保护中"));
        assertTrue(texts(ongoing).contains("防骗资讯"));
        // Masking with the flag passes whatever other flags are set, as long as FLAG_NO_CLEAR is
        // one of them.
        assertEquals(Notification.FLAG_NO_CLEAR, ongoing.flags & Notification.FLAG_NO_CLEAR);
        // The PendingIntent's saved intent is resolved through the package manager to prove that a
        // tap opens MainActivity.
        Intent tap = Shadows.shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.resolveActivity(mApp.getPackageManager()).getClassName());

        // Cancelling everything and then seeing the notice again shows that the periodic refresh
        // reposts it.
        manager().cancelAll();
        assertTrue(waitFor(() -> posted(ONGOING_ID) != null));
    }

    @Test
    public void closingTheOngoingNoticeRemovesItAndEndsItsRefresh() throws Exception {
        startAgainWithTheStoredConfig();
        assertTrue(waitFor(() -> posted(ONGOING_ID) != null));

        View shown = posted(ONGOING_ID).contentView.apply(mApp, new FrameLayout(mApp));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_delete).getVisibility());
        shown.findViewById(R.id.iv_delete).performClick();
        // The close click's work is queued on the main looper, so it must run before the notice is
        // checked as removed.
        ShadowLooper.idleMainLooper();
        assertNull(posted(ONGOING_ID));
        // 2.5 s covers more than two of the 1-second refreshes set in
        // startAgainWithTheStoredConfig, so a refresh that was still running would repost before
        // the await below ends.
        Thread.sleep(2500);

        assertFalse(LocalServer.await(() -> posted(ONGOING_ID) != null));
    }

    @Test
    public void theHeadsUpNoticeIsPostedCopiedToTheCentreAndFloated() throws Exception {
        LocalServer.launchToMain();

        // The notification and the toast both come from the same poll, so the test waits for both
        // before checking either.
        assertTrue(waitFor(() -> posted(HEADS_UP_ID) != null && ShadowToast.getLatestToast() != null));
        assertTrue(texts(posted(HEADS_UP_ID)).contains("去检测"));
        assertNotNull(stored(HEADS_UP_TITLE));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(LocalServer.texts(toast.getView()).contains(HEADS_UP_TITLE));
        toast.getView().findViewById(R.id.notification_layout).performClick();

        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.resolveActivity(mApp.getPackageManager()).getClassName());
        // The toast's tap opens MainActivity with a data URI whose tabName query parameter picks
        // the tab.
        assertEquals("安全", opened.getData().getQueryParameter("tabName"));
    }

    @Test
    public void theHeadsUpNoticeIsNotRepeatedWithinItsInterval() throws Exception {
        LocalServer.launchToMain();
        assertTrue(waitFor(() -> posted(HEADS_UP_ID) != null));
        // The posted copy is cancelled so that only a new send by the poll below could bring it
        // back.
        manager().cancel(HEADS_UP_ID);

        // the app's next poll
        NotificationUtils.sendNotificationIfNeed();
        ShadowLooper.idleMainLooper();

        assertFalse(LocalServer.await(() -> posted(HEADS_UP_ID) != null));
        // One stored message shows that the blocked repeat was not copied to the message centre
        // either.
        assertEquals(1, storedCount(HEADS_UP_TITLE));
    }

    /** a heads-up notice whose template has no image is posted and floated at once */
    @Test
    public void aHeadsUpNoticeWithoutAnImageIsPostedAndFloated() throws Exception {
        LocalServer.launchToMain();
        // the app's own poll is not waited for, and what it may have sent is cleared
        LocalServer.endBackgroundWork();
        manager().cancelAll();
        ShadowToast.reset();
        // the notice as the server configured it, whether or not the poll sent it already
        ConfigBean config = GsonUtils.fromJson((String) SPUtils.get(mApp, "config", "", "wallet_config"), ConfigBean.class);
        NotificationBean notice = NotificationUtils.convertNotificationBean(config.getNotificationList().get(0));
        // Clearing the image makes the notice go down the path for a template with no image.
        notice.setImage(null);

        NotificationUtils.sendNotification(notice, true);
        ShadowLooper.idleMainLooper();

        assertNotNull(posted(HEADS_UP_ID));
        assertTrue(texts(posted(HEADS_UP_ID)).contains(HEADS_UP_TITLE));
        assertTrue(LocalServer.texts(ShadowToast.getLatestToast().getView()).contains(HEADS_UP_TITLE));
    }

    /**
     * A start of the app after one that fetched the server's configuration: the ongoing notice is
     * sent at the start (refreshed every second, the interval kept in the settings).
     */
    private void startAgainWithTheStoredConfig() throws Exception {
        // The first launch fetches and stores the config; finishing it and resetting the process
        // makes the following init act as a new start that finds the stored config.
        Activity main = LocalServer.launchToMain();
        main.finish();
        LocalServer.freshProcess();
        // The 1-second interval is set before init so that the refresh started during init uses
        // it.
        NotificationUtils.setNoticeSendInterval(1);
        InitApp.getInstance().init();
    }

    /** waits up to 30 s: the app's first poll for heads-up notices comes 10 s after its start */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to three awaits are tried, and the first success returns at once; false comes only
        // after all three fail.
        for (int i = 0; i < 3; i++) {
            if (LocalServer.await(done)) {
                return true;
            }
        }
        return false;
    }

    private NotificationManager manager() {
        return (NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    private Notification posted(int id) {
        ShadowNotificationManager shadow = Shadows.shadowOf(manager());
        return shadow.getNotification(id);
    }

    /** the texts the notification's own layout shows */
    private List<String> texts(Notification notification) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so their texts
        // can be read as ordinary views.
        return LocalServer.texts(notification.contentView.apply(mApp, new FrameLayout(mApp)));
    }

    private MessageBean stored(String title) {
        for (MessageBean bean : stored()) {
            if (title.equals(bean.getTitle())) {
                return bean;
            }
        }
        return null;
    }

    private int storedCount(String title) {
        int count = 0;
        for (MessageBean bean : stored()) {
            // Every message with the title is counted, so a notice stored twice gives 2.
            count += title.equals(bean.getTitle()) ? 1 : 0;
        }
        return count;
    }

    /** the notice messages in the app's message store */
    private List<MessageBean> stored() {
        List<MessageBean> out = new ArrayList<>();
        // Messages are read through the callback; out is returned as soon as getMsgs returns, so
        // only messages delivered by then are included.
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
        }).getMsgs(1);
        return out;
    }
}
