/*
 * Builds and drives the hunt-mission screen. It has a top panel with the chosen mission's rewards
 * and conditions, a horizontally scrolling row of four hunt map panels, and a bottom list of
 * defender cards with a detail box. showMission fills or clears the top panel from StageData.
 * refresh, also run once a second from act, returns every card to the shared pool and rebuilds the
 * list from the cub entities that are not out hunting. Selections live as cub ids in selectedIds
 * so they outlast each rebuild; DefenderClickListener edits that set and calls countSelectedCost
 * and updateCapacity to enforce and show the capacity limit.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.PackageDrop;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.StageData;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.FishRankPanel;
import com.privodex.game.fishdefense.ui2.HuntMapPanel;
import com.privodex.game.fishdefense.ui2.ItemSlot;

import java.util.ArrayList;

public class HuntMissionPanel extends Group {
    GridGroup grid;
    ScrollPane scrollPane;
    public Button returnButton;
    GridTable defenderPanel;
    Table infoTable;
    Label tankExpLabel, coinsLabel, bigShellLabel, blueShellLabel;
    Label conditionLabel, categoryLabel, missionLabel, capacityLabel;
    Label defenderNameLabel, skillDescLabel, defenderCapacityLabel;
    Image bigShellImage, blueShellImage;
    Table rewardTable;
    /**
     * Seconds gathered toward the next periodic refresh in act.
     */
    float elapsed;
    /**
     * Cub ids of chosen defenders; cards are rebuilt every second, so this set, not each card's
     * flag, carries the selection across refreshes.
     */
    IntSet selectedIds = new IntSet();
    Pool<FishRankPanel> actorPool = new DefenderActorPool(this);
    ClickListener defenderClickListener = new DefenderClickListener(this);
    ClickListener rewardClickListener = new RewardClickListener(this);
    MainGame host;
    /**
     * One renderer passed to all four HuntMapPanel instances.
     */
    ShapeRenderer shapeRenderer;

    public HuntMissionPanel(MainGame game) {
        host = game;
        shapeRenderer = new ShapeRenderer();

        // Size is set before buildLayout because the scroll padding and the return button position
        // are computed from getWidth and getHeight.
        setSize(1280, 720);
        buildLayout();
    }

    private void buildLayout() {
        GameAssets res = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = res.getSkin();
        LabelStyle style = new LabelStyle(res.getDefaultFont(), Color.WHITE);

        Table root = new Table();
        root.setFillParent(true);
        addActor(root);

        Table topPanel = new Table();
        topPanel.setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(topPanel.getBackground());
        {
            Table infoTable1 = new Table();
            infoTable1.defaults().space(6);
            {
                Label label = new Label(GameHelper.translateKey("text_hunt_mission"), style);
                infoTable1.add(label);
                label.setColor(Color.YELLOW);
                label.setFontScale(0.8f);

                missionLabel = new Label("", style);
                infoTable1.add(missionLabel).padLeft(10).width(100).left();
                missionLabel.setFontScale(0.8f);
                missionLabel.setAlignment(Align.left);

                label = new Label(GameHelper.translateKey("text_hunt_condition"), style);
                infoTable1.add(label).padLeft(40);
                label.setFontScale(0.8f);

                conditionLabel = new Label("", style);
                infoTable1.add(conditionLabel).left().expandX().colspan(2).padLeft(10);
                conditionLabel.setFontScale(0.8f);
            }
            infoTable1.row();
            {
                Label label = new Label(GameHelper.translateKey("text_hunt_mission_category"), style);
                infoTable1.add(label);
                label.setFontScale(0.8f);

                categoryLabel = new Label("", style);
                infoTable1.add(categoryLabel).width(100).padLeft(10).left();
                categoryLabel.setFontScale(0.8f);
                categoryLabel.setAlignment(Align.left);

                label = new Label(GameHelper.translateKey("text_hunt_capacity"), style);
                infoTable1.add(label).padLeft(40);
                label.setFontScale(0.8f);

                capacityLabel = new Label("", style);
                infoTable1.add(capacityLabel).left().expandX().padLeft(10);
                capacityLabel.setFontScale(0.8f);

                label = new Label(GameHelper.translateKey("text_hunt_drop_skillcard"), style);
                infoTable1.add(label).padRight(20);
                label.setColor(Color.YELLOW);
            }
            infoTable1.row();
            {
                Table rewardTable1 = new Table();
                rewardTable1.defaults().left();
                {
                    Image image = new Image(skin.getDrawable("ic_tank_exp"), Scaling.fit);
                    rewardTable1.add(image).size(40);
                    // Initial text only; showMission replaces it with the stage's value or "x 0".
                    tankExpLabel = new Label("x 1000", style);
                    rewardTable1.add(tankExpLabel).width(90);
                    tankExpLabel.setFontScale(0.9f);

                    image = new Image(skin.getDrawable("ic_coins"), Scaling.fit);
                    rewardTable1.add(image).size(35);
                    coinsLabel = new Label("x 20000", style);
                    rewardTable1.add(coinsLabel).width(90);
                    coinsLabel.setFontScale(0.9f);

                    bigShellImage = new Image(skin.getDrawable("ic_shell_big"));
                    rewardTable1.add(bigShellImage).padLeft(7).size(32);
                    bigShellLabel = new Label("x 200", style);
                    rewardTable1.add(bigShellLabel).width(90);
                    bigShellLabel.setFontScale(0.9f);

                    blueShellImage = new Image(skin.getDrawable("ic_shell_blue"));
                    rewardTable1.add(blueShellImage).size(32);
                    blueShellLabel = new Label("x 300", style);
                    rewardTable1.add(blueShellLabel).width(90);
                    blueShellLabel.setFontScale(0.9f);
                }

                Label label = new Label(GameHelper.translateKey("text_hunt_rewards"), style);
                infoTable1.add(label);
                label.setFontScale(0.8f);

                infoTable1.add(rewardTable1).expandX().fillX().colspan(4);
            }

            rewardTable = new Table();
            // Five reward slots; showMission fills them in order from the stage's drop package, so
            // at most five drops can be shown.
            for (int i = 0; i < 5; i++) {
                ItemSlot slot = new ItemSlot();
                slot.addListener(rewardClickListener);
                rewardTable.add(slot).padRight(10);
            }

            topPanel.add(infoTable1).padLeft(20);
            topPanel.add(rewardTable).expand().fillY().left().padRight(50);
        }
        root.add(topPanel).expand().fill().height(150).pad(10, 0, 0, 0);

        root.row();
        {
            float tilePadding = 100;
            // With width 1280: leftRightPadding = (1280 − 200) × 0.5 = 540, and pad = 270 + 100 =
            // 370.
            float leftRightPadding = (getWidth() - tilePadding * 2) * 0.5f;
            float pad = leftRightPadding * 0.5f + tilePadding;

            grid = new GridGroup(1, 4, true);
            grid.setSpacing(tilePadding, 0);
            grid.setPadding(0, pad, 10, pad);

            // Each map panel is given its hunt number, 1 to 4, once here; later updates come
            // through refresh and showMission.
            for (int i : new int[]{1, 2, 3, 4}) {
                HuntMapPanel slot = new HuntMapPanel(this, shapeRenderer);
                slot.showHunt(i);
                grid.addActor(slot);
            }

            Table table = new Table();
            // Width = 3×100 + 4×540 + 2×370 = 3200. This is wider than the 1280 screen, so the
            // scroll pane scrolls across the four map panels.
            table.add(grid).expandY().width(
                    tilePadding * 3 + leftRightPadding * 4 + pad * 2)
                    .center().height(400);
            scrollPane = new ScrollPane(table);
            root.add(scrollPane).expandX().fillX().height(400);
        }

        root.row();
        returnButton = new Button(
                skin.getDrawable("btn_return_normal"),
                skin.getDrawable("btn_return_press"));
        returnButton.pack();
        // The button is added to this group rather than the root table, so it sits at the right
        // edge, 20 px below the top, above the layout.
        returnButton.setPosition(getWidth() - returnButton.getWidth() - 0, getHeight() - returnButton.getHeight() - 20);
        returnButton.addListener(new ReturnButtonListener(this));
        addActor(returnButton);

        Table bottomPanel = new Table();
        // newDrawable gives a fresh copy, so clearing its padding leaves the skin's shared
        // drawable used by the top panel untouched.
        bottomPanel.setBackground(skin.newDrawable("view_bg"));
        GameHelper.clearPadding(bottomPanel.getBackground());
        {
            defenderPanel = new GridTable(1, 8);
            defenderPanel.setPadding(0, 20, 0, 10);

            // Placeholder cards until the first refresh fills the list
            for (int i = 0; i < 16; i++) {
                // Cards come from the pool so the first refresh can free them back for reuse.
                FishRankPanel card = actorPool.obtain();
                card.setFishRank(new CubInfo(100, 1, i + 1));
                defenderPanel.addItem(card);
            }

            infoTable = new Table();
            {
                Label label = new Label(GameHelper.translateKey("text_hunt_defender_name"), style);
                infoTable.add(label);
                label.setFontScale(0.6f);

                defenderNameLabel = new Label("", style);
                infoTable.add(defenderNameLabel).left().padLeft(10);
                defenderNameLabel.setFontScale(0.6f);

                label = new Label(GameHelper.translateKey("text_hunt_capacity"), style);
                infoTable.add(label);
                label.setFontScale(0.6f);

                defenderCapacityLabel = new Label("", style);
                infoTable.add(defenderCapacityLabel).left().padLeft(10);
                defenderCapacityLabel.setFontScale(0.6f);
            }
            infoTable.row();
            {
                Label label = new Label(GameHelper.translateKey("text_skillcard_desc"), style);
                infoTable.add(label).top();
                label.setFontScale(0.6f);

                skillDescLabel = new Label("", style);
                // A fixed 270×80 wrapping box, so long skill text wraps instead of widening the
                // panel.
                infoTable.add(skillDescLabel).colspan(3).width(270).height(80).padLeft(10);
                skillDescLabel.setWrap(true);
                skillDescLabel.setFontScale(0.6f);
                skillDescLabel.setAlignment(Align.left | Align.top);
            }

            bottomPanel.add(defenderPanel).expand().fill();
            bottomPanel.add(new Image(skin.getDrawable("line_v"))).expandY().fillY().pad(10, 25, 10, 25);
            bottomPanel.add(infoTable).width(340).padRight(20).expandY().fillY();
        }

        root.add(bottomPanel).expand().fill().pad(0, 10, 5, 10);
    }

    public IntSet getSelectedIds() {
        return selectedIds;
    }

    /**
     * Passing null resets the top panel to zero and empty values and clears the defender details;
     * a stage fills the panel from its fields.
     */
    public void showMission(StageData data) {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer lz = ServiceLocator.getInstance().get(Localizer.class);

        if (data != null) {
            tankExpLabel.setText(String.format("x %d", data.tankExp));
            coinsLabel.setText(String.format("x %d", data.money));

            // Reward icons are looked up by the stage's item ids in the profile's item table; the
            // labels beside them show the matching amounts q1 and q2.
            bigShellImage.setDrawable(skin.getDrawable(profile.items.getItem(data.item1).drawable));
            blueShellImage.setDrawable(skin.getDrawable(profile.items.getItem(data.item2).drawable));
            bigShellLabel.setText(String.format("x %d", data.q1));
            blueShellLabel.setText(String.format("x %d", data.q2));

            // A star requirement above zero shows a formatted tip with the star count; zero or
            // less shows the no-condition text.
            conditionLabel.setText(data.star > 0 ?
                    GameHelper.translate("tip_condition_require_n_star", new Object[]{data.star})
                    : GameHelper.translateKey("text_condition_no"));
            categoryLabel.setText(GameHelper.getHuntMissionTypeName(data.type));
            missionLabel.setText(lz.getText(data.levelName));
        } else {
            tankExpLabel.setText("x 0");
            coinsLabel.setText("x 0");
            bigShellLabel.setText("x 0");
            blueShellLabel.setText("x 0");
            conditionLabel.setText("");
            categoryLabel.setText("");
            missionLabel.setText("");
        }

        SnapshotArray<Actor> slots = grid.getChildren();
        // The attack control of every map panel is hidden whenever a mission is shown or cleared.
        for (int i = 0; i < slots.size; i++) {
            HuntMapPanel slot = (HuntMapPanel) slots.get(i);
            slot.setAttackVisible(false);
        }

        Array<Cell> cells = rewardTable.getCells();
        if (data != null) {
            // Drops match slots by position. With three drops, slots 0–2 get skill cards and slots
            // 3–4 are emptied; drops past the fifth are not shown.
            ArrayList<PackageDrop> items = profile.bombItems.get(data.skCardPkg);
            for (int i = 0, N = cells.size; i < N; i++) {
                ItemSlot slot = (ItemSlot) cells.get(i).getActor();
                if (i < items.size()) {
                    TankInfo card = profile.skillCards.get(items.get(i).itemId);
                    slot.setItem(card);
                } else {
                    slot.setItem((TankInfo) null);
                }
            }
        } else {
            for (int i = 0, N = cells.size; i < N; i++) {
                ItemSlot slot = (ItemSlot) cells.get(i).getActor();
                slot.setItem((TankInfo) null);
            }

            defenderNameLabel.setText("");
            skillDescLabel.setText("");
            defenderCapacityLabel.setText("");
        }
        // The detail box is hidden in both branches until the next card click shows it again.
        infoTable.setVisible(false);
    }

    /**
     * Rebuilds the defender list from the live cub entities and stays on the current page. With
     * clearSelection it also forgets all chosen cubs and resets the mission panel.
     */
    public void refresh(boolean clearSelection, boolean keepIndex) {
        if (clearSelection) {
            selectedIds.clear();
        }

        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        // The page is read before the list is emptied so scrollToPage can return to it afterwards.
        int rowIndex = defenderPanel.getCurrentPage();

        Array defenders = new Array();
        defenderPanel.collectItems(defenders);
        // Every current card goes back to the pool before the list is cleared, so the rebuild
        // below reuses them instead of allocating new cards each second.
        for (int i = 0, N = defenders.size; i < N; i++) {
            FishRankPanel fish = (FishRankPanel) defenders.get(i);
            actorPool.free(fish);
        }
        defenders.clear();

        defenderPanel.getItems().clear();

        // The entity group and the map panels are read while the game loop is locked, so cub state
        // cannot change partway through the rebuild.
        gameLoop.lock();
        EntityBag<Entity> group = TypeRegistry.cubGroup;
        {
            for (int i = 0, N = group.size(); i < N; i++) {
                Entity entity = group.get(i);

                CubFishComponent cubC = TypeRegistry.cubFishMapper.get(entity);
                // A cub with a running hunt timer is out hunting and gets no card.
                if (cubC.fish.huntTime > 0f) {
                    continue;
                }

                // Example: base life 100, rateBonus 0.2, extendLife 30 gives max 150; a current
                // life of 90 gives percent 1 − 0.6 = 0.4.
                float max = cubC.fish.life * (1f + SpellBonuses.rateBonus) + cubC.extendLife;
                // Clamped to 0 when current life is above the computed maximum.
                float percent = Math.max(0, 1f - cubC.life / max);

                FishRankPanel card = actorPool.obtain();
                card.setFish(
                        cubC.fish.category,
                        cubC.fish.level,
                        cubC.cubId,
                        percent);
                defenderPanel.addItem(card);

                // Selection is restored by cub id because the card may now be a different pooled
                // instance.
                if (selectedIds.contains(cubC.cubId)) {
                    card.setSelected(true);
                } else {
                    card.setSelected(false);
                }
            }
        }

        SnapshotArray<Actor> slots = grid.getChildren();
        for (int i = 0, N = slots.size; i < N; i++) {
            HuntMapPanel slot = (HuntMapPanel) slots.get(i);
            slot.refresh();
        }

        gameLoop.unlock();
        defenderPanel.scrollToPage(rowIndex, 0);

        if (clearSelection) {
            // Runs after unlock, so the mission panel is reset outside the locked section.
            showMission(null);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Rebuild the defender list once per second
        elapsed += delta;
        if (elapsed > 1) {
            elapsed = 0;

            // Passes false so the chosen defenders survive the periodic rebuild.
            refresh(false, false);
        }
    }

    public boolean hasSelection() {
        // True when the defender list holds at least one card.
        return defenderPanel.getItemCount() > 0;
    }

    public Rectangle getFirstSelectedBounds() {
        Rectangle r = null;
        int selected = defenderPanel.getItemCount();
        if (selected > 0) {
            int row = defenderPanel.getCurrentPage();
            int num = defenderPanel.getColumnCount();

            // The first card on the current page is at page × columns; for example, page 2 with 8
            // columns gives item 16. Returns null when the list is empty.
            r = GameHelper.getScreenBounds(defenderPanel.getItem(row * num));
        }

        return r;
    }

    public MainGame getGame() {
        return host;
    }

    /**
     * Sums the store's hunt space of each selected card now in the list. A chosen cub with no
     * card, such as one out hunting, adds nothing.
     */
    protected int countSelectedCost() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        int total = 0;
        int selected = defenderPanel.getItemCount();
        for (int i = 0; i < selected; i++) {
            FishRankPanel card = (FishRankPanel) defenderPanel.getItem(i);
            if (card.isSelected()) {
                ShopItemInfo info = profile.store.getItem(card.getFishId());
                total += info.huntSpace;
            }
        }

        return total;
    }

    protected void updateCapacity() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        int selected = countSelectedCost();
        int max = profile.huntBattleLevel.getLevel(profile.huntModel.battleLevel.get()).capacity;

        capacityLabel.setText(String.format("%d/%d", selected, max));
        // Red only when use equals capacity exactly, e.g. 10/10; 7/10 shows green.
        capacityLabel.setColor(selected == max ? Color.RED : Color.GREEN);
    }
}
