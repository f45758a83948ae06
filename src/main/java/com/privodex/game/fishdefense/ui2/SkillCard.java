/*
 * Shows a tank skill as a card. A framed icon sits at the top, and below it an info table has a
 * title, a separator and labelled rows for applicable fish, scene, category, cooldown and a
 * four-star level bar. setItem fills these from a TankInfo and the game profile. It shows a corner
 * marker when the upgrade cost is known and the profile holds enough of the item. layout pins that
 * marker to the top-right corner after every layout pass.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.TankInfo;

public class SkillCard extends Table {
	IconFrameGroup cardFrame;
	
	Label titleLabel;
	Label applyLabel;
	Label cooldownLabel;
	Label categoryLabel;
	Label sceneLabel;
	
	Image rightIcon;
	GridGroup levelBar;
	
	public SkillCard() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		setBackground(skin.getDrawable("box_normal"));
		
		// A single-frame animation from region "b8" serves as the placeholder icon until setItem
		// sets the real one.
		Animation idleAni = new Animation(1, skin.getRegion("b8"));		
		cardFrame = new IconFrameGroup(new AnimationDrawable(idleAni));
		
		rightIcon = new Image(skin.getDrawable("icon_right"));
		// pack sizes the marker to its drawable, so layout can place it by its own width and
		// height.
		rightIcon.pack();
		// The marker ignores touches, so clicks on that corner still reach the card.
		rightIcon.setTouchable(Touchable.disabled);
		
		Label.LabelStyle style = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
		
		this.defaults().center();
		add(cardFrame).width(160).height(180).padBottom(0).colspan(2);
		row();
		
		Table infoArea = new Table();
		
		titleLabel = new Label("", style);
		infoArea.add(titleLabel).colspan(2).center().bottom();
		titleLabel.setColor(Color.YELLOW);
		titleLabel.setFontScale(0.9f);
		
		infoArea.row();
		// The row of dashes is a visual divider, 10 units high, with 14 units below it.
		infoArea.add(new Label("-------------", style)).colspan(2).center().height(10).padBottom(14);
		
		infoArea.row();
		Label apf = new Label(GameHelper.translateKey("text_skillcard_apply_fish"), style);
		// Each caption sits in a fixed 100-wide column aligned right, and its value starts 10
		// units to the right of it.
		infoArea.add(apf).width(100);
		apf.setFontScale(0.7f);
		apf.setAlignment(Align.right);
		apf.setColor(Color.GREEN);
		applyLabel = new Label("", style);
		infoArea.add(applyLabel).expandX().left().padLeft(10);	
		applyLabel.setFontScale(0.7f);
		
		infoArea.row();
		Label scene = new Label(GameHelper.translateKey("text_skillcard_scene"), style);
		infoArea.add(scene).width(100);
		scene.setFontScale(0.7f);
		scene.setAlignment(Align.right);
		scene.setColor(Color.PINK);
		sceneLabel = new Label("", style);
		infoArea.add(sceneLabel).expandX().left().padLeft(10);	
		sceneLabel.setFontScale(0.7f);
		
		infoArea.row();
		Label ct = new Label(GameHelper.translateKey("text_hunt_mission_category"), style);
		infoArea.add(ct).width(100);
		ct.setFontScale(0.7f);
		ct.setAlignment(Align.right);
		ct.setColor(Color.YELLOW);
		categoryLabel = new Label("", style);
		infoArea.add(categoryLabel).expandX().left().padLeft(10);	
		categoryLabel.setFontScale(0.7f);		
		
		infoArea.row();
		Label cd = new Label(GameHelper.translateKey("text_skillcard_cd"), style);
		infoArea.add(cd).width(100);
		cd.setFontScale(0.7f);
		cd.setAlignment(Align.right);
		
		cooldownLabel = new Label("", style);
		infoArea.add(cooldownLabel).expandX().left().padLeft(10);	
		cooldownLabel.setFontScale(0.7f);
		
		infoArea.row();
		
		levelBar = new GridGroup(1, 4);
		for (int i = 0; i < 4; i++) {
			// The bar always holds four star images; setItem decides how many of them show.
			Image img = new Image(skin.getDrawable("ic_start_focus"));
			levelBar.addActor(img);
		}
		Label l_level = new Label(GameHelper.translateKey("text_skillcard_level"), style);
		infoArea.add(l_level).width(100);
		l_level.setFontScale(0.7f);
		l_level.setAlignment(Align.right);
		infoArea.add(levelBar).left().padLeft(10);
		
		infoArea.row();
		// An empty cell that expands vertically pushes the rows to the top of the fixed 210-high
		// area.
		infoArea.add().expandY().colspan(2);
		// The info area is fixed at 250 by 210, padded 6 on top, 24 left, 0 bottom and 14 right.
		add(infoArea).height(210).pad(6, 24, 0, 14).width(250);
		row();
		
		// The marker is added as a free actor outside the table cells, so only layout() positions
		// it.
		addActor(rightIcon);
	}
	
	public void setItem(TankInfo item) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		Skin skin = assets.getSkin();
		Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
		
		cardFrame.setIconDrawable(skin.getDrawable(item.icon));
		titleLabel.setText(loc.getText(item.name));
		
		// The name of the store item for the skill's fish category is combined with the formatted
		// level requirement.
		applyLabel.setText(loc.getText(profile.store.getItem(item.fishCategory).name) 
				+ " " + loc.formatText("tip_level_require", item.getRequireLevel()));
		
		// The cooldown number comes before the localized unit text, for example 30 followed by the
		// "text_second" text.
		cooldownLabel.setText(item.getChargeCd() + loc.getText("text_second"));
		// Category 1 is shown as active, and any other value as passive.
		categoryLabel.setText(loc.getText(item.category == 1 ? "text_skill_active" : "text_skill_passive"));
		sceneLabel.setText(loc.getText("text_skillcard_scene_battlefield"));
		for (int i = 0, n = levelBar.getCellCount(); i < n; i++) {
			Actor s = levelBar.getChildren().get(i);
			// Star i shows when upgradeLevel >= i, so level 0 shows one star, level 2 shows three,
			// and level 3 or more shows all four.
			s.setVisible(item.upgradeLevel >= i);
		}
		setUserObject(item);
	
		{
			// mark the card when its upgrade cost is known and affordable
			boolean hasRequireItem;
			boolean hasCoin;
			
			// An upgrade cost of -1 sets hasRequireItem, and that alone hides the marker.
			int requiredCoins = item.getUpgradeCost();
			hasRequireItem = requiredCoins == -1;
			
			// The amount compared with the cost is the profile's item count for item.type.
			int coins = profile.getItemCount(item.type);
			
			hasCoin =  coins >= requiredCoins;			
			// For example, a cost of 50 with a count of 40 hides the marker, and a count of 60
			// shows it.
			if (hasRequireItem || !hasCoin) {
				rightIcon.setVisible(false);
			}
			else {
				rightIcon.setVisible(true);
			}
		}
	}
	
	@Override
	public void layout() {
		super.layout();
		// The marker is placed again after every layout so it stays in the top-right corner when
		// the card's size changes.
		rightIcon.setPosition(getWidth() - rightIcon.getWidth(), getHeight() - rightIcon.getHeight());
	}
}
