/*
 * Shows an app update dialog as a full-screen, focusable popup placed over the activity's content
 * view. The constructor builds the view at once, filling in the version and the update notes
 * wrapped to the dialog width. Until install() is called, the confirm button passes its views to
 * the listener's confirm, which can then change them itself. After install() it calls the
 * listener's install instead. Cancel only dismisses.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.meizu.flyme.wallet.widget.UpdateProgressView;
import com.obrinex.fraud.R;
import com.vallaria.ad.utils.StringUtil;

public class UpdateWindow extends PopupWindow implements View.OnClickListener {

  protected View cancelTv;
  public int mWidth;
  protected TextView waitTv;
  protected TagTextView confirmTv;
  private IConfirmListener mOnClick;
  public boolean isInstall;
  private String mVersionName;
  protected TextView updateInfoTv;
  public String updateInfo;
  protected Context mContext;
  protected UpdateProgressView updatePv;
  private View mParentView;

  public UpdateWindow(Context context, String versionName, String updateInfo, int width,
                        OnDismissListener listener, IConfirmListener listener1) {
    super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mContext = context;
    isInstall = false;
    mVersionName = StringUtil.notNull(versionName,"1.0.0");
    this.updateInfo = updateInfo;
    mWidth = width;
    // The context must be an Activity, because its content view is kept as the anchor for
    // showAtCenter.
    mParentView = ((Activity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
    // mVersionName, updateInfo and mWidth are assigned before this call because initView reads all
    // three.
    View view = initView(LayoutInflater.from(context));
    if (Build.VERSION.SDK_INT >= 21) {
      setElevation(10f);
    }
    // A non-null background together with outside-touchable and focusable lets a tap outside the
    // content or the back key close the popup, and the given dismiss listener then runs.
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(true);
    setFocusable(true);
    setOnDismissListener(listener);
    setContentView(view);
    mOnClick = listener1;
  }

  protected View initView(LayoutInflater layoutInflater) {
    ViewGroup view = (ConstraintLayout) layoutInflater.inflate(R.layout.pop_update, null);
    cancelTv = view.findViewById(R.id.cancel_tv);
    updateInfoTv = view.findViewById(R.id.update_info_tv);
    cancelTv.setOnClickListener(this);
    confirmTv = view.findViewById(R.id.confirm_tv);
    confirmTv.setOnClickListener(this);
    waitTv = view.findViewById(R.id.wait_tv);
    TextView versionTv = view.findViewById(R.id.version_tv);
    versionTv.setText("版本号：("+"v" + mVersionName+")");
    updatePv = view.findViewById(R.id.update_pv);

    // The line width available for the notes is 80% of the given width less 52 dp. If 52 dp
    // converts to 156 px, a width of 1080 gives 864 - 156 = 708 px.
    int lineMaxWidth = (int) (mWidth * 0.8 - DisplayUtils.dp2px(mContext, 52));
    // One fixed notes string is centred; all other notes keep the layout's gravity.
    if(updateInfo.equals("使用最新版本  追求极致体验")){
      updateInfoTv.setGravity(Gravity.CENTER);
    }

    // Literal backslash-n sequences in the notes become real line breaks before the text is split.
    updateInfo = updateInfo.replace("\\n", "\n");
    updateInfoTv.setText(updateInfo);

    // The text is set first, and the split helper then gets the TextView and the width limit; its
    // result replaces the text.
    String text = StringUtil.autoSplitText(updateInfoTv, lineMaxWidth, "");

    updateInfoTv.setText(text);
    return view;
  }

  /**
   * Switches the dialog to its install state: confirm is shown again with the install label, the
   * wait text and progress are hidden, and isInstall routes the next confirm tap to install().
   */
  public void install(){
    confirmTv.setVisibility(View.VISIBLE);
    waitTv.setVisibility(View.GONE);
    updatePv.setVisibility(View.GONE);
    confirmTv.setTagText("立刻安装");
    isInstall = true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_tv:
        dismiss();
        break;
      case R.id.confirm_tv:
        if(isInstall){
          mOnClick.install();
        }else {
          mOnClick.confirm(confirmTv, cancelTv, waitTv, updatePv);
        }
        break;
    }
  }

  @Override
  public void showAsDropDown(View anchor) {
    // On API 24 and above the height becomes the space from the anchor's visible bottom to the
    // display bottom. For example, a 2340-pixel display with the anchor ending at 300 gives 2040.
    if (Build.VERSION.SDK_INT >= 24) {
      Rect rect = new Rect();
      anchor.getGlobalVisibleRect(rect);
      int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
      setHeight(h);
    }
    super.showAsDropDown(anchor);
  }

  /**
   * 显示在页面内容区域的中央
   */
  public void showAtCenter() {
    showAtLocation(mParentView, Gravity.CENTER, 0, 0);
  }

  public interface IConfirmListener {

    void confirm(TagTextView confirmTv, View cancelTv, TextView waitTv, UpdateProgressView
        updatePv);

    void install();
  }

}
