/*
 * Creates a TargetComponent and stores the JSON integer type in its count field; unlike
 * TypeIdParser there is no default, so JsonValue throws when the key is missing.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class TypeParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        TargetComponent p = engine.createComponent(TargetComponent.class);
        p.count = object.getInt("type");
        return p;
    }
}
