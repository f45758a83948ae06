/*
 * A table cell that shows one fish as an animated icon inside a frame, with a rank badge laid over
 * it. The constructor starts with a placeholder animation and the first rank badge. setItem or
 * setFishData later swap in the store item's sprite and the matching badge, and setSelected or
 * toggleSelected switch the frame between its normal and checked drawables. All assets come from
 * the ServiceLocator's GameAssets, AnimationCache and GameProfile, which must be registered before
 * any panel is built.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.ShopItemInfo;

public class FishSlotPanel extends Table {
    CubInfo fishData;
    int rank, level;
    FramedIconGroup button;
    Image rankImage;
    int itemId;
    boolean selected;

    public FishSlotPanel() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        button = new FishSlotButton(this, new AnimationDrawable(animationCache.getAnimation("guppy_big_move")), skin);
        // invalidateHierarchy makes the enclosing layout recompute after the offset change.
        button.setOffsetY(-2);
        button.invalidateHierarchy();
        add(button);

        rankImage = new Image(skin.getDrawable("cub_rank1"));
        rankImage.setScaling(Scaling.fit);
        rankImage.setTouchable(Touchable.disabled);
        rankImage.pack();
        // The badge is added with addActor rather than add, so it sits at the fixed position (32,
        // 70) outside the table's cells and draws above the button; disabled touch lets clicks
        // reach the button.
        rankImage.setPosition(32, 70);
        addActor(rankImage);
    }

    public CubInfo getFishData() {
        return fishData;
    }

    public void setItem(int id, int rank, int level) {
        ShopItemInfo item = ServiceLocator.getInstance().get(GameProfile.class).store.getItem(id);
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        button.setContentDrawable(new AnimationDrawable(animationCache.getAnimation(item.spriteName)));
        // The drawable name is built from rank, so rank 2 loads cub_rank2, which the skin must
        // contain.
        rankImage.setDrawable(skin.getDrawable("cub_rank" + rank));
        this.level = level;
        this.itemId = id;
        this.rank = rank;
    }

    public void setFishData(CubInfo cub) {
        this.fishData = cub;
        // Keeps the cub, then shows it through setItem using its category as the store id.
        setItem(cub.category, cub.level, cub.cubId);
    }

    public void setSelected(boolean p) {
        selected = p;
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        button.getFrame().setDrawable(skin.getDrawable(selected ? "btn_container_checked" : "btn_container_normal"));
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the frame drawable shows the selection; it uses the same name choice as setSelected, so
     * both paths look alike.
     */
    public void toggleSelected() {
        selected = !selected;

        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        button.getFrame().setDrawable(skin.getDrawable(selected ? "btn_container_checked" : "btn_container_normal"));
    }

    public int getItemId() {
        return itemId;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

}
