/*
 * Binds the logo, name and description views of a my-game ViewHolder by id, and nulls them on
 * unbind.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class GameCenterMyGameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameCenterMyGameAdapter.ViewHolder target;

  public GameCenterMyGameAdapter$ViewHolder_ViewBinding(GameCenterMyGameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    // This id is taken from com.smy.credit.R; a missing or wrongly typed view makes the lookup
    // throw.
    target.tvDesc = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    GameCenterMyGameAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvGameName = null;
    target.tvDesc = null;
  }
}
