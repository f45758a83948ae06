package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.a.b_2;
import com.a.n;

/**
 * Builds one component from a JSON value. Each implementation reads its own keys.
 */
public interface ComponentParser {
    b_2 parse(n engine, JsonValue value);
}
