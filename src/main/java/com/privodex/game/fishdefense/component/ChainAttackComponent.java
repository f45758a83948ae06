package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.ecs.Entity;

/**
 * One chain-lightning cast, alone on its own entity. ChainAttackSystem counts the attacks and
 * sends event 1006 with this component on insertion and then every interval; BattleEventSystem
 * hands type 1 to LightningStrike, which strikes the nearest live target of targetType from
 * (x, y) and moves (x, y) onto the victim so the next strike chains from there.
 */
public class ChainAttackComponent implements ComponentType {
	/** What the attack does; 1 is lightning. */
	public int type;
	/** Origin of the next strike, copied from the caster at creation and moved to each victim. */
	public float x;
	public float y;
	/** Group type of the victims (GameHelper.getGroupByType); 2 and 8 also send a hit event. */
	public int targetType;
	/** Damage of each strike. */
	public float power;
	/** The caster; its RenderSettings shift the first origin when mode is 1. */
	public Entity spriteId;
	/** Hit variant 0..2: which effects and sound a strike plays. */
	public int kind;
	/** 1 shifts the start x by the caster's half width toward the side it faces. */
	public int mode;
	/** Seconds between strikes after the first. */
	public float interval;
	/** Strikes in all, the one sent on insertion included. */
	public int totalAttacks;
	public int attackCount;
	public float timer;

	@Override
	public void reset() {
		type = 0;
		x = y = 0;
		targetType = 0;
		power = 0;
		spriteId = null;
		kind = 0;
		mode = 0;
		interval = 0;
		totalAttacks = 0;
		attackCount = 0;
		timer = 0;
	}
}
