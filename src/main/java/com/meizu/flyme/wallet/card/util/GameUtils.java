package com.meizu.flyme.wallet.card.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the H5 games.
 */
public class GameUtils {
    private static final String SP_FILE = "game";
    private static final String KEY_MY_GAMES = "my_games";
    private static final int MAX_MY_GAMES = 20;

    /**
     * The game id: the value of the "vgid" parameter of the game url, or "" when the url has none.
     * For example "https://game.example/play?vgid=42&vdid=abc" gives "42".
     */
    public static String getVgid(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = -1;
        int from = 0;
        while ((from = url.indexOf("vgid=", from)) >= 0) {
            // only a whole parameter name counts
            if (from > 0 && (url.charAt(from - 1) == '?' || url.charAt(from - 1) == '&')) {
                index = from + "vgid=".length();
                break;
            }
            from += "vgid=".length();
        }
        if (index < 0) {
            return "";
        }
        int end = index;
        while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
            end++;
        }
        return url.substring(index, end);
    }

    /**
     * The played list kept by {@link #saveGame(CardBaseBean)}, newest first, as game tiles that
     * open their game (click type 6).
     */
    public static List<CardGameBean> getMyGames() {
        List<CardGameBean> myGames = new ArrayList<>();
        JSONArray games;
        try {
            games = JSONArray.parseArray((String) SPUtils.get(InitApp.getAppContext(), KEY_MY_GAMES, "[]", SP_FILE));
        } catch (Exception e) {
            games = null;
        }
        if (games == null) {
            return myGames;
        }
        for (int i = 0; i < games.size(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (game == null || TextUtils.isEmpty(game.getString("url"))) {
                continue;
            }
            CardGameBean bean = new CardGameBean();
            bean.setClickUrl(game.getString("url"));
            bean.setClickType(6);
            bean.setText1(game.getString("name"));
            if (!TextUtils.isEmpty(game.getString("icon"))) {
                bean.setIcon(new CardImageBean(game.getString("icon")));
            }
            myGames.add(bean);
        }
        return myGames;
    }

    /**
     * Keeps a started game in the played list (SP "game"/"my_games", a JSON array of {url, name,
     * icon}): newest first, each url once, at most 20.
     */
    public static void saveGame(CardBaseBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getClickUrl())) {
            return;
        }
        JSONObject game = new JSONObject();
        game.put("url", bean.getClickUrl());
        if (bean instanceof CardGameBean) {
            CardGameBean gameBean = (CardGameBean) bean;
            game.put("name", gameBean.getText1());
            game.put("icon", gameBean.getIcon() != null ? gameBean.getIcon().getUrl() : null);
        }
        JSONArray games;
        try {
            games = JSONArray.parseArray((String) SPUtils.get(InitApp.getAppContext(), KEY_MY_GAMES, "[]", SP_FILE));
        } catch (Exception e) {
            games = null;
        }
        JSONArray saved = new JSONArray();
        saved.add(game);
        if (games != null) {
            for (int i = 0; i < games.size() && saved.size() < MAX_MY_GAMES; i++) {
                JSONObject old = games.getJSONObject(i);
                if (old != null && !bean.getClickUrl().equals(old.getString("url"))) {
                    saved.add(old);
                }
            }
        }
        SPUtils.put(InitApp.getAppContext(), KEY_MY_GAMES, saved.toJSONString(), SP_FILE);
    }
}
