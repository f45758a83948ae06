/*
 * Builds a framed, animated fish icon with a rank badge laid over it and a one-unit-high progress
 * bar below it, and keeps the shown fish's id, rank and count. setFish swaps the icon animation
 * and the badge, tints the bar from red toward green by progress and sets its value; setFishRank
 * fills all of these from a CubInfo at full progress. setSelected swaps the frame between the
 * normal and checked drawables. Skin, animations and store data are fetched from ServiceLocator on
 * each call.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.ShopItemInfo;

public class FishRankPanel extends Table {
    FramedIconGroup icon;
    Image rankImage;
    ProgressBar progressBar;
    Color tint = new Color();
    boolean selected;
    int fishId;
    int count;
    int rank;
    CubInfo fishRank;

    public FishRankPanel() {
        super();

        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
        // A guppy animation fills the icon until setFish replaces it.
        icon = new FishIconButton(this, new AnimationDrawable(animCache.getAnimation("guppy_big_move")), skin);
        icon.setOffsetY(-2);
        icon.invalidateHierarchy();
        this.add(icon);

        rankImage = new Image(skin.getDrawable("cub_rank1"));
        rankImage.setScaling(Scaling.fit);
        rankImage.setTouchable(Touchable.disabled);
        // The badge is added with addActor rather than add, so it sits outside the table layout at
        // a fixed (32,70). Because it is added after the icon, it draws over it.
        rankImage.pack();
        rankImage.setPosition(32,70);
        this.addActor(rankImage);

        NinePatch bg = new NinePatch(gameAssets.getGrayTexture(),1,1,1,1);
        NinePatch progress = new NinePatch(gameAssets.getWhiteTexture(),1,1,1,1);
        bg.setLeftWidth(0);
        bg.setRightWidth(0);

        ProgressBar.ProgressBarStyle freezeStyle = new ProgressBar.ProgressBarStyle();
        freezeStyle.background = new NinePatchDrawable(bg);
        freezeStyle.knobBefore = new NinePatchDrawable(progress);
        progressBar = new ProgressBar(0.0f,1.0f,0.01f,false,freezeStyle);

        this.row();
        // The negative top pad pulls the 70-wide bar 10 units up toward the icon.
        this.add(progressBar).expandX().center().width(70).padTop(-10).height(1);
    }

    public void setFish(int id,int rank, int count, float progress){
        GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
        // id must name a store item, or the null result throws at fish.spriteName.
        ShopItemInfo fish = gameData.store.getItem(id);
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
        icon.setContentDrawable(new AnimationDrawable(animCache.getAnimation(fish.spriteName)));
        // The badge is picked by name, so rank 3 needs a skin drawable called cub_rank3.
        rankImage.setDrawable(skin.getDrawable("cub_rank" + String.valueOf(rank)));
        this.count = count;
        this.fishId = id;
        this.rank = rank;
        tint.set(Color.RED);
        // tint is reset to red, then moved toward green by pow5Out(progress), which rises fast:
        // progress 0.5 gives 1 + (-0.5)^5 = 0.96875, so the bar is already nearly green when half
        // full.
        progressBar.setColor(tint.lerp(Color.GREEN, Interpolation.pow5Out.apply(progress)));
        progressBar.setValue(progress);
    }

    public void setFishRank(CubInfo cub) {
        this.fishRank = cub;
        // The cub's category is used as the fish id, its level as the rank and its cubId as the
        // count, with the bar full and green.
        this.setFish(cub.category, cub.level, cub.cubId, 1.0f);
    }

    public void setSelected(boolean sel) {
        selected = sel;
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        icon.getFrame().setDrawable(skin.getDrawable(selected ? "btn_container_checked" : "btn_container_normal"));
    }

    public boolean isSelected() {
        return selected;
    }

    public int getFishId() {
        return fishId;
    }

    /**
     * Returns count, which setFishRank fills with the cub's cubId.
     */
    public int getCubId() {
        return count;
    }
}
