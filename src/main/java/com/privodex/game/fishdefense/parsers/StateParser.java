/*
 * Builds a StateStack from a JSON array: each element's state_name is resolved through
 * TrackingStateLookup.trackingStateFor and pushed in array order, so the last element is pushed
 * last. A non-array value returns the stack as createComponent made it.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects2.TrackingStateLookup;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class StateParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        StateStack s = engine.createComponent(StateStack.class);

        if (object.isArray()) {
            for (int i = 0; i < object.size; ++i) {
                // No default here: an element lacking state_name makes JsonValue throw.
                String state_name = object.get(i).getString("state_name");
                s.push(TrackingStateLookup.trackingStateFor(state_name));
            }
            return s;
        }
        return s;
    }
}
