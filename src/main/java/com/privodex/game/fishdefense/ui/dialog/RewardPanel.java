package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.PlayerProgress;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

/**
 * Shows the hunt loot collected in the battlefield scenes and not settled yet: the gold, the items
 * and the fragments, which refreshCollected moves into the profile (PlayerProgress.settleBattle).
 * ScreenManager.showSceneDialog calls refreshCollected and then buildUi on every show; the
 * battlefield panel shows it while loot waits.
 */
public class RewardPanel extends GameDialog {
    final ScreenManager screen;

    private final Table rewardTable = new Table();

    // Copy of the collected loot, taken by refreshCollected.
    private int money;
    private int fragments;
    private final IntIntMap items = new IntIntMap();

    public RewardPanel(ScreenManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        Localizer L = ServiceLocator.getInstance().get(Localizer.class);

        resetButtons();
        setDecorationVisible(true);
        setMessage(L.getText("text_hunt_rewards"));
        setCloseVisible(true);

        rewardTable.setBackground(skin.getDrawable("zone_bg"));
        setContent(rewardTable, 30, 50, 50, 50);
        setMinSize(680, 450);
    }

    /**
     * Copies the collected gold, items and fragment count from the hunt progress, then settles
     * them into the profile. The game thread adds loot to it, so both happen while the game loop
     * is locked: what the panel lists is what was paid.
     */
    public void refreshCollected() {
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        gameLoop.lock();
        try {
            PlayerProgress hunt = data.huntModel;
            money = hunt.money.get();
            items.clear();
            items.putAll(hunt.items);
            fragments = 0;
            for (IntIntMap.Entry e : hunt.fragments) {
                fragments += e.value;
            }
            hunt.settleBattle();
        } finally {
            gameLoop.unlock();
        }
    }

    /**
     * Lists the copy taken by refreshCollected: the gold first, shown even at 0, then each item
     * with a count, then the fragments when there are any.
     */
    public void buildUi() {
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer L = ServiceLocator.getInstance().get(Localizer.class);
        rewardTable.clearChildren();
        rewardTable.defaults().space(10);

        addRow(skin.getDrawable("ic_coins"), L.getText("text_gain"), money);
        for (IntIntMap.Entry e : items) {
            if (e.value <= 0) {
                continue;
            }
            Item item = data.items.getItem(e.key);
            // An id without a config row still shows its count, under the id.
            addRow(item != null ? skin.getDrawable(item.drawable) : null,
                    item != null ? item.name : String.valueOf(e.key), e.value);
        }
        if (fragments > 0) {
            addRow(null, L.getText("text_fragment"), fragments);
        }
        rewardTable.row();
        rewardTable.add().colspan(3).expand();
    }

    private void addRow(Drawable icon, String name, int count) {
        rewardTable.add(icon != null ? new Image(icon, Scaling.fit) : new Image()).size(40).padLeft(40);
        Label nameLabel = GameHelper.createLabel(name);
        nameLabel.setFontScale(0.8f);
        rewardTable.add(nameLabel).left().expandX().padLeft(10);
        Label countLabel = GameHelper.createLabel("x " + count);
        countLabel.setColor(count > 0 ? Color.YELLOW : Color.WHITE);
        rewardTable.add(countLabel).right().padRight(40);
        rewardTable.row();
    }
}
