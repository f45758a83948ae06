package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.CatchStats;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

public class OfflineRecoveryPanel extends GameDialog {

	Image diamondIcon;
	Label costLabel;
	Label estimateLabel;
	ScreenManager game;
	AnimatedImage clydeImage;
	AnimatedImage whaleImage;
	Table whaleRow;
	Table clydeRow;
	DropItemView clydeItem5006, clydeItem5007, clydeItem5001, clydeItem5002, clydeItem5003, clydeItem5004, clydeItem5005;
	DropItemView whaleItem5006, whaleItem5007, whaleItem5001, whaleItem5002, whaleItem5003, whaleItem5004, whaleItem5005;
	DropItemView rewardItem5006, rewardItem5007, rewardItem5001, rewardItem5002, rewardItem5003, rewardItem5004, rewardItem5005;
	int estimatedCoins;
	boolean whaleUnlocked, clydeUnlocked;

	public OfflineRecoveryPanel(ScreenManager game) {
		super(game.getSkin());
		this.game = game;
		buildUi();
	}

	// diamond price for buying back the given amount of coins
	private int estimateDiamonds(int coins) {
		if (coins < 2000)
			return 0;
		else if (coins < 40000)
			return Math.max(1, coins / 4000);
		else if (coins < 60000)
			return coins / 4500;
		else if (coins < 80000)
			return coins / 5000;
		else
			return coins / 5500;
	}

	private void buildUi() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

		Table table = new Table();
		Localizer tel = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);

		Label tt = new Label(tel.getText("tip_offline_tankfish_collect"), labelStyle);
		table.add(tt).left().padBottom(10);
		tt.setColor(Color.YELLOW);
		tt.setFontScale(0.8f);

		table.row();
		table.add(new Image(skin.getDrawable("line"))).expandX().fillX().pad(6);

		table.row();
		whaleRow = new ShadedWhaleTable(this);
		whaleRow.defaults().space(4).expandX();
		whaleRow.add(whaleImage = new AnimatedImage(new AnimationDrawable(ac.getAnimation("whale_move")), Scaling.fit)).size(80f);
		whaleRow.add(whaleItem5006 = new DropItemView(this, 5006));
		whaleRow.add(whaleItem5007 = new DropItemView(this, 5007));
		whaleRow.add(whaleItem5001 = new DropItemView(this, 5001));
		whaleRow.add(whaleItem5002 = new DropItemView(this, 5002));
		whaleRow.add(whaleItem5003 = new DropItemView(this, 5003));
		whaleRow.add(whaleItem5004 = new DropItemView(this, 5004));
		whaleRow.add(whaleItem5005 = new DropItemView(this, 5005));

		table.add(whaleRow).expandX().left().fillX();

		table.row();
		clydeRow = new ShadedClydeTable(this);
		clydeRow.defaults().space(4).expandX();
		clydeRow.add(clydeImage = new AnimatedImage(new AnimationDrawable(ac.getAnimation("clyde")), Scaling.fit)).size(80f);
		clydeRow.add(clydeItem5006 = new DropItemView(this, 5006));
		clydeRow.add(clydeItem5007 = new DropItemView(this, 5007));
		clydeRow.add(clydeItem5001 = new DropItemView(this, 5001));
		clydeRow.add(clydeItem5002 = new DropItemView(this, 5002));
		clydeRow.add(clydeItem5003 = new DropItemView(this, 5003));
		clydeRow.add(clydeItem5004 = new DropItemView(this, 5004));
		clydeRow.add(clydeItem5005 = new DropItemView(this, 5005));

		table.add(clydeRow).expandX().left().fillX().padTop(10);

		table.row();
		Label tip = new Label(tel.getText("tip_offline_drop"), labelStyle);
		table.add(tip).left().expandX().padTop(20).padBottom(10);
		tip.setFontScale(0.8f);
		tip.setColor(Color.YELLOW);

		table.row();
		table.add(new Image(skin.getDrawable("line"))).expandX().fillX().pad(6);

		table.row();
		Table dropTable = new Table();
		dropTable.defaults().space(4).expandX();
		dropTable.add(rewardItem5006 = new DropItemView(this, 5006));
		dropTable.add(rewardItem5007 = new DropItemView(this, 5007));
		dropTable.add(rewardItem5001 = new DropItemView(this, 5001));
		dropTable.add(rewardItem5002 = new DropItemView(this, 5002));
		dropTable.add(rewardItem5003 = new DropItemView(this, 5003));
		dropTable.add(rewardItem5004 = new DropItemView(this, 5004));
		dropTable.add(rewardItem5005 = new DropItemView(this, 5005));
		table.add(dropTable).expandX().left().fillX().padTop(10).padBottom(10);

		table.row();
		table.add(new Image(skin.getDrawable("line"))).expandX().width(200).right().pad(6);

		table.row();
		table.add(estimateLabel = new Label("", labelStyle)).expandX().right().padRight(20);
		estimateLabel.setFontScale(0.7f);

		table.row();
		Label hint = new Label(tel.getText("tip_hint_offline"), labelStyle);
		table.add(hint).padTop(20).center();
		hint.setFontScale(0.8f);
		hint.setColor(Color.ORANGE);

		diamondIcon = new Image(skin.getDrawable("ic_diamond"));
		diamondIcon.setSize(60, 60);
		diamondIcon.setPosition(120, 20);
		diamondIcon.setTouchable(Touchable.disabled);
		costLabel = new Label("x 100", labelStyle);

		costLabel.setTouchable(Touchable.disabled);
		costLabel.setPosition(185, 32);
		okButton.addActor(diamondIcon);
		okButton.addActor(costLabel);

		okButton.getLabelCell().padRight(130);
		okButton.getStyle().up.setMinWidth(280);
		okButton.getStyle().up.setMinHeight(90);
		okButton.getStyle().down.setMinWidth(280);
		okButton.getStyle().down.setMinHeight(90);

		okButton.setText(tel.getText("tip_buyback"));
		okButton.getLabel().setFontScale(0.8f);

		setContent(table, 20, 80, 20, 80);
		hideButtons(false, true);
		setMinSize(800f, 400f);
	}

	public void updateCounts(CatchStats stats) {
		Localizer tel = ServiceLocator.getInstance().get(Localizer.class);
		whaleItem5006.setCountText("x" + stats.whale.get(5006, 0));
		whaleItem5007.setCountText("x" + stats.whale.get(5007, 0));
		whaleItem5001.setCountText("x" + stats.whale.get(5001, 0));
		whaleItem5002.setCountText("x" + stats.whale.get(5002, 0));
		whaleItem5003.setCountText("x" + stats.whale.get(5003, 0));
		whaleItem5004.setCountText("x" + stats.whale.get(5004, 0));
		whaleItem5005.setCountText("x" + stats.whale.get(5005, 0));

		clydeItem5006.setCountText("x" + stats.jellyfish.get(5006, 0));
		clydeItem5007.setCountText("x" + stats.jellyfish.get(5007, 0));
		clydeItem5001.setCountText("x" + stats.jellyfish.get(5001, 0));
		clydeItem5002.setCountText("x" + stats.jellyfish.get(5002, 0));
		clydeItem5003.setCountText("x" + stats.jellyfish.get(5003, 0));;
		clydeItem5004.setCountText("x" + stats.jellyfish.get(5004, 0));
		clydeItem5005.setCountText("x" + stats.jellyfish.get(5005, 0));

		rewardItem5006.setCountText("x" + stats.lost.get(5006, 0));
		rewardItem5007.setCountText("x" + stats.lost.get(5007, 0));
		rewardItem5001.setCountText("x" + stats.lost.get(5001, 0));
		rewardItem5002.setCountText("x" + stats.lost.get(5002, 0));
		rewardItem5003.setCountText("x" + stats.lost.get(5003, 0));;
		rewardItem5004.setCountText("x" + stats.lost.get(5004, 0));
		rewardItem5005.setCountText("x" + stats.lost.get(5005, 0));

		// coin value of the lost drops
		estimatedCoins = stats.lost.get(5006, 0) * 40 + stats.lost.get(5007, 0) * 80 + stats.lost.get(5001, 0) * 80 + stats.lost.get(5002, 0) * 160 + stats.lost.get(5003, 0) * 240
				+ stats.lost.get(5004, 0) * 320 + stats.lost.get(5005, 0) * 500;

		estimateLabel.setText(tel.formatText("tip_offline_drop_estimate", estimatedCoins));
		int cost = estimateDiamonds(estimatedCoins);
		costLabel.setText("x " + cost);
		stats.reset();

		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		clydeUnlocked = gameData.tank.hasActiveFish(116);
		whaleUnlocked = gameData.tank.hasActiveFish(106);
		clydeRow.getColor().a = clydeUnlocked ? 1 : 0.3f;
		whaleImage.getColor().a = whaleUnlocked ? 1 : 0.3f;

		if (gameData.userInfo.getDiamonds() < cost) {
			okButton.setDisabled(true);
		} else {
			okButton.setDisabled(false);
		}
	}

	@Override
	protected void result(Object object) {
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);

		int cost = estimateDiamonds(estimatedCoins);
		if (gameData.userInfo.spendDiamonds(cost)) {
			gameData.tank.addCoins(estimatedCoins);
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("离线回收", "金币", estimatedCoins, gameData.tank.getCoins());
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("离线回收", "钻石", cost, gameData.userInfo.getDiamonds());
			game.getGame().getHud().showColoredBanner(ServiceLocator.getInstance().get(Localizer.class).formatText("tip_gain_coin", estimatedCoins), Color.YELLOW);
			EventBus eb = ServiceLocator.getInstance().get(EventBus.class);
			eb.post(3004, null);
			eb.post(3001, null);
		}
	}

}
