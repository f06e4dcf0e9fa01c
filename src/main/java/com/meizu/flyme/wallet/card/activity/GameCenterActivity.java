/*
 * Runs the game-center screen: a paged horizontal banner, a four-column "my games" grid that can
 * expand, and a vertical hot-games list. loadData shows a loading indicator and asks
 * GameCenterPresenter for config. The presenter reports back through the view callbacks that fill
 * each adapter, and then getConfigInfoComplete or getConfigInfoFail hides the indicator. Clicks
 * from all three adapters end in CardClickUtils.click; banner and hot-game configs are first
 * converted into a CardGameBean.
 */
package com.meizu.flyme.wallet.card.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.GameCenterBannerAdapter;
import com.meizu.flyme.wallet.card.adapter.GameCenterHotGameAdapter;
import com.meizu.flyme.wallet.card.adapter.GameCenterMyGameAdapter;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.contract.GameCenterContract;
import com.meizu.flyme.wallet.card.presenter.GameCenterPresenter;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

import java.util.List;

public class GameCenterActivity extends BaseActivity implements GameCenterContract.GameCenterView, GameCenterBannerAdapter.BannerClickListener,
        GameCenterHotGameAdapter.HotGameClickListener, GameCenterMyGameAdapter.MyGameClickListener {
    RecyclerView mRvBanner;
    LinearLayout mLlExpand;
    RecyclerView mRvMyGame;
    RecyclerView mRvHotGame;
    TextView mTvExpandText;
    CardView mCardMyGame;
    ConstraintLayout mActionBar;
    ImageView mIvExpandArrow;
    ImageView mIvArrow;
    TextView mTvTitle;
    private GameCenterPresenter mGameCenterPresenter;
    private GameCenterBannerAdapter mGameCenterBannerAdapter;
    private GameCenterHotGameAdapter mGameCenterHotGameAdapter;
    private GameCenterMyGameAdapter mGameCenterMyGameAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void initPresenter() {
        // The activity acts as both the context and the view callback; onDestroy detaches it
        // again.
        mGameCenterPresenter = new GameCenterPresenter(this, this);
    }

    @Override
    protected void initView() {
        initActionBar();
        initBanner();
        initMyGameRv();
        initHotGameRv();
        // The tag holds the expand state and starts at false; expandMyGame casts it to boolean, so
        // it must be set before any toggle.
        mTvExpandText.setTag(false);
    }

    private void initActionBar() {
        // Transparent above Android M, and a translucent black on M and below.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? Color.TRANSPARENT : 0x19000000);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // The action bar gets top padding equal to the status bar height only when the status bar
        // is taller than 24dp.
        if (statusBarHeight > DisplayUtils.dp2px(mContext, 24)) {
            mActionBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initBanner() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBanner.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snaps the horizontal banner to one item per fling.
        pagerSnapHelper.attachToRecyclerView(mRvBanner);
        mGameCenterBannerAdapter = new GameCenterBannerAdapter(this);
        mGameCenterBannerAdapter.setBannerClickListener(this);
        mRvBanner.setAdapter(mGameCenterBannerAdapter);
    }

    private void initMyGameRv() {
        // Four columns per row, which is why the expand control appears only for more than four
        // games.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvMyGame.setLayoutManager(layoutManager);
        mGameCenterMyGameAdapter = new GameCenterMyGameAdapter(this);
        mGameCenterMyGameAdapter.setMyGameClickListener(this);
        mRvMyGame.setAdapter(mGameCenterMyGameAdapter);
        // Nested scrolling is off for this list, as it is for the hot-game list.
        mRvMyGame.setNestedScrollingEnabled(false);
    }

    private void initHotGameRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvHotGame.setLayoutManager(layoutManager);
        mGameCenterHotGameAdapter = new GameCenterHotGameAdapter(this);
        mGameCenterHotGameAdapter.setBannerClickListener(this);
        mRvHotGame.setAdapter(mGameCenterHotGameAdapter);
        mRvHotGame.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The indicator stays up until the presenter calls getConfigInfoComplete or
        // getConfigInfoFail.
        showOrHideLoading(true);
        if (mGameCenterPresenter != null) {
            mGameCenterPresenter.getConfigInfo();
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    void back(View view) {
        onBackPressed();
    }

    void expandMyGame() {
        // Toggles the state. From collapsed (false), the adapter expands, the text reads "收起" and
        // the arrow turns 180 degrees; the next tap reverses all three.
        boolean isExpand = (boolean) mTvExpandText.getTag();
        if (mGameCenterMyGameAdapter != null) {
            mGameCenterMyGameAdapter.setExpand(!isExpand);
        }
        mTvExpandText.setTag(!isExpand);
        mTvExpandText.setText(isExpand ? "展开" : "收起");
        mIvExpandArrow.setRotation(isExpand ? 0 : 180);
    }

    @Override
    public void getGameBanner(List<GameConfigBean> gameConfigBeans) {
        mGameCenterBannerAdapter.updateData(gameConfigBeans);
    }

    @Override
    public void getGameRecommend(List<GameConfigBean> gameConfigBeans) {
        mGameCenterHotGameAdapter.updateData(gameConfigBeans);
    }

    @Override
    public void getMyGames(List<CardGameBean> myGames) {
        // The card is hidden for null or empty lists. For example, 5 games fill more than one row
        // of four, so the expand row shows, while 4 games hide it.
        if (myGames != null && myGames.size() > 0) {
            mCardMyGame.setVisibility(View.VISIBLE);
            mGameCenterMyGameAdapter.updateData(myGames);
            mLlExpand.setVisibility(myGames.size() > 4 ? View.VISIBLE : View.GONE);
        } else {
            mCardMyGame.setVisibility(View.GONE);
        }
    }

    @Override
    public void getConfigInfoComplete() {
        showOrHideLoading(false);
    }

    @Override
    public void getConfigInfoFail() {
        // A short network-error toast is shown, and the loading indicator is then hidden as on
        // success.
        ToastUtils.showShort("网络异常，请稍后再试");
        showOrHideLoading(false);
    }

    @Override
    public void onClickBannerButton(GameConfigBean gameConfigBean) {
        nav2Game(gameConfigBean);
    }

    @Override
    public void onClickHotGameButton(GameConfigBean gameConfigBean) {
        nav2Game(gameConfigBean);
    }

    @Override
    public void onClickHotGameItem(GameConfigBean gameConfigBean) {
        nav2Game(gameConfigBean);
    }

    /**
     * Copies image, titles and landing URL into a CardGameBean with click type 6, so that
     * config-based games open through the same click path as my-games entries.
     */
    private void nav2Game(GameConfigBean gameConfigBean) {
        CardGameBean cardGameBean = new CardGameBean();
        cardGameBean.setIcon(gameConfigBean.getImage());
        cardGameBean.setText1(gameConfigBean.getTitle());
        cardGameBean.setText2(gameConfigBean.getSubtitle());
        cardGameBean.setClickUrl(gameConfigBean.getLandingUrl());
        cardGameBean.setClickType(6);
        CardClickUtils.click(this, cardGameBean, false, false);
    }

    @Override
    public void onClickMyGameButton(CardGameBean cardGameBean) {
        CardClickUtils.click(this, cardGameBean, false, false);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter so that later presenter callbacks do not reach this
        // destroyed activity.
        super.onDestroy();
        if (mGameCenterPresenter != null) {
            mGameCenterPresenter.detachView();
        }
    }
}
