/*
 * Drives the security centre end to end under Robolectric. A test taps the news button inside the
 * ongoing notification's layout and waits for the home screen's pager to get its feed tabs. It
 * then scrolls the first tab's list so that further pages load until the end text shows, and
 * finally switches to a tab that loads a web page. setUp gives each test a fresh process, a
 * running local server and network use switched on in the settings.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.app.Notification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meizu.flyme.wallet.card.SecurityScreens;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.adapter.FeedFragmentPagerAdapter;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.meizu.flyme.wallet.card.SecurityScreens.next;
import static com.meizu.flyme.wallet.card.SecurityScreens.tap;
import static com.meizu.flyme.wallet.card.SecurityScreens.texts;
import static com.meizu.flyme.wallet.card.SecurityScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The security news (SecurityNewsFragment, H5Fragment) of the security centre opened from the
 * ongoing notification's news button, against the replacement server's feed tabs and pages of
 * news (6 a page; 14 in the first tab's column).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityNewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        // The process is reset before the server starts, so the activity opened later begins with
        // no state left from an earlier test.
        SecurityScreens.freshProcess();
        LocalServer.start();
        SPUtils.setCanUseNetwork(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void theNotificationsNewsButtonOpensTheNewsWhichPageOnAsTheyAreScrolled() throws Exception {
        Notification notification = NotificationUtils.getOngoingNotification(RuntimeEnvironment.getApplication(),
                "防诈提醒", "", "点击查看防诈资讯");
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so the news
        // button can be clicked as a real view; that click has to start SecurityHomeActivity,
        // which next then picks up.
        notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.click_layout_1).performClick();

        SecurityHomeActivity home = next(SecurityHomeActivity.class);
        ViewPager pages = home.findViewById(R.id.vp_content);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0));
        // This runs only after the pager has a page, because the first fragment must already have
        // its view before the list can be looked up.
        RecyclerView news = ((FeedFragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> count(news) == 6));
        assertTrue(texts(news).contains("警方提醒：陌生来电自称客服要求转账，一律是诈骗"));

        // Each scroll far past the end asks for one more page: 6 cards, then 12, then 14, because
        // the column holds only 14; the third scroll brings the end text and no new cards.
        news.scrollBy(0, 100_000);
        assertTrue(waitFor(() -> count(news) == 12));
        news.scrollBy(0, 100_000);
        assertTrue(waitFor(() -> count(news) == 14));
        news.scrollBy(0, 100_000);
        assertTrue(waitFor(() -> texts(news).contains("没有更多了")));
        // This is checked after the end text appears, so a further page that added cards would
        // show up as a count other than 14.
        assertEquals(14, count(news));

        tap(home, "安全知识");
        WebView page = home.findViewById(R.id.web_view);
        // The shadow WebView records the last URL it was told to load, so the check needs no real
        // network page.
        assertTrue(waitFor(() -> "https://content.example/safety/index.html".equals(Shadows.shadowOf(page).getLastLoadedUrl())));
    }

    /** the news cards in the list (its last row is the loading footer) */
    private static int count(RecyclerView news) {
        // With 6 news cards the adapter reports 7 items and this returns 6; the count is right
        // only while the footer row is counted.
        return news.getAdapter().getItemCount() - 1;
    }
}
