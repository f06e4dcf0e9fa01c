/*
 * Binds the views of CardGameWrapperCard. The constructor finds rv_game under the source view and
 * assigns it to the target's mRvGame field. The one-argument form uses the card itself as the
 * source. unbind clears the field and the reference to the target, and it can run only once.
 */
package com.meizu.flyme.wallet.card.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class CardGameWrapperCard_ViewBinding implements Unbinder {
  private CardGameWrapperCard target;

  @UiThread
  public CardGameWrapperCard_ViewBinding(CardGameWrapperCard target) {
    this(target, target);
  }

  @UiThread
  public CardGameWrapperCard_ViewBinding(CardGameWrapperCard target, View source) {
    this.target = target;

    // findRequiredViewAsType requires a view with this id and type. The quoted field description
    // is used in the error it raises when the view is missing.
    target.mRvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'mRvGame'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardGameWrapperCard target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGame = null;
  }
}
