/*
 * Reacts to a MoveEvent about one entity by notifying or retargeting every entity whose Roam
 * targets it. The lane picks the groups: 7 selects cubs, 4 selects the mission defender and alien
 * groups, and any other lane selects the edu fish and boss groups. The direction picks the action.
 * Matching followers are reported through BossEvents naming the follower as boss. Aliens and
 * bosses are instead retargeted or sent back to wandering. A direction other than 1 or 2 does
 * nothing, except on lane 7, where direction is not checked.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class MissionEventHandler extends BaseHandler<MoveEvent> {

    private void notifyFollowers(Entity target) {
        EntityBag<Entity> cubs = TypeRegistry.cubGroup;
        BossEvent bossEvent;
        for (int i = 0, size = cubs.size(); i < size; i++) {
            Entity cub = cubs.get(i);

            // The plain get assumes every cub carries a Roam. Each matching cub gets its own
            // BossEvent 2022.
            if (TypeRegistry.roams.get(cub).target == target) {
                bossEvent = BossEvent.create(2022);
                bossEvent.boss = cub;
                world.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
            }
        }
    }

    @Override
    public void handle(MoveEvent event, Engine engine) {
        // Events without an entity are ignored, because every branch matches followers against it.
        if (event.entity == null) return;

        BossEvent bossEvent;
        if (event.lane == 7) {
            notifyFollowers(event.entity);
        } else if (event.lane == 4) {
            if (event.direction == 1) {
                EntityBag<Entity> peopleGroup = TypeRegistry.missionDefenderGroup;
                for (int i = 0, size = peopleGroup.size(); i < size; i++) {
                    Entity entity = peopleGroup.get(i);

                    if (TypeRegistry.roams.get(entity).target == event.entity) {
                        bossEvent = BossEvent.create(4008);
                        bossEvent.boss = entity;
                        engine.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
                    }
                }
            } else if (event.direction == 2) {
                EntityBag<Entity> alienGroup = TypeRegistry.missionAlienGroup;
                for (int i = 0, size = alienGroup.size(); i < size; i++) {
                    Entity entity = alienGroup.get(i);

                    Roam behavior = TypeRegistry.roams.get(entity);
                    if (behavior.target == event.entity) {
                        Offset offset = TypeRegistry.offsets.get(entity);
                        Entity newTarget = GameHelper.findNearestType2(offset.offsetX, offset.offsetY);
                        // When no replacement is found, the alien keeps its old target, unlike edu
                        // bosses, which are sent to wander.
                        if (newTarget != null) {
                            behavior.follow(newTarget, 0.05f);
                        }
                    }
                }
            }
        } else {
            if (event.direction == 1) {
                EntityBag<Entity> peopleGroup = TypeRegistry.eduFishGroup;
                for (int i = 0, size = peopleGroup.size(); i < size; i++) {
                    Entity entity = peopleGroup.get(i);

                    if (TypeRegistry.roams.get(entity).target == event.entity) {
                        bossEvent = BossEvent.create(2005);
                        bossEvent.boss = entity;
                        engine.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
                    }
                }

                EntityBag<Entity> alienGroup = TypeRegistry.eduBossGroup;
                for (int i = 0, size = alienGroup.size(); i < size; i++) {
                    Entity entity = alienGroup.get(i);

                    Roam behavior = TypeRegistry.roams.get(entity);
                    if (behavior.target == event.entity) {
                        behavior.wander();
                    }
                }
            } else if (event.direction == 2) {
                EntityBag<Entity> peopleGroup = TypeRegistry.eduFishGroup;
                for (int i = 0, size = peopleGroup.size(); i < size; i++) {
                    Entity entity = peopleGroup.get(i);

                    if (TypeRegistry.roams.get(entity).target == event.entity) {
                        bossEvent = BossEvent.create(2003);
                        bossEvent.boss = entity;

                        // The phase is copied from the follower's TargetComponent count only when
                        // the follower has one. Otherwise phase keeps whatever BossEvent.create
                        // set.
                        TargetComponent targetComponent = TypeRegistry.targetMapper.getSafe(entity);
                        if (targetComponent != null) {
                            bossEvent.phase = targetComponent.count;
                        }

                        // This branch queues its event with postEvent, while the other branches
                        // here use sendEvent.
                        engine.getSystem(DispatchEventSystem.class).postEvent(bossEvent);
                    }
                }

                EntityBag<Entity> alienGroup = TypeRegistry.eduBossGroup;
                for (int i = 0, size = alienGroup.size(); i < size; i++) {
                    Entity entity = alienGroup.get(i);

                    Roam behavior = TypeRegistry.roams.get(entity);
                    if (behavior.target == event.entity) {
                        behavior.wander();
                    }
                }
            }
        }
    }
}
