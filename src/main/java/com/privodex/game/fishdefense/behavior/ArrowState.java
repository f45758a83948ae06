/*
 * Flies a rotated arrow sprite from a spawn point and damages each mission alien whose position
 * falls inside a rotated box around it. enter creates the sprite, sets its rotation and pivot,
 * gives it an Accumulator built from angle and speed, and builds the hit box. update then moves
 * the box to the sprite's position and sends one AttackEvent per alien inside it. After 3 seconds
 * the owner and the sprite are both deleted, and exit drops the box.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ArrowState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    
	public float elapsed;
	public float angle;
	
	public float speed;
	
	public float spawnX, spawnY;
	
	public float damageRate;
	
	public Entity arrow;
	
	private Polygon hitArea = new Polygon();
	
	public ArrowState() {
		super();
		
		this.typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed += deltaTime;
		
		// The hit box follows the arrow sprite, not the owner; its vertices stay fixed around the
		// origin and only its position changes.
		Offset offset = TypeRegistry.offsets.get(arrow);
		
		hitArea.setPosition(offset.offsetX, offset.offsetY);
		
		DispatchEventSystem dispatchEventSystem = engine.getSystem(DispatchEventSystem.class);
		
		// Damage scales with engine.delta, so an alien that stays inside the box is hit once per
		// frame with a frame-sized amount.
		float units = damageRate * engine.delta;
		for(int i = 0, maxI = TypeRegistry.missionAlienGroup.size(); i < maxI; i++) {
			Entity enemy = TypeRegistry.missionAlienGroup.get(i);
			
			Offset enemyOffset = TypeRegistry.offsets.get(enemy);
			if(hitArea.contains(enemyOffset.offsetX, enemyOffset.offsetY)) {
				AttackEvent event = engine.createEvent(AttackEvent.class);
				event.attacker = arrow;
				event.victim = enemy;
				event.range = units;
				dispatchEventSystem.sendEvent(event);
			}
		}
		
		if(elapsed > 3f) {
			owner.deleteFromWorld();
			arrow.deleteFromWorld();
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		arrow = EntityFactory2.createSpriteEffect(engine, spawnX, spawnY, "arrow_y", 126, 45, 34);
		
		RenderSettings renderSettings = TypeRegistry.renderSettings.get(arrow);
		renderSettings.rotation = angle; 
		// Integer division puts the pivot at 63, 22, the middle of the 126 by 45 sprite.
		renderSettings.offsetX = 126 / 2;
		renderSettings.offsetY = 45 / 2;
		
		Accumulator accumulator = engine.createComponent(Accumulator.class);
		// The vector points opposite to the angle: angle 0 with speed 100 gives sum -100 and value
		// 0.
		float x = -MathUtils.cosDeg(angle) * speed;
		float y = -MathUtils.sinDeg(angle) * speed;
		accumulator.sum = x;
		accumulator.value = y;
		accumulator.rate = 0.0f;
		arrow.addComponent(accumulator);
		
		hitArea = new Polygon();
		float width = 170.0f / 2, height = 120.0f / 2;
		hitArea.setVertices(new float[] {-width, height, -width, -height, width, -height, width, height, -width, height});
		hitArea.setOrigin(0, 0);
		hitArea.rotate(angle);
		
		elapsed = 0.0f;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		hitArea = null;
	}
}
