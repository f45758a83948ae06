/*
 * Fills a Projectile from JSON: cd goes to velocityX and damage to radius, both without defaults
 * so JsonValue throws if either is missing, while optional bias goes to damage, defaulting to 0.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Projectile;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class CooldownParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Projectile b = engine.createComponent(Projectile.class);
        b.velocityX = object.getFloat("cd");
        b.radius = object.getFloat("damage");
        b.damage = object.getFloat("bias", 0f);
        return b;
    }
}
