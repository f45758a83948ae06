/*
 * Points to an effect entity with a kind and an x/y offset. reset clears the offsets and the
 * entity but leaves kind.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.ecs.Entity;

public class RefComponent implements ComponentType {
    public int kind;
    public float offsetX;
    public float offsetY;
    public Entity effect;
    
    @Override
    public void reset() {
        offsetX = 0;
        offsetY = 0;
        effect = null;
    }
}
