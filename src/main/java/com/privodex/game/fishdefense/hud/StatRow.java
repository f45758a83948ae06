package com.privodex.game.fishdefense.hud;

/**
 * One stage of a defender as DefenderPanel lists it: its hit points, score, deploy cost, unlock
 * price in diamonds and damage per second, kept together until the maxima over all stages are
 * known.
 */
class StatRow {
    final int hp;
    final int score;
    final int cost;
    final int unlockDiamond;
    final float dps;

    StatRow(int hp, int score, int cost, int unlockDiamond, float dps) {
        this.hp = hp;
        this.score = score;
        this.cost = cost;
        this.unlockDiamond = unlockDiamond;
        this.dps = dps;
    }
}
