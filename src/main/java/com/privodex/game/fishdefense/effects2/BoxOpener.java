/*
 * Opens a box entity and hands out its reward. It reads the entity's Offset and Route, removes the
 * entity from the world, spawns an explosion effect from a particle file and plays a sound at that
 * position. It then branches on route.fromId to give the reward: drops, a random event, a combo
 * hit, boss spawns, coins, timed or state actions, a spell, or a cub. Most branches also report
 * quest progress through the GameProgress singleton, which is fetched from ServiceLocator each
 * time.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.StateHolder;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.system.edu.EduBossSystem;
import com.privodex.game.fishdefense.text.ColoredText;

public class BoxOpener {
	public static void openBox(Engine engine, Entity egg) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		// Offset and Route are read before deleteFromWorld, and every later step uses these two
		// references for position and reward data.
		Offset offset = TypeRegistry.offsets.get(egg);
		Route route = TypeRegistry.routes.get(egg);
		egg.deleteFromWorld();

		EntityFactory.createSoundTrigger(engine, offset.offsetX, offset.offsetY, "particles/bomb/papaw_explode.p",
				"particles/bomb", true);
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_open_bubble_exp.mp3");

		// A fromId with no matching case (for example 4) gets only the explosion and sound from
		// above.
		switch (route.fromId) {
		case 1: {
			EntityFactory.spawnDrops(engine, route.stage, offset.offsetX, offset.offsetY);
			ServiceLocator locator = ServiceLocator.getInstance();
			// Daily quests are counted through updateCounters and the main quest through
			// applyProgress; the trailing 0 fills values[0] for main quest types that compare a
			// parameter.
			locator.get(GameProgress.class).updateCounters(3, 1);
			locator.get(SoundManager.class).playSound("sfx_open_box.mp3");
			locator.get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		}
		case 2: {
			EventSpawner.spawnRandomEvent(engine, offset.offsetX, offset.offsetY);
			ServiceLocator locator = ServiceLocator.getInstance();
			locator.get(SoundManager.class).playSound("sfx_open_boxaward.mp3");
			locator.get(GameProgress.class).updateCounters(5, 1);
			locator.get(GameProgress.class).applyProgress(14, 1, 0);
			break;
		}
		case 3: {
			Item item = (Item) route.payload;
			ServiceLocator locator = ServiceLocator.getInstance();
			ComboTracker tracker = locator.get(ComboTracker.class);
			// registerHit returns the current combo count, which travels as the z of the Vector3
			// next to the box position.
			int combo = tracker.registerHit(item);
			GameHelper.postGameEvent(3010, new Vector3(offset.offsetX, offset.offsetY, combo));
			break;
		}
		case 5: {
			// toId sets how many bosses to spawn: 2007 gives 1, 2008 gives 2, 2009 gives 3, and
			// any other id gives 0.
			int count = 0;
			switch (route.toId) {
			case 2007:
				count = 1;
				break;
			case 2008:
				count = 2;
				break;
			case 2009:
				count = 3;
				break;
			}
			// Starting from count > 0 means a zero count leaves result false, so no tip is shown
			// when nothing was spawned.
			boolean result = count > 0;
			for (int i = 0; i < count; i++)
				result &= engine.getSystem(EduBossSystem.class).triggerBoss(offset.offsetX, offset.offsetY, 65f, true);
			if (result) {
				ColoredText text = new ColoredText();
				text.setTextAndColor(
						ServiceLocator.getInstance().get(Localizer.class).getText("tip_open_bubble_alien"),
						Color.RED);
				ServiceLocator.getInstance().get(EventBus.class).post(1025, text);
			}
			ServiceLocator locator = ServiceLocator.getInstance();
			locator.get(GameProgress.class).updateCounters(3, 1);
			locator.get(SoundManager.class).playSound("sfx_open_box.mp3");
			break;
		}
		case 6:
			applyBubbleDrop(engine, egg, route);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		case 7:
			// In cases 7 to 10 the effect is skipped when the tank already has the matching id (3,
			// 1, 2 or 4), but main quest progress is still applied.
			if (!profile.tank.has(3))
				addTimedEffect(engine, route);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		case 8:
			if (!profile.tank.has(1))
				triggerSpecial(engine, route);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		case 9:
			if (!profile.tank.has(2))
				applyTankBubble(engine, route);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		case 10:
			if (!profile.tank.has(4))
				applyFlagValue(engine, route);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(13, 1, 0);
			break;
		case 11: {
			ShopItemInfo info = profile.store.getItem(route.toId);
			// If the store has no item for toId, nothing else happens: no tip, no cub and no
			// progress.
			if (info != null) {
				ColoredText text = new ColoredText();
				ServiceLocator locator = ServiceLocator.getInstance();
				Localizer localizer = locator.get(Localizer.class);
				String translated = localizer.formatText("tip_get_cubfish", localizer.getText(info.name));
				text.setTextAndColor(translated, Color.WHITE);
				GameHelper.postGameEvent(1025, text);

				EntityFactory.createCubAt(engine, route.toId, route.stage, offset.offsetX, offset.offsetY,
						MathUtils.randomTriangular(0.8f, 1.2f));

				locator.get(GameProgress.class).applyProgress(3, 0);
				locator.get(GameProgress.class).applyProgress(10, 0);
			}
			break;
		}
		}
	}

	/**
	 * Adds route.hops coins to the tank, then posts event 3019 with a ColoredText used as a
	 * carrier: text holds the Vector2 position and offsetX holds the coin amount.
	 */
	private static void applyBubbleDrop(Engine engine, Entity bubble, Route route) {
		ServiceLocator.getInstance().get(GameProfile.class).tank.addCoins(route.hops);
		Offset offset = TypeRegistry.offsets.get(bubble);
		ColoredText text = new ColoredText();
		text.text = new Vector2(offset.offsetX, offset.offsetY);
		text.offsetX = route.hops;
		GameHelper.postGameEvent(3019, text);
	}

	/**
	 * Creates a standalone entity whose StateHolder action is built from the route's weight, cost
	 * and hops. It then posts a yellow tip whose number is weight truncated to an int, so 2.9
	 * shows as 2.
	 */
	private static void applyTankBubble(Engine engine, Route route) {
		Entity bubble = engine.createEntity();
		StateHolder state = engine.createComponent(StateHolder.class);
		state.setState(ActionFactory.obtain(route.weight, route.cost, route.hops));
		bubble.addComponent(state);
		bubble.addToWorld();

		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		ColoredText text = new ColoredText();
		text.setTextAndColor(localizer.formatText("tip_tank_bubble_slow", (int) (route.weight)), Color.YELLOW);
		GameHelper.postGameEvent(1025, text);
	}

	/**
	 * Creates an entity running an action built from hops and priority as floats, then posts event
	 * 3018 carrying hops.
	 */
	private static void applyFlagValue(Engine engine, Route route) {
		Entity bubble = engine.createEntity();

		StateHolder state = engine.createComponent(StateHolder.class);
		state.setState(ActionFactory.obtain((float) route.hops, (float) route.priority));
		bubble.addComponent(state);
		bubble.addToWorld();

		GameHelper.postGameEvent(3018, route.hops);
	}

	/**
	 * Creates an entity whose StateStack starts with one action built from 4, hops, weight and
	 * 0.3.
	 */
	private static void addTimedEffect(Engine engine, Route route) {
		Entity bubble = engine.createEntity();

		StateStack stack = engine.createComponent(StateStack.class);
		stack.push(ActionFactory.obtain(4, route.hops, route.weight, 0.300f));
		bubble.addComponent(stack);
		bubble.addToWorld();
	}

	/**
	 * The route is not read here; the box always casts spell 1.
	 */
	private static void triggerSpecial(Engine engine, Route route) {
		SpellEffects.castSpell(engine, 1);
	}
}
