/*
 * Turns a cursor drag across entities into periodic hits. Each call tests the cursor against every
 * entity in the bag. While the cursor stays over at least one of them, the distance it travels is
 * summed until it reaches the interval; then a hit effect is spawned and a boss event with code
 * 2009 is sent, carrying the entities under the cursor, the cursor position and the damage.
 * Leaving every entity ends the drag.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class HitDragTracker {
    
    private float damage = 50f;
    
    //Drag distance between two hits
    private float intervalDistance = 200f;
    private float lastX, lastY;
    private float accumulatedDistance;
    private boolean dragging;
     
    private EntityBag<Entity> entities;
    private DispatchEventSystem dispatcher;
    private Engine world;
     
    //several entities may be under the cursor at once
    private Array<Entity> hitEntities = new Array<>();
     
    public HitDragTracker(Engine engine, EntityBag<Entity> entities) {
        world = engine;
        this.entities = entities;
        dispatcher = engine.getSystem(DispatchEventSystem.class);
    }
     
    public void setIntervalDistance(float interval) {
        intervalDistance = interval;
    }
     
    public void updateHitDrag(float mx, float my) {
         
        int q = entities.size();

        // An empty bag returns before the drag flag or the last point changes.
        if (q == 0) return;
        Entity entity;
        StateComponent state;
        Offset offset;
        
        hitEntities.clear();
         
        for (int i = 0; i < q; ++i) {
            entity = entities.get(i);
            offset = TypeRegistry.offsets.get(entity);
            state = TypeRegistry.stateMapper.get(entity);
            // Each hit box is centred on the entity's offset and is state.progress wide and
            // state.delay tall; the bounds are open, so a cursor exactly on an edge misses.
            if (offset.offsetX - state.progress / 2.0f < mx && mx < (offset.offsetX + state.progress / 2.0f)) {
                if (offset.offsetY - state.delay / 2.0f < my && my < (offset.offsetY + state.delay / 2.0f)) {
                    hitEntities.add(entity);
                }
            }
        }
         
        if (hitEntities.size > 0) {
             
            if (dragging) {
                // accumulate
                 float distance = Vector2.dst(mx, my, lastX, lastY);
                 accumulatedDistance += distance;
                  
                 // At most one hit fires per call. With an interval of 200 and moves of 120 after
                 // the drag starts, the second move brings the sum to 240, fires once and keeps
                 // 40.
                 if (accumulatedDistance >= intervalDistance) {
                     accumulatedDistance -= intervalDistance;
                     EntityFactory.createEffect(world, mx, my, EffectType.HIT1);
                     BossEvent boss = BossEvent.create(2009);
                     // The event receives this tracker's own list, which is cleared at the start
                     // of the next call on a non-empty bag.
                     boss.boss = hitEntities;
                     boss.phase = (int) mx;
                     boss.wave = (int) my;
                     boss.timer = damage;
                     dispatcher.sendEvent(boss);
                  }
               }
             else {
              // start a new "drag" sequence
                 lastX = mx;
                 lastY = my;
                 dragging = true;
            }
        }
        else {
            // accumulatedDistance is not reset here, so a remainder carries into the next drag.
            dragging = false;
        }
         
        lastX = mx;
        lastY = my;
         
         
     }

    public void setDamage(float damage) {
        this.damage = damage;
    }
}
