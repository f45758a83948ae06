package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class SkillEvent extends a_2 {
    public int skillId;
    public Object caster;
    public Object target;
    public int level;
    public int stage;
    public float power;

    /**
     * Only skillId is set here; setTargets supplies caster, target and power.
     */
    public static SkillEvent create(int skillId) {
        SkillEvent e = a_2.a(SkillEvent.class);
        e.skillId = skillId;
        return e;
    }

    @Override
    protected void a() {
        // level, stage and power are not reset here.
        skillId = 0;
        caster = null;
        target = null;
    }

    public void setTargets(f caster, f target, float power) {
        this.caster = caster;
        this.target = target;
        this.power = power;
    }
}
