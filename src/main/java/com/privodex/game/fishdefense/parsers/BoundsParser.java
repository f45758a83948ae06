package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.StateComponent;
import com.a.b_2;
import com.a.n;

public class BoundsParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        StateComponent r = engine.e(StateComponent.class);
        r.speed = object.getFloat("radius", 0.0f);
        // Every key is optional. A missing bounds_type gives state 2, and the other fields default
        // to zero.
        r.state = object.getInt("bounds_type", 2);
        r.progress = object.getFloat("width", 0f);
        r.delay = object.getFloat("height", 0f);
        r.previousState = object.getInt("z_index", 0);
        return r;
    }
}
