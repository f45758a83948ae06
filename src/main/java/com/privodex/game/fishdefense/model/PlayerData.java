/*
 * Holds one player's saved progress: capacity and level counters, coins and exp, fish and boss
 * lists, and per-id level maps for spells, potions, artifacts, skill cards and achievements. It is
 * written to and read from libGDX Json. read restores only raw values, so bindWorld must then
 * attach a GameProfile: it picks the current stage, fills capacities and skill thresholds from
 * config, and grants whatever the tank level has unlocked. addExp, refreshUnlocks and the upgrade
 * methods read world config, so they need bindWorld to have run first. The coin methods take the
 * GameLoop lock around each access; the other state is not locked here.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.events2.StatRouter;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.util.Counter;

import java.util.ArrayList;

/**
 * Implements Json.Serializable so that write and read define the save format; the two must agree
 * on every key and on the flat key/value pair layout used for the int maps.
 */
public class PlayerData implements Json.Serializable {

    /**
     * 配置数据
     */
    public GameProfile world;
    /**
     * 当前等级信息
     */
    public LevelInfo2 stage;

    /**
     * 基础鱼容量
     */
    public final Counter baseCapacity = new Counter(0);
    /**
     * 扩容数
     */
    public final Counter extendCapacity = new Counter(0);
    /**
     * Base values are never saved; bindWorld and each level-up in addExp reset them from the
     * current stage.
     */
    public final Counter baseCubCapacity = new Counter(0);
    /**
     * Saved as "extendHuntCapacity" (read defaults it to 0) and added to baseHuntCapacity by
     * getHuntCapacity.
     */
    public final Counter extendHuntCapacity = new Counter(0);
    public final Counter baseHuntCapacity = new Counter(0);

    /**
     * 最大领养数量
     */
    public final Counter cubCapacity = new Counter(4);

    /**
     * 灵魂塔等级
     */
    public final Counter soulCubLevel = new Counter(1);
    /**
     * 鱼缸等级
     */
    public final Counter level = new Counter(1);
    /**
     * 钱
     */
    private final Counter money = new Counter(0);
    /**
     * 经验
     */
    private final Counter exp = new Counter(0);
    public int initialCount = 1;
    /**
     * One id sequence shared by addFish and spawnFish, so a fish and a boss never get the same id
     * from it; saved as "idx", and read falls back to 100 when that key is missing.
     */
    public int nextId = 1000;
    /**
     * Always written under "fish", even when empty, and read iterates that key without a null
     * check.
     */
    public ArrayList<Fish> fishes = new ArrayList<Fish>();
    /**
     * Written under "boss" only when non-empty; read skips the section when it is absent.
     */
    public ArrayList<SavedFish> bosses = new ArrayList<SavedFish>();
    /**
     * Keyed by skill type; a levelupExp of -1 marks a skill with no further level in config.
     */
    public IntMap<FishSkill> fishSkills = new IntMap<FishSkill>();
    /**
     * Stays null until upgradeTankSpell or a save with "myTankSpell"; the getters treat null as no
     * spells (level -1, count 0).
     */
    public IntIntMap tankSpells;

    /**
     * Created lazily by refreshUnlocks or upgradeBattleSpell; a missing key reads as level -1.
     */
    public IntIntMap battleSpells; //记录法术等级
    /**
     * A potion with no entry here reads as level -1, and collectPotion and setMgpCount then refuse
     * it.
     */
    public IntIntMap mmplSpells; //药水等级 id->level
    /**
     * Held count per potion id: collectPotion caps it at the current level's capacity, and
     * consumeMgp removes the key when it reaches zero.
     */
    public IntIntMap mgpUses; //药水数量
    public IntIntMap artifactLevels;
    /**
     * -1 (absent) means locked; the first upgradeAdvArtifact stores 0, later ones store the level
     * kept on the config's SkillConfig.
     */
    public IntIntMap advArtifacts = new IntIntMap();
    /**
     * Any entry, starting at 0, marks a card that addDebris has opened.
     */
    public IntIntMap skillCards = new IntIntMap();

    /**
     * upgradeArtifact stores values here (key 7 for artifact 3); write skips it when empty, and
     * read merges into it without clearing.
     */
    public IntIntMap spellCountdowns = new IntIntMap();
    public IntIntMap tankMagic = new IntIntMap(); //法术计数器
    /**
     * Debris count per card id; consumeDebris leaves zero entries in place rather than removing
     * them.
     */
    public IntIntMap skDebris = new IntIntMap();
    /**
     * Bounded by cubCapacity through addCube; removeCube matches by identity.
     */
    public Array<CubInfo> cubFish = new Array<CubInfo>();
    public IntMap<QuestProgress> achievements = new IntMap<QuestProgress>();
    /**
     * Filled by read only when BuildFlags.cubsEnabled; write does not use this list but takes the
     * cubs from TypeRegistry.cubGroup.
     */
    public Array<CubFishComponent> kCubs = new Array<CubFishComponent>();

    /**
     * Integer percent toward the next tank level; stage.exp of -1 stands for the last level and
     * yields 100. Example: exp 45 of 120 gives 4500 / 120 = 37.
     */
    public int getLevelPercent() {
        return stage.exp == -1 ? 100 : (exp.get() * 100 / stage.exp);
    }

    /**
     * Takes the next id from the shared sequence and appends the entry to bosses, so it is saved
     * under "boss".
     */
    public SavedFish spawnFish(int category, int level, float sceneTime) {
        SavedFish f = new SavedFish();
        f.id = nextId++;
        f.category = category;
        f.level = level;
        f.sceneTime = sceneTime;
        bosses.add(f);
        return f;
    }

    /**
     * Example: with nextId at 1000 this fish gets id 1000, and a boss spawned next gets 1001.
     */
    public Fish addFish(int category) {
        Fish f = new Fish();
        f.id = nextId++;
        f.category = category;
        fishes.add(f);
        return f;
    }

    /**
     * For each battle spell and potion type, looks up its level-1 config. If that config has a
     * non-negative unlockTankLevel the tank level has reached, the stored level is raised to at
     * least that config's level and never lowered. Example: unlockTankLevel 5 at tank level 5 with
     * no entry (-1) stores level 1, while a stored 3 stays 3. Each type key is assumed to have a
     * level-1 entry.
     */
    private void refreshUnlocks() {
        int key;
        // The keys are copied into an IntArray before the loop.
        IntArray keys = world.battleSpells.spellsByType.keys().toArray();
        for (int i = 0, n = keys.size; i < n; i++) {
            key = keys.get(i);
            TankSpellInfo2 next = world.battleSpells.getSpell(key, 1);
            // A negative unlockTankLevel means the spell is never unlocked by tank level.
            if (next.unlockTankLevel >= 0 && level.get() >= next.unlockTankLevel) {
                if (battleSpells == null) {
                    battleSpells = new IntIntMap();
                }
                if (battleSpells.get(key, -1) < next.level) {
                    battleSpells.put(key, next.level);
                }
            }
        }

        // Same pass for potions, except that each raise also posts game event 3020.
        IntArray potions = world.magicPotions.upgradesByType.keys().toArray();
        for (int i = 0, n = potions.size; i < n; i++) {
            key = potions.get(i);
            Upgrade next = world.magicPotions.findUpgrade(key, 1);
            if (next.unlockTankLevel >= 0 && level.get() >= next.unlockTankLevel) {
                if (mmplSpells == null) {
                    mmplSpells = new IntIntMap();
                }
                if (mmplSpells.get(key, -1) < next.level) {
                    mmplSpells.put(key, next.level);
                    GameHelper.postGameEvent(3020, null);
                }
            }
        }

    }

    /**
     * Creates the skill at level 0 on first use, with its threshold taken from the level-1 config
     * (-1 if none). A call levels up at most once: after one level-up any surplus stays in exp
     * until the next call. Example: exp 120 against levelupExp 100 gives one level and 20 left
     * over, and the threshold then comes from the next level's config.
     */
    public void addSkillExp(int type, float addExp) {
        FishSkill fs = fishSkills.get(type);
        if (fs == null) {
            fs = new FishSkill();
            fs.category = type;
            SkillLevel skill = world.fishSkills.find(type, 1);
            fs.level = 0;
            fs.levelupExp = skill == null ? -1 : skill.exp;
            fishSkills.put(type, fs);
        }
        fs.addExp(addExp);
        // Returns early when the threshold is unmet or is -1, which marks no further level.
        if (fs.exp < fs.levelupExp || fs.levelupExp == -1) {
            return;
        }
        fs.level++;
        fs.exp -= fs.levelupExp;
        SkillLevel next = world.fishSkills.find(type, fs.level + 1);
        fs.levelupExp = next == null ? -1 : next.exp;

        // Reports the sum of all skill levels as stat 14, and only after a level-up.
        ServiceLocator.getInstance().get(StatRouter.class)
                .routeStat(14, sumSpellLevels());
    }

    /**
     * Rejects when the list already holds cubCapacity entries, for example 4 of 4; duplicates are
     * not checked.
     */
    public boolean addCube(int type, int level, int cubId) {
        if (cubFish.size >= cubCapacity.get()) {
            return false;
        }
        cubFish.add(new CubInfo(type, level, cubId));
        return true;
    }

    /**
     * Needs the potion unlocked in mmplSpells. The new count may not exceed the capacity of its
     * current level: with capacity 3 and 3 held, count 4 fails and nothing changes. On success it
     * posts event 3020, posts a yellow localized tip as event 1025, and applies progress 16 for
     * this potion id.
     */
    public boolean collectPotion(int spellId) {
        int level = getMmplSpellLevel(spellId);
        if (level == -1) {
            return false;
        }

        // Assumes config has an entry for every stored potion level.
        Upgrade lvl = world.magicPotions.findUpgrade(spellId, level);

        if (mgpUses == null) {
            mgpUses = new IntIntMap();
        }
        int count = mgpUses.get(spellId, 0) + 1;
        if (count > lvl.capacity) {
            return false;
        }
        mgpUses.put(spellId, count);
        GameHelper.postGameEvent(3020, null);
        ColoredText message = new ColoredText();
        message.setTextAndColor(ServiceLocator.getInstance().get(Localizer.class).getText("tip_collect_in_potions"), Color.YELLOW);
        GameHelper.postGameEvent(1025, message);

        ServiceLocator.getInstance().get(GameProgress.class).applyProgress(16, 1, spellId);
        return true;
    }

    /**
     * Removes the key when the count drops to zero, so getPotionCount falls back to 0 and write
     * leaves the id out.
     */
    public boolean consumeMgp(int spellId) {
        if (mgpUses == null) {
            return false;
        }
        int got = mgpUses.get(spellId, 0);
        if (got <= 0) {
            return false;
        }
        if (--got <= 0) {
            mgpUses.remove(spellId, 0);
        } else {
            mgpUses.put(spellId, got);
        }
        return true;
    }

    /**
     * Only acts for unlocked potions, and stores the count exactly as given without checking it
     * against capacity.
     */
    public void setMgpCount(int spellId, int count) {
        if (getMmplSpellLevel(spellId) != -1) {
            if (mgpUses == null) {
                mgpUses = new IntIntMap();
            }
            mgpUses.put(spellId, count);
            GameHelper.postGameEvent(3020, null);
        }
    }

    /**
     * Call this after read and whenever the profile changes. stage is resolved first because the
     * capacities come from it, and refreshUnlocks runs last because it needs both world and the
     * restored level.
     */
    public void bindWorld(GameProfile world) {
        this.world = world;
        this.stage = world.tankData.get(level.get());
        UpgradeInfo2 temple = world.cubTemple.getUpgrade(soulCubLevel.get());
        cubCapacity.set(temple.capacity); //灵魂塔后更新最大领养数量
        baseCapacity.set(this.stage.capacity);
        baseHuntCapacity.set(this.stage.cubCapacity);
        baseCubCapacity.set(this.stage.huntCapacity);

        // fishSkills is assumed not null.
        if (fishSkills != null) {
            for (IntMap.Entry<FishSkill> entry : fishSkills.entries()) {
                int key = entry.key;
                FishSkill fish = entry.value;
                // levelupExp is looked up again from config at the skill's next level on every
                // bind.
                SkillLevel next = world.fishSkills.find(key, fish.level + 1);
                fish.levelupExp = next == null ? -1 : next.exp;
            }
        }
        // Reattaches each loaded achievement's targets and bonuses from config, so every stored
        // type must have a goal in world.achievement.goals.
        if (achievements != null) {
            for (QuestProgress finishedQuest : achievements.values()) {
                SkillGoal goal = world.achievement.goals.get(finishedQuest.type);
                finishedQuest.thresholds = goal.targetValue;
                finishedQuest.stepValues = goal.bonus;
            }
        }
        // Copies each card's level from world.tank.skillCards into the config's TankInfo entries,
        // with 0 for cards it lacks.
        for (TankInfo card : world.skillCards.achievements.values()) {
            card.upgradeLevel = world.tank.skillCards.get(card.type, 0);
        }

        refreshUnlocks();
    }

    /**
     * Identity comparison (removeValue with true): only this exact CubInfo object is removed.
     */
    public boolean removeCube(CubInfo cubInfo) {
        return cubFish.removeValue(cubInfo, true);
    }

    /**
     * ArrayList.remove(Object) uses equals and removes only the first match.
     */
    public boolean removeBoss(SavedFish fish) {
        return bosses.remove(fish);
    }

    public boolean removeFish(Fish fish) {
        return fishes.remove(fish);
    }

    public int getExp() {
        return exp.get();
    }

    public boolean hasTankSpell(int spellid) {
        // A stored level of 0 counts as not having the spell.
        return tankSpells != null && tankSpells.get(spellid, -1) > 0;

    }

    /**
     * Only active fish count toward the limit of base plus extended capacity.
     */
    public boolean isFull() {
        return countActiveFish() >= getFishCapacity();
    }

    public int countActiveFish() {
        int count = 0;
        for (int i = 0, n = fishes.size(); i < n; i++) {
            Fish f = fishes.get(i);
            if (f.isActive()) {
                count++;
            }
        }
        return count;
    }

    public int getFishCapacity() {
        return baseCapacity.get() + extendCapacity.get();
    }

    /**
     * Adds every skill's level, including level-0 skills created by addSkillExp.
     */
    public int sumSpellLevels() {
        int sum = 0;
        for (FishSkill skill : fishSkills.values()) {
            sum += skill.level;
        }
        return sum;
    }

    public int getDebris(int debrisId) {
        return skDebris.get(debrisId, 0);
    }

    /**
     * The first debris for a card that has not been opened opens it instead: it stores 0 in
     * skillCards, reloads GroupRegistry against world, and the opening uses up one piece. Example:
     * 3 pieces for a new card open it and leave 2 debris, while 1 piece only opens it. Any other
     * call adds the count to the stored debris.
     */
    public void addDebris(int debrisId, int count) {
        int original = getDebris(debrisId);

        //开启新卡
        if (original == 0 && skillCards.get(debrisId, -1) < 0) {
            skillCards.put(debrisId, 0);
            ServiceLocator.getInstance().get(GroupRegistry.class).load(world);

            if (count > 1) {
                skDebris.put(debrisId, count - 1);
            }

        } else {
            skDebris.put(debrisId, original + count);
        }

    }

    /**
     * All or nothing: asking for 5 with 3 held returns false and leaves 3.
     */
    public boolean consumeDebris(int debrisId, int count) {
        int original = getDebris(debrisId);
        if (original >= count) {
            skDebris.put(debrisId, original - count);
            return true;
        }

        return false;
    }

    /**
     * Counts distinct categories among all fish, active or not.
     */
    public int countFishTypes() {
        IntSet types = new IntSet();
        for (int i = 0, n = fishes.size(); i < n; i++) {
            Fish f = fishes.get(i);
            types.add(f.category);
        }
        return types.size;
    }

    public int countTankSpellSlots() {
        return tankSpells == null ? 0 : tankSpells.size;
    }

    /**
     * Counts active and inactive fish of the category alike.
     */
    public int countFish(int type) {
        int n = 0;
        for (int i = 0, k = fishes.size(); i < k; i++) {
            Fish f = fishes.get(i);
            if (f.category == type) {
                n++;
            }
        }
        return n;
    }

    /**
     * try/finally makes sure the GameLoop lock is released even if the read throws.
     */
    public int getCoins() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        loop.lock();
        try {
            return money.get();
        } finally {
            loop.unlock();
        }
    }

    public void setMoney(int newMoney) {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        loop.lock();
        try {
            money.set(newMoney);
        } finally {
            loop.unlock();
        }
    }

    public void addCoins(int delta) {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        loop.lock();
        try {
            money.add(delta);
        } finally {
            loop.unlock();
        }
    }

    /**
     * Check and subtract happen under one lock, so nothing can change the balance between them.
     * Example: 50 coins and a cost of 80 returns false with the balance unchanged.
     */
    public boolean spendCoins(int amount) {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        loop.lock();
        try {
            int previous = money.get();
            if (previous < amount) {
                return false;
            }
            money.set(previous - amount);
            return true;
        } finally {
            loop.unlock();
        }
    }

    public int getLevel() {
        return level.get();
    }

    /**
     * Cost is ext² × 10 + 10 for ext 0 to 14; for example ext 3 costs 100. Once extendCapacity
     * reaches 15 it returns -1.
     */
    public int getDiamondCost() {
        int ext = extendCapacity.get();
        return ext < 15 ? (ext * ext * 10 + 10) : -1;
    }

    /**
     * The tank level the next capacity extension asks for: -1, since extensions are limited only by
     * their count and price (getDiamondCost).
     */
    public int getRequiredLevel() {
        return -1;
    }

    /**
     * Requests the next level, which is 1 when the spell is absent. If config has no such level,
     * nothing is stored and the result is false, but the map has still been created. The stored
     * value is the config's level, not the requested number.
     */
    public boolean upgradeTankSpell(int spellId) {
        if (tankSpells == null) {
            tankSpells = new IntIntMap();
        }
        int key = tankSpells.get(spellId, 0) + 1;
        TankSpellInfo next = world.tankSpells.findSpell(spellId, key);

        if (next != null) {
            tankSpells.put(spellId, next.level);
            return true;
        }
        return false;
    }

    public int getTankMagic(int id) {
        return tankMagic.get(id, 0);
    }

    /**
     * After removal, getTankMagic falls back to 0.
     */
    public void clearMagic(int id) {
        tankMagic.remove(id, 0);
    }

    public void addTankMagic(int id, int cnt) {
        int now = tankMagic.get(id, 0);
        tankMagic.put(id, now + cnt);
    }

    /**
     * Levels up at most once per call, with the surplus kept. Example: stage.exp 100, exp 80,
     * adding 50 gives 130, so exp becomes 30, the level rises by one and stage.bonusMoney is paid.
     * The bonus is read before stage moves on, so it belongs to the level just finished.
     */
    public void addExp(int delta) {
        exp.add(delta);
        if (stage.exp == -1 || exp.get() < stage.exp) {
            return;
        }

        exp.subtract(stage.exp);
        level.add(1);
        int moneyBonus = stage.bonusMoney;
        addCoins(moneyBonus);
        // Steps from stage.level rather than the level counter, and expects config to hold the
        // next level.
        stage = world.tankData.get(stage.level + 1);

        baseCapacity.set(this.stage.capacity);
        baseHuntCapacity.set(this.stage.cubCapacity);
        baseCubCapacity.set(this.stage.huntCapacity);
        refreshUnlocks();
        // Updates the screen's level, then passes the bonus and world.tank.getCoins() to
        // trackSpend.
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        loop.getScreen().setLevel(level.get());
        int normalTmt = world.tank.getCoins();
        loop.getScreen()
                .trackSpend("升级奖励",
                        "金币", moneyBonus,
                        normalTmt);

        // After the new stage's capacities are set, it reports the fish capacity as stat 7,
        // applies progress 6 and 11, and posts event 3016 carrying the bonus.
        ServiceLocator.getInstance()
                .get(StatRouter.class)
                .routeStat(7,
                        getFishCapacity());

        ServiceLocator.getInstance().get(GameProgress.class).applyProgress(6, 0);
        ServiceLocator.getInstance().get(GameProgress.class).applyProgress(11, 0);
        GameHelper.postGameEvent(3016, moneyBonus);
    }

    /**
     * Same pattern as upgradeTankSpell, against the battle spell config.
     */
    public boolean upgradeBattleSpell(int spellId) {
        if (battleSpells == null) {
            battleSpells = new IntIntMap();
        }
        int key = battleSpells.get(spellId, 0) + 1; //下一级
        TankSpellInfo2 next = world.battleSpells.getSpell(spellId, key);

        if (next != null) {
            battleSpells.put(spellId, next.level);
            return true;
        }
        return false;
    }

    /**
     * Same pattern, against the potion config; unlike refreshUnlocks, it posts no event.
     */
    public boolean upgradeMmplSpell(int spellId) {
        if (mmplSpells == null) {
            mmplSpells = new IntIntMap();
        }
        int key = mmplSpells.get(spellId, 0) + 1; //下一级
        Upgrade next = world.magicPotions.findUpgrade(spellId, key);

        if (next != null) {
            mmplSpells.put(spellId, next.level);
            return true;
        }
        return false;
    }

    /**
     * -1 means not owned, both for a null map and for a missing key.
     */
    public int getTankSpellLevel(int spellId) {
        return (tankSpells != null) ? tankSpells.get(spellId, -1) : -1;
    }

    public int getBattleSpellLevel(int spellId) {
        return (battleSpells != null) ? battleSpells.get(spellId, -1) : -1;
    }

    public int getMmplSpellLevel(int spellId) {
        return mmplSpells != null ? mmplSpells.get(spellId, -1) : -1;
    }

    public int getTankSpellCount() {
        return tankSpells == null ? 0
                : tankSpells.size;
    }

    /**
     * How many cubs the player may adopt at once.
     */
    public int getCubLimit() {
        return cubCapacity.get();
    }

    public int getHuntCapacity() {
        return this.baseHuntCapacity.get() + this.extendHuntCapacity.get();
    }

    /**
     * Compares fishId with each fish's category and counts only active fish.
     */
    public boolean hasActiveFish(int fishId) {
        for (int i = 0, n = fishes.size(); i < n; i++) {
            Fish f = fishes.get(i);
            if (f.isActive() && f.category == fishId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the highest value reported, so progress never goes down. A missing entry is first
     * created from its config goal at step 0. Event 3014 is posted only while the current step is
     * complete and the quest is not finished. The result is false on every path.
     */
    public boolean updateAchievementExp(int achievementId, int exp) {
        boolean unlockBonus = false;
        QuestProgress existing = achievements
                .get(achievementId);
        if (existing == null) {
            SkillGoal goal = world.achievement.goals.get(achievementId);
            existing = new QuestProgress();
            existing.type = achievementId;
            existing.stepValues = goal.bonus;
            existing.thresholds = goal.targetValue;
            existing.step = 0;
            existing.progress.set(0);
            achievements.put(achievementId, existing);
        }
        if (exp > existing.progress.get()) {
            existing.progress.set(exp);
        }
        if (existing.isStepComplete() && !existing.isFinished()) {
            GameHelper.postGameEvent(3014, null);
        }
        return unlockBonus;
    }


    /**
     * Adds to progress instead of taking a maximum, and posts 3014 whenever the step is complete,
     * without the isFinished check that updateAchievementExp makes.
     */
    public boolean addAchievementProgress(int achievementId, int exp) {
        boolean unlockBonus = false;
        QuestProgress existing = achievements
                .get(achievementId);
        if (existing == null) {
            SkillGoal goal = world.achievement.goals.get(achievementId);
            existing = new QuestProgress();
            existing.type = achievementId;
            existing.stepValues = goal.bonus;
            existing.thresholds = goal.targetValue;
            existing.step = 0;
            existing.progress.set(0);
            achievements.put(achievementId, existing);
        }

        existing.progress.add(exp);

        if (existing.isStepComplete()) {
            GameHelper.postGameEvent(3014, null);
        }
        return unlockBonus;
    }

    /**
     * Reads config for the level counter directly, not the cached stage.
     */
    public int getLevelExpRequired() {
        return world.tankData.get(level.get()).exp;
    }

    public int getPotionCount(int type) {
        return mgpUses != null ? mgpUses.get(type, 0) : 0;
    }

    /**
     * Artifact 3 also stores its upgrade's parami1 under key 7 in spellCountdowns. A failed lookup
     * still leaves an empty artifactLevels map.
     */
    public boolean upgradeArtifact(int artifactId) {
        if (artifactLevels == null) {
            artifactLevels = new IntIntMap();
        }
        int next = artifactLevels.get(artifactId, 0) + 1;
        UpgradeInfo upgrade = world.artifacts.getUpgrade(artifactId, next);
        if (artifactId == 3 && upgrade != null) {
            spellCountdowns.put(7, upgrade.parami1);
        }
        if (upgrade != null) {
            artifactLevels.put(artifactId, upgrade.level);
            return true;
        }

        return false;
    }

    /**
     * The first call only unlocks the artifact at 0. Later calls raise the level held on the
     * config's SkillConfig and copy it here, up to cost.length - 1: with 4 costs the cap is 3, and
     * a further call returns false.
     */
    public boolean upgradeAdvArtifact(int idx) {

        if (advArtifacts.get(idx, -1) == -1) {
            advArtifacts.put(idx, 0);
        } else {
            SkillConfig skills = world.adventureArtifact.getSkill(idx);
            if (skills.level < skills.cost.length - 1) {
                skills.level++;
                advArtifacts.put(idx, skills.level);
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean has(int idx) {
        return artifactLevels != null && artifactLevels.containsKey(idx);
    }

    /**
     * Null both when the artifact is not owned and when config lacks its level.
     */
    public UpgradeInfo getUpgrade(int type) {
        if (artifactLevels != null) {
            int level = artifactLevels.get(type, -1);
            if (level != -1) {
                return world.artifacts.getUpgrade(type, level);
            }
        }
        return null;
    }

    /**
     * Each IntIntMap is written as one flat array of alternating key and value, for example {2:3,
     * 5:1} as [2,3,5,1], which read splits back into pairs. Optional sections are skipped when
     * null or empty, and read then keeps the field's default.
     */
    @Override
    public void write(Json json) {
        json.writeValue("extendCapacity",
                Integer.valueOf(this.extendCapacity.get()));
        json.writeValue("extendHuntCapacity",
                Integer.valueOf(this.extendHuntCapacity.get()));
        json.writeValue("level", Integer.valueOf(this.level.get()));
        json.writeValue("money", Integer.valueOf(this.money.get()));
        json.writeValue("idx", Integer.valueOf(this.nextId));
        json.writeValue("exp", Integer.valueOf(this.exp.get()));
        json.writeValue("soulCubLevel", Integer.valueOf(this.soulCubLevel.get()));
        json.writeArrayStart("fish");
        for (int i = 0, c = fishes.size(); i < c; i++) {
            json.writeValue(fishes.get(i));
        }
        json.writeArrayEnd();
        if (bosses.size() > 0) {
            json.writeArrayStart("boss");
            for (int i = 0, c = bosses.size(); i < c; i++) {
                json.writeValue(bosses.get(i));
            }
            json.writeArrayEnd();
        }

        if (tankSpells != null) {
            json.writeArrayStart("myTankSpell");
            // libGDX Entries exposes hasNext as a field, not a method.
            for (IntIntMap.Entries itr = tankSpells.entries(); itr.hasNext; ) {
                IntIntMap.Entry e = itr.next();
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value), int.class);
            }
            json.writeArrayEnd();
        }
        if (battleSpells != null) {
            json.writeArrayStart("myBattleSpell");
            for (IntIntMap.Entries itr = battleSpells.entries(); itr.hasNext; ) {
                IntIntMap.Entry e = itr.next();
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value), int.class);
            }
            json.writeArrayEnd();
        }
        if (mgpUses != null) {
            json.writeArrayStart("mgp");
            for (IntIntMap.Entries itr = mgpUses.entries(); itr.hasNext; ) {
                IntIntMap.Entry e = itr.next();
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value), int.class);
            }
            json.writeArrayEnd();
        }

        if (mmplSpells != null) {
            json.writeArrayStart("mmpl");
            for (IntIntMap.Entries itr = mmplSpells.entries(); itr.hasNext; ) {
                IntIntMap.Entry e = itr.next();
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value), int.class);
            }
            json.writeArrayEnd();
        }

        if (artifactLevels != null) {
            json.writeArrayStart("myartifact");
            for (IntIntMap.Entries itr = artifactLevels.entries(); itr.hasNext; ) {
                IntIntMap.Entry e = itr.next();
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value), int.class);
            }
            json.writeArrayEnd();
        }

        // Written through GameHelper.writeIntMap and read back through GameHelper.readIntMap under
        // the same keys.
        GameHelper.writeIntMap(tankMagic, json, "tankMagic");
        GameHelper.writeIntMap(advArtifacts, json, "adv_artifact");
        GameHelper.writeIntMap(skillCards, json, "skill_cards");
        GameHelper.writeIntMap(skDebris, json, "sk_debris");

        if (cubFish.size > 0) {
            json.writeArrayStart("cubfish");
            for (int i = 0; i < cubFish.size; i++) {
                json.writeValue(cubFish.get(i));
            }
            json.writeArrayEnd();
        }
        // Saves the live cub entities' components, found through cubFishMapper, only when
        // BuildFlags.cubsEnabled.
        com.ecs.utils.EntityBag<com.ecs.Entity> cubs = TypeRegistry.cubGroup;
        if (BuildFlags.cubsEnabled && cubs.size() > 0) {
            json.writeArrayStart("k_cubs");
            for (int i = 0, n = cubs.size(); i < n; i++) {
                com.ecs.Entity e = cubs.get(i);
                CubFishComponent k = TypeRegistry.cubFishMapper.get(e);
                json.writeValue(k);
            }
            json.writeArrayEnd();
        }

        // Always written, even when empty.
        json.writeArrayStart("achievements");
        for (QuestProgress qr : achievements.values()) {
            json.writeValue(qr);
        }
        json.writeArrayEnd();

        if (fishSkills != null) {
            json.writeArrayStart("myFishSkill");
            for (FishSkill fishSkill : fishSkills.values()) {
                json.writeValue(fishSkill);
            }
            json.writeArrayEnd();
        }

        if (spellCountdowns.size > 0) {
            json.writeArrayStart("spellCountdown");
            for (IntIntMap.Entry e : spellCountdowns.entries()) {
                int key = e.key;
                int val = e.value;
                json.writeValue(Integer.valueOf(key), int.class);
                json.writeValue(Integer.valueOf(val), int.class);
            }
            json.writeArrayEnd();
        }
    }

    /**
     * Restores raw values only, leaving world and stage unset until bindWorld. getInt without a
     * default throws if "extendCapacity", "level" or "money" is missing. Loaded entries are added
     * to the existing fishes and bosses lists, which are not cleared.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        this.extendCapacity.set(jsonData.getInt("extendCapacity"));
        this.extendHuntCapacity.set(jsonData.getInt("extendHuntCapacity", 0));
        this.level.set(jsonData.getInt("level"));
        this.money.set(jsonData.getInt("money"));
        this.nextId = jsonData.getInt("idx", 100);
        this.exp.set(jsonData.getInt("exp", 0));
        this.soulCubLevel.set(jsonData.getInt("soulCubLevel", 1));

        JsonValue value = jsonData.get("fish");
        for (int i = 0; i < value.size; i++) {
            fishes.add(json.readValue(Fish.class, value.get(i)));
        }

        JsonValue list = jsonData.get("boss");
        if (list != null) {
            for (int i = 0, n = list.size; i < n; i++) {
                SavedFish fish = json.readValue(SavedFish.class, list.get(i));
                bosses.add(fish);
            }
        }
        JsonValue skills = jsonData.get("myFishSkill");
        if (skills != null) {
            this.fishSkills.clear();
            for (int i = 0, n = skills.size; i < n; i++) {
                FishSkill sub = json.readValue(FishSkill.class, skills.get(i));
                // A saved level of 0 is raised to 1 when loaded.
                if (sub.level == 0) {
                    sub.level = 1;
                }
                fishSkills.put(sub.category, sub);
            }
        }
        JsonValue tankSpell = jsonData.get("myTankSpell");
        if (tankSpell != null) {
            int[] lvl = tankSpell.asIntArray();

            tankSpells = new IntIntMap();
            // Integer division by 2 drops a trailing unpaired element.
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                tankSpells.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }
        //加载鱼
        JsonValue fishTank = jsonData.get("cubfish");
        if (fishTank != null) {
            // The next cub id is one past the larger of 100 and the highest stored id. Example:
            // ids 97 and 130 give 131, and ids all below 100 give 101.
            int maxId = 100;
            this.cubFish.clear();
            for (int i = 0, n = fishTank.size; i < n; i++) {
                CubInfo k = json.readValue(CubInfo.class, fishTank.get(i));
                maxId = Math.max(k.cubId, maxId);
                cubFish.add(k);
            }
            CubFishComponent.nextCubId = maxId + 1;
        }

        JsonValue battleSpell = jsonData.get("myBattleSpell");
        if (battleSpell != null) {
            int[] lvl = battleSpell.asIntArray();

            battleSpells = new IntIntMap();
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                battleSpells.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }

        JsonValue mmpl = jsonData.get("mmpl");
        if (mmpl != null) {
            mmplSpells = new IntIntMap();
            int[] lvl = mmpl.asIntArray();
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                mmplSpells.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }

        JsonValue mgp = jsonData.get("mgp");
        if (mgp != null) {
            mgpUses = new IntIntMap();
            int[] lvl = mgp.asIntArray();
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                mgpUses.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }

        JsonValue artifacts = jsonData.get("myartifact");
        if (artifacts != null) {
            artifactLevels = new IntIntMap();
            int[] lvl = artifacts.asIntArray();
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                artifactLevels.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }

        JsonValue spellCountdown = jsonData.get("spellCountdown");
        // Merged into the existing map without clearing it, unlike the sections that build a new
        // map.
        if (spellCountdown != null) {
            int[] lvl = spellCountdown.asIntArray();
            for (int i = 0, n = lvl.length / 2; i < n; i++) {
                spellCountdowns.put(lvl[i * 2 + 0], lvl[i * 2 + 1]);
            }
        }

        JsonValue acheivements = jsonData.get("achievements");
        if (acheivements != null) {
            // Replaces the whole map with the loaded entries.
            achievements = new IntMap<QuestProgress>();
            for (int i = 0, n = acheivements.size; i < n; i++) {
                QuestProgress qr = json.readValue(QuestProgress.class,
                        acheivements.get(i));
                achievements.put(qr.type, qr);
            }
        }

        JsonValue st = jsonData.get("tankMagic");
        if (st != null) {
            tankMagic.clear();
            int[] pairs = st.asIntArray();
            for (int i = 0, n = pairs.length / 2; i < n; i++) {
                tankMagic.put(pairs[i * 2 + 0], pairs[i * 2 + 1]);
            }
        }

        if ((st = jsonData.get("adv_artifact")) != null) {
            GameHelper.readIntMap(advArtifacts, st);
        }

        if ((st = jsonData.get("skill_cards")) != null) {
            GameHelper.readIntMap(skillCards, st);
        }

        if ((st = jsonData.get("sk_debris")) != null) {
            GameHelper.readIntMap(skDebris, st);
        }

        // Cubs are restored into kCubs only when the build flag is on, the same condition write
        // uses.
        if (BuildFlags.cubsEnabled
                && (st = jsonData.get("k_cubs")) != null) {
            this.kCubs.clear();
            for (int i = 0, n = st.size; i < n; i++) {
                CubFishComponent fc = json.readValue(CubFishComponent.class, st.get(i));
                this.kCubs.add(fc);
            }

        }
    }

    /** The tank spell in effect, 0 for none. */
    public int currentSpell;

    /** Makes the spell the one in effect; TankSystem keeps it current on every pass. */
    public void updateSpell(int spellId) {
        currentSpell = spellId;
    }
}
