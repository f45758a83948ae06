/*
 * Draws sprite entities through one SpriteBatch, in the order kept in sortedEntities rather than
 * the order the world supplies. initGame must run before the first pass, because it creates the
 * batch and records the camera and default shader that begin and applyShaderProgram rely on.
 * initialize fetches the asset registry that inserted uses. Each insertion makes sure the entity
 * has an Animator, loads its animation and re-sorts the list by a bit-packed key, so entities that
 * share layer, shader and texture sit together. process then positions, tints and draws each one.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaseRenderSystem extends EntitySystem implements GameModule {

    Camera camera;
    SpriteBatch batch;
    /**
     * Blend state the batch was last switched to; it starts false, which matches the batch's
     * default alpha blending, and it lets process call setBlendFunction only when the state
     * changes.
     */
    boolean additive;
    /**
     * Scratch region reused for looping entities, so flipping the copy leaves each
     * RenderSettings.region unflipped and no region is allocated per frame.
     */
    TextureRegion drawRegion = new TextureRegion();

    ShaderProgram defaultShader;
    ShaderProgram currentShader;

    AssetResourceRegistry res;
    MainGame game;

    /**
     * Draw order for every inserted entity; it is re-sorted only in inserted, so a change to
     * visible, layer, shader or frame after insertion affects the order only at the next
     * insertion.
     */
    ArrayList<Entity> sortedEntities = new ArrayList<Entity>();

    public BaseRenderSystem(EntityAspect aspect) {
        super(aspect);
    }

    /**
     * Reads the batch's current shader and switches to the entity's own shader, or to the default
     * one when it has none, only if it differs, since setShader flushes a running batch.
     */
    private void applyShaderProgram(RenderSettings settings) {
        currentShader = batch.getShader();

        if(settings.shader != null) {
            if(settings.shader != currentShader) {
                currentShader = settings.shader;
                batch.setShader(currentShader);
            }
        } else {
            if(currentShader != defaultShader) {
                currentShader = defaultShader;
                batch.setShader(currentShader);
            }
        }
    }

    @Override
    protected void begin() {
        // The projection is read from camera.combined on every pass, so camera moves apply on the
        // next frame.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }

    @Override
    protected void end() {
        batch.end();
    }

    @Override
    public void initGame(MainGame game) {
        this.game = game;
        this.camera = game.getCamera();
        batch = new SpriteBatch();
        defaultShader = batch.getShader();
    }

    @Override
    public void initialize() {
        res = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
    }

    /**
     * Orders entities by a composite int: visible at bit 30, layer index (low 8 bits) at bits
     * 22-29, shader hash (low 6 bits) at bits 14-19 and texture hash (low 8 bits) at bits 6-13.
     * The largest key without the visible bit is 1070596032, below 1 << 30 (1073741824), so every
     * visible entity sorts after every non-visible one and keys never turn negative.
     */
    private Comparator<Entity> newComparator = new Comparator<Entity>() {
        static final int BIT_ADDITIVE = 0x1;

        static final int BIT_RENDER_LAYER = 255;
        static final int BIT_SHADERPROGRAM = 0x3F;
        static final int BIT_TEXTURE = 0xFF; //texture key

        static final int BIT_OFFSET_LAYER = 22;
        static final int BIT_OFFSET_SHADERPROGRAM = 14;
        static final int BIT_OFFSET_TEXTURE = 6;
        static final int BIT_OFFSET_ADDITIVE = 30;

        @Override
        public int compare(Entity e1, Entity e2) {
            Animator a1 = TypeRegistry.animators.get(e1);
            Animator a2 = TypeRegistry.animators.get(e2);

            RenderSettings r1 = TypeRegistry.renderSettings.get(e1);
            RenderSettings r2 = TypeRegistry.renderSettings.get(e2);

            //if additive blend-> draw last
            int composite1 = r1.visible ? 1 << 30 : 0;
            int composite2 = r2.visible ? 1 << 30 : 0;

            // Layer index 3 contributes 3 << 22 = 12582912, so layer outranks shader and texture
            // in the order.
            composite1 = composite1 | (r1.layer.getIndex() & BIT_RENDER_LAYER) << BIT_OFFSET_LAYER;
            composite2 = composite2 | (r2.layer.getIndex() & BIT_RENDER_LAYER) << BIT_OFFSET_LAYER;

            // An entity without its own shader leaves these bits zero and groups with others that
            // use the default shader.
            if (r1.shader != null) {
                //mangle the shader object's hash-code so it doesn't overflow the bit range
                composite1 = composite1 | (r1.shader.hashCode() & BIT_SHADERPROGRAM) << BIT_OFFSET_SHADERPROGRAM;
            }

            if (r2.shader != null) {
                composite2 = composite2 | (r2.shader.hashCode() & BIT_SHADERPROGRAM) << BIT_OFFSET_SHADERPROGRAM;
            }

            // Frames come from each entity's Animator, which inserted guarantees exists; a null
            // frame leaves the texture bits zero.
            TextureRegion curFrame = a1.getCurrentFrame();
            TextureRegion nxtFrame = a2.getCurrentFrame();

            if (curFrame != null) {
                composite1 = composite1 | (curFrame.getTexture().hashCode() & BIT_TEXTURE) << BIT_OFFSET_TEXTURE;
            }

            if (nxtFrame != null) {
                composite2 = composite2 | (nxtFrame.getTexture().hashCode() & BIT_TEXTURE) << BIT_OFFSET_TEXTURE;
            }

            int out = 0;

            // A hash collision in the masked bits only groups unrelated shaders or textures
            // together; equal keys keep their prior relative order because Collections.sort is
            // stable.
            if (composite1 > composite2) {
                out = 1;
            } else if (composite1 < composite2) {
                out = -1;
            }

            return out;
        }
    };

    @Override
    protected void inserted(Entity e) {
        RenderSettings r = TypeRegistry.renderSettings.get(e);

        // getSafe may return null, in which case a new Animator is created, attached, and the
        // entity is flagged as changed in the world.
        Animator a = TypeRegistry.animators.getSafe(e);

        if(a == null) {
            a = world.createComponent(Animator.class);
            e.addComponent(a).changedInWorld();
        }

        // Only an Animator without an animation gets one loaded from the asset registry by
        // RenderSettings.label, so an animation set earlier is kept.
        if(a.current == null) {
            a.current = res.loadAnimation(r.label);
        }
        sortedEntities.add(e);

        // The entity is appended before sorting, so if the sort throws, the entity stays in the
        // list and is still drawn; the error is only printed.
        try {
            Collections.sort(sortedEntities, newComparator);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Needs Offset and RenderSettings on the entity and a batch already begun; it returns early
     * when the region has no texture.
     */
    protected void process(Entity entity) {
        Offset offset = TypeRegistry.offsets.get(entity);
        RenderSettings r = TypeRegistry.renderSettings.get(entity);

        if(r.region.getTexture() == null) return; //nothing to draw
        applyShaderProgram(r);
        batch.setColor(r.red, r.green, r.blue, r.alpha);
        TextureRegion f;
        int width, height;
        float x, y;

        // Looping entities draw a horizontally flipped copy of their region through drawRegion.
        if(r.looping) {
            f = drawRegion;
            f.setRegion(r.region);
            f.flip(true, false);
        } else {
            f = r.region;
        }

        // With flipY the size is the region's pixel size; otherwise frameCount and frameIndex
        // serve as width and height.
        width = r.flipY ? f.getRegionWidth() : r.frameCount;
        height = r.flipY ? f.getRegionHeight() : r.frameIndex;

        // The low nibble of zIndex picks horizontal anchoring: with width 64 and offsetX 100,
        // value 2 gives x 68, value 4 gives 36 and anything else gives 100; width / 2 is integer
        // division, so width 33 shifts by 16.
        switch (r.zIndex & 0xF) {
            case 2: //center
                x = offset.offsetX - width / 2;
                break;

            case 4: //right
                x = offset.offsetX - width;
                break;

            default: //left justify: default layout begins drawing from bottom left
                x = offset.offsetX;
                break;
        }

        // The high nibble picks vertical anchoring the same way: 0x40 subtracts the full height,
        // 0x20 subtracts half of it, and other values use offsetY as the bottom edge.
        switch (r.zIndex & 0xF0) {
            case 64: //top
                y = offset.offsetY - height;
                break;

            case 32: //middle
                y = offset.offsetY - height / 2;
                break;

            default:
                y = offset.offsetY;
                break;
        }

        // Visible entities draw with additive blending (SRC_ALPHA, ONE) and others with normal
        // alpha blending; the flag persists across frames, so the blend function changes only when
        // consecutive entities differ.
        if (r.visible) {
            if (!additive) {
                //switching the blend function. draw additive particles last!!!
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                additive = true;
            }
        } else {
            if (additive) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                additive = false;
            }
        }

        // With flipY the origin for rotation and scaling is the frame centre; otherwise
        // RenderSettings.offsetX and offsetY give the origin.
        if (r.flipY) {
            batch.draw(
                    f,                      //drawn region
                    x, y,                   //position
                    width / 2, height / 2,  //center's offset
                    width, height,          //framesize
                    r.scaleX, r.scaleY,     //scaling
                    r.rotation);            //degrees
        } else {
            batch.draw(
                    f,                      //drawn region
                    x, y,                   //position
                    r.offsetX, r.offsetY,   //center's offset
                    width, height,          //framesize
                    r.scaleX, r.scaleY,     //scaling
                    r.rotation);            //degrees
        }
    }

    /**
     * Ignores the bag supplied by the world and walks sortedEntities instead, so drawing follows
     * the comparator's order.
     */
    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        Entity entity;

        int l = sortedEntities.size();

        for (int i = 0; i < l; i++) {
            entity = sortedEntities.get(i);

            process(entity);
        }
    }

    /**
     * Removing an entity leaves the rest in sorted order, so no re-sort is needed.
     */
    @Override
    protected void removed(Entity e) {
        super.removed(e);

        sortedEntities.remove(e);
    }
}
