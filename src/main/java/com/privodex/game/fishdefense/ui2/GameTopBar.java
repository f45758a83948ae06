/*
 * A HUD bar on a semi-transparent dark background that shows a clock icon with a mm:ss timer, a
 * coin icon with a coin total, and a pause button on the right. The owner pushes values in through
 * setTimer, setCoins, updateCoins and setMission. updateCoins and setMission read the coin total
 * from the BattleState in the ServiceLocator. The pause click goes to a PauseClickListener, which
 * reaches the GameHud kept in gameContext.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.ui.IconButton;

import java.text.NumberFormat;
import java.util.Locale;

public class GameTopBar extends Table {

	private Label coinsLabel;
	private Label missionLabel;
	private IconButton pauseButton;
	private Image coinIcon;
	/**
	 * Package-visible so PauseClickListener can read the selected item through it.
	 */
	GameHud gameContext;
	private Label timerLabel;

	public GameTopBar(GameHud context) {
		gameContext = context;
		buildLayout();
	}

	/**
	 * Called once from the constructor; every label and icon field is set here before any update
	 * method can use it.
	 */
	private void buildLayout() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		LabelStyle labelStyle = new LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath), Color.WHITE);

		NinePatchDrawable mask = (NinePatchDrawable) skin.newDrawable("card_mask_black");
		// Sets the 40% alpha on a new NinePatch made from the skin drawable's patch rather than on
		// the skin drawable itself.
		NinePatch np = new NinePatch(mask.getPatch());
		np.getColor().a = 0.4f;
		NinePatchDrawable npd = new NinePatchDrawable(np);
		// The minimum size of 120 by 70 keeps the bar from shrinking below that, even when the
		// labels are short.
		npd.setMinWidth(120);
		npd.setMinHeight(70);
		GameHelper.clearPadding(npd);
		setBackground(npd);

		Table table = new Table();

		missionLabel = new Label("Mission: 01", labelStyle);

		Image image = new Image(skin.getDrawable("ic_clock"));
		table.add(image).size(30);

		timerLabel = new Label("01:00", labelStyle);
		table.add(timerLabel).expand().fill().padLeft(8).padBottom(4);

		table.row();

		// A one-pixel divider that spans both columns and separates the timer row from the coin
		// row.
		table.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1).colspan(2).padTop(4);
		table.row();

		coinIcon = new Image(skin.getDrawable("ic_coins"));
		// The origin (20, 20) is the centre of the 40-pixel cell, so the scale pulse in
		// updateCoins grows around the icon's centre.
		coinIcon.setOrigin(20, 20);
		table.add(coinIcon).size(40);
		coinsLabel = new Label("6000", labelStyle);
		table.add(coinsLabel).expand().fill().padLeft(8).padBottom(4);
		coinsLabel.setAlignment(Align.left | Align.center);

		// The inner table takes all free space; the pause button keeps a fixed 60-pixel cell to
		// its right.
		add(table).expand().fill().padLeft(10);

		pauseButton = new IconButton(skin.getDrawable("icon_pause"));
		add(pauseButton).size(60).pad(5);
		pauseButton.addListener(new PauseClickListener(this));
	}

	/**
	 * Formats with US grouping, so a counter of 6000 shows as "6,000". It then pulses the coin
	 * icon: scale snaps to 1, grows to 1.3 over 0.2s and returns over 0.2s. Clearing the actions
	 * first restarts the pulse on rapid calls instead of stacking pulses.
	 */
	public void updateCoins() {
		BattleState battle = ServiceLocator.getInstance().get(BattleState.class);
		coinsLabel.setText(NumberFormat.getInstance(Locale.US).format(battle.counter.get()));

		coinIcon.clearActions();
		coinIcon.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.scaleTo(1.3f, 1.3f, 0.2f, Interpolation.pow5Out),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.pow5Out)));
	}

	/**
	 * Minutes are not capped at 59. For example, 125 gives 2 and 5, shown as "02:05", and 6000
	 * gives "100:00".
	 */
	public void setTimer(int seconds) {
		final int minutes = seconds / 60;
		final int secs = seconds % 60;
		timerLabel.setText(String.format("%02d:%02d", minutes, secs));
	}

	/**
	 * Resets the timer text and shows the coin total, but without the pulse.
	 */
	public void setMission(BattleState battle) {
		missionLabel.setText(String.format("Mission: %d", battle.config.id));
		timerLabel.setText("00:00");
		coinsLabel.setText(NumberFormat.getInstance(Locale.US).format(battle.counter.get()));
	}

	/**
	 * Starting at alpha 0 and fading out again holds the icon hidden for 0.2s. Two fade-ins with a
	 * fade-out between them make the icon blink for 0.8s in total and end fully visible.
	 */
	public void playCoinFlash() {
		coinIcon.clearActions();
		coinIcon.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeOut(0.2f, Interpolation.pow5Out), Actions.fadeIn(0.2f, Interpolation.pow5Out),
				Actions.fadeOut(0.2f, Interpolation.pow5Out), Actions.fadeIn(0.2f, Interpolation.pow5Out)));

		coinsLabel.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeOut(0.2f, Interpolation.pow5Out), Actions.fadeIn(0.2f, Interpolation.pow5Out),
				Actions.fadeOut(0.2f, Interpolation.pow5Out), Actions.fadeIn(0.2f, Interpolation.pow5Out)));
	}

	/**
	 * Shows the given value directly, with no BattleState read and no animation.
	 */
	public void setCoins(int coins) {
		coinsLabel.setText(NumberFormat.getInstance(Locale.US).format(coins));
	}
}
