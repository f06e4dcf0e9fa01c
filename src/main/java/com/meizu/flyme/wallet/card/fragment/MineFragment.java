/*
 * Shows a tab of cards in one RecyclerView. Card definitions come from TabInfoPresenter, or from
 * MineTabInfoUtils' local cache when that request fails. They are merged with locally built
 * account and settings rows, flattened by getCardLists into one list ordered by computed local
 * positions, and drawn by bindCardView through CardAdapter on a 60-span grid. A message card from
 * MessagePresenter and one native ad from NativeAdCacheManager or NativeAdPresenter are spliced
 * into the same mCardList, the shared state that each refresh path replaces or edits before
 * calling updateDatas. Login runs as a chain of LoginPresenter callbacks, with a SafeHandler
 * queuing loading-indicator and token messages. The first onFragmentResume must run init(),
 * because the presenters, the adapter and the scroll listener that moves the header background and
 * tints the status bar are created there.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBannerBean;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardListBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconListBean;
import com.meizu.flyme.wallet.card.bean.CardLineBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardListBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemListBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.contract.TabInfoContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.common.presenter.TabInfoPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.BaseBean;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.PushEvent;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.BindPhoneActivity;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.umverify.model.UMTokenRet;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Serves as the view for the login, message and tab-info presenters and as the Handler.Callback of
 * mSafeHandler, so presenter callbacks and queued messages both change the fields below.
 */
public class MineFragment extends BaseFragment implements MessageContract.View, LoginContract.View, TabInfoContract.View, Handler.Callback {

    @BindView(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * Header background that the scroll listener moves upward with the list, for at most the first
     * 180dp of scrolling.
     */
    @BindView(R.id.iv_top_bg)
    View mIvTopBg;

    /**
     * Created once, by the first bindCardView call that has a non-empty list; while it is null,
     * useLocalAccountData and updateMsgCard skip their redraws.
     */
    CardAdapter mAdapter;

    /**
     * Last nickname and avatar drawn; refreshAccountCard compares freshly stored SPUtils values
     * against these to decide whether a redraw is needed.
     */
    private String mNikeName;
    private String mAvatarUrl;

    /**
     * Login state as of the last account redraw; a change in SPUtils.isLogin forces
     * refreshAccountCard to redraw even when the name and avatar are unchanged.
     */
    private boolean lastLoginStatus;
    /**
     * Ad currently shown; each rebuild of mCardList calls updateAdDada with it again so the ad row
     * survives the rebuild.
     */
    private YoYoAd mYoYoAd;
    /**
     * Flattened rows shown by the adapter and indexed by the span lookup; replaced as a whole on
     * each rebuild and edited in place by updateAdDada.
     */
    List<CardBaseBean> mCardList = new ArrayList<CardBaseBean>();

    /**
     * Copied onto every bean while lists are built, so changes only reach lists built afterwards.
     */
    private String mTabName;
    private int mTabId;
    /**
     * Ad id from the latest ad config, copied onto the CardAdBean that updateAdDada inserts.
     */
    private int mAdId;
    /**
     * Last card set taken from the server or the local cache; updateMsgCard rebuilds from it so
     * that a message update keeps the server cards.
     */
    private CardListBean mCardListBean;

    private MessagePresenter mMessagePresenter;

    private NativeAdPresenter mNativeAdPresenter;

    private RecyclerView mRecyclerView;

    /**
     * Screen height read lazily on the first layout pass and then returned as extra layout space;
     * 0 means it has not been read yet.
     */
    private int mScreenHeight = 0;

    /**
     * Block size for local positions: top-level card i owns positions i*100 to i*100+99, so its
     * children sort after earlier cards and before later ones only while they fit inside that
     * block.
     */
    private int MAX_CARD_LIST_CHILD_NUM = 100;

    //状态栏假滑动
    private boolean isTransparent = true;
    /**
     * Kept so that onDestroy can unregister this same instance from the rxbus_push channel.
     */
    private Observable<PushEvent> mObservable;

    /**
     * Account fetched in questResult; getMzAccountUsedResult reads its userId and phone without a
     * null check, so it has to be set before that callback runs.
     */
    private AccountEntry mAccountEntry;
    private LoginPresenter mLoginPresenter;
    CustomDialog mCustomDialog = null;
    /**
     * Delivers messages to handleMessage through this fragment; it is set to null in onDestroy,
     * which is why every sender checks it first.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    /**
     * Codes read by handleMessage: LOGIN carries a token result in obj, LOADING shows the wait
     * indicator, and SHOW_TOAST only hides the indicator.
     */
    private static final int LOGIN = 0;
    private static final int LOADING = 1;
    private static final int SHOW_TOAST = 2;

    private TabInfoPresenter mTabInfoPresenter;
    /**
     * Becomes true after the first onFragmentResume, so onResume requests an ad only once init has
     * run.
     */
    private boolean mIsFragmentResume = false;

    public MineFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Asks the presenter for this tab's cards; getTabInfoResult handles the answer. It does
     * nothing before init() creates the presenter. The 2 passed here is the same value used for
     * the local cache lookup.
     */
    public void getCardList(Context context) {
        if (mTabInfoPresenter != null) {
            mTabInfoPresenter.getCardList(context, 2, mTabId, true);
        }
    }

    /**
     * Only logs; the real view setup happens in init() on the first onFragmentResume.
     */
    @Override
    protected void initView(View root) {
        Log.d(TAG, "Home initView");
    }


    /**
     * Loads the cached name, avatar and login state. If the user is logged out, the CompatUtils OS
     * check passes and SPUtils.isExit is false, it starts the system-account chain through
     * getMzAccount and returns early. It uses mLoginPresenter, so init() has to create the
     * presenters before calling it.
     */
    private void getLocalUserData() {
        lastLoginStatus = SPUtils.isLogin(mContext);
        Log.e("getLocalUserData:  ");
        mNikeName = SPUtils.getNikeName(getContext());
        mAvatarUrl = SPUtils.getAvatar(getContext());

        if (!lastLoginStatus && CompatUtils.isFlymeOs()) {
            if (!SPUtils.isExit(mContext)) {
                mLoginPresenter.getMzAccount(false);
                return;
            }
        }
        mNikeName = SPUtils.getNikeName(getContext());
        mAvatarUrl = SPUtils.getAvatar(getContext());
    }

    private void initObservable() {
        // Every PushEvent on the rxbus_push channel may trigger a message reload; onDestroy
        // unregisters this same observable.
        mObservable = RxBus.getInstance().register("rxbus_push");
        mObservable.as(bindAutoDispose()).subscribe(new Consumer<PushEvent>() {
            @Override
            public void accept(PushEvent event) throws Exception {
                if (event == null) {
                    return;
                }
                // An Integer payload triggers a reload only when it equals 3, the same 3 that
                // getSpecifyMsgs receives; any other payload, null included, triggers one every
                // time.
                if (event.getData() instanceof Integer) {
                    if ((Integer) event.getData() == 3) {
                        getPushMsg();
                    }
                } else {
                    getPushMsg();
                }
            }
        });
    }


    @Override
    public void onLoadMsgResult(boolean success, MessageBean bean, String msg) {
        updateMsgCard(bean);
    }

    @Override
    public void onLoadAllMsgResult(boolean success, List<MessageBean> list, String msg) {

    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
        // Presenters are created in init(), so the checkLoginValid call below depends on the first
        // call arriving with isFirstLoad true.
        if (isFirstLoad) {
            init();
            getCardList(InitApp.getAppContext());
        }
        mLoginPresenter.checkLoginValid();
        requestNativeAd();
        mIsFragmentResume = true;
        Log.d(TAG, "onFragmentResume isFirstLoad = " + isFirstLoad);
    }


    /**
     * Sets up the refresh wrapper as a plain list, adapts to tall status bars, shows cached cards
     * at once and then creates the presenters. The order matters: mRecyclerView must exist before
     * bindCardView draws, and mLoginPresenter must exist before getLocalUserData uses it.
     */
    private void init() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.setEnableRefresh(false);
            mPullToRefreshRecyclerView.setEnableLoadmore(false);

            TwinklingRefreshLayout.CoContext coContext = mPullToRefreshRecyclerView.getCoContext();
            if (coContext != null) {
                coContext.setAnimFraction(1.5f);
            }
            mPullToRefreshRecyclerView.setMaxHeadHeight(40);
            mPullToRefreshRecyclerView.setMaxBottomHeight(60);
            mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        //适配全面屏
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Only status bars taller than 24dp move the list down. With a 32dp bar the top margin
        // becomes 32dp; at 24dp or less the margin from the layout stays. The cast needs
        // margin-capable layout params from the parent.
        if (mPullToRefreshRecyclerView != null && statusBarHeight > DisplayUtils.dp2px(mContext, 24)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPullToRefreshRecyclerView.getLayoutParams();
            marginLayoutParams.topMargin = statusBarHeight;
            mPullToRefreshRecyclerView.setLayoutParams(marginLayoutParams);
        }

        // Cached cards are drawn only when nothing is shown yet, so the first screen does not wait
        // for the network; getTabInfoResult later replaces them.
        if (mCardList != null && mCardList.size() == 0) {
            CardListBean cardListBean = MineTabInfoUtils.getInstance().getLocalTabInfo(mContext, 2);
            if (cardListBean != null) {
                mCardListBean = cardListBean;
                // A fresh copy is built so the local account and settings rows go into it and not
                // into the cached bean's own list.
                List<CardBaseBean> cardBaseBeans = new ArrayList<>();
                cardBaseBeans.addAll(cardListBean.getCardList());
                addSettingItem(mContext, cardBaseBeans);
                mCardList = getCardLists(cardBaseBeans);
            }
        }

        mMessagePresenter = new MessagePresenter(mContext, this);
        mLoginPresenter = new LoginPresenter(mContext, this);
        mTabInfoPresenter = new TabInfoPresenter(mContext, this);
        bindCardView();
        getLocalUserData();
        initObservable();
    }

    /**
     * Requests the message card, whose result is handled in onLoadMsgResult; before init() this
     * does nothing.
     */
    private void getPushMsg() {
        if (mMessagePresenter != null) {
            mMessagePresenter.getSpecifyMsgs(3, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        useLocalAccountData();
        Log.d(TAG, "onResume");
        if (mIsFragmentResume) {
            requestNativeAd();
        }
    }

    /**
     * Reads the stored name and avatar and passes them on; before the first bind there is no
     * adapter and nothing to redraw.
     */
    private void useLocalAccountData() {
        String nickname = SPUtils.getNikeName(getContext());
        String headPortrait = SPUtils.getAvatar(getContext());
        if (mAdapter == null) {
            return;
        }

        refreshAccountCard(nickname, headPortrait);
    }

    /**
     * Redraws only when something shown changed: a non-null name or avatar that differs from the
     * last drawn value, or a change in login status. A null value never triggers a redraw on its
     * own. The list is not rebuilt; the ad is reinserted before the adapter is notified.
     */
    private void refreshAccountCard(String nickName, String portraitUrl) {
        if ((nickName != null && !nickName.equals(mNikeName))
                || (portraitUrl != null && !portraitUrl.equals(mAvatarUrl))
                || lastLoginStatus != SPUtils.isLogin(mContext)) { //更新个人中心
            lastLoginStatus = SPUtils.isLogin(mContext);
            mNikeName = nickName;
            mAvatarUrl = portraitUrl;
            if (mYoYoAd != null) {
                updateAdDada(mYoYoAd);
            }
            mAdapter.updateDatas(mCardList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginPresenter != null){
            mLoginPresenter.destroy();
            mLoginPresenter = null;
        }
        if (mObservable != null) {
            RxBus.getInstance().unregister("rxbus_push", mObservable);
        }
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
            mMessagePresenter = null;
        }
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.destroy();
            mNativeAdPresenter = null;
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    //绑定数据
    private void bindCardView() {
        if (mRecyclerView != null && mCardList != null && mCardList.size() != 0) {
            Log.d(TAG, "bindCardView");
            // Sorting by the local positions from getCardLists happens before the ad is inserted,
            // so the ad lands by list index in front of the first setting row, not by its own
            // position. An old ad moved by this sort is dropped by updateAdDada before the new one
            // goes in.
            Collections.sort(mCardList, new Comparator<CardBaseBean>() {
                @Override
                public int compare(CardBaseBean o1, CardBaseBean o2) {
                    return o1.getLocalPosition() - o2.getLocalPosition();
                }
            });

            if (mYoYoAd != null) {
                updateAdDada(mYoYoAd);
            }

            if (mAdapter != null) {
                mAdapter.updateDatas(mCardList);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new CardAdapter(getContext(), mCardList);
                mRecyclerView.setAdapter(mAdapter);

                //设置缓存大小
                mRecyclerView.setItemViewCacheSize(10);

                // Pixel thresholds: the status bar switches state around 12dp of scroll, and the
                // header background follows scrolling for the first 180dp.
                final int triggerValue = DisplayUtils.dp2px(12);
                final int topBgScroll = DisplayUtils.dp2px(180);
                //滚动监听
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (mIvTopBg == null) {
                            return;
                        }
                        // RecyclerView delegates the offset to
                        // OffsetLinearLayoutManager.computeVerticalScrollOffset below, which
                        // returns 0 whenever its calculation throws.
                        int scroller = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();

                        // Past 180dp the background keeps its last translation. For example, a
                        // fling whose events jump from 170px to 250px of scroll leaves it at
                        // -170px.
                        if (scroller <= topBgScroll) {
                            mIvTopBg.setTranslationY(-scroller);
                        }

                        // isTransparent makes each switch happen once per crossing instead of on
                        // every scroll event. When no activity is attached the flag stays
                        // unchanged, so the switch is tried again on the next scroll.
                        if (scroller >= triggerValue && isTransparent) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                isTransparent = false;
                                int color = InitApp.getAppContext().getResources().getColor(R.color.color_mine_status_bar);
                                BarUtils.setStatusBarColor(activity, color);
                            }
                        } else if (scroller <= triggerValue && !isTransparent) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                isTransparent = true;
                                BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
                            }
                        }
                    }
                });

                // 60 divides evenly by 1 through 6 columns, and getSpanSize gives each bean
                // spanCount / column. Column 3 gives 20 spans, so three beans share a row; column
                // 2 gives 30; a column of 0 or a null bean takes the full 60-span row.
                int spanCount = 60;
                // Returning one screen height as extra layout space makes the manager lay out that
                // much content beyond the visible area, so upcoming cards are ready before they
                // scroll in.
                GridLayoutManager layoutManager = new OffsetLinearLayoutManager(getContext(), spanCount) {
                    @Override
                    protected int getExtraLayoutSpace(RecyclerView.State state) {
                        if (mScreenHeight == 0) {
                            mScreenHeight = ScreenUtils.getScreenHeight();
                        }
                        return mScreenHeight;
                    }
                };
                layoutManager.setItemPrefetchEnabled(true);
                layoutManager.setInitialPrefetchItemCount(10);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions index mCardList directly, so the adapter must be showing this
                        // same list; every refresh in this class passes mCardList to updateDatas
                        // right after replacing or editing it.
                        CardBaseBean cardBaseBean = mCardList.get(position);
                        if (cardBaseBean != null && cardBaseBean.getColumn() > 0) {
                            return spanCount / cardBaseBean.getColumn();
                        }
                        return spanCount;
                    }
                });
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * Flattens server and local cards into display rows. The input is sorted by position, and the
     * card at sorted index i gets local positions from i*100: a title, when present, takes i*100
     * and its children follow from i*100+1. For example, a credit-card list at index 3 with a
     * title and two items yields 300, 301 and 302. Null cards are skipped but still use up an
     * index. The input list and its nested lists are sorted in place, and the local list here
     * shadows the field mCardList, which only callers assign.
     */
    private List<CardBaseBean> getCardLists(List<CardBaseBean> cardBaseBeans) {
        List<CardBaseBean> mCardList = new ArrayList<>();
        // A null or empty input returns an empty list, and bindCardView then declines to draw it.
        if (cardBaseBeans == null || cardBaseBeans.size() == 0) {
            return mCardList;
        }
        //接口返回的数据可能是乱序的，需要排序
        Collections.sort(cardBaseBeans, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean o1, CardBaseBean o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        for (int i = 0; i < cardBaseBeans.size(); i++) {
            CardBaseBean cardBaseBean = cardBaseBeans.get(i);
            if (cardBaseBean == null) {
                continue;
            }

            if (cardBaseBean instanceof CardSmallIconListBean) {
                //处理小图标布局
                cardBaseBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                cardBaseBean.setTabName(mTabName);
                cardBaseBean.setTabId(mTabId);
                mCardList.add(cardBaseBean);
            } else if (cardBaseBean instanceof CardBannerListBean) {
                //处理 banner 布局，只保留有图片的项
                CardBannerListBean cardBannerListBean = (CardBannerListBean) cardBaseBean;
                List<CardBannerBean> listBean = cardBannerListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    List<CardBannerBean> beans = new ArrayList<CardBannerBean>();
                    for (CardBannerBean bean : listBean) {
                        if (bean != null && bean.getImage() != null) {
                            beans.add(bean);
                        }
                    }

                    if (beans.size() > 0) {
                        CardTitleBean cardTitleBean = cardBannerListBean.getCardTitleBean();
                        if (cardTitleBean != null) {
                            cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                            cardTitleBean.setTabName(mTabName);
                            cardTitleBean.setTabId(mTabId);
                            mCardList.add(cardTitleBean);
                            cardBannerListBean.setHasTitle(true);
                        }
                        cardBannerListBean.setBeanList(beans);
                        cardBaseBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + 1);
                        cardBannerListBean.setTabName(mTabName);
                        cardBannerListBean.setTabId(mTabId);
                        mCardList.add(cardBannerListBean);
                    }
                }
            } else if (cardBaseBean instanceof CardLeftIconRightTextListBean) {
                //处理多行左图右文布局
                CardLeftIconRightTextListBean cardLeftIconRightTextListBean = (CardLeftIconRightTextListBean) cardBaseBean;
                List<CardLeftIconRightTextBean> listBean = cardLeftIconRightTextListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    CardTitleBean cardTitleBean = cardLeftIconRightTextListBean.getCardTitleBean();
                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }
                    Collections.sort(listBean, new Comparator<CardLeftIconRightTextBean>() {
                        @Override
                        public int compare(CardLeftIconRightTextBean o1, CardLeftIconRightTextBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    // Items are shown in their sorted order at i*100+j+1; a null item is skipped
                    // but keeps its slot, so the positions after it do not shift.
                    for (int j = 0; j < listBean.size(); j++) {
                        CardLeftIconRightTextBean item = listBean.get(j);
                        if (item == null) {
                            continue;
                        }
                        item.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 1);
                        item.setLastCard(j != listBean.size() - 1);
                        item.setTabName(mTabName);
                        item.setTabId(mTabId);
                        mCardList.add(item);
                    }
                }
            } else if (cardBaseBean instanceof CardLeftTextRightIconListBean) {
                //处理 左文右图
                CardLeftTextRightIconListBean cardLeftTextRightIconListBean = (CardLeftTextRightIconListBean) cardBaseBean;
                List<CardLeftTextRightIconBean> listBean = cardLeftTextRightIconListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    CardTitleBean cardTitleBean = cardLeftTextRightIconListBean.getCardTitleBean();

                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }

                    // visibleCount caps the items at rows times columns: 2 rows of 3 columns with
                    // 8 items shows 6. Each shown item is told its column count, its index and the
                    // shown total.
                    int column = cardLeftTextRightIconListBean.getColumnCount();
                    int visibleCount = Math.min(cardLeftTextRightIconListBean.getRowCount() * column, listBean.size());

                    Collections.sort(listBean, new Comparator<CardLeftTextRightIconBean>() {
                        @Override
                        public int compare(CardLeftTextRightIconBean o1, CardLeftTextRightIconBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    for (int j = 0; j < visibleCount; j++) {
                        CardLeftTextRightIconBean item = listBean.get(j);
                        item.setColumn(column);
                        item.setListPosition(j);
                        item.setItemSize(visibleCount);
                        item.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 1);
                        item.setTabName(mTabName);
                        item.setTabId(mTabId);
                        mCardList.add(item);
                    }
                }
            } else if (cardBaseBean instanceof CardCreditCardListBean) {
                //信用卡布局
                CardCreditCardListBean cardCreditCardBeanList = (CardCreditCardListBean) cardBaseBean;
                List<CardCreditCardBean> listBean = cardCreditCardBeanList.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    CardTitleBean cardTitleBean = cardCreditCardBeanList.getCardTitleBean();
                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }

                    int column = cardCreditCardBeanList.getColumnCount();
                    int rowCount = cardCreditCardBeanList.getRowCount();
                    // A row count of 0 means no cap, so 0 rows with 5 items shows all 5, while 2
                    // rows of 2 columns shows 4. Only the last shown item is marked last.
                    int visibleCount = rowCount == 0 ? listBean.size() : Math.min(rowCount * column, listBean.size());

                    Collections.sort(listBean, new Comparator<CardCreditCardBean>() {
                        @Override
                        public int compare(CardCreditCardBean o1, CardCreditCardBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    for (int j = 0; j < visibleCount; j++) {
                        CardCreditCardBean item = listBean.get(j);
                        item.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 1);
                        item.setColumn(column);
                        item.setLastCard(j == visibleCount - 1);
                        item.setTabName(mTabName);
                        item.setTabId(mTabId);
                        mCardList.add(item);
                    }
                }
            } else if (cardBaseBean instanceof CardTopBannerBeanList) {
                //头部通栏
                CardTopBannerBeanList bean = (CardTopBannerBeanList) cardBaseBean;
                CardTitleBean cardTitleBean = bean.getCardTitleBean();

                // The banner row is emitted even without a title and takes i*100+1 either way.
                if (cardTitleBean != null) {
                    cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                    cardTitleBean.setTabName(mTabName);
                    cardTitleBean.setTabId(mTabId);
                    mCardList.add(cardTitleBean);
                }

                cardBaseBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + 1);
                cardBaseBean.setTabName(mTabName);
                cardBaseBean.setTabId(mTabId);
                mCardList.add(cardBaseBean);
            } else if (cardBaseBean instanceof CardFinancialListBean) {
                //金融理财
                CardFinancialListBean cardFinancialListBean = (CardFinancialListBean) cardBaseBean;
                List<CardFinancialBean> listBean = cardFinancialListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    CardTitleBean cardTitleBean = cardFinancialListBean.getCardTitleBean();
                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }


                    // The column count is fixed at 3 here whatever the bean says, so 2 rows show
                    // at most 6 items.
                    int column = 3;
                    int visibleCount = Math.min(cardFinancialListBean.getRowCount() * column, listBean.size());

                    Collections.sort(listBean, new Comparator<CardFinancialBean>() {
                        @Override
                        public int compare(CardFinancialBean o1, CardFinancialBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    for (int j = 0; j < visibleCount; j++) {
                        CardFinancialBean item = listBean.get(j);
                        item.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + 1 + j);
                        item.setColumn(column);
                        item.setTabName(mTabName);
                        item.setTabId(mTabId);
                        mCardList.add(item);
                    }
                }
            } else if (cardBaseBean instanceof CardFeedListBean) {
                //信息流布局
                CardFeedListBean cardFeedListBean = (CardFeedListBean) cardBaseBean;
                List<CardFeedBean> listBean = cardFeedListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {

                    //加线
                    CardLineBean lineBean = new CardLineBean();
                    lineBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                    mCardList.add(lineBean);

                    CardTitleBean cardTitleBean = cardFeedListBean.getCardTitleBean();
                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + 1);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }


                    Collections.sort(listBean, new Comparator<CardFeedBean>() {
                        @Override
                        public int compare(CardFeedBean o1, CardFeedBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    for (int j = 0; j < listBean.size(); j++) {
                        CardFeedBean cardFeedBean = listBean.get(j);
                        if (cardFeedBean == null) {
                            continue;
                        }
                        cardFeedBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 2);
                        cardFeedBean.setShowLine(j != listBean.size() - 1);
                        cardFeedBean.setTabName(mTabName);
                        cardFeedBean.setTabId(mTabId);
                        mCardList.add(cardFeedBean);
                    }
                }
            } else if (cardBaseBean instanceof CardSettingItemListBean) {
                // The list bean itself receives i*100 but is not emitted; only its items are, at
                // i*100+j+1 in position order.
                cardBaseBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                CardSettingItemListBean itemListBean = (CardSettingItemListBean) cardBaseBean;
                List<CardSettingItemBean> listBean = itemListBean.getBeanList();

                if (listBean != null && listBean.size() > 0) {
                    Collections.sort(listBean, new Comparator<CardSettingItemBean>() {
                        @Override
                        public int compare(CardSettingItemBean o1, CardSettingItemBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });
                    for (int j = 0; j < listBean.size(); j++) {
                        CardSettingItemBean bean = listBean.get(j);
                        if (bean == null) {
                            continue;
                        }
                        bean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 1);
                        bean.setTabName(mTabName);
                        bean.setTabId(mTabId);
                        mCardList.add(bean);
                    }
                }
            } else if (cardBaseBean instanceof CardPhoneCardListBean) {
                CardPhoneCardListBean cardPhoneCardListBean = (CardPhoneCardListBean) cardBaseBean;
                List<CardPhoneCardBean> listBean = cardPhoneCardListBean.getBeanList();
                if (listBean != null && listBean.size() > 0) {
                    CardTitleBean cardTitleBean = cardPhoneCardListBean.getCardTitleBean();
                    if (cardTitleBean != null) {
                        cardTitleBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                        cardTitleBean.setTabName(mTabName);
                        cardTitleBean.setTabId(mTabId);
                        mCardList.add(cardTitleBean);
                    }

                    int column = cardPhoneCardListBean.getColumnCount();
                    int rowCount = cardPhoneCardListBean.getRowCount();
                    int visibleCount = rowCount == 0 ? listBean.size() : Math.min(rowCount * column, listBean.size());

                    Collections.sort(listBean, new Comparator<CardPhoneCardBean>() {
                        @Override
                        public int compare(CardPhoneCardBean o1, CardPhoneCardBean o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });

                    for (int j = 0; j < visibleCount; j++) {
                        CardPhoneCardBean item = listBean.get(j);
                        item.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM + j + 1);
                        item.setColumn(column);
                        // Marks the final item, and also the one before it when the shown count is
                        // even: 4 items mark indices 2 and 3, while 5 items mark only index 4.
                        item.setLastCard(j == visibleCount - 1 || (visibleCount % 2 == 0 && j == visibleCount - 2));
                        item.setTabName(mTabName);
                        item.setTabId(mTabId);
                        mCardList.add(item);
                    }
                }
            } else {
                // Any other bean, such as the account row, a single setting item or the message
                // bean, becomes one row at the start of its block.
                cardBaseBean.setLocalPosition(i * MAX_CARD_LIST_CHILD_NUM);
                cardBaseBean.setTabName(mTabName);
                cardBaseBean.setTabId(mTabId);
                mCardList.add(cardBaseBean);
            }
        }
        return mCardList;
    }

    /**
     * Appends local rows with positions chosen so the sort in getCardLists places them: the
     * account card at -10000 sorts first, a separator at 9999, one setting per string-array entry
     * at 10000+i, and a trailing arrowless row at 20000. Each setting's text and icon come from
     * the two array resources at the same index.
     */
    private void addSettingItem(Context context, List<CardBaseBean> list) {
        CardAccountBean accountBean = new CardAccountBean();
        accountBean.setPosition(-1 * 10000);
        accountBean.setTabId(mTabId);
        accountBean.setTabName(mTabName);
        list.add(accountBean);

        String[] textArr = context.getResources().getStringArray(R.array.text_mine);
        TypedArray imges = context.getResources().obtainTypedArray(R.array.icon_mine);

        CardLineBean lineBean = new CardLineBean();
        lineBean.setTranslationX(-DisplayUtils.dp2px(InitApp.AppContext, 7.0F));
        lineBean.setPosition(9999);
        list.add(lineBean);

        for (int i = 0; i < textArr.length; i++) {
            CardSettingItemBean bean = new CardSettingItemBean();

            bean.setTitle(textArr[i]);
            // Card ids are the negated positions; for example, entry 2 gets position 10002 and id
            // -10002.
            bean.setPosition(10000 + i);
            bean.setCardId(-(bean.getPosition()));
            bean.setIconRes(imges.getResourceId(i, 0));

            // Only index 1 gets a type, a SettingsActivity intent and, when SPUtils.haveUpVersion
            // is true, a red dot; the other entries keep their defaults.
            switch (i) {
                case 1:
                    //设置中心
                    bean.setType(3);
                    bean.setIntent(new Intent(context, SettingsActivity.class));
                    if (SPUtils.haveUpVersion(context)) {
                        bean.setShowRedDot(true);
                    }
                    break;
            }

            // Entry 0 is built but never added, so the first local setting row is entry 1 at
            // position 10001.
            if (i != 0) {
                bean.setTabId(mTabId);
                bean.setTabName(mTabName);
                list.add(bean);
            }
        }

        // The TypedArray is recycled once the loop has read every icon id from it.
        imges.recycle();

        // This trailing row gets no title, icon or tab info.
        CardSettingItemBean dZbean = new CardSettingItemBean();
        dZbean.setShowArrow(false);
        dZbean.setPosition(10000 * 2);
        list.add(dZbean);
    }

    /**
     * Rebuilds the whole list from the last server or cached cards plus the local rows, adding the
     * message bean at position 1, so after sorting it follows the account row at -10000. Before
     * the adapter exists it returns without touching mCardList, so such a call has no effect.
     */
    private void updateMsgCard(MessageBean bean) {
        List<CardBaseBean> cardBaseBeans = new ArrayList<>();
        if (mCardListBean != null && mCardListBean.getCardList() != null) {
            cardBaseBeans.addAll(mCardListBean.getCardList());
        }

        addSettingItem(InitApp.getAppContext(), cardBaseBeans);

        if (bean != null) {
            bean.setPosition(1);
            cardBaseBeans.add(bean);
        }

        if (mAdapter == null) {
            return;
        }
        mCardList = getCardLists(cardBaseBeans);

        if (mYoYoAd != null) {
            updateAdDada(mYoYoAd);
        }

        mAdapter.updateDatas(mCardList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTabInfoResult(boolean success, CardListBean bean, int type, String msg) {
        if (success && bean != null && bean.getCardList() != null) {
            mCardListBean = bean;
            List<CardBaseBean> cardBaseBeans = new ArrayList<>();
            cardBaseBeans.addAll(bean.getCardList());
            addSettingItem(mContext, cardBaseBeans);
            mCardList = getCardLists(cardBaseBeans);
        } else {
            CardListBean cardListBean = MineTabInfoUtils.getInstance().getLocalTabInfo(mContext, 2);
            if (cardListBean != null) {
                mCardListBean = cardListBean;
                List<CardBaseBean> cardBaseBeans = new ArrayList<>();
                cardBaseBeans.addAll(cardListBean.getCardList());
                addSettingItem(mContext, cardBaseBeans);
                mCardList = getCardLists(cardBaseBeans);
            } else {
                List<CardBaseBean> cardBaseBeans = new ArrayList<>();
                addSettingItem(mContext, cardBaseBeans);
                mCardList = getCardLists(cardBaseBeans);
            }
        }
        getPushMsg();
        bindCardView();
    }


    /**
     * Copied onto beans when lists are built, so it only affects lists built after the call.
     */
    public void setTabTypeName(String name) {
        mTabName = name;
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }

    @Override
    public void loginResult(boolean b, String s, UserInfo userInfo, String s1) {
        if (TextUtils.isEmpty(s) || isDestroyed()) {
            return;
        }
        Log.e("questResult: loginResult " + s);
        if (s.equals("unionLogin")) {
            Log.e("===================联合登录");
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            }
            refreshAccountCard(SPUtils.getNikeName(getContext()), SPUtils.getAvatar(getContext()));
            if (!TextUtils.isEmpty(s) && s.equals("quickLogin")) {
                ReportCardUtils.report("mz_report_quick_login_status", "成功");
            }
        } else if (!b) {
            showToast(TextUtils.isEmpty(s1) ? getString(R.string.text_login_err) : s1);
            if (!TextUtils.isEmpty(s) && s.equals("quickLogin")) {
                ReportCardUtils.report("mz_report_quick_login_status", "失败:" + s1);
            }
        }
    }

    @Override
    public void registerResult(boolean b, String s, UserInfo userInfo, String s1) {
        if (TextUtils.isEmpty(s) || isDestroyed()) {
            return;
        }
        Log.e("registerResult: register " + s);
        if (s.equals("unionLogin")) {
            Log.e("===================联合登录");
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            }
            Log.e("registerResult: 成功");
            refreshAccountCard(SPUtils.getNikeName(getContext()), SPUtils.getAvatar(getContext()));
        } else if (!b) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            }
            userOtherTypeLogin();
        }
    }

    @Override
    public void questResult(boolean success, String requestType, Object o, String msg) {
        if (TextUtils.isEmpty(requestType) || isDestroyed()) {
            return;
        }
        Log.e("questResult:  ");
        if (requestType.equals("get_mz")) {
            if (success && o != null && o instanceof AccountEntry) {
                mAccountEntry = (AccountEntry) o;
                SPUtils.setMzAccount(mAccountEntry);
                if (mLoginPresenter != null) {
                    mLoginPresenter.isMzUsed(mAccountEntry.userId, mAccountEntry.phone);
                }
            } else {
                userOtherTypeLogin();
            }
        } else if (requestType.equals("checkLoginValid")) {
            // The dialog appears only when DZUtils.netCheckToLogin returns true for the BaseBean
            // response.
            if (o != null && o instanceof BaseBean && DZUtils.netCheckToLogin(mContext, (BaseBean) o)) {
                showToLoginDialog();
            }
        } else {
            if (success) {
                if (mLoginPresenter != null) {
                    mLoginPresenter.convenientLogin();
                }
            } else {
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(SHOW_TOAST);
                }
            }
        }
    }

    /**
     * Builds the dialog once and shows the same instance again on later calls. Confirming logs out
     * through a new presenter with no view, calls DZUtils.exit and opens LoginActivity. Cancelling
     * redraws the account card from stored data.
     */
    private void showToLoginDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.show();
            return;
        }

        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setTitle(R.string.text_login_tips).setMessage(R.string.text_err_login)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setRightBtnText(R.string.login_notice)
                .setRightBtnTextColor(getResources().getColor(R.color.mainColor))
                .setRightBtnClickListener(v -> {
                    mCustomDialog.dismiss();
                    new LoginPresenter(mContext, null).loginOut();
                    DZUtils.exit(mContext);
                    LoginActivity.start(getContext(), -1, true);
                })
                .setLeftBtnText(android.R.string.cancel)
                .setLeftBtnTextColor(getResources().getColor(R.color.secondColorGray8))
                .setLeftBtnClickListener(v -> {
                    mCustomDialog.dismiss();
                    useLocalAccountData();
                }).show();
    }

    @Override
    public void getMzAccountUsedResult(boolean isSuccess, boolean b1, String s) {
        Log.e("getMzAccountUsedResult:  ");
        if (isDestroyed()) {
            return;
        }
        if (isSuccess) {
            if (b1) {
                if (mLoginPresenter != null) {
                    mLoginPresenter.login(2, "", mAccountEntry.userId, "", "");
                }
            } else {
                if (TextUtils.isEmpty(mAccountEntry.phone)) {
                    if (mSafeHandler != null) {
                        mSafeHandler.sendEmptyMessage(SHOW_TOAST);
                    }
                    BindPhoneActivity.start(mContext);
                } else {
                    if (mLoginPresenter != null) {
                        mLoginPresenter.register(mAccountEntry.phone, "", "", 3);
                    }
                }
            }

        } else {
            userOtherTypeLogin();
        }
    }

    @Override
    public void getPhoneUsedResult(boolean b, boolean b1, String s) {

    }

    @Override
    public void sendCodeResult(boolean b, String s) {

    }

    @Override
    public void queryUserInfoResult(boolean b, UserInfo userInfo, String s) {

    }

    /**
     * After a user exit only the loading indicator is hidden; otherwise one-tap login is tried.
     */
    private void userOtherTypeLogin() {
        Log.e("userOtherTypeLogin:  ");
        if (SPUtils.isExit(mContext)) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            }
        } else {
            userQuickLogin();
        }
    }

    /**
     * Requests a number token only when the presenter exists and its checkUmVerify passes;
     * otherwise it just hides loading.
     */
    public void userQuickLogin() {
        Log.e("userQuickLogin:  ");
        if (mLoginPresenter != null && mLoginPresenter.checkUmVerify()) {
            mLoginPresenter.takeNumber();
        } else {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            }
        }
    }

    @Override
    public void getUmVerifyStatus(boolean isCanSecure, UMTokenRet umTokenRet, String code, String msg) {
        if (isDestroyed()) {
            return;
        }
        if (mSafeHandler != null) {
            mSafeHandler.sendEmptyMessage(SHOW_TOAST);
            Message message = new Message();
            message.obj = umTokenRet;
            message.what = LOGIN;
            mSafeHandler.sendMessage(message);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGIN:
                UMTokenRet umTokenRet = (UMTokenRet) msg.obj;
                showOrHideLoading(false);
                // A LOGIN message without a token result ends here, with loading already hidden.
                if (umTokenRet == null) {
                    return false;
                }
                Log.e(TAG, " getUmVerifyStatus " + umTokenRet.getCode() + " msg " + umTokenRet.getMsg());

                switch (umTokenRet.getCode()) {
                    case "700000":
                        //用户取消
                        Log.e(TAG, " 取消登录 ");
                        break;
                    case "700001":
                        //用户选择其他登录方式
                        Log.e(TAG, " 切换登录 ");
                        ReportCardUtils.report("mz_report_quick_login_other_login_click");
                        LoginActivity.start(getContext(), -1, true);
                        break;
                    case "600000":
                        //拿到 token，继续登录
                        ReportCardUtils.report("mz_report_quick_login_login_click");
                        Log.e(TAG, "登录成功");
                        quickLogin(umTokenRet);
                        break;
                    case "600001":
                        //授权页已拉起
                        ReportCardUtils.report("mz_report_quick_login");
                        Log.e(TAG, "唤起授权页成功");
                        break;
                    case "600017":
                        ReportCardUtils.report("mz_report_quick_login_status", "失败:" + "AppID Secret解析失败");
                        Log.e(TAG, "Secret解析失败");
                        break;
                    default:
                        Log.e(TAG, "default 失败");
                        ReportCardUtils.report("mz_report_quick_login_status",
                                "失败:" + (TextUtils.isEmpty(umTokenRet.getMsg()) ? " mine==default " + umTokenRet.getCode() : umTokenRet.getMsg()));
                        break;
                }
                break;
            case LOADING:
                showOrHideLoading(true, getString(R.string.text_wait));
                break;
            case SHOW_TOAST:
                showOrHideLoading(false);
                break;
            default:
                break;
        }
        return false;
    }

    private void quickLogin(UMTokenRet umTokenRet) {
        // Shows the wait indicator, then hands the token to the presenter to complete the login.
        if (mSafeHandler != null) {
            mSafeHandler.sendEmptyMessage(LOADING);
        }
        if (mLoginPresenter != null) {
            mLoginPresenter.quickLogin(umTokenRet.getToken());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                if (mLoginPresenter != null && mLoginPresenter.mAccountAssist != null) {
                    mLoginPresenter.mAccountAssist.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Looks up ad config 4 and stops when ConfigUtils says no ad should show. The request time is
     * stored under a key per config id before requesting, and mAdId is set so updateAdDada can tag
     * the ad row.
     */
    private void requestNativeAd() {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(
                4, "");
        if (!ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            return;
        }
        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                DZUtils.getCurrentTime(), "common");

        mAdId = adConfigBean.getAdId();
        requestNativeAd(adConfigBean);
    }

    /**
     * Tries NativeAdCacheManager first, passing 5000L. A cached ad equal to the current one causes
     * no redraw, and the network is used only when the cache returns nothing.
     */
    private void requestNativeAd(AdConfigBean adConfigBean) {
        Log.d(TAG, "requestNativeAd");
        List<YoYoAd> yoYoAds = NativeAdCacheManager.getInstance().getAdCache(adConfigBean,
                5000L);
        if (yoYoAds != null && yoYoAds.size() > 0) {
            Log.d(TAG, "requestNativeAd use cache ad");
            YoYoAd yoYoAd = yoYoAds.get(0);
            if (mYoYoAd != null && mYoYoAd.equals(yoYoAd)) {
                Log.d(TAG, "requestNativeAd ad not need update");
            } else {
                mYoYoAd = yoYoAds.get(0);
                if (updateAdDada(mYoYoAd)) {
                    if (mAdapter != null && mCardList != null && mCardList.size() > 0) {
                        mAdapter.updateDatas(mCardList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            return;
        }

        // The presenter and its callback are created once and reused. The callback keeps the
        // adConfigBean from that first call, so later requests count and cache under that config's
        // id.
        if (mNativeAdPresenter == null) {
            mNativeAdPresenter = new NativeAdPresenter(getContext(), new NativeAdContract.View() {


                @Override
                public void loadAd(boolean success, List<YoYoAd> advertisers, String msg) {
                    // On success the first ad replaces the current one and is drawn if a setting
                    // row allowed its insertion. The show count for the config is incremented,
                    // with a negative stored value reset first, so a stored -2 becomes 1, and the
                    // whole ad list is cached.
                    if (success && adConfigBean != null && advertisers != null && advertisers.size() > 0) {
                        mYoYoAd = advertisers.get(0);
                        if (updateAdDada(mYoYoAd)) {
                            if (mAdapter != null && mCardList != null && mCardList.size() > 0) {
                                mAdapter.updateDatas(mCardList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        int times = (int) SPUtils.get(InitApp.getAppContext(),
                                "ShowAdTimes_" + adConfigBean.getId(),
                                0, "common");

                        if (times < 0) {
                            times = 0;
                        }
                        SPUtils.put(InitApp.getAppContext(),
                                "ShowAdTimes_" +
                                        adConfigBean.getId(),
                                times + 1,
                                "common");
                        //缓存
                        NativeAdCacheManager.getInstance().saveAd(adConfigBean, advertisers);
                    }
                }

                @Override
                public <X> AutoDisposeConverter<X> bindAutoDispose() {
                    return null;
                }

                @Override
                public void onAdClick() {

                }
            });
        }
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.requestAd(adConfigBean.getAdId(), TAG.hashCode(), 1);
        }

    }

    /**
     * Keeps at most one ad row. Every existing CardAdBean is removed, then a new one carrying
     * mAdId and the given ad is placed right before the first CardSettingItemBean. It returns
     * false when the list is empty or has no setting row, leaving no ad in the list. For example,
     * [account, card, setting A, setting B] becomes [account, card, ad, setting A, setting B].
     */
    private boolean updateAdDada(YoYoAd yoYoAd) {
        boolean updateSuccess = false;

        if (mCardList == null || mCardList.size() == 0) {
            return updateSuccess;
        }

        ListIterator<CardBaseBean> cardIterator = mCardList.listIterator();
        //先删除旧的
        while (cardIterator.hasNext()) {
            CardBaseBean next = cardIterator.next();
            if (next instanceof CardAdBean) {
                cardIterator.remove();
            }
        }

        //找到 设置 cell，往它的前边插入广告
        cardIterator = mCardList.listIterator();
        while (cardIterator.hasNext()) {
            CardBaseBean next = cardIterator.next();
            if (next instanceof CardSettingItemBean && !updateSuccess) {
                // ListIterator.add inserts after the element just returned by next(), so the
                // setting row is removed first and then added back after the ad, which places the
                // ad in front of it.
                cardIterator.remove(); //先删除它
                CardAdBean adCardBean = new CardAdBean();
                adCardBean.setAdId(mAdId);
                adCardBean.setYoYoAd(yoYoAd);
                adCardBean.setLeftImage(true);
                cardIterator.add(adCardBean);
                cardIterator.add(next); //再添加它
                updateSuccess = true;
            }
        }

        return updateSuccess;
    }

    /**
     * Reports the scroll listener's last status-bar choice; it is true until the list first
     * scrolls past 12dp.
     */
    public boolean isStatusBarTransparent() {
        return isTransparent;
    }


    /**
     * Grid manager that computes its own vertical scroll offset from remembered view heights; the
     * scroll listener uses that offset to move the header and tint the status bar.
     */
    public class OffsetLinearLayoutManager extends GridLayoutManager {

        private Map<Integer, Integer> heightMap = new HashMap<>();

        public OffsetLinearLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                heightMap.put(i, childAt.getHeight());
            }
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            if (getChildCount() == 0) {
                return 0;
            }

            try {
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                int itemHeight = (int) -findViewByPosition(firstVisibleItemPosition).getY();
                for (int i = 0; i < firstVisibleItemPosition; i++) {
                    int height = heightMap.get(i) == null ? 0 : heightMap.get(i);
                    itemHeight += height;
                }

                return itemHeight;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

}
