/*
 * Applies a battle effect to an entity, but only when value equals TimedBurstAction.typeId10; any
 * other value does nothing. Inside, t picks the effect. Some effects push actions onto the
 * entity's StateStack. Others place a shield tower, spawn a mission entity, or start a buff entity
 * built from the combat target's SkillConfig. Two are area effects that scan
 * TypeRegistry.missionAlienGroup around the entity. Skill-driven cases read their numbers from the
 * BattleState slot with the same id as t. A t with no case does nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.BuffBehavior;
import com.privodex.game.fishdefense.behavior.FadeBlinkState;
import com.privodex.game.fishdefense.behavior.FreezingState;
import com.privodex.game.fishdefense.behavior.TimedBurstAction;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class EffectDispatcher {
	public static void applyEffect(Engine engine, Entity entity, int value, int t) {
		if (value == TimedBurstAction.typeId10) {
			switch (t) {
			case 1000: {
				{
					StateStack stack = TypeRegistry.stateStacks.get(entity);
					// The contains check keeps a second fade-blink from being stacked while one is
					// already running.
					if (!stack.contains(FadeBlinkState.TYPE_ID))
						stack.push(ActionFactory.obtainFadeBlink(0.200f, (float) Math.PI * 2));
				}
				break;
			}
			case 5: {
				{
					ServiceLocator locator = ServiceLocator.getInstance();
					BattleState battleState = locator.get(BattleState.class);
					Skill skill = battleState.findSlotById(5);
					StateStack stack = TypeRegistry.stateStacks.get(entity);
					// The action's second argument comes from slot 5's getValue2i.
					stack.push(ActionFactory.obtain("fx100", skill.getValue2i(), 0.5f, Interpolation.pow2Out));
				}
				break;
			}
			case 8: {
				Entity shield = GameHelper.placeTower(engine, entity, EffectType.BUFF_SHIELD2, 1);
				// placeTower may return null, in which case no Marker is attached.
				if (shield != null)
					shield.addComponent(engine.createComponent(Marker.class));
				break;
			}
			case 10: {
				Offset offset = TypeRegistry.offsets.get(entity);
				FishComponent fish = TypeRegistry.fishes.get(entity);
				EntityFactory.createMissionEntity(engine, fish.config.id, fish.config.level, offset.offsetX,
						offset.offsetY);
				break;
			}
			case 10001: {
				Entity tempEntity = engine.createEntity();
				// The buff uses the combat component's target SkillConfig: parami1 for duration,
				// paramf1 for rate and parami2 for per-second bonus. It runs on a new entity, so
				// it lives apart from the source entity.
				SkillConfig config = TypeRegistry.combats.get(entity).target;

				StateStack stack = engine.createComponent(StateStack.class);
				BuffBehavior buff = ActionFactory.obtain(BuffBehavior.class);
				buff.duration = config.getParami1();
				buff.rate = config.getParamf1();
				buff.bonusPerSecond = config.getParami2();
				stack.push(buff);
				tempEntity.addComponent(stack).addToWorld();
				break;
			}
			case 12: {
				ServiceLocator locator = ServiceLocator.getInstance();
				BattleState battleState = locator.get(BattleState.class);
				Skill skill = battleState.findSlotById(t);
				int radius = skill.getValue1i();
				int freezingRound = skill.getValue2i();
				Offset offset = TypeRegistry.offsets.get(entity);
				float fromX = offset.offsetX;
				float fromY = offset.offsetY;

				EntityBag<Entity> list = TypeRegistry.missionAlienGroup;
				// Squared distances are compared so no square root is needed. With radius 100 the
				// limit is 10000, and a target exactly 100 away is outside because the test is
				// strict.
				int radiusSquare = radius * radius;

				for (int i = 0, i_ = list.size(); i < i_; i++) {
					Entity target = list.get(i);
					Offset targetOffset = TypeRegistry.offsets.get(target);
					if (Vector2.dst2(fromX, fromY, targetOffset.offsetX, targetOffset.offsetY) < radiusSquare) {
						StateStack stack = TypeRegistry.stateStacks.get(target);
						// A target already frozen has its timer reset instead of getting a second
						// FreezingState, so repeated freezes extend rather than stack.
						FreezingState state = (FreezingState) stack.find(FreezingState.TYPE_ID);
						if (state == null) {
							stack.push(ActionFactory.obtain5(freezingRound));
						} else {
							state.resetTimer();
						}
					}
				}
				break;
			}
			case 13: {
				ServiceLocator locator = ServiceLocator.getInstance();
				BattleState battleState = locator.get(BattleState.class);
				Skill skill = battleState.findSlotById(t);
				int radius = skill.getValue1i();
				int damage = skill.getValue2i();
				Offset offset = TypeRegistry.offsets.get(entity);
				// The area centre is offset from the entity: 30 to the right and 96 down, so an
				// entity at (200, 300) strikes around (230, 204).
				float fromX = 30 + offset.offsetX;
				float fromY = offset.offsetY - 96f;

				EntityBag<Entity> list = TypeRegistry.missionAlienGroup;
				int radiusSquare = radius * radius;
				// The stun duration is the float form of value1, the same slot field whose int
				// form is the radius.
				float stunduration = skill.getValue1f();

				DispatchEventSystem eventSystem = engine.getSystem(DispatchEventSystem.class);

				for (int i = 0, i_ = list.size(); i < i_; i++) {
					Entity target = list.get(i);
					Offset targetOffset = TypeRegistry.offsets.get(target);
					if (Vector2.dst2(fromX, fromY, targetOffset.offsetX, targetOffset.offsetY) < radiusSquare) {
						StateStack stack = TypeRegistry.stateStacks.get(target);
						// Each target in range gets a new stun action pushed without checking for
						// one already present, then an AttackEvent with the skill damage in its
						// range field.
						stack.push(ActionFactory.obtain(stunduration, 1));

						AttackEvent event = engine.createEvent(AttackEvent.class);
						event.attacker = entity;
						event.victim = target;
						event.range = damage;
						eventSystem.sendEvent(event);
					}
				}
				break;
			}
			}
		}
	}
}
