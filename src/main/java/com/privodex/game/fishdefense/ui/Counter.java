/*
 * An ECS component holding one integer count, which reset() sets back to zero.
 */
package com.privodex.game.fishdefense.ui;

import com.ecs.ComponentType;

/**
 * A simple counter <code>ComponentType</code>.
 *
 */
public class Counter implements ComponentType {

    public int value;

    @Override
    public void reset() {
        value = 0;
    }


}
