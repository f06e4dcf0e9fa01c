/*
 * Lays out up to four small icon tiles in one row on a fixed-height background. setData sorts the
 * bean's list in place by position and skips certain entries when not running on Flyme OS. For
 * each entry it keeps, it builds a new SmallIconCard, copies the list's tab id and name into it,
 * and adds it with equal weight. The theme's selectable background replaces each tile's own
 * ripple.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmallIconListCard extends BaseLinearLayout {
    private final String TAG = getClass().getSimpleName();

    public SmallIconListCard(Context context) {
        super(context);
    }

    public SmallIconListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallIconListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_smail_icon_list;
    }

    @Override
    protected void initView(View convertView) {
        setBackgroundResource(R.mipmap.small_icon_list_bg);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(InitApp.getAppContext(), 7);
        // The row is always 125dp high and full width, with 7dp of horizontal padding.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(125)));
        setPadding(padding, 0, padding, 0);
    }

    public void setData(CardSmallIconListBean bean) {
        bindView(bean);
    }

    private void bindView(CardSmallIconListBean bean) {
        if (bean != null && bean.getBeanList() != null && bean.getBeanList().size() > 0) {
            // Children are replaced only when the list is non-empty; a null or empty list leaves
            // the previous tiles in place.
            removeAllViews();
            List<CardBaseBean> baseBeans = bean.getBeanList();
            // Sorting changes the bean's own list; positions 3, 1, 2 become 1, 2, 3.
            Collections.sort(baseBeans, new Comparator<CardBaseBean>() {
                @Override
                public int compare(CardBaseBean lhs, CardBaseBean rhs) {
                    return lhs.getPosition() - rhs.getPosition();
                }
            });

            boolean isFlymeOS = CompatUtils.isFlymeOs();
            int tabId = bean.getTabId();
            String tabName = bean.getTabName();
            int addedCount = 0;
            // show at most 4 icons
            for (int index = 0; index < baseBeans.size(); index++) {
                // Every entry must be a CardSmallIconBean, or this cast throws.
                CardSmallIconBean cardBean = (CardSmallIconBean) baseBeans.get(index);
                // Off Flyme OS, an entry with click type 2 whose URL contains "clickType=5" is
                // dropped. Dropped entries do not count toward the four, so a later entry takes
                // their place.
                if (isFlymeOS || 2 != cardBean.getClickType() || cardBean.getClickUrl() == null || !cardBean.getClickUrl().contains("clickType=5")) {
                    cardBean.setTabId(tabId);
                    cardBean.setTabName(tabName);
                    SmallIconCard card = new SmallIconCard(InitApp.getAppContext());
                    card.setData(cardBean);
                    // Applied after setData, so the 14dip size only affects a later bind of this
                    // tile.
                    card.setText1Size(14);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Weight 1 gives each tile an equal share of the row's space.
                    layoutParams.weight = 1;
                    layoutParams.gravity = Gravity.CENTER;

                    // If the theme attribute cannot be read, the tile keeps the ripple background
                    // it set in initView.
                    try {
                        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                        TypedArray ta = getContext().obtainStyledAttributes(attrs);
                        Drawable drawableFromTheme = ta.getDrawable(0);
                        ta.recycle();
                        card.setBackground(drawableFromTheme);
                    } catch (Exception e) {
                        // not do something
                    }

                    addView(card, layoutParams);

                    // Only added tiles are counted, so at most four appear even when more entries
                    // pass the filter.
                    if (++addedCount >= 4) {
                        break;
                    }
                }
            }
        }
    }

    public void onViewRecycled() {

    }
}
