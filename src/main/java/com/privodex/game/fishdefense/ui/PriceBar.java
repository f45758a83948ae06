/*
 * A price strip with a coin widget and a price label on a background; it slides in from the right
 * and can shake its price box. slideIn and slideOut move the whole bar along y 670 with swingOut
 * easing, and slideOut hides the bar at the end. playShake runs a pooled ShakeAction on the price
 * container, and PriceBarUnlockRunnable clears the animating flag once the shake ends.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.common.gdx.service.ServiceLocator;

public class PriceBar extends Table {
    ValueWidget coinIcon;
    Label priceLabel;
    Container<Label> priceContainer;
    /**
     * Set while a shake runs, which blocks overlapping shakes. Only PriceBarUnlockRunnable clears
     * it, at the end of the shake sequence.
     */
    boolean animating;

    public PriceBar() {
        this.init();
    }

    private void init() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        this.coinIcon = new ValueWidget(skin.getSprite("ic_coins"));
        this.coinIcon.setSize(156.0F, 40.0F);
        Label.LabelStyle priceStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        this.priceLabel = new Label("", priceStyle);
        this.priceContainer = new Container<>(this.priceLabel);
        this.priceContainer.setBackground(skin.getDrawable("card_price_bg"));
        this.priceContainer.pad(0.0F, 5.0F, 8.0F, 5.0F);
        this.add(this.coinIcon).width(156.0F).height(40.0F);
        this.add(this.priceContainer).width(90.0F).height(30.0F).padLeft(10.0F);
    }

    public void playShake() {
        if (!this.animating && this.isVisible()) {
            this.animating = true;
            this.priceContainer.clearActions();
            // Actions.action takes the instance from a pool, so the duration has to be set on
            // every call.
            ShakeAction shakeAction = Actions.action(ShakeAction.class);
            shakeAction.setDuration(0.6F);
            SequenceAction seq = Actions.sequence(shakeAction, Actions.run(new PriceBarUnlockRunnable(this)));
            this.priceContainer.addAction(seq);
        }

    }

    public void setIconName(String name) {
        this.coinIcon.setValue(name);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void slideIn() {
        // Dropping any running slide keeps slideIn and slideOut from fighting over the position.
        // setVisible undoes the hide that slideOut leaves behind.
        this.clearActions();
        this.setVisible(true);
        // Jumps to x 1294 first, then eases 304 px left to x 990 over 0.5 s.
        this.addAction(Actions.sequence(Actions.moveTo(1294.0F, 670.0F), Actions.moveTo(990.0F, 670.0F, 0.5F, Interpolation.swingOut)));
    }

    public void setPriceText(String priceText) {
        this.priceLabel.setText(priceText);
    }

    public void slideOut() {
        this.clearActions();
        this.addAction(Actions.sequence(Actions.moveTo(1296.0F, 670.0F, 0.5F, Interpolation.swingOut), Actions.hide()));
    }
}
