/*
 * Builds the title views of a MagicIndicator tab strip from a list of feed tabs, one
 * CommonPagerTitleView per tab. Feed tab beans are turned into MiniTabBean items by the second
 * constructor or by updateTabBeans. getTitleView then lays each item's optional color, size and
 * typeface over the adapter-wide defaults. Each title view restyles itself when the navigator
 * reports it selected or deselected, keeping that state on the shared MiniTabBean, and a click
 * reports the switch and passes the position to the listener.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MiniTabBean;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FeedTabNavigatorAdapter extends CommonNavigatorAdapter {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * These are adapter-wide defaults where 0 or null means unset, and getTitleView fills them on
     * first use (colors from resources, sizes of 16, the normal typeface), so a setter called with
     * 0 behaves as if it were never called.
     */
    private int normalColor;
    private int selectedColor;
    private int normalSize;
    private int selectedSize;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;

    /**
     * Read when a tab becomes selected, not when its view is built, so showLine also affects later
     * selections on views that already exist.
     */
    private boolean isShow = true;

    private OnTabItemClickListener onTabItemClickListener;
    /**
     * Starts empty, so with the listener-only constructor getCount returns 0 until updateTabBeans
     * supplies tabs.
     */
    private List<MiniTabBean> mTabBeans = new ArrayList<>();

    public FeedTabNavigatorAdapter(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    public FeedTabNavigatorAdapter(List<FeedTabBean> tabBeans, OnTabItemClickListener onTabItemClickListener) {
        this.mTabBeans = TabBean2MiniTabBean(tabBeans);
        this.onTabItemClickListener = onTabItemClickListener;
    }

    @Override
    public int getCount() {
        return mTabBeans.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        if (mTabBeans == null || position >= mTabBeans.size()) {
            return null;
        }
        if (normalColor == 0) {
            normalColor = context.getResources().getColor(R.color.tab_normal_color);
        }
        if (selectedColor == 0) {
            selectedColor = context.getResources().getColor(R.color.tab_select_color);
        }
        if (normalSize == 0) {
            normalSize = 16;
        }
        if (selectedSize == 0) {
            selectedSize = 16;
        }
        if (normalTypeface == null) {
            normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        if (selectedTypeface == null) {
            selectedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }

        // Start from the adapter defaults; the per-tab values below override them only when
        // present and valid.
        int tabNormalColor = normalColor;
        int tabSelectedColor = selectedColor;
        int tabNormalSize = normalSize;
        int tabSelectedSize = selectedSize;
        Typeface tabNormalTypeface = normalTypeface;
        Typeface tabSelectedTypeface = selectedTypeface;
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View view = LayoutInflater.from(context).inflate(R.layout.feed_tab_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_text);
        ImageView ivLine = (ImageView) view.findViewById(R.id.iv_title_split_line);
        MiniTabBean tabBean = mTabBeans.get(position);
        // A freshly built view starts in the normal state, so its bean must too.
        tabBean.setSelected(false);
        // Color.parseColor accepts forms such as "#FF0000"; a string it cannot parse throws, is
        // logged, and the tab keeps the default color without failing the strip.
        if (!TextUtils.isEmpty(tabBean.getNormalTextColor())) {
            try {
                tabNormalColor = Color.parseColor(tabBean.getNormalTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        if (!TextUtils.isEmpty(tabBean.getSelectedTextColor())) {
            try {
                tabSelectedColor = Color.parseColor(tabBean.getSelectedTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        // Only positive sizes override, so a tab size of 0 keeps the default of 16 unless a setter
        // changed it.
        if (tabBean.getNormalSize() > 0) {
            tabNormalSize = tabBean.getNormalSize();
        }
        if (tabBean.getSelectedSize() > 0) {
            tabSelectedSize = tabBean.getSelectedSize();
        }
        if (tabBean.getNormalTypeface() != null) {
            tabNormalTypeface = tabBean.getNormalTypeface();
        }
        if (tabBean.getSelectedTypeface() != null) {
            tabSelectedTypeface = tabBean.getSelectedTypeface();
        }
        tvTitle.setText(tabBean.getTabName());
        // At build time only the text and the normal color are applied; size, typeface and line
        // visibility stay as the layout gives them until the first selection callback.
        tvTitle.setTextColor(tabNormalColor);
        // The styling locals above are reassigned, so they are copied into never-reassigned
        // variables that the anonymous listener can capture.
        int finalTabSelectedColor = tabSelectedColor;
        int finalTabSelectedSize = tabSelectedSize;
        Typeface finalTabSelectedTypeface = tabSelectedTypeface;
        int finalTabNormalColor = tabNormalColor;
        int finalTabNormalSize = tabNormalSize;
        Typeface finalTabNormalTypeface = tabNormalTypeface;
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // The isSelected guard turns repeated onSelected calls into no-ops, and since the
                // bean was reset to false above, the first selection of a new view always applies
                // the selected style.
                if (tabBean != null && !tabBean.isSelected()) {
                    tabBean.setSelected(true);
                    tvTitle.setTextColor(finalTabSelectedColor);
                    tvTitle.setTextSize(finalTabSelectedSize);
                    tvTitle.setTypeface(finalTabSelectedTypeface);
                    ivLine.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Mirrors onSelected: only a tab currently marked selected is restyled, and the
                // split line is hidden on deselect whatever isShow holds.
                if (tabBean != null && tabBean.isSelected()) {
                    tabBean.setSelected(false);
                    tvTitle.setTextColor(finalTabNormalColor);
                    tvTitle.setTextSize(finalTabNormalSize);
                    tvTitle.setTypeface(finalTabNormalTypeface);
                    ivLine.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        commonPagerTitleView.setContentView(view);
        // The switch is reported even when no listener was given, because the listener is checked
        // only after the report.
        commonPagerTitleView.setOnClickListener(v -> {
            ReportCardUtils.switchTabReport("mz_report_tab_switch_click", tabBean);
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onTabItemClick(position);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /**
     * Setters change only the defaults for title views built afterwards; views already built keep
     * the values copied into them.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void showLine(boolean isShow) {
        this.isShow = isShow;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    /**
     * Replaces the list wholesale without notifying the navigator, dropping the old MiniTabBean
     * objects and their selection flags.
     */
    public void updateTabBeans(List<FeedTabBean> tabBeans) {
        this.mTabBeans = TabBean2MiniTabBean(tabBeans);
    }

    /**
     * Skips null entries and copies only id, name and landing type (as tab type), so no per-tab
     * style override is set here; the input list must be non-null.
     */
    private List<MiniTabBean> TabBean2MiniTabBean(List<FeedTabBean> tabBeans) {
        List<MiniTabBean> miniTabBeans = new ArrayList<>();
        for (FeedTabBean tabBean : tabBeans) {
            if (tabBean != null) {
                MiniTabBean miniTabBean = new MiniTabBean();
                miniTabBean.setTabId(tabBean.getTabId());
                miniTabBean.setTabName(tabBean.getTabName());
                miniTabBean.setTabType(tabBean.getLandingType());
                miniTabBeans.add(miniTabBean);
            }
        }
        return miniTabBeans;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }
}
