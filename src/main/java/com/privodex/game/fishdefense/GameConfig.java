/*
 * Holds game-wide constants and shared lookup tables in static fields, filled once when the class
 * loads. Fixed tables come from small subclasses of IntWeightedPool, IntSet, IntIntMap and IntMap,
 * built in field initializers or in the static block. That block also fills upgradeCostBonus and
 * the two TankInfo cards. Most fields are public and not final, so other code can replace or
 * change them later.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.util.IntWeightedPool;

public class GameConfig {
    public static int cardWidth = 400;
    public static int cardHeight = 675;
    public static int itemWidth = 660;
    public static int itemHeight = 675;
    public static int bannerWidth = 1020;
    public static int bannerHeight = 588;
    /**
     * 1 when BuildFlags.debug is true and 8 otherwise, fixed at class load.
     */
    public static final int debugMultiplier = (BuildFlags.debug ? 1 : 8);
    /**
     * Index 0 holds 0.0f and index 2 holds 1.0f; only the four indices 0 to 3 are valid.
     */
    public static final float[] speedMultipliers = new float[] { 0.0f, 0.7f, 1.0f, 1.2f };
    public static final String[] iconBgNames = new String[] { "icon_bg1", "icon_bg2", "icon_bg3", "icon_bg4", "icon_bg5", "icon_bg6", "icon_bg7", "icon_bg8" };
    public static final IntMap<Color> itemColors = new ItemColorMap();
    public static final IntSet commonFishIds = new CommonFishIdSet();
    public static TankInfo freeAttackCard = new TankInfo();
    public static TankInfo stickHereCard = new TankInfo();
    public static IntIntMap upgradeCosts = new UpgradeCostMap();
    public static IntWeightedPool upgradeCostBonus = new IntWeightedPool();
    public static final IntSet rareFishIds;
    public static IntWeightedPool stageRewards;
    public static IntWeightedPool skillRewards;
    public static IntWeightedPool stickRewards;
    public static IntWeightedPool freeRewards;
    public static IntWeightedPool comboRewards;
    public static IntWeightedPool bonusDrops;
    public static IntWeightedPool shopDrops;
    public static IntWeightedPool fishSpawnWeights;
    public static final IntIntMap fishIconIndices;
    public static String[] gradientTextures;

    static {
        // Ids 5001 to 5005, also keys of upgradeCosts, get numbers that about halve each step,
        // from 100 down to 7, totaling 194.
        GameConfig.upgradeCostBonus.addItem(5001, 100);
        GameConfig.upgradeCostBonus.addItem(5002, 50);
        GameConfig.upgradeCostBonus.addItem(5003, 25);
        GameConfig.upgradeCostBonus.addItem(5004, 12);
        GameConfig.upgradeCostBonus.addItem(5005, 7);
        // Both cards use category 1 and string keys for name and description; only stickHereCard
        // sets sprite.
        GameConfig.freeAttackCard.icon = "card_icon_free_attack";
        GameConfig.freeAttackCard.name = "skill_card_free_attack_name";
        GameConfig.freeAttackCard.category = 1;
        GameConfig.freeAttackCard.desc = "skill_card_free_attack_desc";
        GameConfig.stickHereCard.icon = "card_icon_stick_here";
        GameConfig.stickHereCard.category = 1;
        GameConfig.stickHereCard.sprite = "card_icon_stick_here";
        GameConfig.stickHereCard.name = "skill_card_stick_here_name";
        GameConfig.stickHereCard.desc = "skill_card_stick_here_desc";
        // rareFishIds and fishIconIndices are final, so this block is the one place each can be
        // assigned.
        rareFishIds = new RareFishIdSet();
        GameConfig.stageRewards = new StageRewardTable();
        GameConfig.skillRewards = new PowerupDropTable();
        GameConfig.stickRewards = new PowerupDropTableSmall();
        freeRewards = new FreeRewardTable();
        comboRewards = new ComboRewardTable();
        GameConfig.bonusDrops = new BonusDropTable();
        shopDrops = new ShopPriceTable();
        GameConfig.fishSpawnWeights = new FishSpawnWeightTable();
        fishIconIndices = new FishIconIndexMap();
        // Indices 2, 3 and 4 all name gradient3.png, so five indices map onto three files.
        gradientTextures = new String[] { "data/textures/gradient1.png", "data/textures/gradient2.png", "data/textures/gradient3.png", "data/textures/gradient3.png", "data/textures/gradient3.png" };
    }
}
