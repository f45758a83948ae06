package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.animation.Animated;

/**
 * Config entry of one animation resource, read from JSON.
 */
public class AnimationEntry implements Json.Serializable {

    public String spriteName;
    public String animationName;
    public int cols;
    public int rows;

    // duration of each frames of this animation
    public float frameDuration;

    public String resource;

    // type 1 marks a resource that may be unloaded when cleaning
    public int type;

    public PlayMode playMode;

    // reference to the animation instance shared by entities using this entry.
    public Animated animation;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        spriteName = jsonData.getString("sprite_name");
        animationName = jsonData.getString("animation_name");
        // cols and rows default to 1, and frame_duration defaults to 0.05 s (20 frames per
        // second).
        cols = jsonData.getInt("cols", 1);
        rows = jsonData.getInt("rows", 1);

        frameDuration = jsonData.getFloat("frame_duration", 0.05f);

        resource = jsonData.getString("resource");
        // sprite_name, animation_name, resource and type have no default; JsonValue throws when
        // one is missing.
        this.type = jsonData.getInt("type");

        // A missing or unrecognised play_mode falls back to NORMAL instead of failing the whole
        // entry.
        try {
            playMode = PlayMode.valueOf(jsonData.getString("play_mode"));
        } catch (Exception e) {
            playMode = PlayMode.NORMAL;
        }
    }

}
