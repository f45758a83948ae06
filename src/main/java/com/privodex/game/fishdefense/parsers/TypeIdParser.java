package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.ui.Counter;
import com.a.b_2;
import com.a.n;

public class TypeIdParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Counter p = engine.e(Counter.class);
        // Unlike TypeParser, a missing type key falls back to 0 here.
        p.value = object.getInt("type", 0);
        return p;
    }
}
