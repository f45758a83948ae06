package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

/**
 * flags is a bit mask. VISIBLE is bit 1, LOCKED is bit 2, and IDLE (3) is both bits together.
 */
public class FlagComponent implements ComponentType {
    public static final int VISIBLE = 1;
    public static final int LOCKED = 2;
    public static final int IDLE = 3;
    public int flags = 0;
    public int timeout;
    public int stage;
    public int up;
    public int left;
    public int right;
    /** Bites left on a food item; it is handed on when this drops below zero. */
    public int remaining;
    /** Set while a squid charge skill runs (SpellEffects) and cleared when its sweep fires (SkillEffectSystem). */
    public boolean enabled;
    
    /**
     * Sets or clears the visible flag
     * 
     * @param visible
     */
    public void setVisible(boolean visible) {
        // Changes only the VISIBLE bit, so the LOCKED bit is kept either way.
        if (visible) {
            flags |= VISIBLE;
        }
        else {
            flags &= ~VISIBLE;
        }
    }
    
    /**
     * @return True if the visible flag is set
     */
    public boolean isVisible() {
        return (flags & VISIBLE) == VISIBLE;
    }
    
    public void setLocked(boolean locked) {
        if (locked) {
            flags |= LOCKED;
        }
        else {
            flags &= ~LOCKED;
        }
    }
    
    /**
     * Because IDLE is 3, this is true only when neither VISIBLE nor LOCKED is set.
     */
    public boolean isIdle() {
        return (flags & IDLE) == 0;
    }    
    
    @Override
    public void reset() {
        timeout = 0;
        stage = 0;
        remaining = 0;
        enabled = false;
        flags = 0;
    }
}
