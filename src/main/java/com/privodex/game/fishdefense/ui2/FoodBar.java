/*
 * Lays out a horizontal row of food buttons, one per fixed food id, and slides the row in and out
 * with scene2d actions. show refreshes each button's count, registers an outside-touch capture
 * listener on the game and plays the entry animation; hide removes that listener and slides the
 * bar off. Both set the showing flag, and only ShowCompleteCallback or HideCompleteCallback clears
 * it, so a call made while either animation runs is ignored. Every button shares one
 * FoodClickListener, which reads the Item stored as the button's user object.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.engine.actions.CallbackAction;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ShopItemInfo;

public class FoodBar extends HorizontalGroup {
    GameHud2 screen;
    private ClickListener clickListener;
    private OutsideTouchListener touchListener;

    // Set while a show or hide animation is running.
    boolean showing;

    public FoodBar(GameHud2 screen) {
        this.clickListener = new FoodClickListener(this);
        this.touchListener = new OutsideTouchListener(this);
        this.screen = screen;
        this.space(20);
        addFoodItems();
    }

    private void addFoodItems() {
        // Buttons appear in this array's order. 4005 and 4006 take fixed animation names below;
        // the others use their item's sprite name.
        int[] foods = new int[] {4001,4003,4002,4004,4005,4006,4007};
        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
        GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
        for(int i=0;i<foods.length;i++){
            Item item = gameData.items.getItem(foods[i]);
            AnimationDrawable drawable;
            if (foods[i] == 4005) {
                drawable = new AnimationDrawable(animCache.getAnimation("food_apple"));
            }
            else if (foods[i] == 4006) {
                drawable = new AnimationDrawable(animCache.getAnimation("food_carrot"));
            }
            else {
                drawable = new AnimationDrawable(animCache.getAnimation(item.spriteName));
            }
            FoodButton foodButton = new FoodButton(drawable);
            foodButton.setUserObject(item);
            foodButton.addListener(clickListener);
            addActor(foodButton);
        }
    }

    private void resetItems() {
        SnapshotArray<Actor> children = this.getChildren();
        for (int i=0,n=children.size;i<n;i++) {
            // Every child is cast to FoodButton, so this group may hold only food buttons.
            FoodButton fb = (FoodButton)children.get(i);
            fb.refreshCount();
        }
    }

    public void show() {
        if (showing) return;
        showing = true;
        // The capture listener is active only between show and hide, so outside touches close the
        // bar only while it is open.
        screen.getGame().addCaptureListener(touchListener);
        resetItems();

        this.setVisible(true);
        SnapshotArray<Actor> children = this.getChildren();
        int count = children.size;
        for (int i=0;i<count;i++) {
            Actor child = children.get(i);
            child.clearActions();
            // Each child jumps left by (count - i) * 100 - 200 and then slides back. With 7
            // buttons the first moves 500 over 0.3s and the third moves 300 over 0.2s. The last
            // starts 100 to the right and returns in about no time. Each child then fades to full
            // opacity.
            child.addAction(Actions.sequence(
                    Actions.moveBy(-((count - i) * 100 - 200), 0),
                    Actions.moveBy((count - i) * 100 - 200, 0, 0.3f - 0.05f * i, Interpolation.linear),
                    Actions.fadeIn(0.3f, Interpolation.pow5Out))
            );
        }
        this.clearActions();
        // The whole bar also jumps 400 left and slides back while fading in; the callback at the
        // end clears showing.
        this.addAction(Actions.sequence(
                Actions.moveBy(-400, 0),
                Actions.parallel(Actions.moveBy(400, 0, 0.3f, Interpolation.pow5Out), Actions.fadeIn(0.3f, Interpolation.pow5Out)),
                CallbackAction.callbackAction(new ShowCompleteCallback(this))));

        if (GameFlags.isSlot(1)) {
            screen.getGame().getController().getTips().showHighlight(385,220,60,60,true);
        }else if (GameFlags.isSlot(2)) {
            screen.getGame().getController().getTips().showHighlight(840,211,92,92,true);
        }
    }

    protected void showPurchaseConfirm(int type) {
        GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
        ShopItemInfo itemInfo = gameData.store.getItem(type);
        // When the store has no item of this type, nothing happens, not even the click sound.
        if (itemInfo != null) {
            Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
            String message = loc.getText("tip_purchase_magic") + loc.getText(itemInfo.name);
            screen.getGame().getController().getDialogs().showPopupDialog(message, itemInfo.diamond, new PurchaseCallback(this,itemInfo));
        }
    }

    public void hide(final Runnable callback) {
        // Shares the showing guard with show, so a hide requested during the entry animation is
        // dropped and its callback never runs.
        if (showing) return;
        showing = true;
        screen.getGame().removeCaptureListener(touchListener);
        this.clearActions();
        // The bar slides 1000 right in 0.25s while fading over 0.5s, then jumps back to its start
        // before being hidden, so the next show begins from the original position.
        this.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(1000,0,0.25f, Interpolation.pow5In),
                        Actions.fadeOut(0.5f, Interpolation.pow5In)),
                Actions.moveBy(-1000,0),
                Actions.hide(),
                CallbackAction.callbackAction(new HideCompleteCallback(this, callback))
        ));
    }
}
