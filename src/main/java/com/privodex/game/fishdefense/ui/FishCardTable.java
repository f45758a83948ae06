/*
 * A card showing one fish animation with a count badge over a background, built from services
 * found through ServiceLocator. init starts with a guppy animation and the red background. setFish
 * swaps the animation by looking up the fish's configured name, or blanks the card for -1.
 * setCount rewrites the badge text, and setHighlighted and setNormal switch between the red and
 * the normal card drawable.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class FishCardTable extends Table {
    /**
     * This is the card's only child. setFish replaces the badge's drawable rather than the badge
     * itself, so the count text survives a change of fish.
     */
    CountBadge countBadge;

    public FishCardTable() {
        this.init();
    }

    private void init() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache cache = ServiceLocator.getInstance().get(AnimationCache.class);
        this.setBackground(skin.getDrawable("card_bg_red"));
        AnimationDrawable animationDrawable = new AnimationDrawable(cache.getAnimation("guppy_big_move"));
        BitmapFont countFont = assets.getBubbleFont();
        this.countBadge = new CountBadge(animationDrawable, countFont);
        // The badge fills the card, less 10 px of padding on each side.
        this.add(this.countBadge).expand().fill().center().pad(10.0F);
    }

    public void setHighlighted() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.setBackground(skin.getDrawable("card_bg_red"));
    }

    public void setCount(int count) {
        // For count 3 the badge reads "x3"; a negative count is formatted as it is, for example
        // "x-1".
        this.countBadge.setText(String.format("x%d", count));
    }

    public void setNormal() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.setBackground(skin.getDrawable("card_bg_normal"));
    }

    public void setFish(int fishType) {
        // -1 means an empty card slot
        if (fishType == -1) {
            this.countBadge.setVisible(false);
            GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
            // The blank background stays even after a later non-empty type. Callers switch back
            // with setNormal or setHighlighted.
            this.setBackground(new TextureRegionDrawable(assets.getBlankRegion()));
        } else {
            this.countBadge.setVisible(true);
            FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
            AnimationCache cache = ServiceLocator.getInstance().get(AnimationCache.class);
            // The config's "name" string is also the key used to fetch the animation from
            // AnimationCache.
            String fishName = configs.getFishConfig(fishType).getString("name");
            this.countBadge.setDrawable(new AnimationDrawable(cache.getAnimation(fishName)));
        }

    }
}
