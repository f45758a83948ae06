/*
 * Repeatedly emits entities at a Text entity's position: one on insertion, then one every
 * text.lineSpacing seconds. Each is created by EntityFactory.createSoundTrigger with the text and
 * font, at the entity's Offset shifted by the text's own offsets.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class ParticleTailEmitterSystem extends EntityProcessingSystem{

    public ParticleTailEmitterSystem(){
        super(EntityAspect.all(Text.class, Offset.class));
    }

    @Override
    protected void inserted(Entity entity){
        Text text = TypeRegistry.texts.get(entity);
        Offset offset = TypeRegistry.offsets.get(entity);

        EntityFactory.createSoundTrigger(world, offset.offsetX + text.offsetX,
                offset.offsetY + text.offsetY,
                text.text, text.font, true);
    }

    @Override
    protected void process(Entity entity){
        Text text = TypeRegistry.texts.getSafe(entity);
        if(text != null){
            text.elapsed += world.delta;

            if(text.elapsed > text.lineSpacing){
                // Subtracting the interval keeps the leftover time; e.g. lineSpacing 0.2 and
                // elapsed 0.25 leave 0.05. At most one entity is emitted per frame, however long
                // the frame.
                text.elapsed -= text.lineSpacing;
                Offset offset = TypeRegistry.offsets.get(entity);

                EntityFactory.createSoundTrigger(world, offset.offsetX + text.offsetX,
                        offset.offsetY + text.offsetY,
                        text.text, text.font, true);
            }
        }
    }
}
