/*
 * Constant table of visual effect kinds, exposed through getters. Each holds an asset name, a
 * scale, a layer, column and row counts, and a looping flag.
 */
package com.privodex.game.fishdefense.effects;

public enum EffectType {
    BLOOD("blood", 1.2f, 34, 1,1, false),
    HIT1("hit1", 0.4f, 34, 1,1, false),
    HIT2("hit2", 0.4f, 34, 1,1, false),
    HIT3("hit3", 0.5f, 34, 1,1, false),
    HIT4("hit4", 0.6f, 34, 1,1, false),
    HIT5("hit5", 1.1f, 34, 1,1, false),
    HIT6("hit6", 0.5f, 34, 1,1, false),
    HIT7("hit7", 0.5f, 34, 1,1, false),
    HIT_STONEMAN("hit_stoneman", 0.35f, 34, 1,1, false),

    /**
     * Only these two entries loop, and HIT_EL is the only entry with a grid of 2 by 2.
     */
    HIT_EL2("hit_ell2", 0.75f, 34, 1 ,1, true),
    HIT_EL("hit_el", 0.75f, 34, 2 ,2, true),

    HIT_ARROW_Y("arrow_y_hit", 0.3f, 34, 1 ,1, false),
    HIT_NOSE("hit_nose", 0.4f, 34, 1 ,1, false),

    SPELL_WALTER_DIE("ex_walter", 1.95f, 34, 1 ,1, false),
    SPELL_TURTLE_DIE("ex_turtle", 1.35f, 34, 1 ,1, false),

    /**
     * The two lightning spells and FX_LEVELUP use layer 18; every other entry uses 34.
     */
    SPELL_LIGHTNING("thunderball", 0.4f, 18, 1 ,1, false),
    SPELL_BATTLE_LIGHTNING("battle_lightning", 1.0f, 18, 1 ,1, false),

    FX_HEALING("fx_heal", 0.9f, 34,1,1, false),
    FX_LEVELUP("levelup", 1.5f, 18,1,1, false);

    /**
     * All fields are final and set once by the constructor, so no constant changes after class
     * loading.
     */
    private final String name;
    private final float scale;
    private final int layer;
    private final int columns;
    private final int rows;
    private final boolean looping;

    /**
     * The arguments come in the order name, scale, layer, columns, rows, looping, matching the
     * constant lists above.
     */
    EffectType(String name, float scale, int layer, int columns,int rows, boolean looping) {
        this.name = name;
        this.scale = scale;
        this.layer = layer;
        this.columns = columns;
        this.rows = rows;
        this.looping = looping;
    }

    public String getName() {
        return name;
    }

    public float getScale() {
        return scale;
    }

    public int getLayer() {
        return layer;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public boolean isLooping() {
        return looping;
    }
}
