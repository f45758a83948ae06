/*
 * Contract for turning one JSON value into a component created through the given Engine.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.ecs.ComponentType;
import com.ecs.Engine;

public interface ComponentParser {
    ComponentType parse(Engine engine, JsonValue value);
}
