/*
 * Creates a Lookup component and copies animation_name into its key only when that JSON key
 * exists; otherwise key keeps whatever value createComponent left in it.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Lookup;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class AnimationParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Lookup lookupComponent = engine.createComponent(Lookup.class);
        if (object.has("animation_name")){
            lookupComponent.key = object.getString("animation_name");
        }
        return lookupComponent;
    }
}
