/*
 * Event for a skill use, obtained from the event pool by skill id and then filled with caster,
 * target and power.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class SkillEvent extends Event {
    public int skillId;
    public Object caster;
    public Object target;
    public int level;
    public int stage;
    public float power;

    public static SkillEvent create(int skillId) {
        SkillEvent e = Event.obtain(SkillEvent.class);
        e.skillId = skillId;
        return e;
    }

    @Override
    public void reset() {
        skillId = 0;
        caster = null;
        target = null;
    }

    /**
     * Sets caster, target and power together, while level and stage are left for the caller to
     * set.
     */
    public void setTargets(Entity caster, Entity target, float power) {
        this.caster = caster;
        this.target = target;
        this.power = power;
    }
}
