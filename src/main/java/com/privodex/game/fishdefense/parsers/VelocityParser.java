package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Accumulator;
import com.a.b_2;
import com.a.n;

public class VelocityParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Accumulator v = engine.e(Accumulator.class);
        // Both velocityX and velocityY are required, and either one missing throws during parsing.
        v.sum = object.getFloat("velocityX");
        v.value = object.getFloat("velocityY");
        return v;
    }
}
