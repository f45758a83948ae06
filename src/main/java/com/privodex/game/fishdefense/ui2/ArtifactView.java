/*
 * A card for one artifact: an icon on the left, and beside it a name line with an orb icon and a
 * count line. The constructor builds the layout with placeholder content. setItem then fills it
 * from a SkillConfig and stores the config as the user object, which ArtifactClickListener reads
 * on a click. draw swaps between a normal and a pressed frame background, based on the press state
 * of the view's own click listener.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.SkillConfig;

class ArtifactView extends Table {
	/**
	 * The listener shares its state with draw, which polls isVisualPressed each frame to pick the
	 * background.
	 */
	ClickListener clickListener = new ArtifactClickListener(this);
	Image icon;
	Label countLabel;
	Label nameLabel;
	Drawable pressedBackground;
	Drawable normalBackground;

	final ArtifactSlotsPanel panel;

	public ArtifactView(ArtifactSlotsPanel artifactSlotsPanel) {
		this.panel = artifactSlotsPanel;
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		GameAssets gameAssets = ServiceLocator.getInstance().get(
				GameAssets.class);
		Skin skin = gameAssets.getSkin();

		LabelStyle whiteLabelStyle = new LabelStyle(gameAssets.getDefaultFont(),
				Color.WHITE);

		icon = new Image(skin.getDrawable("adv_artifact2"), Scaling.fit);
		// The icon spans two columns and has a fixed 90-unit size, so artwork of any size fits the
		// same square.
		this.add(icon).center().colspan(2).size(90).pad(10);

		Table infoSection = new Table();

		// The fixed 170 width keeps long names from widening the card, and the text is centered
		// inside that width.
		infoSection.add(nameLabel = new Label("", whiteLabelStyle)).colspan(2).width(170);
		nameLabel.setFontScale(0.8f);
		nameLabel.setAlignment(Align.center);
		infoSection.row();
		infoSection.add(new Image(skin.getDrawable("ic_orb"))).size(40)
				.padLeft(9);
		// The placeholder text gives the cell a starting size until setItem puts in the real cost.
		infoSection.add(countLabel = new Label("x 10000", whiteLabelStyle))
				.padLeft(6).left().expandX();

		this.add(infoSection).expandY().pad(10, 0, 10, 10);

		// newDrawable returns a copy, so clearing its padding leaves the skin's shared frame
		// drawable unchanged for other widgets.
		normalBackground = skin.newDrawable("frame_bg_normal");
		GameHelper.clearPadding(normalBackground);
		pressedBackground = skin.newDrawable("frame_bg_press");
		GameHelper.clearPadding(pressedBackground);

		setBackground(normalBackground);
		addListener(clickListener);
	}

	public void setItem(SkillConfig item) {
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		GameAssets gameAssets = ServiceLocator.getInstance().get(
				GameAssets.class);
		Skin skin = gameAssets.getSkin();

		// item.icon must name a drawable in the skin, or the skin lookup fails.
		icon.setDrawable(skin.getDrawable(item.icon));
		nameLabel.setText(localizer.getText(item.name));
		// Only the first entry of the cost array is shown, for example cost {250, 500} gives "x
		// 250".
		countLabel.setText(String.format("x %d", item.cost[0]));

		setUserObject(item);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background is re-chosen on every frame, so the pressed look follows the pointer
		// without any extra event handling.
		if (clickListener.isVisualPressed()) {
			setBackground(pressedBackground);
		} else {
			setBackground(normalBackground);
		}

		super.draw(batch, parentAlpha);
	}
}
