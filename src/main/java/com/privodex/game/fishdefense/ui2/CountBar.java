/*
 * A bar that shows a count next to a top button. The constructor puts the top button and a count
 * button into one row over a stretchable background. refreshCount fills the label from the profile
 * tank as active/capacity, and setCountText can set any other text. drawChildren draws the top
 * button a second time after all the other children.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;

/**
 * Display count with a top button
 * 
 */
public class CountBar extends Table {
	private Matrix4 savedTransform = new Matrix4();

	private Button countButton;
	private Button topButton;
	private Label countLabel;

	public CountBar(Drawable normal, Drawable press) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		// The count button's look comes from the caller's drawables, while the top button always
		// uses the skin's container artwork.
		countButton = new Button(normal, press, null);
		topButton = new Button(skin.getDrawable("pic_container_top"),
				skin.getDrawable("pic_container_top_press"));

		LabelStyle letterGreenLabelStyle = new LabelStyle();
		letterGreenLabelStyle.font = assets.getDefaultFont();
		countLabel = new Label("20/30", letterGreenLabelStyle);
		// The label is stacked inside the button, so it takes the button's size and press area.
		countButton.stack(countLabel).padRight(10).padBottom(5);

		this.add(topButton).width(80).height(80);
		this.add(countButton).height(42).padRight(30);

		TextureRegion countBgNinePacth = skin
				.getRegion("things_top_bg");
		// The nine-patch keeps 38 units at the left and right and 30 at the top and bottom, so
		// only the middle stretches as the row grows.
		NinePatch ninePatch3 = new NinePatch(countBgNinePacth, 38, 38, 30, 30);
		this.setBackground(new NinePatchDrawable(ninePatch3));
	}

	/**
	 * With 12 active fish and a capacity of 30, the label reads "12/30". It changes only when this
	 * method or setCountText is called.
	 */
	public void refreshCount() {
		GameProfile gameProfile = ServiceLocator.getInstance().get(
				GameProfile.class);
		countLabel.setText(String.format("%d/%d", gameProfile.tank.countActiveFish(),
				gameProfile.tank.getFishCapacity()));
	}

	public void addTopListener(EventListener listener) {
		topButton.addListener(listener);
	}

	/**
	 * Change count text
	 * 
	 */
	public void setCountText(String text) {
		countLabel.setText(text);
	}

	public void addCountListener(EventListener listener) {
		countButton.addListener(listener);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// The top button is drawn once here, as a normal child, and then again below.
		super.drawChildren(batch, parentAlpha);

		// Draw top button
		savedTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(computeTransform());
		topButton.draw(batch, parentAlpha);
		batch.setTransformMatrix(savedTransform);
	}
}
