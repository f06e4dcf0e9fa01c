/*
 * Binds the views of a GameCenterActivity layout to the activity's fields and connects two click
 * handlers. The one-argument constructor searches the activity's window decor view, and the
 * two-argument constructor does the lookups against any root view. A lookup fails if a required
 * view is missing or has the wrong type. The binding keeps the target and the two clickable views
 * so that unbind can null the fields and detach the listeners, and a second unbind throws.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallaria.ad.R;

public class GameCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already released.
   */
  private GameCenterActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the expand row.
   */
  private View mLlExpandView;

  private View mLlBackView;

  public GameCenterActivity_ViewBinding(GameCenterActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public GameCenterActivity_ViewBinding(final GameCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", ConstraintLayout.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvBanner = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.rv_banner, "field 'mRvBanner'", RecyclerView.class);
    target.mTvExpandText = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tv_expand_text, "field 'mTvExpandText'", TextView.class);
    target.mIvExpandArrow = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.iv_expand_arrow, "field 'mIvExpandArrow'", ImageView.class);
    // The expand row is both a field and a click target, so it is found once as a plain View and
    // then cast, rather than searched for twice.
    view = Utils.findRequiredView(source, com.obrinex.fraud.R.id.ll_expand, "field 'mLlExpand' and method 'expandMyGame'");
    target.mLlExpand = Utils.castView(view, com.obrinex.fraud.R.id.ll_expand, "field 'mLlExpand'", LinearLayout.class);
    mLlExpandView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so expandMyGame is not run
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandMyGame();
      }
    });
    target.mCardMyGame = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.card_my_game, "field 'mCardMyGame'", CardView.class);
    target.mRvMyGame = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.rv_my_game, "field 'mRvMyGame'", RecyclerView.class);
    target.mRvHotGame = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.rv_hot_game, "field 'mRvHotGame'", RecyclerView.class);
    // The back row has no field on the activity and is kept here only so that its listener can be
    // removed later.
    view = Utils.findRequiredView(source, com.obrinex.fraud.R.id.ll_back, "method 'back'");
    mLlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // back receives the clicked view, while expandMyGame takes no argument.
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameCenterActivity target = this.target;
    // The guard makes a second unbind throw instead of quietly touching a target that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mIvArrow = null;
    target.mTvTitle = null;
    target.mRvBanner = null;
    target.mTvExpandText = null;
    target.mIvExpandArrow = null;
    target.mLlExpand = null;
    target.mCardMyGame = null;
    target.mRvMyGame = null;
    target.mRvHotGame = null;

    // The listeners are removed because the anonymous classes hold the activity, and the views
    // would otherwise keep it reachable.
    mLlExpandView.setOnClickListener(null);
    mLlExpandView = null;
    mLlBackView.setOnClickListener(null);
    mLlBackView = null;
  }
}
