/*
 * Fetches the card list of one tab page from the server, keeps the raw list in SharedPreferences,
 * and shares one running request among all callers. Under the mListeners lock, getTabInfoIfNeed
 * either answers at once with code 3, joins a running request or starts one. The reply goes
 * through sendTabInfo, which hands the same result to every waiting listener and lets the next
 * call start a new request. parse, backed by CardDeserializer, turns both server replies and the
 * stored text into beans whose cards have the class of their card type.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardListBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconListBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardListBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.interfaces.TabInfoInterface;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holder of the card list of one tab page (HomeTabInfoUtils, MineTabInfoUtils): asks the server
 * for it, keeps the last list received in SharedPreferences, and answers every listener that
 * waited for a running request.
 */
public abstract class BaseTabInfoUtils {
    private final String TAG = getClass().getSimpleName();

    private static final String SP_FILE = "wallet_table";
    private static final String SP_KEY_TAB_INFO = "tab_info_";
    /** a list received less than 10 minutes ago is not asked for again unless forced */
    private static final long REQUEST_INTERVAL = 10 * 60 * 1000;

    /** bean class of each card type the server sends; other types stay plain CardBaseBean */
    private static final SparseArray<Class<? extends CardBaseBean>> CARD_CLASSES = new SparseArray<>();

    static {
        // Card types 2 and 3 share the banner-list bean, and types 1 and 104 share the
        // small-icon-list bean. Types not put here, such as 12 or 14, are parsed as plain
        // CardBaseBean.
        CARD_CLASSES.put(0, CardTitleBean.class);
        // a group card carries the card type of its items
        CARD_CLASSES.put(1, CardSmallIconListBean.class);
        CARD_CLASSES.put(2, CardBannerListBean.class);
        CARD_CLASSES.put(3, CardBannerListBean.class);
        CARD_CLASSES.put(4, CardLeftIconRightTextListBean.class);
        CARD_CLASSES.put(5, CardLeftTextRightIconListBean.class);
        CARD_CLASSES.put(6, CardCreditCardListBean.class);
        CARD_CLASSES.put(7, CardTopBannerBeanList.class);
        CARD_CLASSES.put(8, CardFeedListBean.class);
        CARD_CLASSES.put(9, CardFinancialListBean.class);
        CARD_CLASSES.put(10, CardSettingItemBean.class);
        CARD_CLASSES.put(11, CardPhoneCardListBean.class);
        CARD_CLASSES.put(13, CardMultiStatusBannerListBean.class);
        CARD_CLASSES.put(15, CardGameListBean.class);
        CARD_CLASSES.put(101, CardAccountBean.class);
        CARD_CLASSES.put(104, CardSmallIconListBean.class);
    }

    /**
     * Used inside CardDeserializer. Parsing with CARD_GSON there would, for a card that falls back
     * to CardBaseBean, call the same deserializer again without end.
     */
    private static final Gson PLAIN_GSON = new Gson();
    /**
     * The adapter is registered for CardBaseBean only, so each value Gson reads as CardBaseBean
     * goes through CardDeserializer.
     */
    private static final Gson CARD_GSON = new GsonBuilder()
            .registerTypeAdapter(CardBaseBean.class, new CardDeserializer())
            .create();

    /**
     * Listeners waiting for the running request. The list's own lock guards it together with
     * mRequesting.
     */
    private final List<TabInfoInterface> mListeners = new ArrayList<>();
    /**
     * True from the start of a request until sendTabInfo, so later callers only queue up.
     */
    private boolean mRequesting;
    /**
     * Stays 0 until the first successful answer, which is why the 10-minute check requires it to
     * be positive.
     */
    private long mLastSuccessTime;

    /**
     * Asks the server for the card list of the tab unless a list arrived less than 10 minutes
     * ago (then the listener gets success with no list, code 3); force always asks. While a
     * request runs, the listener waits for its answer. Listeners are called on the main thread.
     *
     * @param tabType    1 home, 2 mine
     * @param tabVersion sent to the server, which answers no list when it has nothing newer
     */
    public void getTabInfoIfNeed(Context context, TabInfoInterface listener, int tabType, int tabVersion,
                                 boolean force) {
        synchronized (mListeners) {
            // Math.abs counts a time within 10 minutes in either direction, so a clock moved back
            // by less than 10 minutes still skips the request. For example, a success 9 minutes
            // ago gives code 3, while one 11 minutes ago leads to a new request.
            if (!force && mLastSuccessTime > 0
                    && Math.abs(DZUtils.getCurrentTime() - mLastSuccessTime) < REQUEST_INTERVAL) {
                if (listener != null) {
                    listener.getTabInfo(true, null, 3, "not need request");
                }
                return;
            }
            // A null listener is not queued but can still start a request.
            if (listener != null) {
                mListeners.add(listener);
            }
            // A request is already running, and this listener gets its answer.
            if (mRequesting) {
                return;
            }
            mRequesting = true;
        }
        // The callbacks hold only the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        StringBuilder builder = BasePresenter.getDefaultBuild(appContext);
        builder.append("&tabType=").append(tabType);
        builder.append("&tabVersion=").append(tabVersion);
        builder.append("&token_sign=").append(SPUtils.getToken(appContext));
        Log.d(TAG, "getTabInfo request tabType = " + tabType);
        // The query string is sent only in its Aes.encode form.
        String encode = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");
        RetrofitFactory.getRetrofit().create(Api.class)
                .getTabInfo(encode)
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && "1000".equals(result.getResp_status())) {
                        JsonElement data = result.getResp_data();
                        CardListBean bean = null;
                        // A success without data, or with data that does not parse, still counts
                        // as success with a null list and restarts the 10-minute interval. The
                        // stored copy is replaced only by a list that parses.
                        if (data != null && !data.isJsonNull()) {
                            bean = parse(data.toString());
                            if (bean != null) {
                                // Stored per tab type, for example under tab_info_1 for home, as
                                // the raw JSON that getLocalTabInfo parses again.
                                SPUtils.put(appContext, SP_KEY_TAB_INFO + tabType, data.toString(), SP_FILE);
                            }
                        }
                        mLastSuccessTime = DZUtils.getCurrentTime();
                        sendTabInfo(true, bean, 0, "");
                    } else {
                        Log.d(TAG, "getTabInfo not success " + result);
                        // When the server gives no message, listeners get the default text.
                        String msg = result != null && !TextUtils.isEmpty(result.getResp_info())
                                ? result.getResp_info() : "暂无数据";
                        sendTabInfo(false, null, 1, msg);
                    }
                }, throwable -> {
                    Log.e(TAG, "getTabInfo throwable = " + throwable);
                    // The throwable's message can be null.
                    sendTabInfo(false, null, 4, throwable.getMessage());
                });
    }

    /**
     * The card list last received for the tab, or null when none was stored.
     */
    public CardListBean getLocalTabInfo(Context context, int tabType) {
        // A missing entry reads as the empty string, which parse turns into null.
        String json = (String) SPUtils.get(context, SP_KEY_TAB_INFO + tabType, "", SP_FILE);
        CardListBean bean = parse(json);
        // A stored list without cards counts as none.
        return bean != null && bean.getCardList() != null ? bean : null;
    }

    /**
     * The listeners are copied and cleared under the lock and called after it. A listener that
     * calls getTabInfoIfNeed again therefore finds no request running and an empty queue.
     */
    private void sendTabInfo(boolean success, CardListBean bean, int errorCode, String errorMsg) {
        List<TabInfoInterface> listeners;
        synchronized (mListeners) {
            mRequesting = false;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (TabInfoInterface listener : listeners) {
            listener.getTabInfo(success, bean, errorCode, errorMsg);
        }
    }

    private CardListBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return CARD_GSON.fromJson(json, CardListBean.class);
        } catch (JsonParseException | IllegalStateException e) {
            Log.e(TAG, "parse card list failed: " + e);
            return null;
        }
    }

    /** builds each card of the list as the bean class of its card type */
    private static class CardDeserializer implements JsonDeserializer<CardBaseBean> {
        @Override
        public CardBaseBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A JSON null or any other non-object element becomes a null card.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            Class<? extends CardBaseBean> cls = CardBaseBean.class;
            // A missing or non-primitive cardType, or one not in CARD_CLASSES, leaves the plain
            // CardBaseBean. For example, cardType 3 gives CardBannerListBean.
            if (object.has("cardType") && object.get("cardType").isJsonPrimitive()) {
                Class<? extends CardBaseBean> typeClass = CARD_CLASSES.get(object.get("cardType").getAsInt());
                if (typeClass != null) {
                    cls = typeClass;
                }
            }
            return PLAIN_GSON.fromJson(object, cls);
        }
    }
}
