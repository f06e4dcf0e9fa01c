/*
 * A dialog that hosts a view supplied by the caller in a container and labels its title, buttons
 * and up to six info lines from a JSON string. The caller constructs it, calls initView to inflate
 * the layout and set it as the content, attaches listeners to the confirm, cancel and back views,
 * then calls show with the view and the JSON. formatGameJavaBean turns the JSON into a
 * GameJavaBean that show reads field by field. onCreate makes the dialog non-cancelable.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.GameJavaBean;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VlionGameDialog extends Dialog{
    private Activity activity;
    private GameJavaBean gameJavaBean;
    LinearLayout ll_native;
    TextView tv_confirm, tv_cancel;
    private static final String TAG = VlionGameDialog.class.getName();

    private TextView tv_title, tv_score, tv_detail, tv_back, tv_info_one, tv_info_two, tv_info_three, tv_info_four;

    /**
     * Each constructor keeps the activity, which initView later uses to inflate the layout.
     */
    public VlionGameDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public VlionGameDialog(Activity activity, int themeResId){
        super(activity, themeResId);
        this.activity = activity;
    }

    protected VlionGameDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off closing by the back key and by touching outside, so the dialog stays open
        // until code dismisses it.
        setCancelable(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Attaches the listener only if initView has already run; called earlier, the view is null and
     * the call is silently dropped. The listener itself is invoked without a null check when
     * clicked.
     */
    public void setPositiveButton(VlionGameListener listener){
        if(tv_confirm != null){
            tv_confirm.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    listener.onClick();
                }
            });
        }
    }

    public void setNegativeButton(VlionGameListener listener) {
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onClick();
                }
            });
        }
    }

    /**
     * Must run before the listener setters and show(View, String). Calling it again inflates a
     * fresh layout and rebinds every field, which drops any listeners set on the old views.
     */
    public void initView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vlion_layout, null);
        ll_native = view.findViewById(R.id.ll_native);
        tv_confirm = view.findViewById(com.smy.credit.R.id.tv_confirm);
        tv_cancel = view.findViewById(com.smy.credit.R.id.tv_cancel);

        tv_title = view.findViewById(com.smy.credit.R.id.tv_title);
        tv_score = view.findViewById(R.id.tv_score);
        tv_detail = view.findViewById(R.id.tv_detail);
        tv_back = view.findViewById(com.smy.credit.R.id.tv_back);

        tv_info_one = view.findViewById(R.id.tv_info_one);
        tv_info_two = view.findViewById(R.id.tv_info_two);
        tv_info_three = view.findViewById(R.id.tv_info_three);
        tv_info_four = view.findViewById(R.id.tv_info_four);
        setContentView(view);
    }

    public void setGameClickListener(GameClickListener gameClickListener){
        if (tv_back == null)
            return;
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameClickListener.onClick();
            }
        });
    }

    private void hideStatusBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
    }

    /**
     * Shows the dialog, then replaces the container's children with viewNative. With empty meta
     * nothing else changes; otherwise initView must have run, because the title, button and info
     * views are used without null checks. A text view is made visible and filled only when its
     * value is non-empty: title goes to tv_title, back to tv_back, reward to tv_confirm and next
     * to tv_cancel.
     */
    public void show(View viewNative, String meta) {
        show();
        if(ll_native != null && viewNative != null) {
            ll_native.removeAllViews();
            ll_native.addView(viewNative);
        }
        if(TextUtils.isEmpty(meta)){
            return;
        }
        gameJavaBean = formatGameJavaBean(meta);
        if(!TextUtils.isEmpty(gameJavaBean.getTitle())){
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(gameJavaBean.getTitle());
        }
        if(!TextUtils.isEmpty(gameJavaBean.getBack())){
            tv_back.setVisibility(View.VISIBLE);
            tv_back.setText(gameJavaBean.getBack());
        }
        if(!TextUtils.isEmpty(gameJavaBean.getReward())){
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(gameJavaBean.getReward());
        }
        if(!TextUtils.isEmpty(gameJavaBean.getNext())){
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(gameJavaBean.getNext());
        }
        // Info entries are placed by list position, not by their parsed sort value. Index 0 goes
        // to tv_score, which is also made visible, index 1 to tv_detail, and indexes 2 to 5 to
        // tv_info_one through tv_info_four. Entries past index 5 and entries with a null name are
        // skipped. Each line reads name:result, e.g. name Level and result 3 give Level:3.
        if(gameJavaBean.getInfo() != null){
            for (int i = 0; i < gameJavaBean.getInfo().size(); i++){
                GameJavaBean.InfoBean infoBean = gameJavaBean.getInfo().get(i);
                if(i == 0 && infoBean.getName() != null){
                    tv_score.setVisibility(View.VISIBLE);
                    tv_score.setText(infoBean.getName() + ":" + infoBean.getResult());
                }else if(i == 1 && infoBean.getName() != null){
                    tv_detail.setText(infoBean.getName() + ":" + infoBean.getResult());
                }else if(i == 2 && infoBean.getName() != null){
                    tv_info_one.setText(infoBean.getName() + ":" + infoBean.getResult());
                }else if(i == 3 && infoBean.getName() != null){
                    tv_info_two.setText(infoBean.getName() + ":" + infoBean.getResult());
                }else if(i == 4 && infoBean.getName() != null){
                    tv_info_three.setText(infoBean.getName() + ":" + infoBean.getResult());
                }else if(i == 5 && infoBean.getName() != null){
                    tv_info_four.setText(infoBean.getName() + ":" + infoBean.getResult());
                }
            }
        }
    }

    /**
     * Parses meta without throwing. Invalid JSON returns a new bean with nothing set, and each key
     * is read in its own try, so a missing or wrongly typed back, next, reward or title is logged
     * and left unset while the other keys are still read.
     */
    private GameJavaBean formatGameJavaBean(String meta) {
        GameJavaBean gameJavaBean = new GameJavaBean();
        JSONObject object = null;
        try {
            object = new JSONObject(meta);
        } catch (JSONException e) {
            e.printStackTrace();
            return gameJavaBean;
        }
        try {
            gameJavaBean.setBack(object.getString("back"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            gameJavaBean.setNext(object.getString("next"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            gameJavaBean.setReward(object.getString("reward"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            gameJavaBean.setTitle(object.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<GameJavaBean.InfoBean> infoBeanList = new ArrayList<>();
        // Starts as an empty array so a missing info key yields an empty list and the loop below
        // simply does not run.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = object.getJSONArray("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = null;
            // Elements that are not JSON objects are logged and skipped, which shifts later
            // positions down; e.g. if element 0 is a number, element 1 becomes index 0 and lands
            // in tv_score.
            try {
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // name, result and sort are read independently; a missing one leaves that field unset,
            // but the entry is still added to the list.
            GameJavaBean.InfoBean infoBean = new GameJavaBean.InfoBean();
            try {
                infoBean.setName(jsonObject.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                infoBean.setResult(jsonObject.getString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                infoBean.setSort(jsonObject.getInt("sort"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            infoBeanList.add(infoBean);
        }
        gameJavaBean.setInfo(infoBeanList);
        return gameJavaBean;
    }

    /**
     * Both callbacks take no arguments, so a listener cannot tell which view was clicked; buttons
     * that need different behaviour need separate listener instances.
     */
    public interface VlionGameListener{
        void onClick();
    }

    public interface GameClickListener{
        void onClick();
    }
}
