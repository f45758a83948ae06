/*
 * Reward panel that can show a reward card on the left, a clickable chest for a reward on the
 * right, or both, with a rotating glow behind the chest. setRewards stores both rewards, sizes or
 * collapses each cell depending on which reward is null, and moves the glow. ChestClickListener
 * reads rightReward, chestImage and owner from this panel when the chest is clicked.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.TankInfo;

public class TreasureChestPanel extends Table {

    RewardCard rewardCard;
    Image chestImage;
    Image glowImage;
    TankInfo leftReward;
    TankInfo rightReward;
    /**
     * The field initializer runs before the constructor body, so the listener already exists when
     * buildUi attaches it.
     */
    ClickListener chestClickListener = new ChestClickListener(this);
    MainGame owner;

    public TreasureChestPanel(MainGame owner) {
        this.owner = owner;
        buildUi();
    }

    private void buildUi() {
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        glowImage = new Image(skin.getDrawable("treasure_bg"));
        glowImage.setSize(260, 260);
        glowImage.setOrigin(glowImage.getWidth() / 2,glowImage.getHeight() / 2);
        // The glow turns 180 degrees every 3 seconds, repeating forever.
        glowImage.addAction(Actions.forever(Actions.rotateBy(180, 3)));
        // The glow ignores touches, so it never catches clicks meant for the chest.
        glowImage.setTouchable(Touchable.disabled);
        // Added outside the cell layout, so setRewards can place it freely.
        addActor(glowImage);
        add(rewardCard = new RewardCard(this));
        add(chestImage = new Image(skin.getDrawable("card_chest1")));
        chestImage.addListener(this.chestClickListener);
    }

    public void setRewards(TankInfo left, TankInfo right) {
        this.leftReward = left;
        this.rightReward = right;

        boolean showLeftReward = left != null;
        boolean showRightReward = right != null;

        if(showLeftReward) {
            Cell<RewardCard> rewardCardCell = this.getCell(rewardCard);
            rewardCardCell.getActor().setVisible(true);
            rewardCardCell.size(430, 140);
            rewardCard.setReward(left);
            // With a card present the chest sits further right, so the glow moves to x 380.
            // Without the card the glow goes to x -45.
            glowImage.setPosition(380, -75);
        } else {
            Cell<RewardCard> rewardCardCell = this.getCell(rewardCard);
            glowImage.setPosition(-45, -75);
            rewardCardCell.getActor().setVisible(false);
            // Size 0 collapses the hidden card's cell, so the chest takes its place.
            rewardCardCell.size(0);
        }

        glowImage.setVisible(showRightReward);
        chestImage.setVisible(showRightReward);
        if(showRightReward) {
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            // Sets the closed chest drawable back, because a click swaps it to the opened one.
            chestImage.setDrawable(skin.getDrawable("card_chest1"));
            chestImage.pack();
            this.getCell(chestImage).size(120, 140).padLeft(30);
            this.invalidateHierarchy();
        } else {
            // With no right reward, the chest cell collapses to zero size and zero padding.
            this.getCell(chestImage).size(0).padLeft(0);
        }
    }

}
