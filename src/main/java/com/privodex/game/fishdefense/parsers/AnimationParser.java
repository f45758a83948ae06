package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Lookup;
import com.a.b_2;
import com.a.n;

public class AnimationParser implements ComponentParser {
    @Override
    public b_2 parse(n engine, JsonValue object) {
        Lookup lookupComponent = engine.e(Lookup.class);
        // Without animation_name, the key keeps whatever value engine.e returned it with.
        if (object.has("animation_name")){
            lookupComponent.key = object.getString("animation_name");
        }
        return lookupComponent;
    }
}
