package com.privodex.game.fishdefense.effects2;

import com.a.d.b_2;
import com.a.f;
import com.a.n;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.c.a.b.a_2;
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

/**
 * Dispatches an effect for entity; nothing happens unless value equals TimedBurstAction.typeId10,
 * and a t with no matching case does nothing.
 */
public class EffectDispatcher {
	public static void applyEffect(n engine, f entity, int value, int t) {
		if (value == TimedBurstAction.typeId10) {
			switch (t) {
			case 1000: {
				{
					StateStack stack = TypeRegistry.stateStacks.a(entity);
					// The blink is pushed only when the stack holds no FadeBlinkState yet, so
					// repeated calls never stack blinks.
					if (!stack.contains(FadeBlinkState.typeId))
						stack.push(ActionFactory.obtain5(0.200f, (float) Math.PI * 2));
				}
				break;
			}
			case 5: {
				{
					a_2 locator = a_2.a();
					BattleState battleState = locator.a(BattleState.class);
					Skill skill = battleState.getSkill(5);
					StateStack stack = TypeRegistry.stateStacks.a(entity);
					stack.push(ActionFactory.obtain("fx100", skill.getValue2i(), 0.5f, Interpolation.pow2Out));
				}
				break;
			}
			case 8: {
				// placeTower can return null, so the Marker is added only when a shield entity was
				// placed.
				f shield = GameHelper.placeTower(engine, entity, EffectType.BUFF_SHIELD2, 1);
				if (shield != null)
					shield.a(engine.e(Marker.class));
				break;
			}
			case 10: {
				Offset offset = TypeRegistry.offsetMapper.a(entity);
				FishComponent fish = TypeRegistry.fishMapper.a(entity);
				EntityFactory.createMissionEntity(engine, fish.spawn.typeId, fish.spawn.level, offset.offsetX,
						offset.offsetY);
				break;
			}
			case 10001: {
				// The buff runs on a new entity of its own; entity only supplies the skill config.
				f tempEntity = engine.e();
				SkillConfig config = TypeRegistry.skillMapper.a(entity).config;

				StateStack stack = engine.e(StateStack.class);
				BuffBehavior buff = ActionFactory.obtain(BuffBehavior.class);
				buff.duration = config.getParami1();
				buff.rate = config.getParamf1();
				buff.bonusPerSecond = config.getParami2();
				stack.push(buff);
				tempEntity.a(stack).e();
				break;
			}
			case 12: {
				a_2 locator = a_2.a();
				BattleState battleState = locator.a(BattleState.class);
				// Cases 12 and 13 look up the skill by t, which equals the case number.
				Skill skill = battleState.getSkill(t);
				int radius = skill.getValue1i();
				int freezingRound = skill.getValue2i();
				Offset offset = TypeRegistry.offsetMapper.a(entity);
				float fromX = offset.offsetX;
				float fromY = offset.offsetY;

				b_2<f> list = TypeRegistry.missionAlienGroup;
				// Squared distances avoid a square root; the test is strict, so with radius 100 a
				// target at exactly dst2 10000 is skipped.
				int radiusSquare = radius * radius;

				for (int i = 0, i_ = list.b(); i < i_; i++) {
					f target = list.a(i);
					Offset targetOffset = TypeRegistry.offsetMapper.a(target);
					if (Vector2.dst2(fromX, fromY, targetOffset.offsetX, targetOffset.offsetY) < radiusSquare) {
						StateStack stack = TypeRegistry.stateStacks.a(target);
						FreezingState state = (FreezingState) stack.find(FreezingState.typeId);
						// An existing freeze only has its timer reset instead of getting a second
						// FreezingState, so freezes never stack.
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
				a_2 locator = a_2.a();
				BattleState battleState = locator.a(BattleState.class);
				Skill skill = battleState.getSkill(t);
				int radius = skill.getValue1i();
				int damage = skill.getValue2i();
				Offset offset = TypeRegistry.offsetMapper.a(entity);
				// The blast origin is shifted by +30 in x and -96 in y; an offset of (100, 200)
				// gives (130, 104).
				float fromX = 30 + offset.offsetX;
				float fromY = offset.offsetY - 96f;

				b_2<f> list = TypeRegistry.missionAlienGroup;
				int radiusSquare = radius * radius;
				float stunduration = skill.getValue1f();

				DispatchEventSystem eventSystem = engine.b(DispatchEventSystem.class);

				for (int i = 0, i_ = list.b(); i < i_; i++) {
					f target = list.a(i);
					Offset targetOffset = TypeRegistry.offsetMapper.a(target);
					if (Vector2.dst2(fromX, fromY, targetOffset.offsetX, targetOffset.offsetY) < radiusSquare) {
						StateStack stack = TypeRegistry.stateStacks.a(target);
						// Every target in range gets its own stun and its own AttackEvent, with
						// the skill damage carried in event.range.
						stack.push(ActionFactory.obtain(stunduration, 1));

						AttackEvent event = engine.d(AttackEvent.class);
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
