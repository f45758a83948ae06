/*
 * Shows a shop entry as a clickable card. The left column holds an animated preview over a
 * currency icon and price. The right column holds the item name and a wrapped description. setItem
 * fills these from a ShopItemInfo. setSelected switches to the disabled background and frame. Each
 * draw picks the pressed or normal background from the click listener, unless the card is
 * selected. Once the table is drawn, a rotated "new" badge is drawn on top at the upper right when
 * the card is marked new.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.util.StringUtil;

public class ShopItemCard2 extends Table {
	FramedIconGroup previewActor;
	Label nameLabel;
	Label descLabel;;
	Label priceLabel;
	Image coinIcon;

	Drawable normalBg;
	Drawable pressBg;
	Drawable disabledBg;
	Sprite frameSprite;
	Sprite newBadge;
	
	boolean selected;
	boolean markedNew;
	
	ClickListener clickListener;
	
	public ShopItemCard2() {
		build();
	}
	
	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
		
		normalBg = skin.getDrawable("frame_bg_normal");
		setBackground(normalBg);
		// All three backgrounds go through GameHelper.clearPadding, so they are prepared the same
		// way before setSelected and draw swap between them.
		GameHelper.clearPadding(normalBg);
		
		pressBg = skin.getDrawable("frame_bg_press");
		GameHelper.clearPadding(pressBg);
		disabledBg = skin.getDrawable("frame_bg_disable");
		GameHelper.clearPadding(disabledBg);
		
		// Table starts out as childrenOnly; enabling touch lets the card itself receive the clicks
		// its ClickListener tracks.
		setTouchable(Touchable.enabled);
		
		frameSprite = new Sprite(assets.getBlackTexture());
		frameSprite.setAlpha(0.8f);
		
		// left part
		Table left = new Table();
		
		// The guppy animation is only a starting preview; setItem replaces it with the item's own
		// animation.
		previewActor = new FramedIconGroup(new AnimationDrawable(ac.getAnimation("guppy_big_move")));
		// Spanning two columns centres the preview above the coin icon and price cells in the row
		// below.
		left.add(previewActor).colspan(2).center();
		
		left.row();
		
		coinIcon = new Image(skin.getDrawable("ic_coins"), Scaling.fit);
		left.add(coinIcon).width(40).height(40).left();
		
		priceLabel = new Label("", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		left.add(priceLabel).left();
		
		// The left column has a fixed width of 160; the right column takes all remaining space.
		this.add(left).width(160).left().padLeft(10);
		
		// right part
		Table right = new Table();
		nameLabel = new Label("Guppy", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		right.add(nameLabel).expandX().fillX();
		nameLabel.setAlignment(Align.left);
		
		right.row();
		
		// This sample text is replaced by setItem.
		descLabel = new Label("use as ssse abc heello workd my abdc is it ok.", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		right.add(descLabel).fill().expand().padRight(10).padTop(10);
		descLabel.setWrap(true);
		descLabel.setFontScale(0.7f);
		descLabel.setAlignment(Align.topLeft);
		
		this.add(right).expand().fill().padTop(10);
		// The listener is kept in a field so draw can ask whether the card is visually pressed.
		this.addListener(clickListener = new ClickListener());
	}
	
	public void setItem(ShopItemInfo item) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
		
		previewActor.setContentDrawable(new AnimationDrawable(ac.getAnimation(item.spriteName)));
		nameLabel.setText(loc.getText(item.name));
		// A price of -1 marks an item sold for diamonds, which shows the diamond icon and
		// item.diamond; otherwise a price such as 250 shows the coin icon and "250".
		if (item.price == -1) {
			coinIcon.setDrawable(skin.getDrawable("ic_diamond"));
			priceLabel.setText(String.valueOf(item.diamond));
		}
		else {
			coinIcon.setDrawable(skin.getDrawable("ic_coins"));
			priceLabel.setText(String.valueOf(item.price));
		}
		// The localized description is shortened by StringUtil.ellipsize with a limit of 100
		// before it is shown.
		descLabel.setText(StringUtil.ellipsize(loc.getText(item.description), 100));
	}
	
	public void setSelected(boolean flag) {
		selected = flag;
		
		previewActor.setFrameDisabled(flag);
		// While selected, draw stops switching backgrounds, so the disabled background set here
		// stays in place.
		setBackground(flag ? disabledBg : normalBg);
	}
	
	public void setNew(boolean flag) {
		this.markedNew = flag;
		// The badge sprite is created once, on the first setNew(true); a later setNew(false) keeps
		// the sprite and only stops it being drawn.
		if (markedNew && newBadge == null) {
			GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
			
			Skin skin = assets.getSkin();
			newBadge = new Sprite(skin.getSprite("ic_new"));
			
			// The badge is tilted 20 degrees clockwise.
			newBadge.setRotation(-20);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background is chosen again every frame, so the pressed look follows the finger.
		// Selected cards skip this, which keeps the disabled background from setSelected.
		if (!selected) {
			if (clickListener.isVisualPressed()) 
				setBackground(pressBg);
			else 
				setBackground(normalBg); 
		}
		// The table draws first so the badge ends up on top of it.
		super.draw(batch, parentAlpha);
		
		if (markedNew && newBadge != null) {
			// The badge position is worked out on each draw, 6 units in from the right edge and 16
			// down from the top, so it follows the card when it moves.
			float x = getX() + getWidth() - newBadge.getWidth() - 6f;
			float y = getY() + getHeight() - newBadge.getHeight() - 16; 
			newBadge.setPosition(x, y);
			newBadge.draw(batch, parentAlpha);
		}
	}
}
