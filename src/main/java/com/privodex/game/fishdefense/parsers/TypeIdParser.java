/*
 * Creates a Counter whose value is the JSON integer type, or 0 when that key is absent.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.ui.Counter;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class TypeIdParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Counter p = engine.createComponent(Counter.class);
        p.value = object.getInt("type", 0);
        return p;
    }
}
