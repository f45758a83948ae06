/*
 * Lists the sprite effects, each with fixed display settings: sprite name, maximum count, sheet
 * columns, pixel width and height, alpha, angle, scale and two flags. The constructor takes its
 * last argument as onTop but stores it in fadeOut, which isFadeOut returns.
 */
package com.privodex.game.fishdefense.component;

public enum EffectType {
/**
 * Argument order is name, maxCount, columns, width, height, alpha, angle, scale, looping, onTop.
 * For example, this entry has maxCount 10, is 160 by 60, has scale 0.05, loops and fades out.
 */
NUMBFISH_CHARGING("numbfish_charging", 10, 1, 160, 60, 1.0f, 0, 0.05f, true, true),
GUMBO_CHARGING("protector_colorful", 1, 1, 80, 80, 1.0f, 90, 0.05f, false, true),
GUMBO_CUB_CHARGING("gumbo_spell", 1, 1, 60, 60, 0.2f, 0, 0.05f, true, false), 
SEALING_PURPLE("decorator_purple", 1, 1, 120, 120, 1.0f, 36, 1f, false, true),
SEALING_NET("fishing_net", 1, 1, 120, 120, 1.0f, 0, 1f, false, false),
SEALING_BOWLER_NET("bowler_net", 1, 1, 120, 120, 1.0f, 0, 1f, false, false),
FREEZING("freezing", 1, 1, 157, 160, 0.8f, 0, 1f, false, false),
BUFF_RAGE("buff_rage", 1, 1, 72, 77, 1.0f, 0, .1f, true, false),
/**
 * This entry and BUFF_BOOST_BIG share a sprite and all other settings, and differ only in angle:
 * -180 here, -360 there.
 */
BUFF_BOOST_SMALL("missile_wheel", 1, 1, 120, 120, 0.5f, -180, .2f, false, true),
BUFF_BOOST_BIG("missile_wheel", 1, 1, 120, 120, 0.5f, -360, .2f, false, true),
BUFF_SHIELD("shield", 1, 1, 96, 96, 0.5f, 0, 1.f, false, true),
BUFF_SHIELD2("shield2", 1, 1, 80, 99, 0.5f, 0, 1.f, false, false),
BUFF_HUNT_SHIELD("sheld_hunt", 1, 1, 63, 81, 0.5f, 0, 1.f, false, false),
PROTECTOR("protective", 1, 1, 120, 120, 1.0f, 180, .2f, false, true),
CHARGE_WHEEL("whirl_blue", 1, 1, 76, 76, 1.f, 360, 1f, false, false),
CHARGE_TUTO("charge_bg2", 1, 1, 150, 150, 1f, 90, 1f, false, false),
CUB_RANK("cub_rank1", 1, 1, 32, 32, 1f, 0, 1f, false, false),
SKILL_THUMB("skill_c1", 1, 1, 40, 40, 1f, 0, 1f, false, false),
BUBBLE("bubble", 1, 1, 124, 124, 1f, 0, 1f, false, false),
CROSSHAIR("crosshair", 10, 1, 80, 80, 1.0f, 0, .1f, false, true),
CIRCLE_LOCK("circle", 1, 1, 40, 40, 1f, 0, 1f, false, false),
LIGHTNING_SPOT("hit_ell2", 1, 1, 117, 154, 1f, 0, 1f, true, false);
    private String spriteName;
    private int maxCount;
    private int columns;
    private int width;
    private int height;
    private boolean looping;
    private float alpha;
    private float angle;
    private float scale;
    private boolean fadeOut;
    
    /**
     * The parameter order differs from the field order. The positional arguments in each constant
     * must follow this signature, where looping comes before onTop.
     */
    private EffectType(String name, int maxCount, int columns, int width, int height, 
            float alpha, float angle, float scale, boolean looping, boolean onTop) {
        this.spriteName = name;
        this.maxCount = maxCount;
        this.columns = columns;
        this.width = width;
        this.height = height;
        this.looping = looping;
        this.alpha = alpha;
        this.angle = angle;
        this.scale = scale;
        this.fadeOut = onTop;
    }
    
    /**
     * Returns the value passed as each constant's last argument, onTop.
     */
    public boolean isFadeOut() {
        return fadeOut;
    }
    
    public float getAngle() {
        return angle;
    }
    
    public String getSpriteName() {
        return spriteName;
    }
    
    public int getMaxCount() {
        return maxCount;
    }

    public int getColumns() {
        return columns;
    }

    public float getScale() {
        return scale;
    }
    
    public float getAlpha() {
        return alpha;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
