/*
 * Reads a JSON object into a StateComponent: radius, width, height and z_index go to radius,
 * progress, delay and previousState, and bounds_type goes to state. Missing keys fall back to 0,
 * except bounds_type, which defaults to 2.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.StateComponent;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class BoundsParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        StateComponent r = engine.createComponent(StateComponent.class);
        r.radius = object.getFloat("radius", 0.0f);
        r.state = object.getInt("bounds_type", 2);
        r.progress = object.getFloat("width", 0f);
        r.delay = object.getFloat("height", 0f);
        r.previousState = object.getInt("z_index", 0);
        return r;
    }
}
