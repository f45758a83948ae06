/*
 * A panel that shows a fish's skill progress: an animated portrait, the current or next skill
 * name, an experience bar with a value/target label, and a row of up to six skill icons. build
 * lays out the widgets with placeholder content. setSkill fills them from the skill-level rows of
 * one fish category and the player's FishSkill. With no FishSkill, emptyState is set, and draw
 * lays a dark translucent sprite over the panel. layout keeps that sprite sized to the panel.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.ItemInfo;
import com.privodex.game.fishdefense.model.ItemTable3;
import com.privodex.game.fishdefense.model.SkillLevel;
import com.privodex.game.fishdefense.model.SkillLevelTable;
import com.privodex.game.fishdefense.effects2.GameHelper;

import java.util.ArrayList;

public class MissionPanel extends Table {
	/**
	 * Fixed at six slots; setSkill shows one per skill-level row and hides the rest.
	 */
	RandomFishCard[] skillIcons;
	AnimatedImage portrait;
	Label levelLabel;
	Label skillNameLabel;
	ProgressBar expBar;
	Sprite backgroundSprite;
	/**
	 * True after setSkill is called with no FishSkill, which turns on the dark overlay in draw.
	 */
	boolean emptyState;

	public MissionPanel() {
		build();
	}

	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

		// The overlay sprite uses the black texture at 0.8 alpha and is separate from the panel's
		// "view_bg" background.
		backgroundSprite = new Sprite(assets.getBlackTexture());
		backgroundSprite.setAlpha(0.8f);
		setBackground(skin.getDrawable("view_bg"));

		LabelStyle ls = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

		add(portrait = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("guppy_big_move"))));

		Table table = new Table();
		HorizontalGroup hg = new HorizontalGroup();
		hg.space(10);
		Label skillLabel = new Label(localizer.getText("text_skill"), ls);
		hg.addActor(skillLabel);
		skillLabel.setFontScale(0.8f);
		hg.addActor(skillNameLabel = new Label("SKill name", ls));
		table.add(hg).left().colspan(2);
		skillNameLabel.setFontScale(0.8f);
		table.row();

		Label expLabel = new Label(localizer.getText("text_exp"), ls);
		table.add(expLabel);
		expLabel.setFontScale(0.8f);

		ProgressBarStyle progressBarStyle = new ProgressBarStyle();
		progressBarStyle.background = skin.getDrawable("progress_bar_bg");
		progressBarStyle.knobBefore = skin.getDrawable("progress_bar_fg");
		// Zeroes the background's left and right widths on the skin drawable itself, so the fill
		// can span the bar's full width.
		progressBarStyle.background.setLeftWidth(0);
		progressBarStyle.background.setRightWidth(0);
		// The range is 0 to 100 with step 1, so setSkill passes percentages; 60 is only a
		// placeholder until then.
		expBar = new ProgressBar(0, 100, 1f, false, progressBarStyle);
		expBar.setValue(60);
		// The stack draws levelLabel centred on top of the bar.
		Stack s12 = new Stack();

		s12.add(expBar);

		levelLabel = new Label("100/900", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE));
		levelLabel.setAlignment(Align.center);
		s12.add(levelLabel);

		table.add(s12).expandX().fillX();

		add(table).expand().fill().padLeft(10);

		row();

		skillIcons = new RandomFishCard[6];

		Table skillTree = new Table();
		skillTree.defaults().spaceRight(10);
		for (int i = 0; i < skillIcons.length; i++) {
			skillTree.add(skillIcons[i] = new RandomFishCard(skin.getDrawable("skill1"))).width(30).height(30);

		}
		add(skillTree).colspan(2).left().padLeft(10);

		pad(16);

		// Children get no touch input, so a touch on an icon or label reaches the panel itself.
		GameHelper.disableChildrenTouch(this);
	}

	/**
	 * A null or empty list returns before any widget changes, so the previous content stays. The
	 * category comes from the first row only, and the portrait uses that category's store sprite.
	 */
	public void setSkill(ArrayList<SkillLevel> rates, FishSkill mySkills) {
		if (rates == null || rates.size() == 0) {
			return;
		}

		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		GameProfile assetsService = ServiceLocator.getInstance().get(GameProfile.class);
		Skin skin = assets.getSkin();
		ItemTable3 itemTable = assetsService.skills;
		AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
		int category = rates.get(0).fishCategory;
		String spriteName = assetsService.store.getItem(category).spriteName;
		portrait.setDrawable(new AnimationDrawable(animationCache.getAnimation(spriteName)));
		SkillLevelTable fishSkillsTable = assetsService.fishSkills;
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

		// With no FishSkill, all icons are hidden, the label reads "0/0", the name shows the
		// level-1 skill and the overlay goes on; the exp bar keeps its old value.
		if (mySkills == null) {
			for (int i = 0; i < skillIcons.length; i++) {
				skillIcons[i].setVisible(false);
			}

			levelLabel.setText(String.format("%d/%d", 0, 0));
			SkillLevel level = fishSkillsTable.find(category, 1);
			ItemInfo skill = itemTable.get(level.skillId);
			skillNameLabel.setText(localizer.getText(skill.name));
			emptyState = true;
		} else {
			SkillLevel nextLevel = fishSkillsTable.find(category, mySkills.level + 1);

			// When no row exists for level+1, the current level's row is used for the name, and
			// level 4 is the fallback if that is also missing.
			if (nextLevel == null) {
				// max level
				SkillLevel maxLevel = fishSkillsTable.find(category, mySkills.level);
				if (maxLevel == null) {
					maxLevel = fishSkillsTable.find(category, 4);
				}

				levelLabel.setText("Max");
				if (maxLevel != null) {
					skillNameLabel.setText(localizer.getText(itemTable.get(maxLevel.skillId).name));
				} else {
					System.out.println("category =" + category + " mySkills.level=" + mySkills.level + " is null.");
				}
				expBar.setValue(100);
			} else {
				levelLabel.setText(String.format("%d/%d", (int) (mySkills.exp), nextLevel.exp));
				skillNameLabel.setText(localizer.getText(itemTable.get(nextLevel.skillId).name));
				// For example, 250 exp toward a 1000 target gives 25. The floor of 4 keeps a
				// sliver of fill visible, so 10 of 1000 shows as 4, not 1.
				float p = mySkills.exp * 100f / nextLevel.exp;
				expBar.setValue(Math.max(4, p));
			}

			for (int i = 0; i < skillIcons.length; i++) {

				if (i < rates.size()) {
					ItemInfo skill = itemTable.get(rates.get(i).skillId);
					skillIcons[i].setDrawable(skin.getDrawable(skill.icon));
					skillIcons[i].setVisible(true);
					// Icons below the current level are opaque and the rest are dimmed to 0.2. At
					// level 2, icons 0 and 1 are bright.
					if (i < mySkills.level) {
						skillIcons[i].getColor().a = 1;
					} else {
						skillIcons[i].getColor().a = 0.2f;
					}
				} else {
					skillIcons[i].setVisible(false);
				}

			}
			emptyState = false;
		}

		// The user object ends up null in the empty state.
		setUserObject(mySkills);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The overlay is drawn after the children, so it dims the whole panel, scaled by
		// parentAlpha.
		super.draw(batch, parentAlpha);
		if (emptyState) {
			backgroundSprite.draw(batch, parentAlpha);
		}
	}

	@Override
	public void layout() {
		super.layout();
		// The overlay is inset 8 pixels on each side. A 300 by 200 panel at (x, y) gets a 284 by
		// 184 sprite at (x+8, y+8). Recomputing it on each layout keeps it aligned after a resize.
		backgroundSprite.setBounds(getX() + 8, getY() + 8, getWidth() - 8 * 2, getHeight() - 8 * 2);
	}
}
