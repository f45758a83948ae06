/*
 * Returns a new Velocity component without reading the JSON value at all, so its contents depend
 * only on what createComponent produces.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Velocity;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class ReferenceParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Velocity v = engine.createComponent(Velocity.class);
        return v;
    }
}
