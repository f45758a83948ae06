/*
 * Draws every Renderable entity through one TrailRenderer. Each entity's view is attached to the
 * renderer when the entity enters the system, and the whole renderer is drawn once per frame with
 * the game camera. Insertion also posts a BossEvent with code 7 that names the entity.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.ComponentMapper;
import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.graphics.Camera;
import com.privodex.game.fishdefense.component.Renderable;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.effects2.TrailRenderer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.events.BossEvent;

public class LightningRenderSystem extends EntitySystem implements GameModule {
    Camera camera;
    ComponentMapper<Renderable> renderables;
    TrailRenderer lightningRenderer;

    public LightningRenderSystem() {
        super(EntityAspect.all(Renderable.class));
    }

    @Override
    public void initGame(MainGame game) {
        this.camera = game.getCamera();
        // initGame must run before any entity is inserted, because inserted attaches views to this
        // renderer.
        this.lightningRenderer = new TrailRenderer();
    }

    @Override
    protected void initialize() {
        super.initialize();
        renderables = world.getMapper(Renderable.class);
    }

    @Override
    protected void inserted(Entity entity) {
        super.inserted(entity);
        Renderable model = renderables.get(entity);
        model.view.addTo(lightningRenderer);


        BossEvent appearEvent = BossEvent.create(7);
        appearEvent.boss = entity;
        world.getSystem(DispatchEventSystem.class).postEvent(appearEvent);
    }

    @Override
    protected void processEntities(EntityBag<Entity> bag) {
        // The bag is not iterated: the renderer already holds every attached view, and it advances
        // them by world.delta.
        lightningRenderer.render(camera, world.delta);
    }
}
