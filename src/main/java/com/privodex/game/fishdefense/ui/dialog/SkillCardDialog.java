/*
 * Shows one skill card's details and upgrades it with debris and coins. show2 sets the card data
 * and confirm mode and calls buildUi, which refills the labels, stars and button state from the
 * profile. act repeats buildUi about once per second, so the view follows changes in coins or
 * debris. The buy controls share a CardBuyListener, which can buy missing debris with diamonds and
 * rebuild this dialog. result performs the upgrade unless confirm mode is on.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.IconFrameGroup;

import java.text.NumberFormat;
import java.util.Locale;

public class SkillCardDialog extends GameDialog
{
	IconFrameGroup card;

	Label nameLabel;
	Label ownedLabel; 
	Label descLabel; 
	Label priceLabel;
	Label requireLabel;
	Label buyLabel;

	Image diamondIcon; 
	
	GridGroup stars;
			
	TankInfo data;
	/**
	 * Seconds since the last periodic rebuild in act.
	 */
	float elapsed;
	
	/**
	 * When true, the dialog only confirms: the buy controls are hidden, the ok button is always
	 * enabled and result does nothing.
	 */
	boolean confirmMode;
	
	/**
	 * A single listener serves the diamond icon, buy label and price label, and tells them apart
	 * by actor.
	 */
	ClickListener clickListener = new CardBuyListener(this);
	
	ScreenManager screen;
	
	public SkillCardDialog(ScreenManager screen) 
	{
		super(screen.getSkin());
		
		this.screen = screen;
		
		buildUi6();
	}
		
	
	/**
	 * Builds the fixed layout once; the labels stay empty until buildUi fills them from data.
	 */
	private void buildUi6()
	{
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		Table root = new Table();
		
		LabelStyle textS = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
		
		root.add(this.nameLabel = new Label("", textS)).padBottom(10).colspan(2).center();
		this.nameLabel.setColor(Color.YELLOW);
		
		root.row();
		
		// icon
		root.add(this.card = new IconFrameGroup(skin.getDrawable("sk_card2"))).center().expand().padLeft(20).top();
		
		
		Table attrTable = new Table();
		attrTable.defaults().space(3);
		
		Label text1 = new Label(localizer.getText("text_skillcard_apply_fish"), textS);		
		attrTable.add(text1).width(120);
		text1.setFontScale(0.7f);
		text1.setAlignment(Align.right);
		text1.setColor(Color.GREEN);
		
		attrTable.add(this.ownedLabel = new Label("", textS)).expandX().left().padLeft(10);
		ownedLabel.setFontScale(0.7f);
		
		attrTable.row();
		
		// Four star images in one row, which buildUi shows or hides by upgrade level.
		stars = new GridGroup(1, 4);
		for (int i = 0; i < 4; i++)
		{
			stars.addActor(new Image(skin.getDrawable("ic_start_focus")));
		}
		
		Label text2 = new Label(localizer.getText("text_skillcard_level"), textS);
		attrTable.add(text2).width(120);
		text2.setFontScale(0.7f);
		text2.setAlignment(Align.right);
		
		
		attrTable.add(stars).left().padLeft(6);
		attrTable.row();
		
		Table br = new Table();
		br.add(this.requireLabel = new Label("", textS));
        this.requireLabel.setFontScale(0.7f);
		
		br.add(this.diamondIcon = new Image(skin.getDrawable("ic_diamond_s"))).padLeft(10);
		this.diamondIcon.addListener(clickListener);
		
		// Placeholder text; buildUi sets the diamond price.
		br.add(this.buyLabel = GameHelper.createLabel("x 10")).padLeft(5);
		this.buyLabel.addListener(clickListener);
		this.buyLabel.setFontScale(0.7f);
				
		Label text3 = new Label(localizer.getText("text_skillcard_upgrade"), textS);
		attrTable.add(text3).width(120);
		text3.setFontScale(0.7f);
		text3.setAlignment(Align.right);
		
		attrTable.add(br).expandX().left().padLeft(10);
		
		attrTable.row();
		
		Label text4 = new Label(localizer.getText("text_skillcard_upgrade"), textS);
		attrTable.add(text4).width(120);
		text4.setFontScale(0.7f);
		text4.setAlignment(Align.right);
		
		Table cs = new Table();
		cs.add(new Image(skin.getDrawable("ic_coins_small")));
		// Placeholder text; buildUi sets the coin price from getUpgradeMoney.
		cs.add(this.priceLabel = new Label("x 500000", textS)).padLeft(6);
		
		attrTable.add(cs).expandX().left().padLeft(10);
		
		priceLabel.setFontScale(0.7f);
		priceLabel.addListener(clickListener);
		
		attrTable.row();
		
		Label text5 = new Label(localizer.getText("text_skillcard_desc"), textS);
		attrTable.add(text5).width(120).top();
		text5.setFontScale(0.7f);
		text5.setAlignment(Align.right);
		text5.setColor(Color.YELLOW);
		
		attrTable.add(this.descLabel = new Label("", textS)).expandX().left().padLeft(10).height(100).width(400).top();
		descLabel.setFontScale(0.7f);
		this.descLabel.setWrap(true);
		
		this.descLabel.setAlignment(Align.topLeft);
		
		attrTable.row();		
		
		root.add(attrTable).expand().left();
		
		this.okButton.setText(localizer.getText("text_levelup"));
		
		this.setContent(root, 30,40,30,40);
		this.hideButtons(false, true);
		this.setContentEnabled(true);		

		// The title label exists only once decoration is on.
		this.setDecorationVisible(true);
		this.setMessage(localizer.getText("text_skillcard_title"));
		this.setMinSize(820, 400);				
	}

	
	
	
	public void buildUi()
	{		
		// There is nothing to show before show2 has supplied data; act also calls this method each
		// second.
		if (this.data==null)
			return;
		
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);		
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		
	    int requireCard = data.getUpgradeCost();
		int uprequire = data.getUpgradeMoney();
		
		this.card.setIconDrawable(skin.getDrawable(this.data.icon));
		this.nameLabel.setText(localizer.getText(this.data.name));
		this.ownedLabel.setText(localizer.getText(gameData.store.getItem(this.data.fishCategory).description) + " " + localizer.formatText("tip_level_require", this.data.getRequireLevel()));
		// Formats with US digit grouping, so 500000 becomes 500,000.
		this.priceLabel.setText("x " + NumberFormat.getInstance(Locale.US).format(uprequire));
		
		this.descLabel.setText(GameHelper.getSkillCardDescription(data));
		
		int requireLevel = requireCard;
		int currentLevel = gameData.tank.getDebris(this.data.type);
		
		// A debris cost of -1 is treated as the maximum level: buying is hidden and the ok button
		// stays disabled.
		if (requireLevel == -1)
		{
			this.requireLabel.setText(localizer.getText("text_max_level") + " (" + localizer.formatText("tip_skill_card_owns", currentLevel) + ")");
			this.priceLabel.setText(localizer.getText("text_max_level"));
		}
		else
		{
			this.requireLabel.setText(localizer.formatText("tip_upgrade_skill_card_require", requireLevel, currentLevel));
		}
		
		int maxCount = stars.getCellCount();
		for (int i = 0; i < maxCount; i++)
		{
			// Star i shows when upgradeLevel is at least i, so level 0 shows one star.
			stars.getChildren().get(i).setVisible(this.data.upgradeLevel >= i);
		}
		
		// actions		
		this.okButton.setDisabled( (currentLevel < requireLevel || requireLevel == -1));
		
		if (requireLevel == -1)
		{									
			this.diamondIcon.setVisible(false);
			this.buyLabel.setVisible(false);
			this.okButton.setDisabled(true);
		}
		else
		{
			if (currentLevel < requireLevel)
			{				
				this.diamondIcon.setVisible(true);					
				this.buyLabel.setVisible(true);
				// The diamond price for the missing debris; for example, diamond 5, cost 10 and
				// owned 7 give x 15. CardBuyListener computes the same amount.
				this.buyLabel.setText("x " + (data.diamond*(requireLevel - currentLevel)));
				this.okButton.setDisabled(true);
			}
			else
			{				
				this.diamondIcon.setVisible(false);					
				this.buyLabel.setVisible(false);
				this.okButton.setDisabled(false);
			}
			
			// The price turns red when coins fall short of the upgrade cost. The ok button is not
			// disabled for this, because result checks coins again.
			if (gameData.tank.getCoins() < uprequire)
			{
				this.priceLabel.setColor(Color.RED);
			}
			else
			{
				this.priceLabel.setColor(Color.GREEN);
			}							
		}
		
		// Confirm mode is applied last, so it overrides the visibility and button state set above.
		if (confirmMode)
		{
			this.buyLabel.setVisible(false);					
			this.diamondIcon.setVisible(false);
			this.okButton.setDisabled(false);	
			okButton.setText(localizer.getText("text_confirm"));
		}
		else
		{
			this.buyLabel.setVisible(requireLevel != -1 && currentLevel < requireLevel);		
			this.diamondIcon.setVisible(requireLevel != -1 && currentLevel < requireLevel);
			okButton.setText(localizer.getText(requireLevel==-1?"text_max_level":"text_upgrade"));
		}
		
	}
	
	public void show2(TankInfo data, boolean _confirmMode)
	{
		confirmMode = _confirmMode;
		
		this.data = data;
		this.buildUi();
	}
	
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// Rebuilds about once per second. elapsed resets to zero, so any time past one second is
		// dropped.
		this.elapsed += delta;
		if (this.elapsed > 1.0f)
		{
			this.elapsed = 0;
			
			this.buildUi();
		}
	}
	
	
	

	@Override
	protected void result(Object object) 
	{
		if (confirmMode)
			return;
		
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);				

	    // These values are read again here because they may have changed since the last rebuild.
	    int requireCard = data.getUpgradeCost();
		int uprequire = data.getUpgradeMoney();
		int currentLevel = gameData.tank.getDebris(this.data.type);
		boolean levelUp = false;
		
		loop.lock();
		
		// All checks happen under the loop lock. Debris is consumed before coins are spent, so a
		// failed consume leaves the coins untouched.
		if (requireCard != -1  &&  currentLevel >= requireCard)
		{
			if (gameData.tank.getCoins()>=uprequire)
			{
				if (gameData.tank.consumeDebris(this.data.type, requireCard))
				{
					gameData.tank.spendCoins(uprequire);
					this.data.upgradeLevel++;
					// The new level is written to the tank's skill card map so the profile matches
					// data.
					gameData.tank.skillCards.put(this.data.type,	this.data.upgradeLevel);
					
					loop.getScreen().trackSpend("升级装备碎片", "金币", uprequire, gameData.tank.getCoins());
					
					levelUp = true;
					
					ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
				}
			}
		}
		
		loop.unlock();
						
		if (levelUp)
		{			
			this.screen.getGame().getHud().showColoredBanner(localizer.getText("tip_upgrade_fish_ok"), Color.YELLOW);
			
			// The stats dialog is rebuilt to show the new level, but only when it exists.
			if (this.screen.statsDialog!=null)
				this.screen.statsDialog.buildUi();
		}
	}
}
