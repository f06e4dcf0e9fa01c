/*
 * Fills a banner ViewHolder's four view fields by looking up each id in the item view, and clears
 * them again on unbind.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class GameCenterBannerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameCenterBannerAdapter.ViewHolder target;

  public GameCenterBannerAdapter$ViewHolder_ViewBinding(GameCenterBannerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    // This id comes from com.smy.credit.R, not the app's own R; the lookup throws if the item view
    // has no matching view of that type.
    target.tvDesc = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btStartGame = Utils.findRequiredViewAsType(source, R.id.bt_start_game, "field 'btStartGame'", Button.class);
  }

  @Override
  public void unbind() {
    GameCenterBannerAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameLogo = null;
    target.tvGameName = null;
    target.tvDesc = null;
    target.btStartGame = null;
  }
}
