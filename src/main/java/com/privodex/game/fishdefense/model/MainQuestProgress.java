/*
 * Tracks one main quest's progress against a goal copied from a Reward by init. isCompleted
 * recomputes progress from live game state for the type codes it names (3, 4, 5, 6, 10, 11 and
 * 18), so the stored counter is overwritten on each check. For unnamed types, whatever was set on
 * progress is compared with target. Only id and progress are serialized, so after read the object
 * has type 0 and no GameProfile until init runs.
 */
package com.privodex.game.fishdefense.model;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.util.Counter;

public class MainQuestProgress implements Json.Serializable {
	public int id;
	public int type;
	public int target;
	public int param1;
	public int param2;
	private GameProfile battle;
	/**
	 * For type codes the switch doesn't name, this counter is the sole progress source, and it is
	 * compared with target as is.
	 */
	public final Counter progress = new Counter(0);

	public void resetProgress() {
		progress.set(0);
	}

	/**
	 * reward.id is not copied; id is set only by read.
	 */
	public void init(GameProfile battle, Reward reward) {
		this.type = reward.type;
		this.target = reward.target;
		this.param1 = reward.param1;
		this.param2 = reward.param2;
		this.battle = battle;
	}

	public boolean isCompleted() {
		boolean isCompleted = false;
		switch (type) {
		// Type 0 never completes and leaves progress unchanged.
		case 0:
			break;
		case 3:
		{
			// count live entities whose type is param1
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
			// The game loop lock is held while cubGroup is scanned so the entity bag can't change
			// mid-count; progress is set only after unlock.
			gameLoop.lock();
			EntityBag<Entity> cubSnapshot = TypeRegistry.cubGroup;
			int cubCount = cubSnapshot.size();
			int selected = 0;
			for (int i = 0; i < cubCount; ++i) {
				Entity entity = cubSnapshot.get(i);
				selected += (TypeRegistry.cubFishMapper.get(entity).category == param1) ? 1 : 0;
			}
			gameLoop.unlock();
			progress.set(selected);
			isCompleted = (selected >= target);
			break;
		}
		case 4:
			// Progress is all or nothing: with target 3 it becomes 3 once the profile has those
			// stars, otherwise 0.
			progress.set(battle.hasStars(target) ? target : 0);
			isCompleted = battle.hasStars(target);
			break;
		case 5:
		{
			int selected = 0;
			// Example: param1 1, target 2, tank fish categories [1, 1, 4] gives progress 2 and
			// completes.
			for (int i = 0, n = battle.tank.fishes.size(); i < n; ++i) {
				Fish fish = battle.tank.fishes.get(i);
				selected += (fish.category == param1) ? 1 : 0;
			}
			progress.set(selected);
			isCompleted = (selected >= target);
			break;
		}
		case 6:
		{
			int selected = battle.tank.getLevel();
			progress.set(selected);
			isCompleted = selected >= target;
			break;
		}
		case 7:
			// This type ignores target and never updates progress; a single fish of category
			// param1 at level param2 or higher completes it.
			for (int i = 0, n = battle.tank.fishes.size(); i < n; ++i) {
				Fish fish = battle.tank.fishes.get(i);
				if (fish.category == param1 && fish.levelCounter.get() >= param2) {
					isCompleted = true;
					break;
				}
			}
			break;
		case 11:
			progress.set(battle.tank.countFishTypes());
			isCompleted = battle.tank.countFishTypes() >= target;
			break;
		case 10:
		{
			// count live entities whose grade is at least param1
			int gradeTarget = param1;
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
			gameLoop.lock();
			EntityBag<Entity> cubSnapshot = TypeRegistry.cubGroup;
			int cubCount = cubSnapshot.size();
			int selected = 0;
			for (int i = 0; i < cubCount; ++i) {
				Entity entity = cubSnapshot.get(i);
				// Type 10 counts entities whose level is at least param1, not exactly equal to it.
				selected += (TypeRegistry.cubFishMapper.get(entity).level >= gradeTarget) ? 1 : 0;
			}
			gameLoop.unlock();
			progress.set(selected);
			isCompleted = (selected >= target);
			break;
		}
		case 18:
		{
			int highestStar = battle.getBestScore(param1);
			// Negative best scores show as 0, but the raw value is compared: a score of -1 with
			// target 1 gives progress 0 and not completed.
			progress.set(highestStar > 0 ? highestStar : 0);
			isCompleted = highestStar >= target;
			break;
		}
		default:
			isCompleted = progress.get() >= target;
			break;
		}
		return isCompleted;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Only id and progress are restored; init must supply type, target, params and the profile
		// before isCompleted is useful.
		id					= jsonData.getInt( 		"id"		   		  );
		progress.set(			  jsonData.getInt( 		"progress"		   	  ));
	}

	@Override
	public String toString() {
		return "MainQuestProgress [id=" + id + ", type=" + type + ", target=" + target
				+ ", param1=" + param1 + ", param2=" + param2 + ", progress=" + progress + "] hash=" + hashCode()
				;
	}

	@Override
	public void write(Json json) {
		json.writeValue( 	"id"			, id, int.class					);
		json.writeValue( 	"progress"		, progress.get(), int.class	);
	}
}
