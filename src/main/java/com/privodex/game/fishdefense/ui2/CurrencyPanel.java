/*
 * A panel with the player's coins and diamonds, built as two CurrencyButtons in one row over a
 * stretchable background. Both buttons, and their icons, share one CurrencyClickListener, which
 * sends clicks to the CurrencyListener set through setListener. refreshCoins and refreshDiamonds
 * read the current amounts from the GameProfile service and pulse the icon that changed. Both run
 * once at build time, so the first values appear straight away.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;

/**
 * Display coin and diamond
 * 
 */
public class CurrencyPanel extends Table {
	public CurrencyButton coinsView;
	public CurrencyButton diamondsView;
	/**
	 * This is null until setListener is called, and CurrencyClickListener skips the callback while
	 * it stays null.
	 */
	CurrencyListener listener;
	ClickListener clickListener = new CurrencyClickListener(this);

	public CurrencyPanel() {
		buildChildren();
	}

	private void buildChildren() {
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class)
				.getSkin();

		TextureRegion coinBgNinePacth2 = skin
				.getRegion("things_top_bg");
		NinePatch ninePatch2 = new NinePatch(coinBgNinePacth2, 38, 38, 30, 30);
		NinePatchDrawable ninePatch2Drawable = new NinePatchDrawable(ninePatch2);
		// Setting the left inset to 0 and the right to 10 lets the first button sit flush with the
		// background's left edge.
		ninePatch2Drawable.setLeftWidth(0);
		ninePatch2Drawable.setRightWidth(10);
		this.setBackground(ninePatch2Drawable);

		// Add coin and diamond button
		int ninesize = 20;
		TextureRegion normalRegion = skin
				.getRegion("btn_things_num_bg_normal");
		NinePatchDrawable normalBg = new NinePatchDrawable(new NinePatch(
				normalRegion, ninesize, ninesize + 26, ninesize + 1, ninesize));
		TextureRegion pressRegion = skin.getRegion("btn_things_num_bg_press");
		NinePatchDrawable pressBg = new NinePatchDrawable(new NinePatch(
				pressRegion, ninesize, ninesize + 26, ninesize + 1, ninesize));
		// 140 / 0.6 gives a minimum width of about 233.3 units. These drawable objects are shared
		// by both buttons, so the minimum size applies to both.
		normalBg.setMinWidth(140 / 0.6f);
		normalBg.setMinHeight(42);

		coinsView = new CurrencyButton(normalBg, pressBg,
				skin.getDrawable("ic_coins"));
		diamondsView = new CurrencyButton(normalBg, pressBg,
				skin.getDrawable("ic_diamond"));

		float buttonPadding = 10;

		this.add(coinsView).padLeft(buttonPadding);
		this.add(diamondsView).pad(0, buttonPadding / 2f, 0,
				buttonPadding / 2f);

		// The listener goes on the icon as well as the button, because the icon is not inside the
		// button and would otherwise not react to clicks.
		coinsView.icon.addListener(clickListener);
		coinsView.button.addListener(clickListener);
		diamondsView.icon.addListener(clickListener);
		diamondsView.button.addListener(clickListener);

		refreshCoins();
		refreshDiamonds();
	}

	public CurrencyButton getDiamondsView() {
		return diamondsView;
	}

	public void setListener(CurrencyListener listener) {
		this.listener = listener;
	}

	public void refreshCoins() {
		GameProfile gameProfile = ServiceLocator.getInstance().get(
				GameProfile.class);

		// The value is set and then pulsed, so each refresh animates even if the amount has not
		// changed.
		coinsView.setValue(gameProfile.tank.getCoins());
		coinsView.pulse();
	}

	public void refreshDiamonds() {
		GameProfile gameProfile = ServiceLocator.getInstance().get(
				GameProfile.class);

		diamondsView.setValue(gameProfile.userInfo.getDiamonds());
		diamondsView.pulse();
	}
}
