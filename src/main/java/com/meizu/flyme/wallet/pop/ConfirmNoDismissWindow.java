/*
 * Shows a confirm/cancel popup whose confirm button does not close it: the confirm listener gets
 * the window and decides what to do with it. initView looks up the views, and the fluent setters
 * write straight into them, so the setters work only after initView has run. The cancel text, the
 * cancel icon and any other dismissal all end in onDismiss. There the clickBtn flag tells a
 * confirmed window from a cancelled one before the optional cancel listener is called.
 */
package com.meizu.flyme.wallet.pop;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

public class ConfirmNoDismissWindow extends BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView mTipsTv;
    private TextView mTitleTv;
    private TagTextView mConfirmTv;
    private TagTextView mCancelTv;
    private ImageView mCancelIv;
    private IConfirmListener mOnClick;
    private ICancelListener mCancelListener;
    /**
     * Set to true by confirm and to false by either cancel control, and read in onDismiss. Nothing
     * else resets it, so after confirm has been pressed, a later dismissal of the same window does
     * not report a cancel.
     */
    private boolean clickBtn;

    public ConfirmNoDismissWindow(Context context, IConfirmListener IConfirmListener) {
        super(context, null, false);
        this.mOnClick = IConfirmListener;
        setOnDismissListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater) {

        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.pop_confirm, null);
        // The root also sends clicks to onClick, where its id matches no case, so taps on the
        // background do nothing.
        layout.setOnClickListener(this);
        mTipsTv = layout.findViewById(R.id.tips_tv);
        mTitleTv = layout.findViewById(R.id.title_tv);
        mCancelIv = layout.findViewById(R.id.cancel_iv);
        mConfirmTv = layout.findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(this);
        mCancelTv = layout.findViewById(R.id.cancel_tv);
        mCancelTv.setOnClickListener(this);
        mCancelIv.setOnClickListener(this);
        return layout;
    }

    public ConfirmNoDismissWindow setTipsTv(String msg) {
        mTipsTv.setText(msg);
        return this;
    }

    public ConfirmNoDismissWindow setTipsTv(Spanned span) {
        mTipsTv.setText(span);
        return this;
    }

    /**
     * Only this setter makes the title visible; without a call, the title keeps whatever
     * visibility the layout gives it.
     */
    public ConfirmNoDismissWindow setTitleTv(String msg) {
        mTitleTv.setText(msg);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmNoDismissWindow setConfirmBtn(String msg, int color) {
        mConfirmTv.setTagText(msg);
        mConfirmTv.setTextColor(color);
        return this;
    }

    public ConfirmNoDismissWindow setConfirmBtn(String msg) {
        mConfirmTv.setTagText(msg);
        return this;
    }

    public ConfirmNoDismissWindow setCancelBtn(String msg) {
        mCancelTv.setTagText(msg);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
            case R.id.cancel_iv:
                // Cleared before dismiss so that onDismiss, which the dismissal triggers, treats
                // this as a cancel.
                clickBtn = false;
                dismiss();
                break;
            case R.id.confirm_tv:
                clickBtn = true;
                mOnClick.confirm(this);
                break;
        }
    }

    public ConfirmNoDismissWindow setCancelBtnListener(ICancelListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    @Override
    public void onDismiss() {
        // Any dismissal not preceded by a confirm press counts as a cancel, including dismissals
        // that did not come from the cancel controls.
        if (!clickBtn && mCancelListener != null)
            mCancelListener.cancel();

    }


    public interface IConfirmListener {
        void confirm(ConfirmNoDismissWindow window);
    }

    public interface ICancelListener {
        void cancel();
    }
}
