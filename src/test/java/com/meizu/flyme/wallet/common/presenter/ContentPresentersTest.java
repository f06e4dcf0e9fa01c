/*
 * Calls two presenters against the local server and records what reaches their views. The tests
 * check that anti-fraud config rows and feed tabs arrive in ascending sort order, that a fetched
 * config is saved in the settings, and that with the server unreachable the presenter hands back
 * the saved copy. Each view class stores either the data or an error or no-data mark, and the
 * tests poll for one of these with LocalServer.await. bindAutoDispose returns
 * LocalServer.unbound() instead of a converter taken from a lifecycle.
 */
package com.meizu.flyme.wallet.common.presenter;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.uber.autodispose.AutoDisposeConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The content endpoints reaching their presenters' views: anti-fraud config and feed tabs. */
@RunWith(RobolectricTestRunner.class)
public class ContentPresentersTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void antifraudConfigArrivesSortedAndIsCached() throws Exception {
        ConfigView view = new ConfigView();
        new AntifraudConfigPresenter(RuntimeEnvironment.getApplication(), view).getAntifaudConfig();

        assertTrue(LocalServer.await(() -> view.data != null || view.error != null));
        // The error string is the assertion message, so if no data came, the failure shows the
        // reason the view was given.
        assertNotNull(view.error, view.data);
        List<CardRiskBean> rows = view.data.getFraudPreventionConfig();
        assertFalse(rows.isEmpty());
        // Adjacent pairs are compared with <=, so equal sort values pass, and a list of one row
        // passes without any comparison.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getSort() <= rows.get(i).getSort());
        }
        assertFalse(SPUtils.getAntifraudConfig(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void antifraudConfigFallsBackToTheCacheWhenTheServerIsGone() throws Exception {
        // The cached reply has the same shape as the server's reply, with one row whose title is
        // "cached", so the fallback can be told apart from fresh data.
        SPUtils.setAntifraudConfig(RuntimeEnvironment.getApplication(),
                "{\"resp_status\":\"1000\",\"resp_data\":{\"fraudPreventionConfig\":[{\"sort\":1,\"title\":\"cached\"}]}}");
        // Port 1 on the loopback address refuses the connection, so the request fails and only the
        // cached copy written above can supply the data.
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        ConfigView view = new ConfigView();
        new AntifraudConfigPresenter(RuntimeEnvironment.getApplication(), view).getAntifaudConfig();

        assertTrue(LocalServer.await(() -> view.data != null || view.error != null));
        assertEquals("cached", view.data.getFraudPreventionConfig().get(0).getTitle());
    }

    @Test
    public void feedTabsOfADisplayPlaceArriveSorted() throws Exception {
        TabView view = new TabView();
        // The argument picks the display place whose tabs are requested.
        new FeedTabPresenter(RuntimeEnvironment.getApplication(), view).getFeedTab(5);

        assertTrue(LocalServer.await(() -> view.tabs != null || view.noData));
        assertFalse(view.tabs.isEmpty());
        for (int i = 1; i < view.tabs.size(); i++) {
            assertTrue(view.tabs.get(i - 1).getSort() <= view.tabs.get(i).getSort());
        }
    }

    private static class ConfigView implements AntifraudConfigContract.View {
        AntifraudConfigResp.DataBean data;
        String error;

        @Override public void onShowLoading() { }
        /**
         * The data or an error is set once per request, and either one ends the await in the
         * tests.
         */
        @Override public void onShowConfigData(AntifraudConfigResp.DataBean data) { this.data = data; }
        @Override public void onShowConfigNoData() { error = "no data"; }
        @Override public void onShowConfigNetError(String message) { error = message; }
        @Override public <X> AutoDisposeConverter<X> bindAutoDispose() { return LocalServer.unbound(); }
    }

    private static class TabView implements FeedTabContract.View {
        List<FeedTabBean> tabs;
        boolean noData;

        @Override public void onShowLoading() { }
        /**
         * A copy is kept, so the assertions see the list as it was delivered.
         */
        @Override public void onShowData(List<FeedTabBean> data) { tabs = new ArrayList<>(data); }
        @Override public void onShowNoData() { noData = true; }
        @Override public void onShowNetError(String message) { }
        @Override public <X> AutoDisposeConverter<X> bindAutoDispose() { return LocalServer.unbound(); }
    }
}
