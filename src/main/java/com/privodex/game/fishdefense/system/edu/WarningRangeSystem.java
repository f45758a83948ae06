/*
 * Every 0.3 interval, for each Toggle entity that is not enabled, makes nearby free fish flee. A
 * fish in eduFishGroup flees if it is within toggle.timer distance, is not in an excluded
 * category, has no roam target and lies inside the 1280 by 720 area. It is sent ESCAPE_DISTANCE
 * straight away from the entity at speed scale 1.5 and reported with BossEvent 2017.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntSet;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Toggle;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class WarningRangeSystem extends IntervalEntitySystem {
    /**
     * Flee distance, in the same units as the offsets.
     */
    private static final float ESCAPE_DISTANCE = 300.0f;
    DispatchEventSystem dispatchSystem;
    Vector2 tmpV2 = new Vector2();
    /**
     * Fish in categories 107, 109 and 113 never flee; the set is filled in initialize.
     */
    IntSet excludeSet;

    public WarningRangeSystem() {
        super(EntityAspect.all(Toggle.class), 0.3f);
    }

    @Override
    protected void initialize() {
        super.initialize();

        excludeSet = new IntSet();
        excludeSet.add(107);
        excludeSet.add(109);
        excludeSet.add(113);
        dispatchSystem = world.getSystem(DispatchEventSystem.class);
    }

    @Override
    protected void process(Entity e) {
        Toggle toggle = TypeRegistry.toggleMapper.get(e);
        if (!toggle.enabled) {
            Offset offset = TypeRegistry.offsets.get(e);
            EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
            // Cache squared range for fast check
            float hitRange = toggle.timer * toggle.timer;
            int size = fishes.size();
            for (int i = 0; i < size; i++) {
                Entity fish = fishes.get(i);
                Offset mdOffset = TypeRegistry.offsets.get(fish);
                Roam roam = TypeRegistry.roams.get(fish);
                CombatComponent combat = TypeRegistry.combats.get(fish);
                if (!excludeSet.contains(combat.secondary.category) && roam.target == null &&
                        Vector2.dst2(offset.offsetX, offset.offsetY, mdOffset.offsetX, mdOffset.offsetY) <
                                hitRange) {
                    // Only fish inside the screen are pushed away from this entity
                    if (mdOffset.offsetX > 0 && mdOffset.offsetX < 1280 && mdOffset.offsetY > 0 &&
                            mdOffset.offsetY < 720) {
                        tmpV2.set(mdOffset.offsetX, mdOffset.offsetY);
                        // Gives the unit direction from the entity to the fish; a fish exactly on
                        // the entity gets a zero vector, so its new target is its current
                        // position.
                        tmpV2.sub(offset.offsetX, offset.offsetY).nor();
                        roam.speedScale = 1.5f;
                        // Example: entity at (600, 300) and fish at (640, 330) give direction
                        // (0.8, 0.6) and new target (880, 510).
                        roam.setPosition(mdOffset.offsetX + tmpV2.x * ESCAPE_DISTANCE,
                                mdOffset.offsetY + tmpV2.y * ESCAPE_DISTANCE, 0.1f);
                        BossEvent event = BossEvent.create(2017);
                        event.boss = fish;
                        dispatchSystem.postEvent(event);
                    }
                }
            }
        }
    }
}
