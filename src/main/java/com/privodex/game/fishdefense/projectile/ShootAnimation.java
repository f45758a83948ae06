/*
 * Fixed table of shooting animations, each pairing an animation name and timing with the
 * projectile type it fires and that projectile's spawn offset. Callers read the values only
 * through the getters.
 */
package com.privodex.game.fishdefense.projectile;

public enum ShootAnimation {
    /**
     * Constructor arguments are name, frame count, seconds per frame, total duration, loop flag,
     * projectile, x offset, y offset. For example, SHARK2_SHOOT shows frames for 0.08 s each over
     * 0.98 s and spawns its projectile 30 units along x.
     */
    SHOOT_ARROW_Y("shoot_arrow_y", 34, 0.05f, 0.45f, false, ProjectileType.BULLET_LIGHT_ARROW, 0.0f, 0.0f),
    SHOOT_ARROW_B("shoot_anim_b", 34, 0.1f, 0.6f, false, ProjectileType.BULLET_ARROW_BLUE, 0.0f, 0.0f),
    SHARK2_SHOOT("shark_charge", 34, 0.08f, 0.98f, false, ProjectileType.BULLET_SHARK2, 30.0f, 0.0f);

    private String animName;
    private int frameCount;
    private boolean loop;
    private float frameDuration;
    private float duration;
    private ProjectileType bullet;
    private float bulletOffsetX;
    private float bulletOffsetY;

    /**
     * Arguments are stored under different names than their positions suggest (duration is fourth,
     * loop is fifth), so keep the constant lists in this order.
     */
    private ShootAnimation(String animName, int frameCount, float frameDuration, float duration, boolean loop, ProjectileType bullet, float bulletOffsetX, float bulletOffsetY) {
        this.animName = animName;
        this.frameCount = frameCount;
        this.loop = loop;
        this.frameDuration = frameDuration;
        this.duration = duration;
        this.bullet = bullet;
        this.bulletOffsetX = bulletOffsetX;
        this.bulletOffsetY = bulletOffsetY;
    }

    public float getBulletOffsetX() {
        return this.bulletOffsetX;
    }

    public float getBulletOffsetY() {
        return this.bulletOffsetY;
    }

    public ProjectileType getBullet() {
        return this.bullet;
    }

    public boolean isLoop() {
        return this.loop;
    }

    public float getDuration() {
        return this.duration;
    }

    public float getFrameDuration() {
        return this.frameDuration;
    }

    public String getAnimName() {
        return this.animName;
    }

    public int getFrameCount() {
        return this.frameCount;
    }
}
