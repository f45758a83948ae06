package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.util.Counter;

import java.util.ArrayList;

/**
 * Hunt progress saved through read and write. It holds per-scene records, loot waiting for
 * settleBattle, spell levels and the ad bonus counter.
 */
public class PlayerProgress implements Json.Serializable
{
	public IntMap<SceneProgress> sceneData;
	// Fragments held per item id
	public IntIntMap fragments;
	// General materials and items collected
	public IntIntMap items;

	// Gold collected, moved to the tank on settlement
	public Counter money;
	public Counter battleLevel;

	// Tracked spell levels indexed by spell id
	public IntIntMap spells;

	/**
	 * Accumulates frame time so that update acts once per whole second.
	 */
	private float elapsed;
	private int adTick;
	public Counter adBonus;

	public int getSpellLevel(int spellId)
	{
		// -1 means the spell has no saved level.
		return spells.get(spellId, -1);
	}

	public PlayerProgress()
	{
		sceneData = new IntMap<SceneProgress>();
		fragments = new IntIntMap();
		items = new IntIntMap();
		money = new Counter(0);
		battleLevel = new Counter(1);
		spells = new IntIntMap();
		adBonus = new Counter(5);
	}

	/**
	 * Uses one ad bonus and never goes below 0.
	 */
	public void refreshAdBonus()
	{
		adBonus.subtract(1);
		if (adBonus.get() < 0) adBonus.set(0);
	}

	public void update(float deltaTime)
	{
		elapsed += deltaTime;

		if (elapsed >= 1.00F)
		{
			// Subtracting 1 keeps the leftover fraction. A 2.5 s frame leaves 1.5, which fires on
			// the next call, so at most one second passes per call.
			elapsed -= 1.00f;

			for (SceneProgress sp : sceneData.values())
			{
				if (sp.cooldown > 0)
				{
					--sp.cooldown;
				}
			}

			// Post-increment compares the old count, so starting from 0 the refill fires on the
			// 1202nd second. Each refill adds one bonus, capped at 10.
			if (adTick++ > 1200)
			{
				adTick = 0;

				int a = adBonus.get();
				if (a < 10) adBonus.set(a + 1);
			}
		}

	}

	// Adds the amount to the count of the given item
	public void addItem(int itemId, int amount)
	{
		int v = items.get(itemId, 0);
		items.put(itemId, v + amount);
	}

	public void enterScene(int scene, GameProfile game)
	{
		// Creates the scene record on first entry. enterScene runs whether the record is new or
		// existing.
		SceneProgress spf = sceneData.get(scene);
		if (spf == null)
		{
			spf = new SceneProgress();
			sceneData.put(scene, spf);
		}
		spf.enterScene(scene, game, true);
	}

	public void syncSpellLevels(GameProfile game)
	{
		// Copies saved levels onto the shared Tower objects. Spells without a saved level get -1.
		for (Tower spell : game.huntSpell.towers.values())
		{
			spell.level = getSpellLevel(spell.id);
		}
	}

	/**
	 * Starts the hunt progress of a new profile: opens the scene of the given stage and records the
	 * stage's rating there (-1 marks it unlocked but not yet played).
	 */
	public void init(GameProfile gameProfile, int stage, int rating)
	{
		int scene = gameProfile.huntMap.getById(stage).scene;
		if (sceneData.get(scene) == null)
		{
			SceneProgress progress = new SceneProgress();
			// Entering sets the scene's attempt limit, so recording the first result below does
			// not count as running out of attempts.
			progress.enterScene(scene, gameProfile, true);
			sceneData.put(scene, progress);
		}
		applyResult(gameProfile, stage, rating);
	}

	public void applyResult(GameProfile gameProfile, int stage, int rating)
	{
		// The stage id must exist in huntMap, or m.scene throws. Results for scenes without a
		// record are dropped.
		StageData m = gameProfile.huntMap.getById(stage);
		SceneProgress scene = sceneData.get(m.scene);

		if (scene != null)
		{
			scene.recordResult(stage, rating);
		}
	}

	public void checkUnlocks()
	{
		GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
		int unlockLevel = battleLevel.get();

		SoundManager sfx = ServiceLocator.getInstance().get(SoundManager.class);
		sfx.playSound("equip-unlock.mp3");

		for (Tower spell : gp.huntSpell.towers.values())
		{
			// Learns any spell whose unlock level has been reached, taking it from -1 to level 0.
			if (spell.unlockLevel <= unlockLevel && getSpellLevel(spell.id) < 0)
			{
				upgradeSpell(spell.id);
			}
		}

		for (IntMap.Entry<ArrayList<StageData>> e : gp.huntMap.getSceneMap().entries())
		{
			int scene = e.key;
			ArrayList<StageData> list = e.value;
			// A scene unlocks only when the battle level equals its first stage's unlockLevel
			// exactly. A level passed over without this call never unlocks it.
			if (unlockLevel == list.get(0).unlockLevel)
			{
				enterScene(scene, gp);
				ColoredText ctext = new ColoredText();
				ctext.setTextAndColor(GameHelper.translate("tip_unlock_hunt_scene", new Object[]{GameHelper.translateKey(list.get(0).sceneName)}), Color.YELLOW);
				GameHelper.postGameEvent(1025, ctext);
			}
		}
	}

	public void spendMoney(int amount)
	{
		money.add(amount);
	}

	// Reduces the cooldown of the scene that the item type maps to
	public void reduceSceneCooldown(int type, int amount)
	{
		// Item types 1001 to 1004 map to scenes 1 to 4. Cooldown is clamped at 0, and reaching 0
		// enters the scene again. For example, cooldown 30 reduced by 50 gives 0.
		switch (type)
		{
		case 1001:
		{
			SceneProgress sp = sceneData.get(1);
			if (sp != null)
			{
				sp.cooldown = Math.max(0, sp.cooldown - amount);
				if (sp.cooldown == 0)
				{
					sp.enterScene(1, ServiceLocator.getInstance().get(GameProfile.class), true);
				}
			}
			break;
		}
		case 1002:
		{
			SceneProgress sp = sceneData.get(2);
			if (sp != null)
			{
				sp.cooldown = Math.max(0, sp.cooldown - amount);
				if (sp.cooldown == 0)
				{
					sp.enterScene(2, ServiceLocator.getInstance().get(GameProfile.class), true);
				}
			}
			break;
		}
		case 1003:
		{
			SceneProgress sp = sceneData.get(3);
			if (sp != null)
			{
				sp.cooldown = Math.max(0, sp.cooldown - amount);
				if (sp.cooldown == 0)
				{
					sp.enterScene(3, ServiceLocator.getInstance().get(GameProfile.class), true);
				}
			}
			break;
		}
		case 1004:
		{
			SceneProgress sp = sceneData.get(4);
			if (sp != null)
			{
				sp.cooldown = Math.max(0, sp.cooldown - amount);
				if (sp.cooldown == 0)
				{
					sp.enterScene(4, ServiceLocator.getInstance().get(GameProfile.class), true);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Clears the scene's cooldown at once (the player paid for it), with the same re-entry that
	 * reduceSceneCooldown makes when a cooldown runs down to 0. A scene without a record is left alone.
	 */
	public void clearCooldown(int scene, GameProfile game)
	{
		SceneProgress sp = sceneData.get(scene);
		if (sp != null)
		{
			sp.cooldown = 0;
			sp.enterScene(scene, game, true);
		}
	}

	// Add an acquired item to the player's inventory
	public void collectItem(int itemId)
	{
		addItem(itemId, 1);
	}

	public boolean settleBattle()
	{
		// Moves money, fragments and items into the profile and clears each. Returns whether any
		// fragments or items were held, and money alone does not count.
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);

		gameProfile.tank.addCoins(money.get());

		// Report the final earned loot
		ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("战场收获奖励", "金币", money.get(), gameProfile.tank.getCoins());

		// Zeroed only after the report, which needs the earned amount.
		money.set(0);
		// Taken before the maps are cleared further down.
		boolean found = fragments.size > 0 || items.size > 0;

		for (IntIntMap.Entry e : fragments.entries())
		{
			gameProfile.tank.addDebris(e.key, e.value);
		}

		fragments.clear();

		// Extract collected items of each type from the session
		gameProfile.grantItem(5001, items.get(8001, 0));
		gameProfile.grantItem(5002, items.get(8002, 0));
		gameProfile.grantItem(5003, items.get(8003, 0));
		gameProfile.grantItem(5004, items.get(8004, 0));
		gameProfile.grantItem(5005, items.get(8005, 0));

		// Ids 4001 to 4005 are granted under the same id.
		gameProfile.grantItem(4002, items.get(4002, 0));
		gameProfile.grantItem(4003, items.get(4003, 0));
		gameProfile.grantItem(4001, items.get(4001, 0));
		gameProfile.grantItem(4004, items.get(4004, 0));
		gameProfile.grantItem(4005, items.get(4005, 0));

		gameProfile.grantItem(5001, items.get(4006, 0));

		// Item ids not listed above are cleared without being granted.
		items.clear();

		GameHelper.postGameEvent(3001, null);

		return found;
	}

	// Collect a fragment piece from a battle
	public void addFragment(int itemId)
	{
		int v = fragments.get(itemId, 0);
		fragments.put(itemId, v + 1);
	}

	public int getItemCount(int itemId)
	{
		return items.get(itemId, 0);
	}

	// Fetch the recorded rating for the mission
	public int getUnlockState(int stage)
	{
		GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
		StageData m = gp.huntMap.getById(stage);
		SceneProgress scene = sceneData.get(m.scene);
		if (scene == null)
		{
			// -2 when the stage's scene has no record.
			return -2;
		}
		return scene.getResult(stage);
	}

	// Remaining cooldown of the scene, or -1 when the scene has no record
	public int getSceneValue(int scene)
	{
		SceneProgress spt = sceneData.get(scene);
		if (spt == null) return -1;

		return spt.cooldown;
	}

	// Apply the spell upgrade for the given spell id
	public boolean upgradeSpell(int spellId)
	{
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
		// Raises the level by one while it is below getLevelCount() - 1. With 3 levels the top is
		// 2, and from -1 the first call gives 0. The map and the Tower are updated together.
		int level = getSpellLevel(spellId);

		Tower spell = gameProfile.huntSpell.get(spellId);
		if (level < spell.getLevelCount() - 1)
		{
			spells.put(spellId, level + 1);
			level = level + 1;

			spell.level = level;
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");

			return true;
		}

		return false;
	}

	// Returns the progress status for the given scene record
	public SceneProgress getScene(int scene)
	{
		return sceneData.get(scene);
	}

	// Returns the total score recorded for the scene, or 0 without a record
	public int getSceneStars(int scene)
	{
		SceneProgress spt = sceneData.get(scene);
		return spt != null ? spt.getTotalScore() : 0;
	}


	@Override
	public void read(Json json, JsonValue jsonData)
	{
		// Read scenes with their mission-level entries
		JsonValue list = jsonData.get("scene_data");
		if (list != null)
		{
			for (int i = 0, s = list.size; i < s; ++i)
			{
				SceneProgress record = json.readValue(SceneProgress.class, list.get(i));
				// Scenes are keyed by their stored sceneId, not by list position.
				sceneData.put(record.sceneId, record);
			}
		}

		// Restore item counters from save file
		GameHelper.readIntMap(fragments, jsonData.get("fragment"));
		GameHelper.readIntMap(items, jsonData.get("items"));

		GameHelper.readIntMap(spells, jsonData.get("spells"));

		// Missing keys fall back to the constructor defaults: money 0, adBonus 5, battleLevel 1,
		// adTick 0.
		money.set(jsonData.getInt("money", 0));

		adBonus.set(jsonData.getInt("adBonus", 5));

		battleLevel.set(jsonData.getInt("battleLevel", 1));

		adTick = jsonData.getInt("adTick", 0);
	}

	@Override
	public void write(Json json)
	{
		// Keys written here must match the ones read in read. elapsed is not saved, so a partial
		// second restarts from 0 after loading.
		json.writeArrayStart("scene_data");
		for (SceneProgress record : sceneData.values())
		{
			json.writeValue(record);
		}
		json.writeArrayEnd();

		GameHelper.writeIntMap(fragments, json, "fragment");
		GameHelper.writeIntMap(items, json, "items");

		GameHelper.writeIntMap(spells, json, "spells");

		json.writeValue("money", money.get());
		json.writeValue("adBonus", adBonus.get());
		json.writeValue("adTick", adTick);

		json.writeValue("battleLevel", battleLevel.get());
	}

	/** Whether the player's game flag is set. */
	public boolean checkFlag(int flag, GameProfile profile) {
		return profile.userInfo.hasGameFlag(flag);
	}
}
