/*
 * Keeps the player's persistent state (fish levels, inventory, mission results, skill states, best
 * scores, favorites, user, tank and hunt data) alongside the config tables it is checked against,
 * and moves that state to and from XOR-encoded JSON. Construction loads the config tables first.
 * It then reads a saved profile from the screen, a local file or Preferences, restores fields in
 * load and upgrades old formats through chained migrations, or builds a starter profile instead.
 * update advances timers by the frame delta; after 60 accumulated seconds it starts an upload on a
 * background thread, and every eleventh such tick it also does a full save through the screen.
 * write and load share the same JSON keys, so renaming one side breaks existing saves.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.events2.AlertScheduler;
import com.privodex.game.fishdefense.events2.DropRegistry;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.model.AchievementTable;
import com.privodex.game.fishdefense.model.AnimationTable;
import com.privodex.game.fishdefense.model.BuffTable;
import com.privodex.game.fishdefense.model.BulletTable;
import com.privodex.game.fishdefense.model.CategoryLevel;
import com.privodex.game.fishdefense.model.CubFishData;
import com.privodex.game.fishdefense.model.CubTempleData;
import com.privodex.game.fishdefense.model.ConfigTable;
import com.privodex.game.fishdefense.model.FishTable;
import com.privodex.game.fishdefense.model.FishTable2;
import com.privodex.game.fishdefense.model.HuntMissionTable;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ItemTable;
import com.privodex.game.fishdefense.model.ItemTable2;
import com.privodex.game.fishdefense.model.ItemTable3;
import com.privodex.game.fishdefense.model.LeveledEntryTable;
import com.privodex.game.fishdefense.model.LevelConfig;
import com.privodex.game.fishdefense.model.LevelConfigTable;
import com.privodex.game.fishdefense.model.LevelTable;
import com.privodex.game.fishdefense.model.LevelTable2;
import com.privodex.game.fishdefense.model.LevelTable3;
import com.privodex.game.fishdefense.model.MainQuestProgress;
import com.privodex.game.fishdefense.model.MissionResult;
import com.privodex.game.fishdefense.model.MissionTable;
import com.privodex.game.fishdefense.model.PackageDropTable;
import com.privodex.game.fishdefense.model.PlayerData;
import com.privodex.game.fishdefense.model.PlayerProgress;
import com.privodex.game.fishdefense.model.Reward;
import com.privodex.game.fishdefense.model.RewardTable;
import com.privodex.game.fishdefense.model.RewardTable2;
import com.privodex.game.fishdefense.model.RewardTable3;
import com.privodex.game.fishdefense.model.ShopItemTable;
import com.privodex.game.fishdefense.model.SignInTable;
import com.privodex.game.fishdefense.model.SkillBonusManager;
import com.privodex.game.fishdefense.model.SkillLevelTable;
import com.privodex.game.fishdefense.model.SkillTable;
import com.privodex.game.fishdefense.model.SkillTable2;
import com.privodex.game.fishdefense.model.SpellTable;
import com.privodex.game.fishdefense.model.EventConfigTable;
import com.privodex.game.fishdefense.model.StageTable;
import com.privodex.game.fishdefense.model.StageTable2;
import com.privodex.game.fishdefense.model.TankSpellTable;
import com.privodex.game.fishdefense.model.TankSpellTable2;
import com.privodex.game.fishdefense.model.ThemeTable;
import com.privodex.game.fishdefense.model.TowerTable;
import com.privodex.game.fishdefense.model.UpgradeTable;
import com.privodex.game.fishdefense.model.UpgradeTable2;
import com.privodex.game.fishdefense.model.UserData;
import com.privodex.game.fishdefense.model.WaveTable;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.SecureText;
import com.privodex.game.fishdefense.util.XorCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

import javax.inject.Singleton;

/**
 * consumeItem looks the profile up through ServiceLocator, so the registered singleton is the
 * instance whose item table it reads.
 */
@Singleton
public class GameProfile implements Json.Serializable {
    /**
     * Current save format version; load compares the saved value against it to pick migrations,
     * and a fresh profile starts at 88.
     */
    public int versionCode = 88;
    /**
     * Serialized under the key promoteCount2, not promoteCount; a save without that key reads as
     * 3.
     */
    public int promoteCount = 3;
    public boolean promoteClaimed;
    /**
     * Set only by load, when the saved versionCode is below 88.
     */
    public boolean needsReset;
    /**
     * Keyed by category; written as an array of values and rebuilt keyed by each entry's category
     * on load.
     */
    public IntMap<CategoryLevel> fishInfos = new IntMap<>();
    public IntMap<InventoryItem> userItems = new IntMap<>();
    /**
     * Keyed by mission id.
     */
    public IntMap<MissionResult> missionResults = new IntMap<>();
    /**
     * Skill id to state; a present key means unlocked even when its state is 0. Persisted under
     * "myc2" as flat key/value pairs.
     */
    public IntIntMap unlockedSkills = new IntIntMap();
    /**
     * Mission id to best score; persisted under "dr" as flat pairs, and only when non-empty.
     */
    public IntIntMap bestScores = new IntIntMap();
    /**
     * Persisted under "my_smc", only when non-empty.
     */
    public IntArray favorites = new IntArray();
    public UserData userInfo;
    public PlayerData tank;
    /**
     * Read from point1 of items 5006 and 5007 in loadConfigs, truncated to int; grantItem
     * multiplies picked-up amounts by these.
     */
    public int goldRate;
    public int silverRate;
    /**
     * Shared by config loading, profile parsing, getMissionFish and serialize.
     */
    Json json = new Json();
    JsonReader jsonReader = new JsonReader();
    public ItemTable2 items;
    public PackageDropTable bombItems;
    public ConfigTable fishData;
    public LevelTable3 tankData;
    public ShopItemTable store;
    public ItemTable3 skills;
    public MissionTable quests;
    public SignInTable signin;
    public CubFishData cubFish;
    public AchievementTable skillCards;
    public UpgradeTable2 artifacts;
    public TankSpellTable tankSpells;
    public SkillLevelTable fishSkills;
    public TankSpellTable2 battleSpells;
    public UpgradeTable magicPotions;
    public WaveTable spawnAlienList;
    public LevelConfigTable missionInfos;
    public BulletTable missiles;
    public StageTable dungeons;
    public CubTempleData cubTemple;
    public SkillTable magicCards;
    public SpellTable mermaidSpell;
    /**
     * Created by its initializer; loadConfigs does not fill it.
     */
    public EventConfigTable events = new EventConfigTable();
    public RewardTable2 mainQuest;
    public LeveledEntryTable conversations;
    public LevelTable dropGame;
    public FishTable2 throwStuff;
    public BuffTable eduFishBuff;
    public ItemTable achievement;
    public RewardTable dungeonBonus;
    public RewardTable3 missionBonus;
    public SkillTable2 adventureArtifact;
    public StageTable2 huntMap;
    public FishTable huntFish;
    public TowerTable huntSpell;
    public LevelTable2 huntBattleLevel;
    public HuntMissionTable huntMissionData;
    public PlayerProgress huntModel;
    public ThemeTable actionSkill;
    public AnimationTable frameAnimation;
    /**
     * Fetched at the end of the constructor; update calls it on every tick.
     */
    private AlertScheduler battleTimer;

    /**
     * Static XOR key used by the constructor to decode a save and by save and upload to encode.
     * save derives it from key.data if it is still null, but the constructor does not, so setKey
     * must run first when a saved profile exists.
     */
    static String key;

    /**
     * Seconds accumulated since the last minute tick in update.
     */
    public float elapsed;
    /**
     * Counts minute ticks between full saves.
     */
    private int saveTicks;
    /**
     * Counts minute ticks towards the idle timeout in update.
     */
    private int idleTicks;
    /**
     * Set by upload; while true, upload returns at once.
     */
    boolean uploading;

    public static void setKey(String key) {
        GameProfile.key = key;
    }

    public static String getKey() {
        return key;
    }

    public GameProfile() {
        String jsonString;
        // Configs must load first: goldRate and mainQuest, used further down, come from them.
        loadConfigs();

        // Sources are tried in order: the screen's loadProfile, then profile_defense.dat under
        // GameHelper.saveFile, then the Preferences entry "profile". The first non-null result
        // wins, and BuildFlags.skipSavedProfile forces a fresh profile.
        if (!BuildFlags.skipSavedProfile) {
            GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
            jsonString = gameLoop.getScreen().loadProfile();
            if (jsonString == null) {
                File saveFile = new File(GameHelper.saveFile, "profile_defense.dat");
                if (saveFile.exists()) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(saveFile));
                        StringBuffer buffer = new StringBuffer();
                        // Lines are joined without separators, so the stored text must not depend
                        // on line breaks. If reading fails, the exception is printed and
                        // jsonString stays null, so lookup falls through to Preferences.
                        do {
                            String line = reader.readLine();
                            if (line == null)
                                break;
                            buffer.append(line);
                        } while (true);
                        jsonString = buffer.toString();
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (jsonString == null) {
                Preferences preferences = Gdx.app.getPreferences("profile_defense.dat");
                jsonString = preferences.getString("profile", null);
            }
        } else {
            jsonString = null;
        }
        // Starter profile: category 100 at level 0, 100 of item 4001 and 10 of item 4005, an empty
        // result and a best score of 0 for mission 1, and skill 1 in state 1. grantItem runs
        // before any tank or userInfo exists, which works only because these ids take the
        // inventory branch; ids 5006, 5007 or 1008 would dereference those null fields.
        if (jsonString == null) {
            fishInfos.put(100, new CategoryLevel(100, 0));
            grantItem(4001, 100);
            grantItem(4005, 10);
            missionResults.put(1, new MissionResult());
            bestScores.put(1, 0);
            unlockedSkills.put(1, 1);
            versionCode = 88;
            huntModel = new PlayerProgress();
            huntModel.init(this, 11, -1);
        } else {
            // A parse failure is printed and leaves root null. The profile then keeps its field
            // initializers plus the defaults filled in below, without the starter grants of the
            // branch above.
            jsonString = XorCodec.decrypt(jsonString, key);
            System.err.println(jsonString);
            JsonValue root = null;
            try {
                root = jsonReader.parse(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (root != null) {
                load(root);
            }
            // Saves without hunt_model, or ones that failed to parse, still get an initialized
            // hunt model.
            if (huntModel == null) {
                huntModel = new PlayerProgress();
                huntModel.init(this, 11, -1);
            }
        }
        // A loaded tank is rebound to this profile; a missing one is replaced by the starter tank.
        if (tank == null) {
            createDefaultTank();
        } else {
            tank.bindWorld(this);
        }

        // Either path can leave userInfo null: a fresh profile, or a save without userInfo. The
        // replacement starts main quest 1 and stamps lastNotifyTime with the current time.
        if (userInfo == null) {
            userInfo = new UserData();
            userInfo.mainQuest = new MainQuestProgress();
            userInfo.mainQuest.id = 1;
            userInfo.lastNotifyTime = TimeUtils.millis();
        }


        // Requires mainQuest from loadConfigs and a non-null userInfo.mainQuest.
        Reward mq = mainQuest.getReward(userInfo.mainQuest.id);
        userInfo.mainQuest.init(this, mq);
        huntModel.syncSpellLevels(this);

        // Achievement progress for ids 7, 8, 12, 10, 9, 14 and 13 is recomputed from the current
        // tank and mission state on every construction, so it reflects whatever was just loaded.
        tank.updateAchievementExp(7, tank.getFishCapacity());
        tank.updateAchievementExp(8, tank.countFishTypes());
        tank.updateAchievementExp(12, tank.stage.level);
        tank.updateAchievementExp(10, tank.getCoins());
        tank.updateAchievementExp(9, tank.countTankSpellSlots());
        tank.updateAchievementExp(14, tank.sumSpellLevels());
        tank.updateAchievementExp(13, getTotalStars());
        // The registries receive this instance, so they load only after the profile is complete.
        ServiceLocator.getInstance().get(DropRegistry.class).loadDrops(this);
        ServiceLocator.getInstance().get(GroupRegistry.class).load(this);
        battleTimer = ServiceLocator.getInstance().get(AlertScheduler.class);
    }

    private void load(JsonValue root) {
        // Each section is read only when its key exists, so a partial save keeps field
        // initializers for the rest. Maps are added to rather than cleared; only favorites is
        // replaced.
        versionCode = root.getInt("versionCode", 88);
        promoteCount = root.getInt("promoteCount2", 3);
        promoteClaimed = root.getBoolean("promoteClaimed", false);
        JsonValue value = root.get("fishInfo");
        if (value != null) {
            for (int i = 0; i < value.size; i++) {
                JsonValue fishInfo = value.get(i);
                CategoryLevel fishInfo2 = json.readValue(CategoryLevel.class, fishInfo);
                fishInfos.put(fishInfo2.category, fishInfo2);
            }
        }
        value = root.get("userInfo");
        if (value != null) {
            userInfo = json.readValue(UserData.class, value);
        }
        value = root.get("missionResult");
        if (value != null) {
            for (int i = 0, n = value.size; i < n; i++) {
                JsonValue missionResult = value.get(i);
                MissionResult missionResult2 = json.readValue(MissionResult.class, missionResult);
                missionResults.put(missionResult2.mission, missionResult2);
            }
        }
        value = root.get("userItems");
        if (value != null) {
            for (int i = 0, n = value.size; i < n; i++) {
                JsonValue userItem = value.get(i);
                InventoryItem userItem2 = json.readValue(InventoryItem.class, userItem);
                // Saved entries for item 2001 are dropped on load.
                if (userItem2.itemId != 2001) {
                    userItems.put(userItem2.itemId, userItem2);
                }
            }
        }
        value = root.get("my_smc");
        if (value != null) {
            int[] favorites = value.asIntArray();
            this.favorites.clear();
            this.favorites.addAll(favorites);
        }
        value = root.get("tank");
        if (value != null) {
            tank = json.readValue(PlayerData.class, value);
        }
        // Flat pairs [key, value, key, value, ...]: for example, [3, 1, 5, 0] gives 3→1 and 5→0.
        // An odd trailing element is ignored because n2 is length / 2.
        value = root.get("myc2");
        if (value != null) {
            int[] myc2 = value.asIntArray();
            for (int i2 = 0, n2 = myc2.length / 2; i2 < n2; ++i2) {
                unlockedSkills.put(myc2[i2 * 2 + 0], myc2[i2 * 2 + 1]);
            }
        }
        // Same pair layout as myc2.
        value = root.get("dr");
        if (value != null) {
            int[] dr = value.asIntArray();
            for (int i2 = 0, n2 = dr.length / 2; i2 < n2; ++i2) {
                bestScores.put(dr[i2 * 2 + 0], dr[i2 * 2 + 1]);
            }
        }
        value = root.get("hunt_model");
        if (value != null) {
            huntModel = json.readValue(PlayerProgress.class, value);
        }

        // Each migration sets versionCode to its own target, so the checks chain in order. A save
        // at version 30 runs the 37, 38, 49 and 58 steps, then is raised to 88 with needsReset
        // set. They run after every section is read because the 37 and 38 steps touch tank and
        // userInfo.
        if (versionCode < 26) {
            migrateToV26();
        }
        if (versionCode < 37) {
            migrateToV37();
        }
        if (versionCode < 38) {
            migrateToV38();
        }
        if (versionCode < 49) {
            migrateToV49();
        }

        if (versionCode < 58) {
            migrateToV58();
        }
        if (versionCode < 88) {
            needsReset = true;
            versionCode = 88;
        }
        // Runs only when a saved profile parsed; a fresh profile relies on the bind call at the
        // end of loadConfigs.
        ServiceLocator.getInstance().get(SkillBonusManager.class).rebuild();
    }

    /**
     * Each table is read from config/fishlevel through SecureText.decryptText and parsed with the
     * shared json and jsonReader.
     */
    private void loadConfigs() {
        items = ItemTable2.load(SecureText.decryptText("config/fishlevel/items.json"), json, jsonReader);
        bombItems = PackageDropTable.load(SecureText.decryptText("config/fishlevel/bomb_items.json"), json, jsonReader);
        fishData = ConfigTable.load(SecureText.decryptText("config/fishlevel/fish_data.json"), json, jsonReader);
        tankData = LevelTable3.load(SecureText.decryptText("config/fishlevel/tank.json"), json, jsonReader);
        store = ShopItemTable.load(SecureText.decryptText("config/fishlevel/store.json"), json, jsonReader);
        skills = ItemTable3.load(SecureText.decryptText("config/fishlevel/skills.json"), json, jsonReader);
        quests = MissionTable.load(SecureText.decryptText("config/fishlevel/quest.json"), json, jsonReader);
        signin = SignInTable.load(SecureText.decryptText("config/fishlevel/signin.json"), json, jsonReader);
        // BuildFlags.persistentCubFish selects which cub fish file fills the same field.
        if (BuildFlags.persistentCubFish) {
            cubFish = CubFishData.load(SecureText.decryptText("config/fishlevel/cub_fish_persist.json"), json, jsonReader);
        } else {
            cubFish = CubFishData.load(SecureText.decryptText("config/fishlevel/cub_fish.json"), json, jsonReader);
        }
        skillCards = AchievementTable.load(SecureText.decryptText("config/fishlevel/skill_card.json"), json, jsonReader);
        artifacts = UpgradeTable2.load(SecureText.decryptText("config/fishlevel/artifacts.json"), json, jsonReader);
        tankSpells = TankSpellTable.load(SecureText.decryptText("config/fishlevel/tank_spell.json"), json, jsonReader);
        fishSkills = SkillLevelTable.load(SecureText.decryptText("config/fishlevel/fish_skill.json"), json, jsonReader);
        battleSpells = TankSpellTable2.load(SecureText.decryptText("config/fishlevel/battle_spell.json"), json, jsonReader);
        magicPotions = UpgradeTable.load(SecureText.decryptText("config/fishlevel/magic_potion.json"), json, jsonReader);
        spawnAlienList = WaveTable.load(SecureText.decryptText("config/fishlevel/spawn_alien_list.json"), json, jsonReader);
        missionInfos = LevelConfigTable.load(SecureText.decryptText("config/fishlevel/mission_info.json"), json, jsonReader);
        missiles = BulletTable.load(SecureText.decryptText("config/fishlevel/missile.json"), json, jsonReader);
        dungeons = StageTable.parse(SecureText.decryptText("config/fishlevel/dungeons.json"), json, jsonReader);
        cubTemple = CubTempleData.load(SecureText.decryptText("config/fishlevel/cub_temple.json"), json, jsonReader);
        magicCards = SkillTable.load(SecureText.decryptText("config/fishlevel/magic_card.json"), json, jsonReader);
        mermaidSpell = SpellTable.load(SecureText.decryptText("config/fishlevel/mermaid_spell.json"), json, jsonReader);
        mainQuest = RewardTable2.load(SecureText.decryptText("config/fishlevel/main_quest.json"), json, jsonReader);
        conversations = LeveledEntryTable.load(SecureText.decryptText("config/fishlevel/conversation.json"), json, jsonReader);
        dropGame = LevelTable.parse(SecureText.decryptText("config/fishlevel/drop_game.json"), json, jsonReader);
        throwStuff = FishTable2.load(SecureText.decryptText("config/fishlevel/throw_stuff.json"), json, jsonReader);
        eduFishBuff = BuffTable.load(SecureText.decryptText("config/fishlevel/edu_fish_buff.json"), json, jsonReader);
        achievement = ItemTable.parse(SecureText.decryptText("config/fishlevel/achievement.json"), json, jsonReader);
        dungeonBonus = RewardTable.parse(SecureText.decryptText("config/fishlevel/dungeon_bonus.json"), json, jsonReader);
        missionBonus = RewardTable3.load(SecureText.decryptText("config/fishlevel/mission_bonus.json"), json, jsonReader);
        adventureArtifact = SkillTable2.load(SecureText.decryptText("config/fishlevel/adventure_artifact.json"), json, jsonReader);
        huntMap = StageTable2.load(SecureText.decryptText("config/fishlevel/hunt_map.json"), json, jsonReader);
        huntFish = FishTable.load(SecureText.decryptText("config/fishlevel/hunt_fish.json"), json, jsonReader);
        huntSpell = TowerTable.load(SecureText.decryptText("config/fishlevel/hunt_spell.json"), json, jsonReader);
        huntBattleLevel = LevelTable2.load(SecureText.decryptText("config/fishlevel/hunt_battle_level.json"), json, jsonReader);
        huntMissionData = HuntMissionTable.load(SecureText.decryptText("config/fishlevel/hunt_mission_data.json"), json, jsonReader);
        actionSkill = ThemeTable.load(SecureText.decryptText("config/fishlevel/action_skill.json"), json, jsonReader);
        frameAnimation = AnimationTable.load(SecureText.decryptText("config/fishlevel/frame_animation.json"), json, jsonReader);
        // These lookups need items already loaded, so they follow the table loads; the cast
        // truncates the float point1.
        goldRate = (int) items.getItem(5006).point1;
        silverRate = (int) items.getItem(5007).point1;
        ServiceLocator.getInstance().get(SkillBonusManager.class).bind(this);
    }

    /**
     * Starter tank: 1000 money, two fish of type 100, and tank magic 7001 with value 600.
     */
    private void createDefaultTank() {
        tank = new PlayerData();
        tank.bindWorld(this);
        tank.setMoney(1000);
        tank.addFish(100);
        tank.addFish(100);
        tank.addTankMagic(7001, 600);
    }

    /**
     * Guarantees skill 1 and a best-score entry for mission 1 without overwriting existing ones.
     */
    private void migrateToV26() {
        versionCode = 26;
        if (!unlockedSkills.containsKey(1)) {
            unlockedSkills.put(1, 1);
        }
        if (!bestScores.containsKey(1)) {
            bestScores.put(1, 0);
        }
    }

    /**
     * Clears the tank's skill cards, so the tank must already have been read.
     */
    private void migrateToV37() {
        versionCode = 37;
        tank.skillCards.clear();
    }

    /**
     * Sets giftBoxTime to 5399, which update then counts down by each frame delta.
     */
    private void migrateToV38() {
        versionCode = 38;
        userInfo.giftBoxTime = 5399;
    }

    /**
     * Only advances the version.
     */
    private void migrateToV49() {
        versionCode = 49;
    }

    /**
     * Replaces hunt progress with a new PlayerProgress, discarding what was read from hunt_model.
     */
    private void migrateToV58() {
        versionCode = 58;
        huntModel = new PlayerProgress();
    }

    /**
     * Returns whatever missionInfos.getLevel gives for the id.
     */
    public LevelConfig getMissionInfo(int id) {
        return missionInfos.getLevel(id);
    }

    /**
     * 61 is just over the 60-second threshold, so the next update call uploads immediately and
     * restarts the count.
     */
    public void resetTimer() {
        elapsed = 61.0f;
    }

    /**
     * Timers advance first. Once elapsed exceeds 60, an upload runs and elapsed restarts at 0,
     * dropping any excess over 60.
     */
    public void update(float deltaTime) {
        userInfo.gameTime += deltaTime;
        elapsed += deltaTime;
        battleTimer.update(deltaTime);
        huntModel.update(deltaTime);
        // Counts down only while positive, so it can end below zero by at most one delta.
        if (userInfo.giftBoxTime > 0) {
            userInfo.giftBoxTime -= deltaTime;
        }
        if (elapsed > 60) {
            upload();
            elapsed = 0;
            // Post-increment means the check sees 0 through 10, so minute ticks 1 to 10 skip and
            // tick 11 saves. The counter then resets, so every 11th tick after that saves as well.
            if (saveTicks++ >= 10) {
                saveTicks = 0;
                save();
                // With autoSave on, the screen is also asked to save progress after the profile
                // save.
                if (userInfo.autoSave) {
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().saveProgress();
                }
            }

            // Fires once the counter has passed 60 (from the 62nd minute tick) while
            // MainGame.instance is null. It uploads again, blocks this thread for one second, then
            // calls onIdleTimeout.
            if (idleTicks++ > 60 && MainGame.instance == null) {
                GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
                upload();

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gameLoop.getScreen().onIdleTimeout();
            }
        }
    }

    /**
     * Missing missions default to -1, so a first score of 0 is stored. Achievement 16 is refreshed
     * with the sum of positive best scores on every call, even when nothing changed.
     */
    public void updateBestScore(int mission, int point) {
        if (point > bestScores.get(mission, -1)) {
            bestScores.put(mission, point);
        }
        tank.updateAchievementExp(16, getTotalBestScore());
    }

    /**
     * A new result takes all values. For an existing one, highScore, money and time are replaced
     * together only when point beats the old high score, while star keeps its maximum separately.
     * For example, an old result of 500 points with 2 stars, then 400 points with 3 stars, keeps
     * 500, money and time and raises stars to 3.
     */
    public void recordMissionResult(int mission, int stars, int point, int gainedExp, int gainedGold) {
        MissionResult rs = missionResults.get(mission);
        if (rs == null) {
            rs = new MissionResult();
            rs.mission = mission;
            rs.highScore = point;
            rs.money = gainedGold;
            rs.time = gainedExp;
            rs.star = stars;
            missionResults.put(mission, rs);
        } else {
            if (point > rs.highScore) {
                rs.highScore = point;
                rs.money = gainedGold;
                rs.time = gainedExp;
            }
            if (stars > rs.star) {
                rs.star = stars;
            }
        }
        // Progress hook 4 fires on every recorded result, new or not.
        ServiceLocator.getInstance().get(GameProgress.class).applyProgress(4, 0);
    }

    /**
     * -1 means no entry; 0 is a stored score.
     */
    public int getBestScore(int mission) {
        return bestScores.get(mission, -1);
    }

    /**
     * synchronized, so only one caller can pass the uploading check and set the flag.
     * Serialization and encryption run on the calling thread; only DeferredSaveTask runs on the
     * new thread, with the encoded string as a snapshot of the state at call time.
     */
    public synchronized void upload() {
        if (uploading || !BuildFlags.uploadEnabled) {
            return;
        }
        uploading = true;
        String encoded = XorCodec.encrypt(serialize(), key);

        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        new Thread(new DeferredSaveTask(this, gameLoop, encoded)).start();
    }


    /**
     * Overwrites any existing state, unlike unlockSkill.
     */
    public void setSkillState(int key, int state) {
        unlockedSkills.put(key, state);
    }

    /**
     * -1 for a skill with no entry.
     */
    public int getSkillState(int key) {
        return unlockedSkills.get(key, -1);
    }

    /**
     * The in-memory state is serialized, encrypted and written back through the screen.
     */
    public void save() {
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        String src = serialize();
        try {
            // The key is derived here only if nothing has set it. The derived key stays in the
            // static field, so later saves, uploads and decoding use it too.
            if (key == null) {
                // Derive the key from key.data: XOR with a fixed mask, then ROT13, then take a fixed slice.
                try {
                    String mdata = String.copyValueOf(new char[]{'k', 'e', 'y', '.', 'd', 'a', 't', 'a'});
                    InputStream inputstream = Gdx.files.internal(mdata).read();
                    // The buffer is sized by available(), and a single read is expected to fill it
                    // with the whole file.
                    byte[] indata = new byte[inputstream.available()];
                    inputstream.read(indata, 0, indata.length);
                    String xor_key = new String(indata);

                    char[] kbytes = "XOR_MASK_PLACEHOLDER".toCharArray();
                    char[] kts = xor_key.toCharArray();
                    char[] source = kts;
                    int n = kbytes.length;
                    int length = source.length;
                    kts = new char[length];
                    // Each character is XORed with the mask character at i % n, so the mask
                    // repeats over longer input.
                    for (int i = 0; i < length; ++i) {
                        char c = source[i];
                        kts[i] = ((char) (c ^ kbytes[i % n]));
                    }
                    kbytes = new String(kts).toCharArray();
                    n = kbytes.length;
                    char[] value = kbytes;

                    // Only ASCII letters are shifted by 13 within their case; every other
                    // character passes through unchanged.
                    for (int i = 0; i < n; ++i) {
                        char c = value[i];
                        char rot = 0x0D;
                        if ((c >= 'a') && (c <= 'm')) {
                            c += rot;
                        } else if ((c >= 'A') && (c <= 'M')) {
                            c += rot;
                        } else if ((c >= 'n') && (c <= 'z')) {
                            c -= rot;
                        } else if ((c >= 'N') && (c <= 'Z')) {
                            c -= rot;
                        }
                        value[i] = c;
                    }
                    xor_key = new String(value);
                    // Takes the 8 characters at positions 36 to 43. Input shorter than 44
                    // characters throws; the exception is printed and key stays null.
                    key = xor_key.substring(36, 44);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without a current screen nothing is written; errors from encoding or saving are
            // printed, not rethrown.
            if (gameLoop.getScreen() != null) {
                gameLoop.getScreen().saveProfile(XorCodec.encrypt(src, key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the entry at maxLevel, or raises level to max(old, maxLevel), so it never lowers:
     * level 5 with maxLevel 3 stays 5.
     */
    public void updateFishInfo(int fishId, int maxLevel) {
        CategoryLevel fishInfo = fishInfos.get(fishId);
        if (fishInfo == null) {
            fishInfo = new CategoryLevel(fishId, maxLevel);
            fishInfos.put(fishId, fishInfo);
        } else {
            fishInfo.level = Math.max(fishInfo.level, maxLevel);
        }
    }

    /**
     * Left empty: state is restored by load, which the constructor calls with the parsed root.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {

    }

    /**
     * Json.toJson calls write below because this class implements Json.Serializable.
     */
    public String serialize() {
        return json.toJson(this);
    }

    public void grantItem(int mission, int gainedGold) {
        // An amount of 0 does nothing. Items 5006 and 5007 become coins scaled by goldRate or
        // silverRate, doubled when tankMagic holds 7002. For example, goldRate 5 and gainedGold 4
        // give 20 coins, or 40 with 7002. Item 1008 adds diamonds unscaled.
        if (gainedGold != 0) {
            if (mission == 5006) {
                if (tank.tankMagic.containsKey(7002)) {
                    int n = gainedGold * goldRate * 2;
                    tank.addCoins(n);
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡取", "金币", n, tank.getCoins());
                } else {
                    int n = gainedGold * goldRate;
                    tank.addCoins(n);
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡取", "金币", n, tank.getCoins());
                }

            } else if (mission == 5007) {
                if (tank.tankMagic.containsKey(7002)) {
                    int n = gainedGold * silverRate * 2;
                    tank.addCoins(n);
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡取", "金币", n, tank.getCoins());
                } else {
                    int n = gainedGold * silverRate;
                    tank.addCoins(n);
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡取", "金币", n, tank.getCoins());
                }
            } else if (mission == 1008) {
                userInfo.addDiamonds(gainedGold);
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡取", "钻石", gainedGold, userInfo.getDiamonds());
            } else {
                // Any other id is an inventory item; the amount is added unscaled, creating the
                // entry when absent.
                InventoryItem item = userItems.get(mission);
                if (item != null) {
                    item.quantity.add(gainedGold);
                } else {
                    item = new InventoryItem(mission, gainedGold);
                    userItems.put(mission, item);
                }

            }
        }
    }

    /**
     * Checks presence only, so state 0 from unlockSkill counts as unlocked.
     */
    public boolean isSkillUnlocked(int skillId) {
        return unlockedSkills.containsKey(skillId);
    }

    /**
     * Loaded on the first getMissionFish call, not in loadConfigs.
     */
    private SpawnTable missionFish;

    public SpawnTable getMissionFish() {
        if (missionFish == null) {
            missionFish = SpawnTable.load(SecureText.decryptText("config/fishlevel/mission_fish.json"), json, jsonReader);
        }
        return missionFish;
    }

    /**
     * Adds state 0 only when the skill is absent; existing states are left untouched.
     */
    public void unlockSkill(int skillId) {
        int i = unlockedSkills.get(skillId, -1);
        if (i == -1) {
            unlockedSkills.put(skillId, 0);
        }
    }

    @Override
    public void write(Json json) {
        // Keys must match those read in load. fishInfo and myc2 are written even when empty; dr,
        // my_smc, userItems and missionResult are written only when non-empty, and load keeps
        // defaults for absent keys.
        json.writeValue("versionCode", versionCode, int.class);
        json.writeValue("promoteCount2", promoteCount, int.class);
        json.writeValue("promoteClaimed", promoteClaimed, boolean.class);
        json.writeArrayStart("fishInfo");
        for (IntMap.Entry<CategoryLevel> entry : fishInfos.entries()) {
            json.writeValue(entry.value);
        }
        json.writeArrayEnd();
        json.writeValue("userInfo", userInfo);
        json.writeValue("hunt_model", huntModel);
        json.writeArrayStart("myc2");
        // Flattened key/value pairs, the inverse of load's myc2 loop.
        for (IntIntMap.Entry pair : unlockedSkills.entries()) {
            json.writeValue(pair.key, int.class);
            json.writeValue(pair.value, int.class);
        }
        json.writeArrayEnd();
        if (bestScores.size > 0) {
            json.writeArrayStart("dr");
            for (IntIntMap.Entry pair : bestScores.entries()) {
                json.writeValue(pair.key, int.class);
                json.writeValue(pair.value, int.class);
            }
            json.writeArrayEnd();
        }
        if (favorites.size > 0) {
            json.writeArrayStart("my_smc");
            for (int i = 0, n = favorites.size; i < n; i++)
                json.writeValue(favorites.get(i), int.class);
            json.writeArrayEnd();
        }
        if (tank != null) {
            json.writeValue("tank", tank);
        }
        // load reads no "skill" key; it calls SkillBonusManager.rebuild instead.
        json.writeValue("skill", (Object) ServiceLocator.getInstance().get(SkillBonusManager.class));
        if (userItems.size > 0) {
            json.writeArrayStart("userItems");
            for (InventoryItem ui : userItems.values()) {
                json.writeValue(ui);
            }
            json.writeArrayEnd();
        }
        if (missionResults.size > 0) {
            json.writeArrayStart("missionResult");
            for (MissionResult ms : missionResults.values()) {
                json.writeValue(ms);
            }
            json.writeArrayEnd();
        }
    }

    public boolean consumeItem(int itemId, int n) {
        // An amount of 0 succeeds without a lookup. A missing item, or fewer than n held, returns
        // false and changes nothing. Reaching exactly 0 removes the entry: holding 3 and consuming
        // 3 removes it, while consuming 4 returns false.
        if (n == 0) {
            return true;
        }
        InventoryItem ui = userItems.get(itemId);

        if (ui != null && ui.quantity.get() >= n) {
            ui.quantity.subtract(n);
            if (ui.quantity.get() == 0) {
                userItems.remove(itemId);
            }
            // Item info comes from the registered GameProfile rather than this instance; tracking
            // happens only when the id has info.
            Item itemInfo = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(itemId);
            if (itemInfo != null) {
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackItemUse(itemInfo.name, "消耗品", n, "消耗");
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sums star over all recorded results.
     */
    public int getTotalStars() {
        int n = 0;
        for (MissionResult rs : missionResults.values()) {
            n += rs.star;
        }
        return n;
    }

    public CategoryLevel getFishInfo(int id) {
        return fishInfos.get(id);
    }

    /**
     * Only positive best scores count, so 0 entries add nothing.
     */
    public int getTotalBestScore() {
        int total = 0;
        for (IntIntMap.Entry entry : bestScores.entries()) {
            if (entry.value > 0) {
                total += entry.value;
            }
        }
        return total;
    }

    /**
     * Absent items report 0.
     */
    public int getItemCount(int itemId) {
        InventoryItem ui = userItems.get(itemId);
        if (ui != null) {
            return ui.quantity.get();
        }
        return 0;
    }

    /**
     * Creates a result only for ids missionInfos knows, and never replaces an existing one.
     */
    public void ensureMissionResult(int missionId) {
        if (!missionResults.containsKey(missionId)) {
            if (missionInfos.getLevel(missionId) != null) {
                missionResults.put(missionId, new MissionResult(missionId));
            }
        }
    }

    /**
     * Strictly greater than 0, so a stored 0 and a missing entry (-1) both count as no score.
     */
    public boolean hasBestScore(int missionId) {
        return getBestScore(missionId) > 0;
    }

    /**
     * false when no result exists.
     */
    public boolean hasStars(int missionId) {
        MissionResult rs = missionResults.get(missionId);
        if (rs != null) {
            return rs.star > 0;
        }
        return false;
    }

    /**
     * null when no result exists.
     */
    public MissionResult getMissionResult(int missionId) {
        return missionResults.get(missionId);
    }
}
