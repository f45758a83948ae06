/*
 * Creates an Offset whose offsetX and offsetY come from the integer keys x and y; neither has a
 * default, so a missing one makes JsonValue throw.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Offset;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class PositionParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Offset p = engine.createComponent(Offset.class);
        p.offsetX = object.getInt("x");
        p.offsetY = object.getInt("y");
        return p;
    }
}
