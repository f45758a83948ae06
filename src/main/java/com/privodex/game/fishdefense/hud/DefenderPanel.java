/*
 * Builds and drives the pre-mission defender picker: a header with a back arrow, a unit preview,
 * unit and score counters and a helper toggle, then a grid of defender cards and a strip of
 * per-stage stat cards. The constructor builds the tree once. selectMission then sets mission and
 * clears the selection, and refresh, which needs mission, classifies each card as marked, locked
 * or active. Listener classes in this package call back into fillSlots, showUnit, countSelected
 * and refresh. Each card carries its DefenderInfo as user object, and selectedUnits is the one
 * list that countSelected refills for every caller.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.Collections;

import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.CategoryLevel;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.LevelConfig;
import com.privodex.game.fishdefense.model.MissionResult;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.stage.MainStage;
import com.privodex.game.fishdefense.ui.CaptionImage;
import com.privodex.game.fishdefense.ui.CoinBar;
import com.privodex.game.fishdefense.ui.IconButton;
import com.privodex.game.fishdefense.ui.LevelCard;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.BubbleButton;
import com.privodex.game.fishdefense.ui2.PressableBubble;

public class DefenderPanel extends Group {
    /**
     * Supplies the panel size and, through getGame, the dialogs and toast that the unlock
     * listeners use.
     */
    final MainStage screen;

    IconButton startButton;
    GridTable cardGrid;
    GridTable slotGrid;
    /**
     * Null until selectMission runs; refresh, SelectClickListener and StartClickListener2 all
     * dereference it.
     */
    LevelConfig mission;
    /**
     * Reused buffer that countSelected clears and refills; StartClickListener2 posts this same
     * list object in its event.
     */
    ArrayList<DefenderInfo> selectedUnits = new ArrayList<DefenderInfo>();

    CoinBar scoreLabel;
    CoinBar unitLabel;
    IconButton arrowButton;
    CaptionImage missionTitle;

    AnimatedImage unitIcon;
    SkillHintPanel unitInfo;
    PressableBubble autoToggle;
    /**
     * Scratch array for fillSlots, emptied before and after each use.
     */
    Array<Actor> tempActors = new Array<Actor>();

    /**
     * Recycles LevelCard stat cards so fillSlots does not allocate new ones on every selection.
     */
    Pool<LevelCard> slotPool = new DefenderPool(this);

    public DefenderPanel(MainStage screen) {
        this.screen = screen;
        setSize(screen.getWidth(), screen.getHeight());
        // Field initializers run before this body, including selectListener and unlockListener
        // declared further down, so buildLayout finds both listeners set.
        buildLayout();
    }

    /**
     * Rebuilds container from scratch with the DefenderInfo of every card that is pressed or
     * marked, in grid order, and returns how many it found; an empty grid yields 0.
     */
    int countSelected(ArrayList<DefenderInfo> container) {
        container.clear();
        int size = cardGrid.getItemCount();
        for (int i = 0; i < size; i++) {
            BubbleButton bubble = (BubbleButton) cardGrid.getItem(i);
            if (bubble.isPressedOrMarked()) {
                container.add((DefenderInfo) bubble.getUserObject());
            }
        }
        return container.size();
    }

    /**
     * Builds the whole widget tree once. It reads services from ServiceLocator, creates one bubble
     * per profile defender entry and lays out four rows in rootTable.
     */
    private void buildLayout() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.setBackground(skin.getDrawable("prepare_bg"));

        cardGrid = new GridTable(2, 7);
        cardGrid.setPadding(0f, 10f, 0f, 10f);
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);

        Table slotTable = new Table();
        slotGrid = new GridTable(1, 3);
        // Three empty LevelCards fill the slot strip until the first fillSlots call frees them
        // into slotPool.
        for (int i = 0; i < 3; i++) {
            slotGrid.addItem(new LevelCard());
        }

        IntMap<DefenderInfo> cards = gameProfile.fishData.getEntries();
        ArrayList<DefenderInfo> sortedCards = new ArrayList<DefenderInfo>();
        {
            // The IntMap values are copied into an ArrayList so Collections.sort can order them
            // with GameHelper.entryComparator. Cards enter the grid in that order, and both this
            // loop and refresh treat index 0 as the default card.
            Array<DefenderInfo> values = cards.values().toArray();
            for (int i = 0, size = values.size; i < size; i++) {
                sortedCards.add(values.get(i));
            }
        }
        Collections.sort(sortedCards, GameHelper.entryComparator);

        for (int i = 0; i < sortedCards.size(); i++) {
            DefenderInfo unitGroup = sortedCards.get(i);
            // maxLevel is only updated for categories the profile already has; for the others it
            // keeps whatever value the entry held.
            CategoryLevel lvl = gameProfile.getFishInfo(unitGroup.category);
            if (lvl != null) {
                unitGroup.maxLevel = lvl.level;
            }
            Animation animation = animationCache.getAnimation(unitGroup.spriteName);
            unitGroup.animation = animation;
            BubbleButton bubble = new BubbleButton(new AnimationDrawable(animation));
            // All bubbles share the same two listener instances, which find their card through the
            // listener actor's parent.
            bubble.addBubbleListener(selectListener);
            bubble.addBadgeListener(unlockListener);
            bubble.setUserObject(unitGroup);
            cardGrid.addItem(bubble);
            if (i == 0) {
                fillSlots(unitGroup);
            }
        }

        startButton = new IconButton(skin.getDrawable("icon_start"));
        // Stays disabled until at least one card is selected; refresh and SelectClickListener
        // update it.
        startButton.setDisabled(true);
        startButton.addListener(new StartClickListener2(this));

        Container<IconButton> test = new Container<IconButton>(startButton);

        slotTable.setBackground(skin.getDrawable("region_bg"));

        slotTable.add(slotGrid).expandX().height(200).fillX();
        slotTable.add(test);

        missionTitle = new CaptionImage(skin.getDrawable("top_decorator"), Scaling.fit);

        Table infoTable = new Table();
        Table unitTable = new Table();
        infoTable.add(arrowButton = new IconButton(skin.getDrawable("ic_arrow_left"))).center().size(120).padLeft(20);
        arrowButton.addListener(new BackClickListener2(this));

        // The icon starts on a fixed animation until showUnit swaps in the chosen defender's.
        unitTable.add(unitIcon = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("zorf_move")), Scaling.fit)).size(100).center().pad(10);
        unitTable.add(unitInfo = new SkillHintPanel()).expand().fill().padTop(6);
        unitTable.setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(unitTable.getBackground());

        infoTable.add(unitTable).padLeft(20).expand().fill().padTop(10);

        VerticalGroup scoreArea = new VerticalGroup();
        scoreArea.addActor(unitLabel = new CoinBar(null, localizer.getText("text_unit")));
        scoreArea.addActor(scoreLabel = new CoinBar(null, localizer.getText("text_score")));
        scoreArea.space(10);
        infoTable.add(scoreArea).expand().align(Align.center | Align.top).padTop(10);
        // Its state is mirrored into the profile by AutoToggleListener and restored by refresh.
        infoTable.add(autoToggle = new PressableBubble(new AnimationDrawable(animationCache.getAnimation("meryl_move")))).size(120).center().padRight(40);
        autoToggle.addListener(new AutoToggleListener(this));

        // Rows from the top: the header at a fixed height of 130, a 1-pixel line, the card grid
        // taking the remaining space, then the slot strip with the start button.
        rootTable.add(infoTable).expandX().fillX().height(130);
        rootTable.row();
        rootTable.add(new Image(skin.getDrawable("line"))).expand().fill().height(1);
        rootTable.row();
        rootTable.add(cardGrid).expand().fill().padTop(0).padBottom(30);
        rootTable.row();
        rootTable.add(slotTable).fillX().expandX();
        addActor(rootTable);
    }

    /**
     * Replaces the slot strip with one stat card per battle stage of the defender's category,
     * scaled against the largest hp and dps among those stages.
     */
    final void fillSlots(DefenderInfo unitGroup) {
        tempActors.clear();
        // Current cards go back to slotPool before the item list is cleared, so obtain below can
        // reuse them.
        slotGrid.collectItems(tempActors);

        for (int i = 0, size = tempActors.size; i < size; i++) {
            slotPool.free((LevelCard) tempActors.get(i));
        }
        tempActors.clear();
        slotGrid.getItems().clear();

        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        CategoryLevel lvl = gameProfile.getFishInfo(unitGroup.category);
        // Categories the profile does not own leave the strip empty after the clear above.
        if (lvl != null) {
            FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
            ArrayList<TankInfo2> stages = configs.getBattleFishes(unitGroup.category);
            float maxHp = 0;
            float maxDps = 0;
            ArrayList<StatRow> statistics = new ArrayList<StatRow>();
            // The first pass keeps the raw numbers and finds the maxima, which are needed before
            // any card can be given relative values.
            for (int i = 0, size = stages.size(); i < size; i++) {
                TankInfo2 tankInfo = stages.get(i);
                int capacity = tankInfo.hp;
                int score = tankInfo.score;
                int cost = tankInfo.cost;
                int unlockCost = tankInfo.unlockDiamond;
                float dps = tankInfo.dps;

                maxHp = capacity > maxHp ? capacity : maxHp;
                maxDps = dps > maxDps ? dps : maxDps;
                statistics.add(new StatRow(capacity, score, cost, unlockCost, dps));
            }

            int slotCount = slotGrid.getItemCount();
            for (int i = 0, size = statistics.size(); i < size; i++) {
                StatRow row = statistics.get(i);
                LevelCard card = slotPool.obtain();
                // hp and dps are passed as fractions of the maxima: stage hp of 50, 100 and 200
                // gives 0.25, 0.5 and 1.0.
                card.setLevel(unitGroup, i, row.hp / maxHp, row.dps / maxDps, row.cost, row.score, row.unlockDiamond);
                // Stages beyond the owned level are locked; with level 1, indices 0 and 1 are open
                // and index 2 is locked.
                card.setLocked(i > lvl.level);
                slotGrid.addItem(card);
            }

            // Hide the slots that have no level to show
            for (int i = statistics.size(); i < slotCount; i++) {
                slotGrid.getItem(i).setVisible(false);
            }
            // Return the strip to page 0.
            slotGrid.scrollToPage(0, 100);
        }
    }

    /**
     * Toggles every card that reports pressed or marked, so selectMission starts with no
     * selection.
     */
    private void resetCards() {
        int selectedCount = cardGrid.getItemCount();
        for (int i = 0; i < selectedCount; i++) {
            BubbleButton bubble = (BubbleButton) cardGrid.getItem(i);
            if (bubble.isPressedOrMarked()) {
                bubble.togglePressed();
            }
        }
    }

    /**
     * Re-evaluates every card against the current mission and profile, then updates the counter,
     * start button and helper toggle. mission must already be set by selectMission.
     */
    public void refresh() {
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        boolean undefinedDefenders = false;
        int[] required = mission.presetDefenders;
        // A non-empty presetDefenders list switches all cards into preset mode, where the
        // profile's ownership is not consulted.
        boolean marked = required.length > 0;
        int listSize = cardGrid.getItemCount();
        for (int i = 0; i < listSize; i++) {
            BubbleButton bubble = (BubbleButton) cardGrid.getItem(i);
            DefenderInfo cardInfo = (DefenderInfo) bubble.getUserObject();
            // Every card's level is reset to 0 before it is classified.
            cardInfo.level = 0;
            if (marked) {
                int foundIndex = -1;
                for (int j = 0; j < required.length; j++) {
                    if (required[j] == cardInfo.category) {
                        foundIndex = j;
                        break;
                    }
                }
                // Example: presets {3, 7} mark the cards of categories 3 and 7; every other card
                // is made active with its unlock value, so SelectClickListener ignores it.
                if (foundIndex >= 0) {
                    bubble.setMarked();
                } else {
                    bubble.setActive(true, cardInfo.unlock);
                }
            } else {
                bubble.setPressed(false);
                // A missing CategoryLevel means the profile does not own this defender yet.
                CategoryLevel cell = gameProfile.getFishInfo(cardInfo.category);
                if (cell == null) {
                    // Only the first locked defender can be unlocked
                    if (!undefinedDefenders) {
                        bubble.setLocked(true);
                        undefinedDefenders = true;
                    } else {
                        bubble.setLocked(false);
                    }
                    bubble.setActive(true, cardInfo.unlock);
                } else {
                    // Owned defenders become inactive, so taps select them.
                    bubble.setActive(false, 0);
                }

                // In free mode the first card is pressed and previewed by default; preset mode
                // does neither.
                if (i == 0) {
                    bubble.setPressed(true);
                    fillSlots(cardInfo);
                    showUnit(cardInfo);
                }
            }
        }
        // Counting afterwards picks up both the pressed first card and any marked presets.
        int selectedCount = countSelected(selectedUnits);
        startButton.setDisabled(selectedCount == 0);
        unitLabel.setValue(String.format("%d/%d", selectedCount, mission.maxUnit));

        int size = gameProfile.tank.fishes.size();
        boolean skillReady = true;
        for (int i = 0; i < size; i++) {
            Fish se = gameProfile.tank.fishes.get(i);
            // The toggle stays disabled unless the tank holds an active fish of category 401; the
            // loop stops at the first such fish.
            if (se.isActive() && se.category == 401) {
                skillReady = false;
                break;
            }
        }
        autoToggle.setDisabled(skillReady);
        autoToggle.setPressed(gameProfile.userInfo.helperEnabled);
    }

    public void selectMission(int level) {
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        mission = gameProfile.getMissionInfo(level);
        // Example: mission level 7 shows as Mission:07.
        missionTitle.setText(String.format("Mission:%02d", mission.level));
        resetCards();
        MissionResult result = gameProfile.getMissionResult(level);
        // Missions without a stored result show a score of 0.
        if (result != null) {
            scoreLabel.setValue(String.valueOf(result.highScore));
        } else {
            scoreLabel.setValue("0");
        }
        // resetCards has just cleared the selection, so the counter restarts at 0 of maxUnit.
        unitLabel.setValue(String.format("%d/%d", 0, mission.maxUnit));
    }

    /**
     * One SelectClickListener and one UnlockClickListener serve every card in cardGrid.
     */
    ClickListener selectListener = new SelectClickListener(this);

    ClickListener unlockListener = new UnlockClickListener(this);

    /**
     * Swaps the preview icon to the defender's sprite animation and passes the defender to
     * SkillHintPanel.updateSkills.
     */
    protected void showUnit(DefenderInfo unit) {
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        unitIcon.setDrawable(new AnimationDrawable(animationCache.getAnimation(unit.spriteName)));
        unitInfo.updateSkills(unit);
    }
}
