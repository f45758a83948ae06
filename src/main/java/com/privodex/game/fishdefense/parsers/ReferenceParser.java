package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Velocity;
import com.a.b_2;
import com.a.n;

public class ReferenceParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        // Reads nothing from the JSON and returns the component as obtained.
        Velocity v = engine.e(Velocity.class);
        return v;
    }
}
