/*
 * Shows a card for one upgrade level of a defender. setLevel fills in the level label, the ap and
 * hp progress bars, the coin and score values and the diamond unlock cost; setLocked swaps between
 * that stats view and a lock overlay holding the diamond cost. A click on the diamond bar goes
 * through LevelCardClickListener to a confirm dialog, whose LevelUnlockCallback calls tryUnlock;
 * tryUnlock checks the level order and the diamond balance, updates the profile and the
 * DefenderInfo, and unlocks the card. setLevel must run before an unlock attempt, since tryUnlock
 * reads the levelId, levelIndex, unlockCost and user object that setLevel sets.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.ColoredText;

public class LevelCard extends Table {
    /**
     * Zero-based level, shown as levelIndex + 1 and compared with the profile's stored level in
     * tryUnlock.
     */
    int levelIndex;
    /**
     * Taken from DefenderInfo.category and used as the key for the profile's fish info.
     */
    int levelId;
    /**
     * Diamond price of unlocking this level, also shown on diamondBar.
     */
    int unlockCost;
    LabelPanel levelButton;

    ProgressPanel apBar;
    ProgressPanel hpBar;
    ValueBar coinsBar;
    ValueBar scoreBar;
    ValueBar diamondBar;

    Table lockOverlay;

    boolean locked;
    Drawable normalBackground;
    Drawable lockedBackground;

    public LevelCard() {
        buildUi();
    }

    private void buildUi() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        normalBackground = skin.getDrawable("level_table_bg");
        lockedBackground = skin.getDrawable("level_lock");
        setBackground(normalBackground);

        {
            levelButton = new LabelPanel(skin.getSprite("ic_start_big"), "");
            levelButton.setValueAlignment(Align.center);
            levelButton.setValueText("LV:1");
            add(levelButton).expandX().center().colspan(2).padBottom(10).height(40).padTop(10);
        }

        // build bars
        Sprite ic_ap = new Sprite(skin.getSprite("ic_ap"));
        // Each icon is a copy, so resizing it to 50×50 leaves the skin's sprite as it is.
        ic_ap.setSize(50, 50);
        Sprite ic_hp = new Sprite(skin.getSprite("ic_hp"));
        ic_hp.setSize(50, 50);
        Sprite ic_coins = new Sprite(skin.getSprite("ic_coins"));
        ic_coins.setSize(50, 50);
        Sprite ic_diamond = new Sprite(skin.getSprite("ic_diamond"));
        ic_diamond.setSize(50, 50);
        Sprite ic_score = new Sprite(skin.getSprite("ic_score"));
        ic_score.setSize(50, 50);
        row();
        {
            Drawable dr = skin.getDrawable("value_bar_pb_blue");
            apBar = new ProgressPanel(ic_ap, dr);
            add(apBar).padLeft(20).width(140).height(35);

            Drawable dr2 = skin.getDrawable("value_bar_pb_red");
            hpBar = new ProgressPanel(ic_hp, dr2);
            add(hpBar).padRight(10).width(140).height(35);
        }
        row();
        {
            // spacer
            add().colspan(2).height(10);
        }
        row();
        {
            Drawable dr = skin.getDrawable("value_bar_pb_blue");
            coinsBar = new ValueBar(ic_coins, dr);
            add(coinsBar).padLeft(20).width(140).height(35);

            Drawable dr2 = skin.getDrawable("value_bar_pb_red");
            scoreBar = new ValueBar(ic_score, dr2);
            add(scoreBar).padRight(10).width(140).height(35);
        }

        // build the lock overlay table
        lockOverlay = new Table();
        {
            diamondBar = new ValueBar(ic_diamond, skin.getDrawable("value_bar_pb_blue"));
            lockOverlay.add(diamondBar).expandX().center().height(40).width(120);
        }
        lockOverlay.setVisible(false);
        diamondBar.addListener(new LevelCardClickListener(this));
        row();
        // The 1×1 cell only keeps the overlay in the table; layout() then gives it its real size
        // and position.
        add(lockOverlay).colspan(2).width(1).height(1);
    }

    protected void tryUnlock() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        // Only the next level can be unlocked: with a stored level of 2, a card with levelIndex 3
        // goes ahead, while levelIndex 4 goes to the unlock-previous-first branch.
        if (profile.getFishInfo(levelId).level + 1 == levelIndex) {
            // When spendDiamonds returns false, the only thing that happens is the
            // not-enough-diamonds prompt.
            if (profile.userInfo.spendDiamonds(unlockCost)) {
                // Saves the new level in the profile and also updates the DefenderInfo stored by
                // setLevel, so its maxLevel matches.
                profile.updateFishInfo(levelId, levelIndex);
                ((DefenderInfo) getUserObject()).maxLevel = levelIndex;
                setLocked(false);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_defender_level.mp3");
                // Event 1002 is posted with no payload, after the local state has been updated.
                ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
                // Reports the amount spent together with the diamond balance left after spending.
                ServiceLocator.getInstance().get(GameLoop.class).getScreen()
                        .trackSpend("解锁副本鱼", "钻石", unlockCost, profile.userInfo.getDiamonds());
            }
            else {
                // 钻石不够
                MainGame.instance.getHudManager().showNotEnoughDiamonds();
            }
        }
        else {
            // 先解锁前一关
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
            // The red tip is sent as event 1025 with a ColoredText payload rather than shown
            // directly.
            ColoredText text = new ColoredText();
            text.setTextAndColor(localizer.getText("tip_unlock_previous_first"), Color.RED);
            ServiceLocator.getInstance().get(EventBus.class).post(1025, text);
        }
    }

    public void setLevel(DefenderInfo info, int level, float ap, float hp, int coins, int score, int diamond) {
        this.levelId = info.category;
        this.levelIndex = level;
        this.unlockCost = diamond;

        // Shown one-based: level 0 reads "Lv:1".
        levelButton.setValueText(String.format("Lv:%d", level + 1));
        apBar.setProgress(ap);
        hpBar.setProgress(hp);
        coinsBar.setLabelText(String.valueOf(coins));
        scoreBar.setLabelText(String.valueOf(score));
        diamondBar.setLabelText(String.valueOf(diamond));

        // The DefenderInfo is kept as the user object so tryUnlock can update its maxLevel.
        setUserObject(info);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;

        // Hides every stat widget when locked, so only the overlay with the diamond price shows.
        levelButton.setVisible(!locked);
        apBar.setVisible(!locked);
        hpBar.setVisible(!locked);
        coinsBar.setVisible(!locked);
        scoreBar.setVisible(!locked);
        lockOverlay.setVisible(locked);

        if(locked) {
            // Dims the card's own color to 40% grey and leaves alpha unchanged.
            setColor(.4f, .4f, .4f, 1);
        }
        else {
            setColor(1, 1, 1, 1);
        }

        setBackground(locked ? lockedBackground : normalBackground);
    }

    @Override
    public void layout() {
        super.layout();
        float width = getWidth();
        float height = getHeight();
        // Runs after the table's own layout so it overrides the 1×1 cell bounds with a centred
        // 200×140 overlay; a 300×250 card, for example, puts it at (50, 55).
        lockOverlay.setBounds((width - 200)/2, (height-140)/2, 200, 140);
    }
}
