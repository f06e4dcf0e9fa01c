/*
 * Feeds a RecyclerView from a list of card beans and picks a card view for each bean by its
 * numeric card type. getItemViewType returns the bean's getCardType, and onCreateViewHolder maps
 * that number to a card view and its matching holder. onBindViewHolder then passes the bean at
 * that position to the holder's bindHolder. The list is shared by reference with the caller. The
 * caller must therefore call the RecyclerView notify methods after changing the list or after
 * updateDatas.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.view.AccountCard;
import com.meizu.flyme.wallet.card.view.AppInfoCard;
import com.meizu.flyme.wallet.card.view.BaiduAdCard;
import com.meizu.flyme.wallet.card.view.BaiduFeedCard;
import com.meizu.flyme.wallet.card.view.BaiduFeedThreeImageCard;
import com.meizu.flyme.wallet.card.view.BannerCard;
import com.meizu.flyme.wallet.card.view.CardGameWrapperCard;
import com.meizu.flyme.wallet.card.view.ClearFinishTopCard;
import com.meizu.flyme.wallet.card.view.CreditCardCard;
import com.meizu.flyme.wallet.card.view.EndLineCard;
import com.meizu.flyme.wallet.card.view.FeedCard;
import com.meizu.flyme.wallet.card.view.FeedThreeImageCard;
import com.meizu.flyme.wallet.card.view.FinancialCard;
import com.meizu.flyme.wallet.card.view.InternetTestCard;
import com.meizu.flyme.wallet.card.view.LeftTextRightIconCard;
import com.meizu.flyme.wallet.card.view.ListLeftIconRightText;
import com.meizu.flyme.wallet.card.view.MultiStatusCard;
import com.meizu.flyme.wallet.card.view.NativeAdCard;
import com.meizu.flyme.wallet.card.view.PhoneCardCard;
import com.meizu.flyme.wallet.card.view.PushMsgCard;
import com.meizu.flyme.wallet.card.view.RiskTipCard;
import com.meizu.flyme.wallet.card.view.SecurityScanCard;
import com.meizu.flyme.wallet.card.view.SettingItemCard;
import com.meizu.flyme.wallet.card.view.SmallIconCard;
import com.meizu.flyme.wallet.card.view.SmallIconListCard;
import com.meizu.flyme.wallet.card.view.TitleLayoutCard;
import com.meizu.flyme.wallet.card.view.TopBannerCard;
import com.meizu.flyme.wallet.card.view.VideoCard;
import com.meizu.flyme.wallet.card.viewholder.CardAccountViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardAppInfoViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardBaiduAdViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardBaiduFeedViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardBaiduThreeImageFeedViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardBaiduVideoViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardBannerViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardClearFinishTopViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardCreditCardViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardEndLineViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardFeedViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardFinancicalViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardGameViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardInternetTestViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardLTextRIconViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardLineViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardListLIconRTextViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardMultiStatusViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardNativeAdViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardPhoneCardViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardPushMsgViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardRiskTipViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardSecurityScanViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardSettingItemViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardSmallIconListViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardSmallIconViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardThreeImageFeedViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardTitleViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardTopBannerViewHolder;
import com.meizu.flyme.wallet.card.viewholder.CardViewHolder;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

import java.util.List;

/**
 * Every holder is a CardViewHolder subclass, so binding and recycling go through the base class's
 * bindHolder and onViewRecycled for every card type.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    /**
     * The same list object the caller passed in; it may be null, which the adapter treats as an
     * empty list.
     */
    List<CardBaseBean> mDatas;
    /**
     * Used to build every card view in code; the banner instead is inflated from the parent's
     * context.
     */
    private Context mContext;

    /**
     * The list may be null; every read below checks for that first.
     */
    public CardAdapter(Context context, List<CardBaseBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Only swaps the list reference and does not tell the RecyclerView, so a notify call must
     * follow or the old counts and views remain.
     */
    public void updateDatas(List<CardBaseBean> datas) {
        mDatas = datas;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the card type numbers from the beans, and some numbers share one view,
        // such as 2 and 3. A case's position in this switch does not matter, only its value.
        switch (viewType) {
            // Type 0 is also what getItemViewType returns for a null bean or an out-of-range
            // position, so those rows get a title card.
            case 0:
                TitleLayoutCard titleLayoutCard = new TitleLayoutCard(mContext);
                CardTitleViewHolder cardTitleViewHolde = new CardTitleViewHolder(titleLayoutCard);
                return cardTitleViewHolde;
            case 1:
                SmallIconCard smallIconCard = new SmallIconCard(mContext);
                CardSmallIconViewHolder cardSmallIconViewHolder = new CardSmallIconViewHolder(smallIconCard);
                return cardSmallIconViewHolder;

            // A plain grey divider built in code, as wide as ScreenUtils reports the screen to be.
            // Its height is DisplayUtils.dp2px of 10, with a top margin of 12 and a bottom margin
            // of 8. The braces keep its local variables out of the other cases.
            case 102: {
                View line = new View(mContext);
                int marginTop = DisplayUtils.dp2px(mContext, 12);
                int margin = DisplayUtils.dp2px(mContext, 8);
                int lineHeight = DisplayUtils.dp2px(mContext, 10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), lineHeight);
                params.topMargin = marginTop;
                params.bottomMargin = margin;
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#F6F6F6"));
                CardLineViewHolder cardLineViewHolder = new CardLineViewHolder(line);
                return cardLineViewHolder;

            }
            case 4:
                ListLeftIconRightText leftIconRightText = new ListLeftIconRightText(mContext);
                CardListLIconRTextViewHolder cardListLIconRTextViewHolder = new CardListLIconRTextViewHolder(leftIconRightText);
                return cardListLIconRTextViewHolder;
            case 5:
                LeftTextRightIconCard leftTextRightIconCard = new LeftTextRightIconCard(mContext);
                CardLTextRIconViewHolder cardLTextRIconViewHolder = new CardLTextRIconViewHolder(leftTextRightIconCard);
                return cardLTextRIconViewHolder;
            case 101:
                AccountCard accountCard = new AccountCard(mContext);
                CardAccountViewHolder cardAccountViewHolder = new CardAccountViewHolder(accountCard);
                return cardAccountViewHolder;
            case 10:
                SettingItemCard settingItemCard = new SettingItemCard(mContext);
                CardSettingItemViewHolder cardSettingItemViewHolder = new CardSettingItemViewHolder(settingItemCard);
                return cardSettingItemViewHolder;
            case 9:
                FinancialCard financialCard = new FinancialCard(mContext);
                CardFinancicalViewHolder cardFinancicalViewHolder = new CardFinancicalViewHolder(financialCard);
                return cardFinancicalViewHolder;
            case 11:
                PhoneCardCard phoneCardCard = new PhoneCardCard(mContext);
                CardPhoneCardViewHolder cardPhoneCardViewHolder = new CardPhoneCardViewHolder(phoneCardCard);
                return cardPhoneCardViewHolder;
            case 8:
                FeedCard feedCard = new FeedCard(mContext);
                CardFeedViewHolder cardFeedViewHolder = new CardFeedViewHolder(feedCard);
                return cardFeedViewHolder;
            case 107:
                FeedThreeImageCard feedThreeImageCard = new FeedThreeImageCard(mContext);
                CardThreeImageFeedViewHolder cardThreeImageFeedViewHolder = new CardThreeImageFeedViewHolder(feedThreeImageCard);
                return cardThreeImageFeedViewHolder;
            // Both banner types share one view, and the root of card_banner must be a BannerCard
            // or the cast throws ClassCastException. Inflating with attachToRoot false keeps the
            // parent's layout params and leaves adding the view to RecyclerView.
            case 2:
            case 3:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_banner, parent, false);
                CardBannerViewHolder cardBannerViewHolder = new CardBannerViewHolder((BannerCard) view);
                return cardBannerViewHolder;
            case 106:
                NativeAdCard nativeAdCard = new NativeAdCard(mContext);
                CardNativeAdViewHolder cardNativeAdViewHolder = new CardNativeAdViewHolder(nativeAdCard);
                return cardNativeAdViewHolder;
            case 7:
                TopBannerCard topBannerCard = new TopBannerCard(mContext);
                CardTopBannerViewHolder cardTopBannerViewHolder = new CardTopBannerViewHolder(topBannerCard);
                return cardTopBannerViewHolder;
            case 6:
                CreditCardCard creditCardCard = new CreditCardCard(mContext);
                CardCreditCardViewHolder cardCreditCardViewHolder = new CardCreditCardViewHolder(creditCardCard);
                return cardCreditCardViewHolder;
            case 103:
                PushMsgCard pushMsgCard = new PushMsgCard(mContext);
                CardPushMsgViewHolder cardPushMsgViewHolder = new CardPushMsgViewHolder(pushMsgCard);
                return cardPushMsgViewHolder;
            case 104:
                SmallIconListCard smallIconListCard = new SmallIconListCard(mContext);
                CardSmallIconListViewHolder cardSmallIconListViewHolder = new CardSmallIconListViewHolder(smallIconListCard);
                return cardSmallIconListViewHolder;
            case 105:
                EndLineCard endLineCard = new EndLineCard(mContext);
                CardEndLineViewHolder cardEndLineViewHolder = new CardEndLineViewHolder(endLineCard);
                return cardEndLineViewHolder;

            case 108:
                RiskTipCard riskTipCard = new RiskTipCard(mContext);
                CardRiskTipViewHolder cardRiskTipViewHolder = new CardRiskTipViewHolder(riskTipCard);
                return cardRiskTipViewHolder;

            case 109:
                SecurityScanCard securityScanCard = new SecurityScanCard(mContext);
                CardSecurityScanViewHolder cardSecurityScanViewHolder = new CardSecurityScanViewHolder(securityScanCard);
                return cardSecurityScanViewHolder;
            case 120:
                InternetTestCard internetTestCard = new InternetTestCard(mContext);
                CardInternetTestViewHolder internetTestViewHolder = new CardInternetTestViewHolder(internetTestCard);
                return internetTestViewHolder;
            case 110:
                AppInfoCard appInfoCard = new AppInfoCard(mContext);
                CardAppInfoViewHolder cardAppInfoViewHolder = new CardAppInfoViewHolder(appInfoCard);
                return cardAppInfoViewHolder;

            case 201:
                BaiduFeedCard baiduFeedCard = new BaiduFeedCard(mContext);
                CardBaiduFeedViewHolder cardBaiduFeedViewHolder = new CardBaiduFeedViewHolder(baiduFeedCard);
                return cardBaiduFeedViewHolder;
            case 202:
                BaiduFeedThreeImageCard baiduFeedThreeImageCard = new BaiduFeedThreeImageCard(mContext);
                CardBaiduThreeImageFeedViewHolder cardBaiduThreeImageFeedViewHolder = new CardBaiduThreeImageFeedViewHolder(baiduFeedThreeImageCard);
                return cardBaiduThreeImageFeedViewHolder;
            case 203:
                VideoCard videoCard = new VideoCard(mContext);
                CardBaiduVideoViewHolder cardBaiduVideoViewHolder = new CardBaiduVideoViewHolder(videoCard);
                return cardBaiduVideoViewHolder;
            case 204:
                BaiduAdCard baiduAdCard = new BaiduAdCard(mContext);
                CardBaiduAdViewHolder cardBaiduAdViewHolder = new CardBaiduAdViewHolder(baiduAdCard);
                return cardBaiduAdViewHolder;
            case 15:
                CardGameWrapperCard cardGameWrapperCard = new CardGameWrapperCard(mContext);
                CardGameViewHolder cardGameViewHolder = new CardGameViewHolder(cardGameWrapperCard);
                return cardGameViewHolder;
            case 13:
                MultiStatusCard multiStatusCard = new MultiStatusCard(mContext);
                CardMultiStatusViewHolder cardMultiStatusViewHolder = new CardMultiStatusViewHolder(multiStatusCard);
                return cardMultiStatusViewHolder;
            case 111:
                ClearFinishTopCard clearFinishTopCard = new ClearFinishTopCard(mContext);
                CardClearFinishTopViewHolder cardClearFinishTopViewHolder = new CardClearFinishTopViewHolder(clearFinishTopCard);
                return cardClearFinishTopViewHolder;
            default:
                break;
        }

        return null;
    }


    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // A position past the end of the list is skipped, and the holder keeps whatever it showed
        // before; this happens when the list shrank without a notify.
        if (mDatas != null && mDatas.size() > position) {
            try {
                // An exception from one card's binding is caught so it does not stop the rest of
                // the list, and that card is hidden rather than shown partly bound.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.bindHolder(mDatas.get(position));
            } catch (Exception e) {
                // The position and exception are logged so the failure can be traced; the row
                // stays hidden until a later bind succeeds.
                Log.e("CardAdapter", "bindHolder failed at position " + position, e);
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView asks for no types or bindings.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The size check keeps a shorter list from throwing IndexOutOfBoundsException, and a null
        // bean falls back to super, which returns 0.
        if (mDatas != null && mDatas.size() > position && mDatas.get(position) != null) {
            // This number selects the branch in onCreateViewHolder, so a bean's card type has to
            // be one of the values handled there.
            return mDatas.get(position).getCardType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onViewRecycled(CardViewHolder holder) {
        // RecyclerView reuses a holder only for rows of the same view type, so the card view built
        // in onCreateViewHolder stays; this hook lets the holder reset it before the next bind.
        if (holder != null) {
            holder.onViewRecycled();
        }
    }
}
