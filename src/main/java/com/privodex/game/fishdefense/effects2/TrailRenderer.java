/*
 * Animates and draws segmented, noise-jittered textured strips, each extending from its position
 * toward its end point stored in velocity. addTrail registers a ParticleConfig and builds its
 * vertices immediately. Each render call advances every trail's timers and rebuilds vertices at
 * fixed intervals. It then drops trails whose alpha fell below zero and draws the rest as
 * alpha-blended triangle strips with depth testing off. Per trail, angle is elapsed time, rotation
 * is time since the last rebuild and radius is the extension fraction.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.util.NoiseGenerator;

public class TrailRenderer {
    private Array<ParticleConfig> activeTrails = new Array<>();
    /**
     * Expired trails are collected here during the update loop and removed afterwards, so indices
     * do not shift mid-iteration.
     */
    private Array<ParticleConfig> expiredTrails = new Array<>();
    /**
     * libGDX arguments: no normals, per-vertex colors, one texture-coordinate set.
     */
    private ImmediateModeRenderer20 renderer = new ImmediateModeRenderer20(false, true, 1);

    private void updateTrails(float delta) {
        int trailCount = activeTrails.size;
        // 遍历所有活动拖尾进行更新
        for (int i = 0; i < trailCount; ++i) {
            ParticleConfig trail = activeTrails.get(i);
            trail.angle += delta;
            trail.rotation += delta;
            // Fading starts only once elapsed time passes the extension time in scale.
            if (trail.angle > trail.scale) {
                // With scale 0 and fadeOut 0.6, at angle 0.3 alpha is 0.5, and past 0.6 it goes
                // negative and the trail expires. A fadeOut of 0 makes the division infinite, so
                // the trail expires on its first step past scale.
                trail.alpha = 1.0F - (trail.angle - trail.scale) / trail.fadeOut;
                if (trail.alpha < 0.0F) {
                    expiredTrails.add(trail);
                }
            }

            // 按间隔重建顶点，伸展中与伸展完成后使用不同的间隔
            if (trail.radius < 1.0F) {
                if (trail.rotation > trail.drag) {
                    rebuildVertices(trail);
                    trail.rotation -= trail.drag;
                }
            } else if (trail.rotation > trail.jitter) {
                rebuildVertices(trail);
                trail.rotation -= trail.jitter;
            }
        }

        // 移除已过期的拖尾
        if (expiredTrails.size > 0) {
            // Identity removal, matching the identity check in addTrail.
            activeTrails.removeAll(expiredTrails, true);
            expiredTrails.clear();
        }
    }

    private void rebuildVertices(ParticleConfig trail) {
        // With scale 0.4 and angle 0.1 the factor is 0.25, so the strip reaches a quarter of the
        // way to the end point. A scale of zero or less means full length at once.
        float completionFactorF = trail.scale <= 0.0F ? 1.0F : Math.min(1.0F, trail.angle / trail.scale);
        trail.radius = completionFactorF;
        Vector2 partialEndPos = trail.position.cpy();
        partialEndPos.lerp(trail.velocity, completionFactorF);
        Vector2 direction = partialEndPos.cpy().sub(trail.position);
        float trailLength = direction.len();
        direction.nor();
        Vector2 normal = new Vector2(-direction.y, direction.x);
        // Whole segments of length maxSpeed: a length of 25 with maxSpeed 10 gives 2 segments and
        // 3 vertex pairs, with the last pair covering the remaining 5.
        int segmentCount = (int)(trailLength / trail.maxSpeed);
        // The code reads two rows, one per edge, at indices 0 through segmentCount, one value per
        // vertex pair.
        float[][] noise = NoiseGenerator.randomNoise(2, segmentCount + 1, 2);
        float[] leftNoise = noise[0];
        float[] rightNoise = noise[1];
        // Each pair takes 18 floats, two vertices of 9 each: x, y, z, r, g, b, a, u, v.
        int requiredLength = (segmentCount + 1) * 18;
        // An existing array is reused when it is long enough, so rebuilds at the same or shorter
        // length allocate nothing.
        if (trail.points == null || trail.points.length < requiredLength) {
            trail.points = new float[requiredLength];
        }

        // When segmentCount is 0 this is infinite, but the loop below is then skipped, so only the
        // end pair is written and the value is never used.
        float invSegmentCount = 1.0F / (float)segmentCount;

        // 生成拖尾的顶点数据
        for (int i = 0; i < segmentCount; ++i) {
            int baseIndex = i * 18;
            // The left edge sits i·maxSpeed along the direction, pushed out along the normal by
            // spread plus noise scaled by minSpeed. The right edge mirrors it, and v is 1 on the
            // left and 0 on the right.
            trail.points[baseIndex + 0] = trail.position.x + direction.x * trail.maxSpeed * (float)i + normal.x * (trail.spread + leftNoise[i] * trail.minSpeed);
            trail.points[baseIndex + 1] = trail.position.y + direction.y * trail.maxSpeed * (float)i + normal.y * (trail.spread + leftNoise[i] * trail.minSpeed);
            trail.points[baseIndex + 2] = 0.0F;
            trail.points[baseIndex + 3] = 1.0F;
            trail.points[baseIndex + 4] = 1.0F;
            trail.points[baseIndex + 5] = 1.0F;
            trail.points[baseIndex + 6] = 1.0F;
            trail.points[baseIndex + 7] = (float)i * invSegmentCount * leftNoise[i];
            trail.points[baseIndex + 8] = 1.0F;
            trail.points[baseIndex + 9] = trail.position.x + direction.x * trail.maxSpeed * (float)i - normal.x * (trail.spread + rightNoise[i] * trail.minSpeed);
            trail.points[baseIndex + 10] = trail.position.y + direction.y * trail.maxSpeed * (float)i - normal.y * (trail.spread + rightNoise[i] * trail.minSpeed);
            trail.points[baseIndex + 11] = 0.0F;
            trail.points[baseIndex + 12] = 1.0F;
            trail.points[baseIndex + 13] = 1.0F;
            trail.points[baseIndex + 14] = 1.0F;
            trail.points[baseIndex + 15] = 1.0F;
            trail.points[baseIndex + 16] = (float)i * invSegmentCount * rightNoise[i];
            trail.points[baseIndex + 17] = 0.0F;
        }

        int finalIndex = segmentCount * 18;
        // The last pair sits at the partial end point rather than on the maxSpeed grid, so the
        // strip always reaches the current extension.
        trail.points[finalIndex + 0] = partialEndPos.x + normal.x * (trail.spread + leftNoise[segmentCount] * trail.minSpeed);
        trail.points[finalIndex + 1] = partialEndPos.y + normal.y * (trail.spread + leftNoise[segmentCount] * trail.minSpeed);
        trail.points[finalIndex + 2] = 0.0F;
        trail.points[finalIndex + 3] = 1.0F;
        trail.points[finalIndex + 4] = 1.0F;
        trail.points[finalIndex + 5] = 1.0F;
        trail.points[finalIndex + 6] = trail.fadeIn;
        trail.points[finalIndex + 7] = 1.0F * leftNoise[segmentCount];
        trail.points[finalIndex + 8] = 1.0F;
        trail.points[finalIndex + 9] = partialEndPos.x - normal.x * (trail.spread + rightNoise[segmentCount] * trail.minSpeed);
        trail.points[finalIndex + 10] = partialEndPos.y - normal.y * (trail.spread + rightNoise[segmentCount] * trail.minSpeed);
        trail.points[finalIndex + 11] = 0.0F;
        trail.points[finalIndex + 12] = 1.0F;
        trail.points[finalIndex + 13] = 1.0F;
        trail.points[finalIndex + 14] = 1.0F;
        trail.points[finalIndex + 15] = 1.0F;
        trail.points[finalIndex + 16] = 1.0F * rightNoise[segmentCount];
        trail.points[finalIndex + 17] = 0.0F;
    }

    public void render(Camera camera, float delta) {
        // 更新所有拖尾
        updateTrails(delta);
        // Read after updateTrails, so trails removed this frame are not drawn.
        int trailCount = activeTrails.size;
        if (trailCount != 0) {
            // 设置渲染状态
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

            for (int i = 0; i < trailCount; ++i) {
                ParticleConfig trail = activeTrails.get(i);
                // Each trail binds its own texture, so each is drawn as a separate begin and end
                // batch.
                trail.texture.bind();
                // 开始渲染
                this.renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
                // The pair count comes from the array length, and the same pairs are emitted in
                // order to form one strip.
                int totalSegments = trail.points.length / 18;

                // 渲染拖尾的每个段
                for (int j = 0; j < totalSegments; ++j) {
                    int baseIndex = j * 18;
                    // The trail's current alpha replaces the stored vertex alpha, which is how the
                    // fade becomes visible.
                    this.renderer.color(trail.points[baseIndex + 3], trail.points[baseIndex + 4], trail.points[baseIndex + 5], trail.alpha);
                    this.renderer.texCoord(trail.points[baseIndex + 7], trail.points[baseIndex + 8]);
                    this.renderer.vertex(trail.points[baseIndex + 0], trail.points[baseIndex + 1], trail.points[baseIndex + 2]);

                    this.renderer.color(trail.points[baseIndex + 12], trail.points[baseIndex + 13], trail.points[baseIndex + 14], trail.alpha);
                    this.renderer.texCoord(trail.points[baseIndex + 16], trail.points[baseIndex + 17]);
                    this.renderer.vertex(trail.points[baseIndex + 9], trail.points[baseIndex + 10], trail.points[baseIndex + 11]);
                }

                // 结束渲染
                this.renderer.end();
            }
        }
    }

    public void addTrail(ParticleConfig trail) {
        // Adding a config that is already active is ignored. A new trail gets vertices at once, so
        // it can be drawn before its first rebuild interval passes.
        if (!activeTrails.contains(trail, true)) {
            activeTrails.add(trail);
            rebuildVertices(trail);
        }
    }
}
