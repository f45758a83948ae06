/*
 * Builds the end-of-level panel as one full-size table with a background: the title, a star
 * banner, a reward chest panel, a grid of earned coins, experience and two shell items, and a row
 * of back and share buttons. The layout is created once in the constructor with initial texts.
 * refresh() must be called before each display to fill in the values from the current
 * BattleSession and to switch between the win and lose layouts. Showing and hiding go through the
 * HudManager passed in, and CompleteButtonListener reads the button fields and that manager.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.ui.ResultBanner;
import com.privodex.game.fishdefense.ui2.TreasureChestPanel;

public class LevelCompleteView extends Group {
	
	// result
	Label titleLabel, coinsLabel, expLabel, shellLabel, blueShellLabel;
	Image shellIcon, blueShellIcon;
	ResultBanner stars;
	
	TreasureChestPanel rewardPanel;
	Table buttonRow;
	TextButton backButton, shareButton;
	
	Table rootTable;
	
	HudManager screen;
	
	/**
	 * Both buttons share this listener, which tells them apart by comparing the clicked actor with
	 * backButton and shareButton.
	 */
	ClickListener buttonListener = new CompleteButtonListener(this);
	
	public LevelCompleteView(HudManager owner) {
		screen = owner;
		setSize(1280, 720);
		
		buildLayout();
	}
	
	private void buildLayout() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
		
		Label.LabelStyle infoStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		rootTable = new Table();
		rootTable.setFillParent(true);
		rootTable.setBackground(skin.getDrawable("complete_bg"));
		
		// refresh() overwrites this initial title with the translated scene and level names.
		titleLabel = new Label("海底世界 关卡1", infoStyle);
		rootTable.add(titleLabel).pad(20, 0, 30, 0);
		rootTable.row();
		
		stars = new ResultBanner();
		rootTable.add(stars).expandX().center();
		rootTable.row();
		
		
		rewardPanel = new TreasureChestPanel(screen.getContext());
		// These initial rewards from skillCards 6 and 3 are replaced in refresh when the battle
		// has a pending dialog.
		rewardPanel.setRewards(profile.skillCards.get(6), profile.skillCards.get(3));
		rootTable.add(rewardPanel);
		rootTable.row();
		
		
		Table infoTable = new Table();
		infoTable.defaults().space(6);
		
		// 1st row
		infoTable.add(new Image(skin.getDrawable("ic_coins"))).padLeft(50).size(40);
		infoTable.add(coinsLabel = new Label("x 1000", infoStyle)).left();
		
		infoTable.add(new Image(skin.getDrawable("ic_tank_exp"))).size(40);
		infoTable.add(expLabel = new Label("x 20000", infoStyle)).left();
		
		infoTable.row();
		
		// line
		infoTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().colspan(4).pad(10);
		infoTable.row();
		
		// 2nd row
		infoTable.add(shellIcon = new Image(skin.getDrawable("ic_shell_big"))).padLeft(50);
		infoTable.add(shellLabel = new Label("x 10", infoStyle)).left();
		
		infoTable.add(blueShellIcon = new Image(skin.getDrawable("ic_shell_blue")));
		infoTable.add(blueShellLabel = new Label("x 10", infoStyle)).left();
		
		infoTable.row();
		
		// line
		infoTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().colspan(4).pad(10);
		infoTable.row();
		
		rootTable.add(infoTable).width(600).center().padTop(20);
		rootTable.row();
		
		
		// buttons
		
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = assets.getDefaultFont();
		// Skin.newDrawable returns copies, so zeroing their side widths below does not change the
		// skin's shared drawables used elsewhere.
		buttonStyle.up = skin.newDrawable("button_bg");
		buttonStyle.down = skin.newDrawable("button_bg_pressed");
		
		// With no left or right padding, the button width comes only from its cell. This lets
		// refresh collapse the share button to width 0.
		buttonStyle.up.setLeftWidth(0);
		buttonStyle.up.setRightWidth(0);
		buttonStyle.down.setLeftWidth(0);
		buttonStyle.down.setRightWidth(0);
		
		// add 2 buttons: back, share
		backButton = new TextButton(loc.getText("text_back"), buttonStyle);
		backButton.addListener(buttonListener);
		shareButton = new TextButton(loc.getText("text_shared"), buttonStyle);
		shareButton.addListener(buttonListener);
		buttonRow = new Table();
		buttonRow.add(backButton).height(72).padRight(10);
		buttonRow.add(shareButton).height(72).padLeft(10);
		
		rootTable.add(buttonRow).padTop(30).center().height(72);
		rootTable.row();
		// The empty expanding cell takes the remaining height, keeping the content above it packed
		// toward the top.
		rootTable.add().expandY();
		addActor(rootTable);
	}
	
	/** Shows the panel when it is hidden, hides it when it shows. */
	public void toggle() {
		// A null stage means the panel is not attached, so the click shows it.
		if (getStage() == null) {
			screen.showPanel();
		} else {
			screen.hidePanel();
		}
	}

	public void refresh() {
		BattleSession battle = ServiceLocator.getInstance().get(BattleSession.class);
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		
		// The rating picks both the star count and, in the win branch, the index into
		// GameConfig.speedMultipliers. It must therefore be a valid index into that array.
		final int starCount = battle.getRating();
		stars.setStars(starCount);
		
		// set title
		titleLabel.setText(String.format("%s - %s", 
				GameHelper.translateKey(battle.stage.sceneName), 
				GameHelper.translateKey(battle.stage.levelName)));
		
		// set item icons
		shellIcon.setDrawable(skin.getDrawable(profile.items.getItem(battle.stage.item1).drawable));
		blueShellIcon.setDrawable(skin.getDrawable(profile.items.getItem(battle.stage.item2).drawable));
		
		// remove or add dialog
		final Cell<?> cell = rootTable.getCell(rewardPanel);
		
		if(battle.hasCollection) {
			// The rewards are the stage values scaled by the multiplier and rounded. For example,
			// money 100 with a factor of 1.5 shows "x 150".
			final float speedFactor = GameConfig.speedMultipliers[battle.getRating()];
			
			// set value
			coinsLabel.setText("x " + Math.round(battle.stage.money * speedFactor));
			
			// set value
			expLabel.setText("x " + Math.round(battle.stage.tankExp * speedFactor));
			
			// set value
			shellLabel.setText("x " + Math.round(battle.stage.q1 * speedFactor));
			
			// set value
			blueShellLabel.setText("x " + Math.round(speedFactor * battle.stage.q2));
			
			// enable share button
			shareButton.setVisible(true);
			// The width of 206 restores the share cell, which the lose branch collapses to 0.
			// Without this, a win after a loss would keep the button zero-width.
			buttonRow.getCell(shareButton).width(206).padLeft(10);
			
			// show reward panel if any
			if(battle.hasPendingDialog()) {
				cell.getActor().setVisible(true);
				// The height is 140 with the chest shown and 50 when it is hidden.
				// invalidateHierarchy is needed so the table lays out again with the new cell
				// height.
				cell.height(140);
				rewardPanel.setRewards(battle.leftTarget, battle.rightTarget);
				rootTable.invalidateHierarchy();
			} else {
				cell.getActor().setVisible(false);
				cell.height(50);
				rootTable.invalidateHierarchy();
			}
			
			ServiceLocator.getInstance().get(SoundManager.class).playSound("battlefield_win.mp3");
		} else {
			coinsLabel.setText("x 0");
			expLabel.setText("x 0");
			shellLabel.setText("x 0");
			blueShellLabel.setText("x 0");
			
			cell.getActor().setVisible(false);
			cell.height(50);
			// Collapsing the share cell and its padding leaves only the back button in the row,
			// and invalidating buttonRow makes it lay out again.
			buttonRow.getCell(shareButton).width(0).padLeft(0);
			buttonRow.invalidateHierarchy();
			
			shareButton.setVisible(false);
			
			ServiceLocator.getInstance().get(SoundManager.class).playSound("lose.mp3");
		}
	}
}
