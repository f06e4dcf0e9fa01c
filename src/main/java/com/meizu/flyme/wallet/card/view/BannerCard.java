/*
 * Turns a list of banner items into an auto-playing Banner carousel. The constructor gives the
 * card a 105 dp height with side and bottom margins. setData first checks the input and sorts the
 * items by position. It then picks gallery or default paging, sizes the card from the first usable
 * image, and wires up clicks, rounded corners and per-page exposure before calling start. The
 * sorted list is the same object handed to setImages and read by both listeners, so page indices
 * match list indices. Auto-play follows window focus.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.meizu.flyme.wallet.card.adapter.BannerImageLoader;
import com.meizu.flyme.wallet.card.banner.GallyPageTransformer;
import com.meizu.flyme.wallet.card.bean.CardBannerBean;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerCard extends Banner {

    private final String TAG = BannerCard.class.getSimpleName();
    /**
     * The bound list bean. The click listener ignores clicks once onViewRecycled has set this back
     * to null.
     */
    private CardBannerListBean mCardBean;
    private boolean mHasTitle = false;
    private boolean exposure;
    
    /**
     * Looked up once in the constructor. Gallery mode needs it for the pager margins and the page
     * transformer, and offscreen paging is applied only when it exists.
     */
    private ViewPager mViewPager;

    public BannerCard(Context context) {
        this(context,null);
    }
    public BannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial height is 105 dp. mHasTitle is still false at this point, so the 10 dp top
        // margin is applied.
        setLayoutParams(DisplayUtils.dp2px(context,105));
        mViewPager = (ViewPager)findViewById(R.id.bannerViewPager);
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(3);//两侧保留的页面数量
        }
    }

    /**
     * Sets full width, the given height, 7 dp side margins and a 10 dp bottom margin. The top
     * margin is 10 dp only when there is no title. Existing params that are not MarginLayoutParams
     * are left untouched.
     */
    private void setLayoutParams(int height){
        ViewGroup.LayoutParams layoutParams =  getLayoutParams();
        if(layoutParams == null){
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            int leftRight = DisplayUtils.dp2px(7);
            int topBottom = DisplayUtils.dp2px(10);
            params.leftMargin = leftRight;
            params.rightMargin = leftRight;
            // Freshly created params start with a zero top margin, so a titled card gets none.
            if(!mHasTitle){
                params.topMargin = topBottom;
            }
            params.bottomMargin = topBottom;
            setLayoutParams(params);
        }else if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            int leftRight = DisplayUtils.dp2px(7);
            int topBottom = DisplayUtils.dp2px(10);
            params.leftMargin = leftRight;
            params.rightMargin = leftRight;
            if(!mHasTitle){
                params.topMargin = topBottom;
            }else{
                params.topMargin = 0;
            }
            params.bottomMargin = topBottom;
            setLayoutParams(params);
        }
    }

    public void setData(CardBannerListBean cardBean) {
        if(cardBean == null){
            return;
        }
        final List<CardBannerBean> beanList = cardBean.getBeanList();
        // A null or empty list returns early and keeps any earlier binding.
        if(beanList == null || beanList.size() == 0){
            return;
        }
        mCardBean = cardBean;
        // Set before the sizing loop so that the setLayoutParams call inside it applies the
        // title-dependent top margin.
        mHasTitle = cardBean.isHasTitle();
        List<CardBannerBean> cardBannerBeans = cardBean.getBeanList();
        int padding = DisplayUtils.dp2px(15);
        boolean gallery = false;
        if (cardBannerBeans != null && cardBannerBeans.size() > 0) {
            // 卡片类型为3且至少三张图时使用画廊样式
            if (cardBean.getCardType() == 3 && cardBean.getBeanList().size() >= 3) {
                gallery = true;
            }
            // Sorts in place by ascending position. The sorted list is also the one given to
            // setImages, so click and page positions index into the same order.
            Collections.sort(cardBannerBeans, new Comparator<CardBaseBean>() {
                @Override
                public int compare(CardBaseBean o1, CardBaseBean t1) {
                    return o1.getPosition() - t1.getPosition();
                }
            });
        }

        boolean setSize = false;
        // Only the first image with positive dimensions whose scaled height exceeds 30 dp sets the
        // size. For example, if dp2px(28) is 84 and padding is 45, a 1080 px screen with a 750x300
        // image gives (1080-84)*300/750 = 398 px, or 362 px in gallery mode. If no image
        // qualifies, the constructor's 105 dp size stays.
        for (CardBannerBean bean : cardBannerBeans) {
            if (bean.getImage() != null) {
                if(!setSize && bean.getImage().getWidth() > 0 && bean.getImage().getHeight() > 0){
                    int imageHeight = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(28) - (gallery ? padding * 2 : 0))
                            * bean.getImage().getHeight() / bean.getImage().getWidth();
                    if(imageHeight > DisplayUtils.dp2px(30)){
                        setSize = true;
                        setLayoutParams(imageHeight);
                    }
                }
                // Only items with an image receive the parent's tab name, tab id and card type.
                bean.setTabName(mCardBean.getTabName());
                bean.setTabId(mCardBean.getTabId());
                bean.setCardType(mCardBean.getCardType());
            }
        }
        setImageLoader(new BannerImageLoader());
        setImages(cardBean.getBeanList());
        if(gallery){
            // In gallery mode the pager is inset by 15 dp on each side so neighbouring pages peek
            // in. The transformer then styles those pages.
            if (mViewPager != null) {
                ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
            setPageTransformer(true,new GallyPageTransformer(mViewPager));
        }else{
            setBannerAnimation(Transformer.Default);
        }
        isAutoPlay(true);//自动轮播
        // The interval is truncated to an int and converted from seconds to milliseconds, so 3
        // becomes 3000.
        setDelayTime((int) cardBean.getIntervalTime() * 1000);
        setIndicatorGravity(6);//设置指示器位置（中间）
        setOnBannerListener(position -> {
            if(cardBannerBeans != null){
                // The bounds check guards against positions beyond the sorted list.
                if(mCardBean != null && position < cardBannerBeans.size()){
                    CardBannerBean bean = cardBannerBeans.get(position);
                    if(bean != null){
                        CardClickUtils.click(getContext(),bean);
                    }
                }
            }
            Log.e(TAG, "click position：" + position);
        });
        // Clips the banner to a rectangle with 5 dp rounded corners, using the view's current size
        // each time the outline is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int corner = DisplayUtils.dp2px(5);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
                }
            });
            setClipToOutline(true);
        }
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page reports its own item's exposure with a fixed type of 2,
                // separate from the card-level type.
                if(position >= 0 && cardBannerBeans != null && cardBannerBeans.size() > position){
                    CardBaseBean bean = cardBannerBeans.get(position);
                    if(bean != null){
                        if (!ReportCardUtils.isReport(bean)) {
                            bean.onExposure("mz_report_other_card_exposure", 2);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called last, so playback begins only after images, animation, delay and listeners are
        // all set.
        start();
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasWindowFocus) {
        super.dispatchWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus){
            startAutoPlay();
        }else{
            stopAutoPlay();
        }
    }

    public void onViewRecycled() {
        mCardBean = null;
    }
}
