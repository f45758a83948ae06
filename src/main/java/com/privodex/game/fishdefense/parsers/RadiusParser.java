/*
 * Creates a Toggle and stores the JSON radius, defaulting to 100, in its timer field; nothing else
 * is read from the value.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Toggle;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class RadiusParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Toggle r = engine.createComponent(Toggle.class);
        r.timer = object.getFloat("radius", 100f);
        return r;
    }
}
