/*
 * Checks the news tab and the server-driven card lists against the local server, always starting
 * from a fresh main screen. `openNewsTab` switches to the news tab and waits for the first news
 * title. The tests then inspect the pager's current page and its recycler. They check the paging
 * with ads and pull-to-refresh, the web tab and an empty channel tab, deep links, tab rebuilding,
 * and behaviour with no server. Card order is read from the adapter's view types, and "loading"
 * means the latest dialog is still showing. One test starts a second server with edited data, to
 * show that the home tab's pull reloads its list.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The news tab (InfoFlowFragment): the server's feed tabs, the app's own news with ads
 * (NativeInfoFragment), a web tab (H5Fragment) and a content-channel tab (BaiduInfoFragment);
 * and the server's card lists of the home and mine tabs (HomeFragment, MineFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowTest {
    /**
     * The first news title of the first feed tab; its appearance means the feed has loaded.
     */
    private static final String FIRST_NEWS = "警方提醒：陌生来电自称客服要求转账，一律是诈骗";
    /**
     * The feed tab labels, in the order the server sends them.
     */
    private static final List<String> FEED_TABS = List.of("反诈资讯", "防骗案例", "安全知识", "热点");
    /** card types of a page: three-image news 107, one-image news 8, ad 106 */
    private static final List<Integer> FIRST_PAGE = List.of(107, 8, 8, 106, 107, 8, 8);

    /**
     * Replaced by the deep-link test with the screen that the link starts.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        mMain = Shown.mainScreen();
    }

    private void openNewsTab() throws InterruptedException {
        Shown.click(mMain.getWindow().getDecorView(), "资讯");
        // Waits for the first news title, since the tab switch and the feed request are
        // asynchronous.
        assertTrue(Shown.until(() -> Shown.texts(mMain).contains(FIRST_NEWS)));
    }

    @Test
    public void theNewsTabPagesTheServersNewsWithAdsAndRefreshes() throws Exception {
        openNewsTab();
        assertTrue(Shown.texts(mMain).containsAll(FEED_TABS));
        assertTrue(Shown.texts(mMain).contains("平安播报  7919阅读"));
        PullToRefreshRecyclerView feed = currentPage().findViewById(R.id.refresh_recycler_view);
        RecyclerView list = feed.getRefreshableView();
        // the ad goes after the third news item, and after every fourth one from there, across pages
        assertEquals(FIRST_PAGE, cardTypes(list));

        // Scrolling far past the end reaches the list's bottom, which makes the feed request its
        // next page.
        list.scrollBy(0, 100_000);
        assertTrue(Shown.until(() -> list.getAdapter().getItemCount() > FIRST_PAGE.size()));
        // Positions 7 to 13 hold the second page. The ad sits at index 8: after the first ad at
        // index 3, the news items at 4, 5, 6 and 7 make four, then the ad follows.
        assertEquals(List.of(107, 106, 8, 8, 107, 8, 8), cardTypes(list).subList(FIRST_PAGE.size(), 14));
        // Scrolling to the last card binds it, so its title and label become readable texts.
        list.scrollToPosition(13);
        assertTrue(Shown.until(() -> Shown.texts(list).contains("境外来电号码前缀要警惕")));
        assertTrue(Shown.texts(list).contains("热门"));

        list.scrollToPosition(0);
        Shown.idle(500);
        // A downward drag of 600 pixels from the top pulls to refresh.
        Shown.drag(feed, 600);
        // The item count falls back to one page, so a refresh replaces the list rather than
        // appending to it.
        assertTrue(Shown.until(() -> list.getAdapter().getItemCount() == FIRST_PAGE.size()));
        assertEquals(FIRST_PAGE, cardTypes(list));
    }

    @Test
    public void aTappedNewsRowOpensItsArticle() throws Exception {
        openNewsTab();
        Shown.click(currentPage(), FIRST_NEWS);

        Intent article = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // A news row opens the app's web screen on the article URL the server gave.
        assertEquals("https://news.example/context.html?news_id=n0001", article.getStringExtra(WebViewActivity.EXTRA_KEY_URL));
    }

    @Test
    public void theWebTabShowsItsPageAndTheContentChannelTabAnEmptyFeed() throws Exception {
        openNewsTab();
        Shown.click(mMain.getWindow().getDecorView(), "安全知识");
        assertTrue(Shown.until(() -> currentPage().findViewById(R.id.custom_web_view) != null));
        WebView web = Shown.find(currentPage(), WebView.class);
        // The web tab loads its page asynchronously after the tab switch.
        assertTrue(Shown.until(() -> "https://content.example/safety/index.html".equals(Shadows.shadowOf(web).getLastLoadedUrl())));

        Shown.click(mMain.getWindow().getDecorView(), "热点");
        // The channel tab holds no web view, and its request is done once the loading dialog is
        // gone.
        assertTrue(Shown.until(() -> currentPage().findViewById(R.id.custom_web_view) == null && !loading()));
        RecyclerView list = ((PullToRefreshRecyclerView) currentPage().findViewById(R.id.refresh_recycler_view)).getRefreshableView();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aLinkToAFeedTabOpensTheNewsTabOnIt() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab_id", 6).putExtra("feed_tab_id", 102);
        mMain = (MainActivity) LocalServer.start(link);

        assertTrue(Shown.until(() -> Shown.texts(mMain).contains("案例：一条“包裹异常”短信让她损失两万元")));
        assertEquals(6, MainActivity.getCurrentTabId());
    }

    @Test
    public void comingBackToTheNewsTabBuildsItsTabsAnewNotTwice() throws Exception {
        openNewsTab();
        Shown.click(mMain.getWindow().getDecorView(), "首页");
        Shown.idle(600);
        Shown.click(mMain.getWindow().getDecorView(), "资讯");
        assertTrue(Shown.until(() -> Shown.texts(mMain).contains(FIRST_NEWS) && !loading()));

        ViewPager pager = Shown.find(mMain.getWindow().getDecorView(), ViewPager.class);
        assertEquals(FEED_TABS.size(), pager.getAdapter().getCount());
        // Leaving and returning rebuilds the tabs. Appending them again would show each label
        // twice and double the pager's count.
        assertEquals(1, Collections.frequency(Shown.texts(mMain), "防骗案例"));
    }

    @Test
    public void withoutTheServerTheNewsTabStaysEmptyAndStopsLoading() throws Exception {
        // Points the app at a local port that no test server listens on, so the feed request
        // fails.
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        Shown.click(mMain.getWindow().getDecorView(), "资讯");
        // The tab still becomes current, and loading ends even without a response.
        assertTrue(Shown.until(() -> MainActivity.getCurrentTabId() == 6 && !loading()));

        ViewPager pager = Shown.find(mMain.getWindow().getDecorView(), ViewPager.class);
        assertEquals(0, pager.getAdapter().getCount());
        assertFalse(Shown.texts(mMain).contains("反诈资讯"));
    }

    @Test
    public void aPullOnTheHomeTabShowsTheListChangedOnTheServer() throws Exception {
        // the same server with its home list changed: a second one on data with a card renamed
        Path data = Files.createTempDirectory("server-data");
        // Copies the stub data so the edit below leaves the shared files untouched.
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path cards = data.resolve("tab_cards.json");
        Files.writeString(cards, Files.readString(cards).replace("休闲一下", "轻松一刻"));
        // The data property is set only while the second server starts, then cleared, so servers
        // started later read the default data.
        System.setProperty("wallet.server.data", data.toString());
        ReplacementServer changed = ReplacementServer.start(0);
        System.clearProperty("wallet.server.data");
        // From now on, the app asks the changed server.
        System.setProperty("wallet.server", changed.url());

        // The home tab's list is pulled down by 600 pixels to refresh it.
        Shown.drag(Shown.find(mMain.getWindow().getDecorView(), PullToRefreshRecyclerView.class), 600);
        assertTrue(Shown.until(() -> Shown.texts(mMain).contains("轻松一刻")));
        changed.stop();
    }

    @Test
    public void theMineTabShowsTheServersCardsAndOneAccountCard() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "我的");
        assertTrue(Shown.until(() -> Shown.texts(mMain).contains("帮助与反馈")));

        List<String> texts = Shown.texts(mMain);
        assertTrue(texts.containsAll(List.of("我的账单", "反诈知识", "设置中心")));
        // Exactly one login card appears, although the mine tab also shows the server's cards.
        assertEquals(1, Collections.frequency(texts, "登录/注册"));
    }

    private static boolean loading() {
        // A dialog that is still showing is taken as the feed's loading indicator.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** the feed page the pager shows */
    private View currentPage() {
        ViewPager pager = Shown.find(mMain.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen. For
            // example, with pages 1080 pixels wide and scrollX at 2160, the third page matches.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static List<Integer> cardTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the adapter's types for every item, not only the rows laid out on screen.
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }
}
