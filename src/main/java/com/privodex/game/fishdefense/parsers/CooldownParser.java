package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Bullet;
import com.a.b_2;
import com.a.n;

public class CooldownParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Bullet b = engine.e(Bullet.class);
        // cd and damage are required, and getFloat throws if either is absent. bias defaults to 0.
        b.velocityX = object.getFloat("cd");
        b.radius = object.getFloat("damage");
        b.damage = object.getFloat("bias", 0f);
        return b;
    }
}
