/*
 * Builds a Roam from JSON with a default for every key: target_x and target_y fill posX and posY,
 * offset_x fills speedY, offset_y fills dirX, max_tracking_velocity (300) fills speedX and
 * approach_distance_len2 (600) fills spread; duration defaults to 3, tag to null.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.Roam;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class MoveParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        Roam roam = engine.createComponent(Roam.class);
        roam.duration = object.getFloat("duration", 3f);
        roam.posX = object.getFloat("target_x", 0f);
        roam.posY = object.getFloat("target_y", 0f);
        roam.speedY = object.getFloat("offset_x", 0f);
        roam.dirX = object.getFloat("offset_y", 0f);
        roam.tag = object.getString("turn_animation_name", null);
        roam.speedX = object.getFloat("max_tracking_velocity", 300f);
        roam.spread = object.getFloat("approach_distance_len2", 600f);
        // wander runs only after every field above has been assigned.
        roam.wander();
        return roam;
    }
}
