/*
 * Shows a dialog that cannot be cancelled, with an animated loading image and a tip line, and can
 * close itself a set number of seconds after it appears.
 */
package com.meizu.flyme.wallet.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface
        .OnDismissListener {

    private Context mContext;
    private ImageView mLoadingIv;
    private TextView mTipTv;
    private int mDismissTime;

    public LoadingDialog(Context context) {
        this(context, R.style.AlertDialogStyleTranslucent);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // -1 means no automatic dismissal; onShow ignores 0 as well.
        mDismissTime = -1;
        init();
        // Back presses and outside touches do not close it, so it closes through dismiss(),
        // including the timer set in onShow.
        setCancelable(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private void init() {
        View rootView = View.inflate(mContext, R.layout.uu_dialog_loading, null);
        mLoadingIv = rootView.findViewById(R.id.loading_iv);
        mTipTv = rootView.findViewById(R.id.tip_tv);
        // Glide plays the GIF resource into the image view.
        Glide.with(mContext).load(R.mipmap.uu_loading_gif).into(mLoadingIv);
        setContentView(rootView);
    }

    public LoadingDialog setTip(String tip) {
        mTipTv.setText(tip);
        return this;
    }

    public LoadingDialog setDismissTime(int seconds) {
        mDismissTime = seconds;
        return LoadingDialog.this;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // The delay is in seconds: setDismissTime(3) posts a dismiss 3000 ms after showing. The
        // isShowing check skips the dismiss if the dialog has already closed.
        if (mDismissTime > 0)
            new Handler().postDelayed(() -> {
                if (isShowing())
                    dismiss();
            }, mDismissTime * 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
