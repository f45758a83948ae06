package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Offset;
import com.a.b_2;
import com.a.n;

public class PositionParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Offset p = engine.e(Offset.class);
        // Both x and y are required, and a missing key throws during parsing.
        p.offsetX = object.getInt("x");
        p.offsetY = object.getInt("y");
        return p;
    }
}
