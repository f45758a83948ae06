/*
 * Holds the player's saved progress and settings (currencies kept in Counter objects, quests,
 * timers, notification settings and reward flags) and maps them to and from JSON through read and
 * write. read supplies defaults for missing keys so partial saves still load, and it pushes the
 * saved flags into GameFlags. getDiamonds and spendDiamonds take the GameLoop lock from
 * ServiceLocator, and spendGrail is synchronized on the instance. Several keys differ from field
 * names, such as battleCountdown for cooldown, bonusStar for dungeonProgress and uuid3 for uuid.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.util.Counter;
import com.privodex.game.fishdefense.entities.StateFlags;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserData implements Serializable{
	/**
	 * A fresh profile starts with 10 diamonds, and read uses the same 10 when the key is missing.
	 */
	private final Counter diamonds = new Counter(10);
	public int maxDropGameScore;
	private final Counter challengeScore = new Counter(0);
	public int dungeonRdf, cooldown;
	public float gameTime;
	public boolean usePetMermaid;
	public long backgroundTick;
	public int eduBossCount;
	public boolean rated, invited;
	public String lastSignIn;
	public int guideState;
	public MainQuestProgress mainQuest;
	public final Counter skipCost = new Counter(10);
	private final Counter grail = new Counter(0);
	public long lastAdTime = -1;
	/**
	 * 0 means nothing has been collected yet, which canCollectOffline lets through at once.
	 */
	public float lastV4Vc = 0;
	public CatchStats offlineStat = new CatchStats();
	/** Star threshold of the last dungeon star bonus claimed (key of the next tier); saved as "bonusStar". */
	public final Counter dungeonProgress = new Counter(0);
	public final Counter missionBonusStar = new Counter(0);
	/**
	 * A new object starts at 5399, but read uses -1000 when giftBoxTime is absent, so a fresh
	 * profile and a loaded save without the key start differently.
	 */
	public float giftBoxTime = 5399;
	/**
	 * "u_" plus a 14-digit timestamp plus sixteen zeros, 32 characters in all; read replaces it
	 * when the save has uuid3.
	 */
	public String uuid = "u_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "0000000000000000";
	public boolean installed, activated, iap, autoSave;
	/**
	 * The default 3 maps to 90 minutes in getNotifyIntervalMillis.
	 */
	public int frequency = 3;
	public final Counter signInDays = new Counter(0);
	public StateFlags gameState = new StateFlags();
	public Array<Quest> myQuests = new Array<Quest>();
	/**
	 * Reward bits (GameFlags keeps the live copy): bit 1 opens one more card slot in battle, bit 2
	 * lets one more fish go into battle.
	 */
	public int flags;
	/**
	 * The player's choice for the battle helper (auto) toggle.
	 */
	public boolean helperEnabled;
	
	
	
	public UserData(){
	}
	
	public int getGrail() {
		return grail.get();
	}
	public void addGrail(int value){
		grail.add(value);
	}
	
	public void setGameFlag(int flag, boolean enable){
		gameState.setFlag(flag, enable);
	}
	
	public boolean canAddQuest(){
		// At most 3 quests: addQuest refuses once the list holds 3.
		return myQuests.size < 3;
	}
	
	/**
	 * When the list is full, no Quest is created and false is returned.
	 */
	public boolean addQuest(Mission source, int id){
		if (canAddQuest()) {
			Quest quest = new Quest();
			quest.setup(source, id);
			myQuests.add(quest);
			return true;
		}
		return false;
	}


	public boolean canCollectOffline() {
		// Allowed when lastV4Vc is 0, or when more than 600 gameTime units have passed since it:
		// gameTime 1000 with lastV4Vc 300 gives 700 > 600, so true.
		return gameTime - lastV4Vc > 600 || lastV4Vc == 0;
	}
	
	public boolean isMainQuestAtLeast(int value){
		// mainQuest stays null until read runs, because the constructor leaves it unset.
		return mainQuest.id >= value;
	}
	
	/**
	 * The check and the subtraction run under this object's monitor, so two spendGrail calls
	 * cannot both pass the check against the same balance; addGrail and getGrail do not take that
	 * monitor.
	 */
	public synchronized boolean spendGrail(int value){
		if (grail.get() >= value) {
			grail.subtract(value);
			return true;
		}
		return false;
	}
	
	public int getNotifyIntervalMillis(){
		// Maps frequency to a period in milliseconds; for example, 3 gives 1000*60*90 = 5,400,000,
		// and any value other than 2, 3 or 4 gives Integer.MAX_VALUE.
		switch(frequency){
		case 2://20 phut
			return 1000 * 60 * 20;
		case 3: //1h30
			return 1000 * 60 * 90;
		case 4: //3h
			return 1000 * 60 * 180;
		default:
			return Integer.MAX_VALUE;
		}
	}
	
	public boolean hasGameFlag(int flag){
		return gameState.hasFlag(flag);
	}
	
	public int getDiamonds() {
		// Reads under the GameLoop lock, the same lock that spendDiamonds holds while it checks
		// and subtracts.
		GameLoop gLoop = ServiceLocator.getInstance().get(GameLoop.class);
		gLoop.lock();
		try {
			return diamonds.get();
		} finally {
			gLoop.unlock();
		}
	}
	public boolean spendDiamonds(int amount) {
		GameLoop gLoop = ServiceLocator.getInstance().get(GameLoop.class);
		gLoop.lock();
		try {
			// The check and the subtraction sit in one locked block, so another locked spend
			// cannot change the balance between them.
			if (diamonds.get() >= amount) {
				diamonds.subtract(amount);
				return true;
			}
		} finally {
			gLoop.unlock();
		}
		return false;
	}
	/**
	 * True when the player holds at least the given number of eggs (the grail currency); nothing
	 * is spent.
	 */
	public boolean hasEnoughEggs(int amount) {
		return getGrail() >= amount;
	}

	public int getChallengeScore() {
		return challengeScore.get();
	}
	
	/**
	 * Adds without the GameLoop lock, unlike getDiamonds and spendDiamonds.
	 */
	public void addDiamonds(int value) {
		this.diamonds.add(value);
	}
	public void resetDungeonRdf(){
		this.dungeonRdf = 0;
	}
	
	public void addChallengeScore(int value) {
		this.challengeScore.add(value);
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		diamonds.set(jsonData.getInt("diamonds", 10));
		gameTime = jsonData.getFloat("gameTime", 0);
		maxDropGameScore = jsonData.getInt("maxDropGameScore", 0);
		// Saved as battleCountdown, with 600 as the default when the key is absent.
		cooldown = jsonData.getInt("battleCountdown", 600);
		usePetMermaid = jsonData.getBoolean("usePetMermaid", false);
		// The default is the current field value, so a missing key leaves backgroundTick
		// unchanged.
		backgroundTick = jsonData.getLong("backgroundTick", backgroundTick);
		eduBossCount = jsonData.getInt("eduBossCount", 0);
		rated = jsonData.getBoolean("rated", false);
		invited = jsonData.getBoolean("invited", false);
		guideState = jsonData.getInt("guideState", 0);
		giftBoxTime = jsonData.getFloat("giftBoxTime", -1000);
		dungeonRdf = jsonData.getInt("dungeonRDF", 0);
		dungeonProgress.set(jsonData.getInt("bonusStar", 0));
		missionBonusStar.set(jsonData.getInt("missionBonusStar", 0));
		challengeScore.set(jsonData.getInt("challengeScore", 0));
		skipCost.set(jsonData.getInt("skipCost", 10));
		grail.set(jsonData.getInt("grail", 0));
		signInDays.set(jsonData.getInt("signInDays", 0));
		lastSignIn = jsonData.getString("lastSignIn", null);
		installed = jsonData.getBoolean("installed", false);
		activated = jsonData.getBoolean("actived", false);
		iap = jsonData.getBoolean("iap",false);
		autoSave = jsonData.getBoolean("autoSave", false);
		// When the key is missing, the default is the load time, so notification timing starts
		// from now.
		lastNotifyTime = jsonData.getLong("lastNotifyTime", TimeUtils.millis());
		frequency = jsonData.getInt("notifyFrequence",3);
		lastAdTime = jsonData.getLong("lastAdTime", -1);
		lastV4Vc = jsonData.getFloat("lastV4VC", 0);
		flags = jsonData.getInt("flags", 0);
		// Pushes the loaded bits into GameFlags, so the live copy matches the save after each
		// read.
		GameFlags.setFlags(flags);
		helperEnabled = jsonData.getBoolean("helperEnabled", false);
		if (jsonData.has("uuid3"))
			uuid = jsonData.getString("uuid3", null);
		JsonValue val = jsonData.get("mainQuest");
		// A save without mainQuest starts a new progress object at id 1.
		if(val == null){
			mainQuest = new MainQuestProgress();
			mainQuest.id = 1;
		}
		else
			mainQuest = json.readValue(MainQuestProgress.class, val);
		// The list is cleared only when the key exists, and write leaves myQuests out when it is
		// empty, so reading such a save keeps any quests already in memory.
		if (jsonData.has("myQuests")) {
			myQuests.clear();
			JsonValue temp = jsonData.get("myQuests");
			for (int index = 0, length = temp.size; index < length; index++) {
				myQuests.add(json.readValue(Quest.class, temp.get(index)));
			}
		}
		// offlineStat and gameState keep their current objects when their keys are absent.
		val = jsonData.get("offlineStat");
		if (val != null) 
			offlineStat = json.readValue(CatchStats.class, val);
		val = jsonData.get("gameState");
		if (val != null)
			gameState = json.readValue(StateFlags.class, val);
	}

	public long lastNotifyTime;
	
	@Override
	public void write(Json json) {
		json.writeValue("diamonds", diamonds.get());
		json.writeValue("gameTime", gameTime);
		json.writeValue("maxDropGameScore", maxDropGameScore);
		json.writeValue("battleCountdown", cooldown);
		json.writeValue("backgroundTick", backgroundTick);
		json.writeValue("usePetMermaid", usePetMermaid);
		json.writeValue("eduBossCount",eduBossCount);
		json.writeValue("rated", rated);
		json.writeValue("invited", invited);
		json.writeValue("guideState", guideState);
		json.writeValue("challengeScore", challengeScore.get());
		json.writeValue("bonusStar", dungeonProgress.get());
		json.writeValue("missionBonusStar", missionBonusStar.get());
		json.writeValue("dungeonRDF", dungeonRdf);
		json.writeValue("skipCost", skipCost.get());
		json.writeValue("grail", grail.get());
		json.writeValue("giftBoxTime", giftBoxTime);
		json.writeValue("installed", installed);
		json.writeValue("actived", activated);
		json.writeValue("iap",iap);
		json.writeValue("autoSave", autoSave);
		json.writeValue("uuid3", uuid);
		json.writeValue("signInDays", signInDays.get());
		json.writeValue("lastNotifyTime",lastNotifyTime);
		json.writeValue("notifyFrequence", frequency);
		json.writeValue("gameState", gameState);
		json.writeValue("lastAdTime", lastAdTime);
		json.writeValue("lastV4VC", lastV4Vc);
		json.writeValue("flags", flags);
		json.writeValue("helperEnabled", helperEnabled);
		// Left out when null, and read then defaults it to null.
		if (lastSignIn != null)
			json.writeValue("lastSignIn", lastSignIn);
		if (myQuests.size > 0) {
			json.writeArrayStart("myQuests");
			for (int index = 0, length = myQuests.size; index < length; index++) {
				json.writeValue(myQuests.get(index));
			}
			json.writeArrayEnd();
		} 
		json.writeValue("mainQuest", mainQuest);
		json.writeValue("offlineStat",offlineStat);
	}
}
