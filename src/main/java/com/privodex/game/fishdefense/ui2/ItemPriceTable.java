/*
 * Shows a battling fish as a framed animated icon, with its price below, a rank badge overlaid and
 * a thin bar for how much life it has lost. buildLayout creates the widgets once with placeholder
 * content. showItem then fills them from a CubFishComponent, tints the bar and the icon, and
 * stores the component as the table's user object. The GameAssets, AnimationCache and GameProfile
 * services must be registered before construction and before each showItem call.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.SpellBonuses;

import java.text.NumberFormat;
import java.util.Locale;

public class ItemPriceTable extends Table {
    FramedIconGroup itemButton;
    Image rankIcon;
    Label priceLabel;
    ProgressBar progressBar;

    public ItemPriceTable() {
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        AnimationCache animationCache =  ServiceLocator.getInstance().get(AnimationCache.class);

        itemButton = new FramedIconGroup(new AnimationDrawable(animationCache.getAnimation("item_shell_gray")));

        add(itemButton);
        // The placeholder text is replaced on the first showItem; the negative top padding pulls
        // the price up over the lower edge of the icon.
        priceLabel = new Label("$1,000", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        priceLabel.setFontScale(0.9f);
        priceLabel.setTouchable(Touchable.disabled);
        row();
        add(priceLabel).padTop(-40);

        // Added with addActor at the fixed position (36, 70), so the badge overlays the cells
        // instead of taking one, and it passes touches through.
        rankIcon = new Image();
        rankIcon.setPosition(36, 70);
        rankIcon.setScaling(Scaling.fit);
        rankIcon.setTouchable(Touchable.disabled);
        addActor(rankIcon);

        // Both patches keep one-pixel borders; the empty patch's side widths are zeroed so the
        // gray track has no end caps, while the white patch fills the bar up to the current value,
        // and the 70 by 1 cell makes the bar a hairline.
        NinePatch emptyPatch = new NinePatch(assets.getGrayTexture(), 1, 1, 1, 1);
        NinePatch patch = new NinePatch(assets.getWhiteTexture(), 1, 1, 1, 1);
        emptyPatch.setLeftWidth(0);
        emptyPatch.setRightWidth(0);

        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = new NinePatchDrawable(emptyPatch);
        style.knobBefore = new NinePatchDrawable(patch);

        // The range 0 to 1 in steps of 0.01 matches the life ratio later passed to setValue.
        progressBar = new ProgressBar(0, 1f, 0.01f, false, style);
        row();
        add(progressBar).expandX().center().width(70).padTop(-10).height(1);
    }

    Color tmpColor = new Color();

    public void showItem(CubFishComponent fishBattler) {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ShopItemInfo item = profile.store.getItem(fishBattler.fish.category);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        itemButton.setContentDrawable(new AnimationDrawable(animationCache.getAnimation(item.spriteName)));
        rankIcon.setDrawable(skin.getDrawable("cub_rank" + fishBattler.fish.level));
        rankIcon.setSize(24, 24);
        // Locale.US grouping makes a price of 12500 read $12,500.
        priceLabel.setText("$" + NumberFormat.getInstance(Locale.US).format(fishBattler.fish.price));

        // Maximum life scales base life by the rate bonus and adds extendLife, and the bar shows
        // the fraction lost: base 100, bonus 0.2 and extendLife 30 give 150, life 75 gives ratio
        // 0.5, and the ratio is clamped at 0 if life exceeds the maximum.
        float maxLife = fishBattler.fish.life * (SpellBonuses.rateBonus + 1.f) + fishBattler.extendLife;
        float ratio = Math.max(0, 1.f - (fishBattler.life / maxLife));

        // Energy over capacity, capped at 1; below 0.4 the icon is tinted green, otherwise it is
        // reset to white so a reused table does not keep an old tint.
        float energyRatio = Math.min(1, fishBattler.energy / fishBattler.fish.capacity);

        //color the bar from green -> red
        tmpColor.set(Color.RED);
        // tmpColor is reset to red and reused, so no Color is allocated per call; ratio 0 stays
        // red, and pow5Out moves ratio 0.5 to 0.96875 of the way to green.
        progressBar.setColor(tmpColor.lerp(Color.GREEN, Interpolation.pow5Out.apply(ratio)));
        progressBar.setValue(ratio);

        if(energyRatio < 0.4f) {
            itemButton.getContent().setColor(Color.GREEN);
        } else {
            itemButton.getContent().setColor(1, 1, 1, 1);
        }

        // Storing the component lets code that holds this table find which fish it shows.
        setUserObject(fishBattler);
    }

    public void setPriceVisible(boolean p) {
        priceLabel.setVisible(p);
    }
}
