/*
 * Draws a two-layer bar above each entity that has a health bar, an offset and render settings.
 * initGame must run before the first frame, because it creates the single ShapeRenderer that
 * begin, process and end share. begin opens a filled-shape batch only when the system has active
 * entities. process draws a gray full-width background and then a colored fill, and it also counts
 * down the bar's own fade time.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.effects2.GameModule;

public class TopBarRenderSystem extends EntityProcessingSystem implements GameModule {
    static final float DEFAULT_HEALTH_HEIGHT = 4;
    ShapeRenderer healthRenderer;
    Camera camera;
    HealthBar topBar;
    Offset position;
    RenderSettings sprite;
    boolean needRender;
    MainGame game;

    public TopBarRenderSystem() {
        super(EntityAspect.all(HealthBar.class, Offset.class, RenderSettings.class));
    }

    @Override
    protected void begin() {
        super.begin();
        // needRender is shared with end(), so begin and end stay paired, and with no active
        // entities the renderer is neither opened nor closed.
        needRender = this.getActives().size() > 0;
        if (needRender) {
            healthRenderer.begin(ShapeType.Filled);
        }
    }

    @Override
    protected void end() {
        if (needRender) {
            healthRenderer.end();
        }
    }

    @Override
    public void initGame(MainGame game) {
        this.game = game;
        camera = game.getWorldScene().getCamera();
        healthRenderer = new ShapeRenderer();
        healthRenderer.setProjectionMatrix(camera.combined);
        healthRenderer.setColor(Color.GREEN);
    }

    @Override
    protected void process(Entity entity) {
        position = TypeRegistry.offsets.get(entity);
        sprite = TypeRegistry.renderSettings.get(entity);
        topBar = TypeRegistry.healthBars.get(entity);
        // -1 means the bar never fades out
        if (topBar == null || !(topBar.fadeTime == -1f || topBar.fadeTime > 0f)) {
            return;
        }
        // The bar is centered on the offset, so a width of 40 at x 100 gives left 80.
        float left = position.offsetX - topBar.width * 0.5f;
        float top = position.offsetY + sprite.frameIndex * .5f;
        // This is the fill length. A fill of 3 units or less is not drawn, so a nearly empty bar
        // shows only gray.
        float leftSize = topBar.width * topBar.ratio();

        healthRenderer.setColor(Color.GRAY);
        healthRenderer.rect(left, top, topBar.width, topBar.height);

        healthRenderer.setColor(topBar.color);
        // When visible is true the fill is anchored to the right edge of the bar, otherwise to the
        // left edge.
        if (topBar.visible) {
            if (leftSize > 3) {
                healthRenderer.rect(left + topBar.width - leftSize, top, leftSize, topBar.height);
            }
        } else {
            if (leftSize > 3) {
                healthRenderer.rect(left, top, leftSize, topBar.height);
            }
        }

        // Only positive fade times count down, so -1 never changes.
        if (topBar.fadeTime > 0) {
            topBar.fadeTime -= world.delta;
        }
    }
}
