/*
 * Maps a sprite JSON object onto RenderSettings. The keys name, size_x and size_y have no defaults
 * and fill label, frameCount and frameIndex; the rest fall back to no flip, rotation 0, one row
 * and column, color 1,1,1,1, start and end -1, visible false and frame duration 0.05.
 */
package com.privodex.game.fishdefense.parsers;

import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.ecs.ComponentType;
import com.ecs.Engine;

public class SpriteParser implements ComponentParser {
    @Override
    public ComponentType parse(Engine engine, JsonValue object) {
        RenderSettings r = engine.createComponent(RenderSettings.class);
        r.label = object.getString("name");
        r.frameCount = object.getInt("size_x");
        // frameIndex holds size_y, the value PositionAction and SpawnAction halve to choose a Y.
        r.frameIndex = object.getInt("size_y");
        r.flipX = object.getBoolean("flip_x", false);
        r.rotation = object.getFloat("rotation", 0);
        // The JSON rows key is stored in columns, and cols in rows.
        r.columns = object.getInt("rows", 1);
        r.rows = object.getInt("cols", 1);
        r.red = object.getFloat("r", 1);
        r.green = object.getFloat("g", 1);
        r.blue = object.getFloat("b", 1);
        r.alpha = object.getFloat("a", 1);
        r.startFrame = object.getInt("start", -1);
        r.endFrame = object.getInt("end", -1);
        r.visible = object.getBoolean("additive", false);
        r.frameDuration = object.getFloat("frame_duration", 0.05f);
        return r;
    }
}
