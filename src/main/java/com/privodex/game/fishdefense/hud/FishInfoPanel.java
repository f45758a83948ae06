/*
 * Shows a full-screen panel for one fish: a header with its animated sprite, localized name and
 * level, and below it a 3x2 grid of six SkillCard slots. The constructor sizes the panel and then
 * lays out every actor once in build. showFish is called for each fish afterwards and only
 * rewrites labels, the icon and card contents and states. Slot 0 always holds the free attack
 * card, and slot 1 holds the stick card for common fish. The remaining slots list the fish's
 * unlocked primary items. CloseClickListener reaches the owning HudManager through the screen
 * field to hide the panel.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ItemGroup;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class FishInfoPanel extends Group {
    /**
     * Scratch list of the current fish's primary items whose required level is met, in group
     * order; it is cleared and rebuilt on every showFish call.
     */
    Array<TankInfo> items;
    GridGroup itemGrid;
    AnimatedImage fishIcon;
    Label nameLabel;
    Label levelLabel;
    /**
     * Owning HUD; CloseClickListener reads this package-visible field to call hideItem.
     */
    HudManager screen;

    public FishInfoPanel(HudManager screen) {
        this.items = new Array();
        this.screen = screen;
        // The fixed size must be set before build, because the close button is placed from
        // getWidth and getHeight; at size 0 it would land at negative coordinates.
        this.setSize(1280, 720);
        this.build();
    }

    private void build() {
        GameAssets assets = com.common.gdx.service.ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Table parent = new Table();
        AnimationCache animationCache = com.common.gdx.service.ServiceLocator.getInstance().get(AnimationCache.class);
        Label.LabelStyle titleStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Image background = new Image(skin.getDrawable("black"));
        background.setFillParent(true);
        background.getColor().a = 0.9f;
        this.addActor(background);
        parent.setFillParent(true);
        this.addActor(parent);
        Table content = new Table();
        // The header icon is right-aligned in the left cell and the labels are left-aligned in the
        // right cell; both cells expand, so the pair meets at the centre. The icon shows a fixed
        // animation until showFish swaps in the fish's own sprite.
        Cell<?> cell = content.add(this.fishIcon = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("sword_fish_move")), Scaling.fit)).size(100).right().padRight(10);
        cell.expandX();
        VerticalGroup vg = new VerticalGroup();
        vg.addActor(this.nameLabel = new Label("", titleStyle));
        vg.addActor(this.levelLabel = new Label("", titleStyle));
        cell = content.add(vg).left().padLeft(10);
        cell.expandX();
        content.row();
        // The divider spans both header columns and stretches across the 900-wide content table.
        cell = content.add(new Image(skin.getDrawable("line"))).colspan(2).pad(10);
        cell.expandX().fillX();
        parent.add(content).expandX().padTop(20).center().width(900).fillX();
        parent.row();

        // 3 x 2 grid of cards, the first one is always the free attack card
        this.itemGrid = new GridGroup(3, 2);
        this.itemGrid.setSpacing(10, 20);
        // Slot 0 gets its card only here and is never rewritten by showFish, which starts filling
        // at slot 1 or 2.
        for (int i = 0; i < 6; i++) {
            SkillCard item = new SkillCard(this);
            if (i == 0) {
                item.setCard(GameConfig.freeAttackCard);
            }
            this.itemGrid.addActor(item);
        }
        parent.add(this.itemGrid).padTop(30).expand().fill().padLeft(50).padRight(50);
        parent.row();
        parent.add().expandY();

        Button closeBtn = new Button(skin.getDrawable("btn_return_normal"), skin.getDrawable("btn_return_press"));
        closeBtn.pack();
        // Places the button 20 px in from the right edge and 10 px down from the top, using the
        // panel's 1280x720 size.
        closeBtn.setPosition(this.getWidth() - closeBtn.getWidth() - 20, this.getHeight() - closeBtn.getHeight() - 10);
        closeBtn.addListener(new CloseClickListener(this));
        this.addActor(closeBtn);
    }

    /**
     * Returns the bounds GameHelper.getScreenBounds reports for grid card index, counting 0 to 5
     * in the order build added them.
     */
    public Rectangle getItemBounds(int index) {
        return GameHelper.getScreenBounds(this.itemGrid.getChildren().get(index));
    }

    /**
     * Fills the panel for one fish: the name and sprite come from the profile's store entry for
     * fishId, and the level is shown as "Lv." plus the number. selectedPri2 picks which card, if
     * any, gets state 2.
     */
    public void showFish(int fishId, int level, TankInfo selectedPri2) {
        GroupRegistry groupRegistry = com.common.gdx.service.ServiceLocator.getInstance().get(GroupRegistry.class);
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        Localizer l = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animationCache = com.common.gdx.service.ServiceLocator.getInstance().get(AnimationCache.class);
        ShopItemInfo fishInfo = profile.store.getItem(fishId);
        this.nameLabel.setText(l.getText(fishInfo.name));
        this.levelLabel.setText("Lv." + level);
        this.fishIcon.setDrawable(new AnimationDrawable(animationCache.getAnimation(fishInfo.spriteName)));
        this.items.clear();
        // A fish with no registered group shows no item cards, only the fixed ones.
        ItemGroup group = groupRegistry.getGroup(fishId);
        if (group != null) {
            for (int i = 0, count = group.primaryItems.size; i < count; i++) {
                TankInfo item = group.primaryItems.get(i);
                // Items above the fish's level are left out; for example, at level 3 an item
                // requiring level 5 is skipped.
                if (item.getRequireLevel() <= level) {
                    this.items.add(item);
                }
            }
        }
        // common fish also get the "stick here" card in the second slot
        boolean isCommonFish = GameConfig.commonFishIds.contains(fishId);
        int j = 0;
        // Item cards start after the fixed slots. For a common fish with 3 unlocked items, slots 2
        // to 4 show them and slot 5 is hidden. For another fish with 3 items, slots 1 to 3 show
        // them and slots 4 and 5 are hidden. Items beyond the last slot are not shown.
        for (int i = this.itemGrid.getChildren().size, k = isCommonFish ? 2 : 1; k < i; k++) {
            SkillCard card = (SkillCard)this.itemGrid.getChildren().get(k);
            if (j < this.items.size) {
                TankInfo item = this.items.get(j);
                card.setVisible(true);
                card.setCard(item);
                // This is a reference comparison, so only the very TankInfo instance from the
                // group is marked as selected.
                if (selectedPri2 == item) {
                    card.setState(2);
                } else {
                    card.setState(1);
                }
                j++;
            } else {
                card.setVisible(false);
            }
        }

        SkillCard freeCard = (SkillCard)this.itemGrid.getChildren().get(0);
        SkillCard stickCard = (SkillCard)this.itemGrid.getChildren().get(1);
        // For other fish, slot 1 was already filled or hidden by the loop above, so only common
        // fish need the stick card set here.
        if (isCommonFish) {
            stickCard.setCard(GameConfig.stickHereCard);
            stickCard.setVisible(true);
        }
        // With no selected item and GlobalState.fontTexture null, the free and stick cards keep
        // whatever states an earlier call gave them.
        if (selectedPri2 == null) {
            if (GlobalState.fontTexture != null) {
                if (isCommonFish) {
                    // The hasTarget flag of the roams entry for fontTexture decides which of the
                    // two fixed cards gets state 2.
                    if (TypeRegistry.roams.get(GlobalState.fontTexture).hasTarget) {
                        freeCard.setState(1);
                        stickCard.setState(2);
                    } else {
                        freeCard.setState(2);
                        stickCard.setState(1);
                    }
                } else {
                    freeCard.setState(2);
                }
            }
        } else {
            // An item card already holds state 2, so the fixed cards drop to state 1.
            freeCard.setState(1);
            if (isCommonFish) {
                stickCard.setState(1);
            }
        }
    }
}
