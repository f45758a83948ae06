/*
 * A scene2d button that shows an animated food icon with a stock count in its top-right corner.
 * setFood picks the icon, records the choice in GlobalState and stores the item as the button's
 * user object. refreshCount reads that user object to fetch the count from GameProfile. draw
 * paints the count over the normal button only while a food is set.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.model.Item;

public class FoodButton extends Button {

	private AnimatedImage image;
	/**
	 * Shown until refreshCount finds a user object; a null food keeps the old value, which stays
	 * hidden because visible turns false.
	 */
	private int count = 10;
	private BitmapFont font;
	GlyphLayout layout = new GlyphLayout();
	private boolean visible = true;
	private AnimationDrawable feedDrawable;

	public FoodButton(AnimationDrawable icon) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		font = assets.getDefaultFont();
		ButtonStyle style = new ButtonStyle();
		style.up = skin.getDrawable("btn_container_normal");
		style.down = skin.getDrawable("btn_container_press");

		image = new AnimatedImage(icon, Scaling.fit);
		stack(image).size(60);
		setStyle(style);
	}

	public void refreshCount() {
		Item item = (Item) getUserObject();
		if (item != null) {
			GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
			int c = gp.getItemCount(item.id);
			count = c;
		}
	}

	/**
	 * The item stored as user object here is what refreshCount later reads, so setUserObject must
	 * come before refreshCount.
	 */
	public void setFood(Item food) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		if (food != null) {
			visible = true;
			GlobalState.selectedIndex = food.id;
			AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
			// Items 4005 and 4006 use fixed animation names; every other item uses its own
			// spriteName from the AnimationCache.
			if (food.id == 4005) {
				image.setDrawable(new AnimationDrawable(animationCache.getAnimation("food_apple")));
			} else if (food.id == 4006) {
				image.setDrawable(new AnimationDrawable(animationCache.getAnimation("food_carrot")));
			} else {
				image.setDrawable(new AnimationDrawable(animationCache.getAnimation(food.spriteName)));
			}
		} else {
			visible = false;
			// A value of -1 in GlobalState means no food is selected.
			GlobalState.selectedIndex = -1;
			// The one-frame feed drawable is built on first use and reused by later null calls.
			if (feedDrawable == null)
				feedDrawable = new AnimationDrawable(new Animation(1, skin.getRegion("btn_feed")));
			image.setDrawable(feedDrawable);
		}

		setUserObject(food);
		refreshCount();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// A negative count is not drawn; counts above 99 show as "99+".
		if (count >= 0 && visible) {
			String str = String.valueOf(count);
			if (count > 99) {
				str = "99+";
			}

			layout.setText(font, str);
			// Right-aligns the text to the button's right edge, with the text's top at the
			// button's top edge.
			float x = getWidth() - layout.width + getX();
			float y = getHeight() + getY();
			// The shared default font follows the batch alpha so the count fades with the button,
			// then goes back to opaque white so other users of the font are not tinted.
			font.setColor(1, 1, 1, batch.getColor().a);
			font.draw(batch, str, x, y);
			font.setColor(1, 1, 1, 1);
		}
	}
}
