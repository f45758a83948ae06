package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.a.b_2;
import com.a.n;

public class TypeParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        TargetComponent p = engine.e(TargetComponent.class);
        // The type key is required, and getInt throws when it is absent.
        p.count = object.getInt("type");
        return p;
    }
}
