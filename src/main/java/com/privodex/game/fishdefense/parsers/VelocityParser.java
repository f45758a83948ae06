/*
 * Creates an Accumulator holding velocityX in sum and velocityY in value; both keys are required
 * floats, so JsonValue throws if either is missing.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Accumulator;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class VelocityParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Accumulator v = engine.createComponent(Accumulator.class);
        v.sum = object.getFloat("velocityX");
        v.value = object.getFloat("velocityY");
        return v;
    }
}
