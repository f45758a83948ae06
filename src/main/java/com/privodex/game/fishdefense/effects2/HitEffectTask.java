/*
 * Holds a sweep-collision hit for deferred execution: the constructor only captures the world,
 * origin, radius, bullet and duration. Nothing happens until run() is called. run() then creates a
 * new entity whose only component is a state stack holding one SweepCollisionState.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.SweepCollisionState;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.model.BulletInfo;

/**
 * 创建一个带有命中状态的实体
 */
class HitEffectTask implements Runnable {
    private final float originX;
    private final float originY;
    private final float radius;
    private final BulletInfo defender;
    private final float duration;
    private final com.ecs.Engine world;

    HitEffectTask(com.ecs.Engine world, float x, float y, float radius, BulletInfo entity, float duration) {
        this.world = world;
        this.originX = x;
        this.originY = y;
        this.radius = radius;
        this.defender = entity;
        this.duration = duration;
    }

    @Override
    public void run() {
        com.ecs.Entity effectEntity = world.createEntity();
        // Damage and type are read from the stored BulletInfo here rather than in the constructor,
        // so changes made to that object between scheduling and running are picked up.
        SweepCollisionState action = ActionFactory.obtain(originX, originY, radius, defender.damage, defender.type, 3.0F, duration, "hit2", 2);
        StateStack fsm = world.createComponent(StateStack.class);
        fsm.push(action);
        // The state stack is attached before addToWorld, so the entity enters the world with its
        // hit state already in place.
        effectEntity.addComponent(fsm).addToWorld();
    }
}
