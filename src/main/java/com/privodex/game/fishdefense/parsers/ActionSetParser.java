package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Labels;
import com.a.b_2;
import com.a.n;

public class ActionSetParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Labels l = engine.e(Labels.class);
        // A key missing from the JSON leaves the matching label null instead of throwing.
        l.title       = object.getString("move", null);
        l.subtitle    = object.getString("turn", null);
        l.description = object.getString("attack", null);
        l.caption     = object.getString("eat", null);
        return l;
    }
}
