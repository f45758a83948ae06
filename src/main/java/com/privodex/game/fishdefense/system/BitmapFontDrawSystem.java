/*
 * Draws TextComponent strings at each entity's Offset with its own SpriteBatch, optionally over a
 * background, and fades timed texts out. initGame must run before the first pass, because it
 * creates the batch and sets its projection from the camera only once, so later camera changes are
 * not picked up. Active entities are re-sorted by font on every insertion and removal, so texts
 * that share a font are drawn one after another.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.TextComponent;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;

import java.util.Comparator;
import java.util.Objects;

public class BitmapFontDrawSystem extends EntityProcessingSystem implements GameModule {

    Camera camera;
    SpriteBatch spriteBatch;
    GlyphLayout glyphLayout = new GlyphLayout();

    public BitmapFontDrawSystem() {
        super(EntityAspect.all(TextComponent.class, Offset.class));
    }

    @Override
    protected void begin() {
        spriteBatch.begin();
    }

    @Override
    protected void end() {
        spriteBatch.end();
    }

    @Override
    public void initGame(MainGame game) {
        camera = game.getCamera();
        spriteBatch = new SpriteBatch();
        spriteBatch.setProjectionMatrix(camera.combined);
    }

    Comparator<Entity> sorter = new Comparator<Entity>() {

        @Override
        public int compare(Entity entity1, Entity entity2) {
            TextComponent font1 = TypeRegistry.textComponentMapper.get(entity1);
            TextComponent font2 = TypeRegistry.textComponentMapper.get(entity2);

            // Objects.hashCode gives 0 for a null font, so entities without a font sort together.
            int created = Objects.hashCode(font1.font);
            int kept = Objects.hashCode(font2.font);

            return (created > kept) ? 1 : (created < kept) ? -1 : 0;
        }
    };

    @Override
    protected void inserted(Entity e) {
        super.inserted(e);
        getActives().sort(sorter);
    }

    @Override
    protected void removed(Entity e) {
        super.removed(e);
        getActives().sort(sorter);
    }

    @Override
    protected void process(Entity entity) {

        Offset offset = TypeRegistry.offsets.get(entity);
        TextComponent text = TypeRegistry.textComponentMapper.get(entity);

        // Positions are truncated to whole units, so 10.7 becomes 10.
        int x = (int) offset.offsetX;
        int y = (int) offset.offsetY;

        //drawthe text
        if (text.scale == -1) {
            //no time declared
            if (text.font != null && text.text != null) {
                if (text.background!=null) {
                    text.background.draw(spriteBatch, x, y, text.paddingX, text.paddingY);
                }

                text.font.setColor(text.tint);
                text.font.draw(spriteBatch, text.text, x, y);
                // The colour is stored on the font object, so it is reset to white after drawing,
                // before the next entity uses the same font.
                text.font.setColor(1, 1, 1,1);
            }
        } else {

            // Any scale other than -1 is a fade duration: time accumulates the frame delta, and
            // percent is the fraction of that duration that has passed.
            text.time = text.time + world.delta;
            float percent = text.time / text.scale;

            if (text.font != null && text.text != null) {
                if (text.background!=null) {
                    text.background.draw(spriteBatch, x, y, text.paddingX, text.paddingY);
                }

                // Alpha follows pow5Out of the remaining fraction: scale 2 and time 1 give percent
                // 0.5 and alpha 0.96875, so the text stays nearly opaque until close to the end.
                text.font.setColor(text.tint.r, text.tint.g, text.tint.b,
                        Interpolation.pow5Out.apply(1f - percent));

                text.font.draw(spriteBatch, text.text, x, y);
                text.font.setColor(1, 1, 1,1);
            }

            // Once percent reaches 1, a BossEvent created with 7 and naming this entity is posted,
            // and it is posted again on every later frame while the entity still matches this
            // system.
            if(percent >= 1) {
                BossEvent event = BossEvent.create(7);
                event.boss = entity;
                world.getSystem(DispatchEventSystem.class).postEvent(event);
            }
        }
    }
}
