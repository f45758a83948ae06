/*
 * Draws the particle effects of the entities that ParticleSystem holds, using that system's active
 * bag, which ParticleSystem updates and prunes. Each emitter's ParticleEffect is built from a
 * prototype loaded once per effect name, and is either taken from a per-prototype pool or copied
 * from the prototype. initialize must run before initGame, which reads the bag and creates the
 * batch and both caches. initGame must also run before the first frame.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.systems.EntitySystemBase;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ObjectMap;
import com.privodex.game.fishdefense.component.ParticleEmitter;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class Particle2System extends EntitySystemBase implements GameModule {

    EntityBag<Entity> particles;
    SpriteBatch spriteBatch;
    Camera camera;

    /**
     * Prototypes keyed by effect file name; each one is loaded from disk once.
     */
    ObjectMap<String, ParticleEffect> loaded;
    /**
     * One pool per prototype, created by the first enabled emitter that uses it.
     */
    ObjectMap<ParticleEffect, ParticleEffectPool> pools;

    @Override
    protected void begin() {
        spriteBatch.begin();

        spriteBatch.setProjectionMatrix(camera.combined);
    }

    @Override
    protected void end() {
        spriteBatch.end();
    }

    @Override
    public void initGame(MainGame game) {
        this.camera = game.getCamera();

        spriteBatch = new SpriteBatch();
        loaded = new ObjectMap<String, ParticleEffect>();
        pools = new ObjectMap<ParticleEffect, ParticleEffectPool>();

        // Entities present when the game starts get their effects here; later ones are set up in
        // processSystem.
        int size = particles.size();
        for (int i = 0; i < size; ++i) {
            Entity e = particles.get(i);
            ParticleEmitter emitter = TypeRegistry.emitters.get(e);

            initParticleEffect(emitter, TypeRegistry.offsets.get(e));
        }
    }

    private void initParticleEffect(ParticleEmitter emitter, Offset offset) {
        ParticleEffect effect = loaded.get(emitter.effectName);
        if (effect == null) {
            effect = new ParticleEffect();
            // effectName is the internal effect file, and pathName is the directory its images are
            // loaded from.
            effect.load(Gdx.files.internal(emitter.effectName), Gdx.files.internal(emitter.pathName));
            loaded.put(emitter.effectName, effect);
        }

        if (emitter.enabled) {
            ParticleEffectPool pool = pools.get(effect);
            if (pool == null) {
                // libGDX takes maxCount as the pool's initial capacity and spawnLimit as the most
                // free effects the pool keeps.
                pool = new ParticleEffectPool(effect, emitter.maxCount, emitter.spawnLimit);
                pools.put(effect, pool);
            }

            // Enabled emitters get their own pooled copy. Disabled ones get their own unpooled
            // copy of the loaded effect.
            emitter.effect = pool.obtain();
        } else {
            emitter.effect = new ParticleEffect(effect);
        }

        // Places the effect at the entity's current Offset; nothing in this system moves it
        // afterwards.
        emitter.effect.setPosition(offset.offsetX, offset.offsetY);
    }

    @Override
    protected void initialize() {
        // The bag is ParticleSystem's live list, so entities added or deleted there show up here.
        particles = world.getSystem(ParticleSystem.class).getActives();
    }

    @Override
    protected void processSystem() {

        int size = particles.size();
        for (int i = 0; i < size; ++i) {
            Entity e = particles.get(i);

            ParticleEmitter emitter = TypeRegistry.emitters.get(e);
            if (emitter.effect != null) {
                emitter.effect.draw(spriteBatch);
            } else {
                Offset offset = TypeRegistry.offsets.get(e);
                // An emitter without an effect gets one here and is first drawn on the next frame;
                // ParticleSystem skips it until then.
                initParticleEffect(emitter, offset);
            }
        }
    }
}
