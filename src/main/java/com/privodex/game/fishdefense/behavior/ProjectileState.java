/*
 * Owner-driven attack in up to two timed phases: an optional wind-up sprite, then an attack
 * sprite. Each phase lasts as long as the Cooldown duration of the sprite it spawns. When the
 * attack phase ends, a RemoveEvent is sent naming the owner, target and eventArg, and the state
 * finishes. With no wind-up and no attack animation, that event is sent straight away on entry.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.accumulators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.cooldowns;
import static com.privodex.game.fishdefense.entities.TypeRegistry.offsets;
import static com.privodex.game.fishdefense.entities.TypeRegistry.renderSettings;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ProjectileState extends AbstractBehavior {
	public static final int typeId = StateIds.nextId();

	public ProjectileState() {
		super.typeId = typeId;
	}

	/**
	 * 1 means wind-up and 2 means attack; any other value makes update do nothing.
	 */
	public int phase;
	public int eventArg;
	public String windupAnim;
	public String attackAnim;
	public float offsetX;
	public float offsetY;
	
	public float phaseTime;
	public float phaseDuration;
	public Entity target;

	public Entity projectile;

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		phaseTime += delta;
		switch (phase) {
		case 1:
			if (phaseTime > phaseDuration) {
				Offset offset = offsets.get(owner);
				RenderSettings ownerRender = renderSettings.get(owner);
				phase = 2;
				phaseTime = 0f;
				// The horizontal offset is mirrored by the looping flag: with owner x = 100 and
				// offsetX = 20, looping gives 120 and otherwise 80.
				int direction =  -1;
				if (ownerRender.looping) {
					direction = 1;
				}
				projectile = EntityFactory2.createNamedSprite(engine, offset.offsetX + direction * offsetX, offset.offsetY + offsetY,
						attackAnim, ownerRender.looping);
				// The next phase's length is read from the Cooldown of the sprite just created, so
				// attack sprites must carry one.
				phaseDuration = cooldowns.get(projectile).duration;
			}
			break;
		case 2:
			// With the strict > test, a phase ends only on the first frame after its duration has
			// been exceeded.
			if (phaseTime > phaseDuration) {
				RemoveEvent ev = engine.createEvent(RemoveEvent.class);
				ev.entity = owner;
				ev.parent = target;
				ev.reason = eventArg;
				engine.getSystem(DispatchEventSystem.class).sendEvent(ev);
				finish(engine, off, owner, delta);
			}
			break;
		default:

			break;
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		
		accumulators.get(owner).clear();
		
		Offset offset = offsets.get(owner);
		RenderSettings ownerRender = renderSettings.get(owner);
		phaseTime = 0f;
		if (windupAnim != null) {
			phase = 1;
			projectile = EntityFactory2.createNamedSprite(engine, offset.offsetX, offset.offsetY, windupAnim,
					ownerRender.looping);
			phaseDuration = cooldowns.get(projectile).duration;
		} else {
			// With nothing to show, the removal is reported and the state finishes during enter
			// itself.
			if (attackAnim == null) {
				RemoveEvent ev = engine.createEvent(RemoveEvent.class);
				ev.entity = owner;
				ev.parent = target;
				ev.reason = eventArg;
				engine.getSystem(DispatchEventSystem.class).sendEvent(ev);
				finish(engine, off, owner, delta);
			} else {
				int direction =  -1;
				if (ownerRender.looping) {
					direction = 1;
				}
				
				float x = offset.offsetX + direction * offsetX;
				float y = offset.offsetY + offsetY;
				phase = 2;
				projectile = EntityFactory2.createNamedSprite(engine, x, y, attackAnim, ownerRender.looping);
				phaseDuration = cooldowns.get(projectile).duration;
			}
		}
	}
}
