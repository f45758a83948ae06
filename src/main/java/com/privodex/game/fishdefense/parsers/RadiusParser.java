package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Toggle;
import com.a.b_2;
import com.a.n;

public class RadiusParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Toggle r = engine.e(Toggle.class);
        // A missing radius gives a timer value of 100.
        r.timer = object.getFloat("radius", 100f);
        return r;
    }
}
