/*
 * A card for one tank spell: an icon, name and star level on the first row, and a wrapped
 * description below. setItem looks the spell up by skin id and level and fills the card. A level
 * of -1 marks a locked spell: the card then shows a dark overlay and a centered diamond-price
 * button, built the first time it is needed. layout places the overlay and that button by hand,
 * because they are added as free actors outside the table's cells.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.model.TankSpellTable;

public class ItemPanel extends Table {
	RandomFishCard spellIcon;
	Label nameLabel;
	/**
	 * A row of six star images. setItem shows one per level and hides the rest.
	 */
	GridGroup stars;
	Label description;
	Image frame;
	/**
	 * This holds the raw level given to setItem, including -1, for isLocked.
	 */
	int level;

	/*
	 * Available when level == -1
	 */
	Image diamondIcon;
	Label diamondLabel;
	Table bonus;

	public ItemPanel() {
		buildLayout();
	}

	private void buildLayout() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		setBackground(skin.getDrawable("view_bg"));

		// Item icon
		LabelStyle whiteStyle = new LabelStyle(assets.getDefaultFont(),
				Color.WHITE);
		this.add(spellIcon = new RandomFishCard(skin.getDrawable("tank_spell_bonus")));

		Table table = new Table();
		// Every cell in this inner table defaults to a height of 40.
		table.defaults().height(40);

		// Item name
		table.add(nameLabel = new Label("Lightning", whiteStyle)).left()
				.colspan(2).top();
		table.row();

		// Stars
		table.add(new Label("Lv:", whiteStyle)).right().top();
		// The GridGroup is given 1 and 6, matching the six stars added below.
		stars = new GridGroup(1, 6);
		for (int i = 0; i < 6; i++) {
			stars.addActor(new Image(skin.getDrawable("ic_start_focus")));
		}
		table.add(stars).expand().left();

		this.add(table).expand().center().left().pad(20).padTop(0);
		this.row();

		// Description spans multiple lines
		this.add(
				description = new Label(
						"use as ssse abc heello workd my abdc is it ok.",
						new LabelStyle(assets.getDefaultFont(), Color.WHITE)))
				.fill().expand().colspan(2);
		description.setWrap(true);
		description.setFontScale(0.7f);
		description.setAlignment(Align.topLeft);

		// A black image at 80% alpha, used as a dim overlay over a locked card. It is a free
		// actor, so layout sets its bounds.
		frame = new Image(assets.getBlackTexture());
		frame.getColor().a = 0.8f;
		this.addActor(frame);

		this.pad(16);

		// Disable children
		GameHelper.disableChildrenTouch(this);
	}

	public void setItem(int skinId, final int levelValue,
			ClickListener clickListener) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		TankSpellTable table = ServiceLocator.getInstance()
				.get(GameProfile.class).tankSpells;
		Localizer localizer = ServiceLocator.getInstance()
				.get(Localizer.class);

		level = levelValue;
		// A locked spell (-1), or any level below 1, is looked up at level 1. So the data shown is
		// the first level, and exactly one star is visible.
		int levelForSearch = Math.max(1, levelValue);
		// findSpell must return a spell for this id and level, because the fields are read below
		// with no null check.
		TankSpellInfo skill = table
				.findSpell(skinId, levelForSearch);
		this.setUserObject(skill);

		spellIcon.setDrawable(skin.getDrawable(skill.icon));
		spellIcon.setBackground(skin.getDrawable(skill.iconBg));
		nameLabel.setText(localizer.getText(skill.name));
		description.setText(GameHelper.getAdventureDescription(skill));

		SnapshotArray<Actor> starArray = stars.getChildren();
		for (int i = 0, count = starArray.size; i < count; i++) {
			Actor star = starArray.get(i);
			// Stars past the level are hidden. For example, level 3 shows three of the six, and
			// any level of 6 or more shows all six.
			star.setVisible(i < levelForSearch);
		}

		/*
		 * Bonus item?
		 */
		if (level == -1) {
			// The diamond button is created only on the first locked item. The click listener
			// given on that call is the one it keeps, and later calls only update its user object
			// and text.
			if (bonus == null) {
				int ninesize = 20;
				TextureRegion normalRegion = skin
						.getRegion("btn_things_num_bg_normal");
				TextureRegion pressRegion = skin
						.getRegion("btn_things_num_bg_press");
				NinePatchDrawable normalBg = new NinePatchDrawable(
						new NinePatch(normalRegion, ninesize, ninesize + 26,
								ninesize + 1, ninesize));
				NinePatchDrawable pressBg = new NinePatchDrawable(
						new NinePatch(pressRegion, ninesize, ninesize + 26,
								ninesize + 1, ninesize));
				GameHelper.clearPadding(normalBg);
				GameHelper.clearPadding(pressBg);

				bonus = new BonusButton(this, pressBg, normalBg);
				bonus.addListener(clickListener);
				// The spell is stored on the button, so a click handler can tell which spell to
				// unlock.
				bonus.setUserObject(skill);

				bonus.add(
						diamondLabel = new Label(String.format(" x %d",
								skill.unlockDiamond), new LabelStyle(assets
								.getDefaultFont(), Color.WHITE))).expand()
						.left().padLeft(38);
				// The size is fixed at 160x42 because the button is a free actor that layout only
				// positions and never resizes.
				bonus.setSize(160, 42);
				bonus.addActor(diamondIcon = new Image(skin
						.getDrawable("ic_diamond"), Scaling.fit));
				// The diamond icon is 60 units tall and hangs past the 42-unit button: 20 units to
				// the left and 5 below.
				diamondIcon.setPosition(-20, -5);
				diamondIcon.setSize(60, 60);
				GameHelper.disableChildrenTouch(bonus);

				this.addActor(bonus);
			} else {
				bonus.setUserObject(skill);
				diamondLabel.setText(String.format("x %d",
						skill.unlockDiamond));
				bonus.setVisible(true);
			}
			// The overlay is visible only for locked items. The diamond button is added after the
			// overlay, so it draws above it.
			frame.setVisible(true);
		} else {
			if (bonus != null) {
				bonus.setVisible(false);
			}
			frame.setVisible(false);
		}
	}

	/** Level -1: a spell not owned yet, offered for diamonds through the bonus button. */
	public boolean isLocked() {
		return level == -1;
	}

	@Override
	public void layout() {
		super.layout();

		// The overlay is inset 8 units on each side. On a 400x300 card it covers (8,8) to
		// (392,292), at 384x284.
		frame.setBounds(8, 8, getWidth() - 8f * 2f, getHeight() - 8f * 2f);

		if (bonus != null) {
			// The diamond button is centered in the card. On a 400x300 card the 160x42 button goes
			// at (120, 129).
			bonus.setPosition((getWidth() - bonus.getWidth()) / 2f,
					(getHeight() - bonus.getHeight()) / 2f);
		}
	}
}
