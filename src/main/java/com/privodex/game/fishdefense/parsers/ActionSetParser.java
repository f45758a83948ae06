/*
 * Builds a Labels component from JSON: the keys move, turn and attack fill title, subtitle and
 * description, and eat fills eatAnimation; any absent key leaves that field null.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Labels;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class ActionSetParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Labels l = engine.createComponent(Labels.class);
        l.title       = object.getString("move", null);
        l.subtitle    = object.getString("turn", null);
        l.description = object.getString("attack", null);
        l.eatAnimation     = object.getString("eat", null);
        return l;
    }
}
