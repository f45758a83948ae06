/*
 * Tracks attempts in one scene: results maps a stage id to its best score, and -2 means no result
 * yet. recordResult keeps the maximum score and counts non-negative attempts. Once count reaches
 * maxCount, it re-enters the scene without reset, which reloads maxCount from the first stage and
 * starts that stage's cooldown. enterScene with reset instead clears everything and seeds the
 * first stage with -1.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;

import java.util.ArrayList;

public class SceneProgress implements Json.Serializable {
	public int cooldown;
	public int sceneId;
	public IntIntMap results = new IntIntMap();
	public int count;
	public int maxCount;

	public int getTotalScore() {
		// Only positive scores add up, so the -1 placeholder is left out: results {1:-1, 2:3, 3:2}
		// total 5.
		int result = 0;
		IntIntMap.Values it = results.values();
		while (it.hasNext) {
			int value = it.next();
			if (value > 0) result += value;
		}
		return result;
	}

	public int getResult(int stageId) {
		// The -2 default sits below the -1 placeholder, so recording -1 for a fresh stage is
		// stored.
		return results.get(stageId, -2);
	}

	public void recordResult(int stageId, int score) {
		// Any non-negative score counts as an attempt, even if it doesn't beat the stored best;
		// negative scores only update results.
		if (score > getResult(stageId)) results.put(stageId, score);
		if (score >= 0) ++count;
		// count is not reset here, so once it reaches maxCount every later call re-enters the
		// scene again.
		if (count >= maxCount) {
			GameProfile profileEntity = ServiceLocator.getInstance().get(GameProfile.class);
			enterScene(sceneId, profileEntity, false);
		}
	}

	public void enterScene(int sceneId, GameProfile profileEntity, boolean reset) {
		ArrayList<StageData> huntStage = profileEntity.huntMap.getStages(sceneId);
		this.sceneId = sceneId;
		// A scene with no stages only changes sceneId; counters and results are kept.
		if (huntStage != null && huntStage.size() > 0) {
			StageData data = huntStage.get(0);
			this.maxCount = data.maxAttack;
			if (reset) {
				this.cooldown = 0;
				this.count = 0;
				this.results.clear();
				// Because -1 is negative, count stays 0; with maxCount 0, this call immediately
				// re-enters with reset false and sets the cooldown.
				this.recordResult(data.id, -1);
			} else {
				this.cooldown = data.cd;
			}

		}
	}

	/**
	 * The short keys cd, ca and ma must match those in write.
	 */
	public void read(Json json, JsonValue jsonData) {
		cooldown		= jsonData.getInt( 		"cd"					);
		count			= jsonData.getInt( 		"ca"					);
		maxCount		= jsonData.getInt( 		"ma"					);
		sceneId			= jsonData.getInt( 		"scene_id"				);
		GameHelper.readIntMap(results, jsonData.get("result"));
	}

	@Override
	public String toString() {
		return "sceneId=" + sceneId + " result=" + results + " this=" + hashCode();
	}

	public void write(Json json) {
		json.writeValue( 	"cd"			, cooldown 							);
		json.writeValue( 	"scene_id"		, sceneId 							);
		json.writeValue( 	"ca"			, count 							);
		json.writeValue( 	"ma"			, maxCount 							);
		GameHelper.writeIntMap(results, json, "result");
	}
}
