/*
 * Builds the clickable card in the fish info panel that shows one skill: a framed icon, a
 * localized title, up to five level stars, a cooldown row and a wrapped description. setCard fills
 * the content from a TankInfo and marks special cards as passive; draw renders passive cards with
 * the disabled shader. The background follows the listener's press state on each draw unless
 * setState has chosen state 2, which holds the pressed background.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.IconFrameGroup;
import com.privodex.game.graphics.Shaders;

class SkillCard extends Table {
	final FishInfoPanel owner;

	TankInfo card;
	/**
	 * Only 2 changes what draw does, freezing the pressed background; 1 and any other value let
	 * the press state drive it.
	 */
	int state;
	ClickListener clickListener = new SkillCardClickListener(this);
	/**
	 * Set from card.isSpecial(). Passive cards draw with the disabled shader, and a click on one
	 * shows a tip instead of casting.
	 */
	boolean passive;
	Drawable normalBackground, pressedBackground;
	IconFrameGroup cardImage;
	Label title, cooldownLabel, descriptionLabel;
	GridGroup stars;

	public SkillCard(final FishInfoPanel owner) {
		this.owner = owner;
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = gameAssets.getSkin();

		Label.LabelStyle labelStyle = new Label.LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);

		normalBackground = skin.newDrawable("view_bg");
		pressedBackground = skin.newDrawable("view_bg_red");

		GameHelper.clearPadding(normalBackground);
		GameHelper.clearPadding(pressedBackground);

		setBackground(normalBackground);

		addListener(clickListener);

		cardImage = new IconFrameGroup(skin.getDrawable("sk_card11"));
		add(cardImage).pad(30f, 20f, 30f, 10f).size(128, 142);

		Table right = new Table();

		right.add(title = new Label("", labelStyle)).expandY().left().colspan(2).padLeft(16).padBottom(4);
		right.row();
		stars = new GridGroup(1, 5);
		// All five star images always exist; setCard only toggles which of them are visible.
		for (int i = 0; i < 5; ++i) {
			stars.addActor(new Image(skin.getDrawable("ic_start_focus")));
		}

		Label l = new Label(GameHelper.translateKey("text_skillcard_level"), labelStyle);
		right.add(l).width(80).top();
		l.setFontScale(0.7f);
		l.setAlignment(Align.right);
		right.add(stars).left().padLeft(10);
		right.row();

		l = new Label(GameHelper.translateKey("text_skillcard_cd"), labelStyle);
		right.add(l).width(80).top();
		l.setFontScale(0.7f);
		l.setAlignment(Align.right);
		right.add(cooldownLabel = new Label("", labelStyle)).expandX().left().padLeft(10);
		cooldownLabel.setFontScale(0.7f);
		right.row();

		l = new Label(GameHelper.translateKey("text_skillcard_desc"), labelStyle);
		right.add(l).width(80).top();
		l.setFontScale(0.7f);
		l.setAlignment(Align.right);
		// The description sits in a fixed 350 by 80 box, and long text wraps inside it at 0.6
		// scale.
		right.add(descriptionLabel = new Label("", labelStyle)).width(350).align(Align.topLeft).padLeft(10).height(80);
		descriptionLabel.setWrap(true);
		descriptionLabel.setFontScale(0.6f);
		descriptionLabel.setAlignment(Align.topLeft);


		add(right).expandX().fillX().top().padTop(12).padRight(20);
		// Runs last, after every child has been added, so it reaches all of them.
		GameHelper.disableChildrenTouch(this);
	}

	public void setState(int state) {
		this.state = state;
		// The background is set right away, but for any state other than 2, the next draw replaces
		// it based on the press state.
		switch (state) {
		case 1:
			setBackground(normalBackground);
			break;
		case 2:
			setBackground(pressedBackground);
			break;
		default:
		}
	}

	public void setCard(TankInfo card) {
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();

		this.card = card;
		passive = card.isSpecial();

		cardImage.setIconDrawable(skin.getDrawable(card.icon));
		title.setText(localizer.getText(card.name));

		SnapshotArray<Actor> children = stars.getChildren();
		// Compares by identity, so only these exact shared config instances get a single star and
		// their plain localized description.
		if (card == GameConfig.freeAttackCard || card == GameConfig.stickHereCard) {
			// these cards show a single star and a fixed description
			descriptionLabel.setText(localizer.getText(card.desc));
			int size = children.size;
			for (int i = 0; i < size; ++i) {
				children.get(i).setVisible(i == 0);
			}
		} else {
			int size = children.size;
			for (int i = 0; i < size; ++i) {
				// Star i shows when upgradeLevel >= i, so level 0 shows one star, level 2 shows
				// three and level 4 or more shows all five. A negative level shows none.
				children.get(i).setVisible(card.upgradeLevel >= i);
			}
			descriptionLabel.setText(GameHelper.getSkillCardDescription(card));
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The shader is set around super.draw so the card and its children render disabled, then
		// reset afterwards.
		if (passive) {
			batch.setShader(Shaders.disabledShader);
		}

		// state 2 keeps its fixed background; otherwise follow the press state
		if (state != 2) {
			// Polled every frame, so the background tracks the listener's visual press, including
			// when the pointer is dragged off the card.
			if (clickListener.isVisualPressed()) {
				setBackground(pressedBackground);
			} else {
				setBackground(normalBackground);
			}
		}

		super.draw(batch, parentAlpha);

		if (passive) {
			batch.setShader(null);
		}
	}
}
