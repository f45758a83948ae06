/*
 * Routes a ProtectorEvent by what the entity carries. Members of the dropable group fly to a
 * target or follow one, entities with combat stats may release the items a whale holds, and
 * entities with routes get their box opened. The checks run in that order, so an entity that
 * matches several takes only the first branch. setWorld must run first, because world is used to
 * create components.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.TypeIdProvider;
import com.privodex.game.fishdefense.behavior.WaitState;
import com.privodex.game.fishdefense.behavior.WhaleAttractState;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.effects2.BoxOpener;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.events.ProtectorEvent;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

/**
 * Reacts to an entity event: drops collectable items, releases the entities
 * held by a whale and opens boxes.
 *
 * Dropped items take their flags from the flag component and dispatch a move event.
 */
public class DropHandler extends BaseHandler<ProtectorEvent> {
    DispatchEventSystem events;
    /**
     * This scratch vector is reused by every dropItem call so no vector is allocated per drop.
     */
    Vector2 direction = new Vector2();

    private void collectWhaleFish(Entity target) {
        CombatComponent c = TypeRegistry.combats.get(target);
        // The category comes from secondary when it exists, else from tertiary; only 106 has
        // behaviour here, and any other value just breaks.
        int id = c.secondary == null ? c.tertiary.category : c.secondary.category;
        switch (id) {
            case 106: {
                StateStack states = TypeRegistry.stateStacks.get(target);
                TypeIdProvider state = states.top();
                // Nothing is released while the whale's top state is the attract state.
                if (state.getTypeId() == WhaleAttractState.ID) {
                    break;
                }

                // targets holds type ids that are later passed to createDropItem, and index serves
                // as the batch size, so at most that many items leave per event.
                TargetComponent targetStack = TypeRegistry.targetMapper.get(target);
                Offset offset = TypeRegistry.offsets.get(target);
                int batch = targetStack.index;
                if (targetStack.targets.size > 0) {
                    // The sound, the progress step and the count text happen only when the whale
                    // still holds items.
                    com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_whale_1.mp3");

                    com.common.gdx.service.ServiceLocator.getInstance().get(GameProgress.class).applyProgress(15, 1);

                    // The text is computed before release using integer division; for example, 7
                    // held items, batch 3 and targetId 5 give "2/2", since 7/3 is 2 and 5/3+1 is
                    // 2.
                    String text = String.format("%d/%d", targetStack.targets.size / batch, ((targetStack.targetId / batch) + 1));
                    GameHelper.showFloatingText(world, offset.offsetX - 20, offset.offsetY + 40, 100.0f, text, Color.WHITE, 1.0f);
                }

                // release up to one batch of held entities
                while (targetStack.targets.size > 0 && batch > 0) {
                    // Items leave from the front of the list, so they come out in the order they
                    // were stored.
                    int type = targetStack.targets.removeIndex(0);

                    Entity item = EntityFactory.createDropItem(world, type,
                            offset.offsetX + MathUtils.random(-40, 40),
                            offset.offsetY + MathUtils.random(-40, 40));

                    // maxY is derived from SpellBonuses.rewardBonus, so changing that bonus moves
                    // the upper bound of every released item.
                    Bounds b = world.createComponent(Bounds.class);
                    b.posY = -150f;
                    b.maxY = SpellBonuses.rewardBonus - 80;
                    item.addComponent(b);

                    Accumulator accum = TypeRegistry.accumulators.get(item);
                    accum.value = 250;

                    FlagComponent flag = TypeRegistry.flags.get(item);
                    flag.setLocked(true);

                    // changedInWorld runs after the new Bounds is added, so the systems pick up
                    // the component for this item.
                    item.changedInWorld();
                    --batch;
                }

                // While items remain, a wait state keeps the whale pending: a new wait from
                // ActionFactory.obtain(4.0f) is pushed, or the existing wait's elapsed is set back
                // to 0. Once the list is empty, an existing wait's elapsed is set to 5.
                TypeIdProvider state2 = states.find(WaitState.stateId);
                if (targetStack.targets.size > 0) {
                    if (state2 == null) {
                        states.push(ActionFactory.obtain(4.0f));
                    } else {
                        WaitState wait = (WaitState) state2;
                        wait.elapsed = 0;
                    }
                } else {
                    if (state2 != null) {
                        WaitState wait = (WaitState) state2;
                        wait.elapsed = 5;
                    }
                }
            }
            break;
        }
    }

    /**
     * Lets the item follow the nearest default entity, or sends it flying to
     * its target position and dispatches a move event.
     *
     * @param target entity
     *
     */
    private void dropItem(Entity target) {
        FlagComponent flags = TypeRegistry.flags.get(target);
        // A right flag of 2 ends handling before any change to visibility, state or stamina.
        if (flags.right == 2) {
            return;
        }

        flags.setVisible(true);
        // The item becomes visible and its state component active before either movement branch
        // runs.
        TypeRegistry.stateMapper.get(target).active = true;

        // Stamina is topped up to 100 only for items that have it; has() guards the get.
        if (TypeRegistry.staminas.has(target)) {
            TypeRegistry.staminas.get(target).value = 100.0f;
        }

        Offset offset = TypeRegistry.offsets.get(target);
        // findDropTarget looks near the item's current position and may return null, which the
        // next check handles.
        Entity defaultEntity = GameHelper.findDropTarget(offset.offsetX, offset.offsetY);


        // Following is chosen only when up is 2 and a drop target was found; otherwise the item
        // takes the flight path.
        if (flags.up == 2 && defaultEntity != null) {
            Roam roam = world.createComponent(Roam.class);
            StateStack action = world.createComponent(StateStack.class);
            action.push(ActionFactory.obtain());

            roam.speedX = 500f;
            roam.speedScale = 2f;
            roam.follow(defaultEntity, 0.1f);

            target.addComponent(roam);
            target.addComponent(action);
            target.changedInWorld();
        } else {
            com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");

            float x;
            float y;

            // The flight destination depends on left: 1008 and 1009 take their own GameConfig
            // values, and any other value uses the card values.
            if (flags.left == 1008) {
                x = GameConfig.itemWidth;
                y = GameConfig.itemHeight;
            } else if (flags.left == 1009) {
                x = GameConfig.bannerWidth;
                y = GameConfig.bannerHeight;
            } else {
                x = GameConfig.cardWidth;
                y = GameConfig.cardHeight;
            }

            CoinFlight fired = world.createComponent(CoinFlight.class);
            fired.targetX = x;
            fired.targetY = y;
            fired.itemId = flags.left;
            fired.category = flags.right;

            Accumulator accum = TypeRegistry.accumulators.get(target);
            // The velocity points from the item toward (x, y) with length 400; for example, from
            // (0,0) to (300,400) the unit vector (0.6,0.8) becomes (240,320), stored in sum and
            // value.
            direction.set(x, y).sub(offset.offsetX, offset.offsetY).nor().scl(400);

            accum.sum = direction.x;
            accum.value = direction.y;

            target.addComponent(fired);
            target.changedInWorld();
            // Joining the dropable group means a later ProtectorEvent for this item is routed back
            // into dropItem.
            TypeRegistry.groupManager.add(target, "dropable");


            // Receivers must read this mapping: speed carries the left flag, lane the right flag
            // and direction the up flag.
            MoveEvent move = world.createEvent(MoveEvent.class);
            move.entity = target;
            move.speed = flags.left;
            move.lane = flags.right;
            move.direction = flags.up;
            world.getSystem(DispatchEventSystem.class).sendEvent(move);
        }
    }

    @Override
    public void setWorld(Engine world) {
        super.setWorld(world);
        events = world.getSystem(DispatchEventSystem.class);
    }

    @Override
    public void handle(ProtectorEvent event, Engine world) {
        Entity target = event.entity;
        // Entities that match none of the three checks are ignored.
        if (TypeRegistry.dropableGroup.contains(target)) {
            dropItem(target);
        } else if (TypeRegistry.combats.has(target)) {
            collectWhaleFish(target);
        } else if (TypeRegistry.routes.has(target)) {
            BoxOpener.openBox(world, target);
        }
    }

}
